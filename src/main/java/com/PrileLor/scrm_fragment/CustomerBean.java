/*
 * Data holder for one customer row as shown by SCRMPersonAdapter. equals and hashCode compare a
 * fixed subset of the fields, and checkName matches the name exactly.
 */
package com.PrileLor.scrm_fragment;

// name           客户名字
// mobile         客户手机
// ismark         星标 / 非星标
// appointorName  邀约人
// appointorId    邀约人id
// serverName     最近沟通员工名字
// statue         -1 无效，1 分单中，2 沟通中，3 已邀约，4 已到店
// designerName   设计师
// assigned       1 已分配设计师，0 未分配设计师

public class CustomerBean {
    private Integer id;
    private String name;
    private String mobile;
    private boolean ismark;
    private String appointorName;
    private Integer appointorId;
    private String serverName;
    private Integer statue;
    private String designerName;
    private Integer assigned; //0,未被分配设计师

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getStatue() {
        return statue;
    }

    public void setStatue(Integer statue) {
        this.statue = statue;
    }

    public String getAppointorName() {
        return appointorName;
    }

    public void setAppointorName(String appointorName) {
        this.appointorName = appointorName;
    }

    public Integer getAppointorId() {
        return appointorId;
    }

    public void setAppointorId(Integer appointorId) {
        this.appointorId = appointorId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public boolean getIsmark() {
        return ismark;
    }

    public void setIsmark(boolean ismark) {
        this.ismark = ismark;
    }

    public Integer getAssigned() {
        return assigned;
    }

    public void setAssigned(Integer assigned) {
        this.assigned = assigned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomerBean that = (CustomerBean) o;

        if (ismark != that.ismark) return false;
        // Each object field is compared null-aware: two nulls match, and a null never matches a
        // value.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (statue != null ? !statue.equals(that.statue) : that.statue != null) return false;
        if (appointorName != null ? !appointorName.equals(that.appointorName) : that.appointorName != null)
            return false;
        if (serverName != null ? !serverName.equals(that.serverName) : that.serverName != null) return false;
        return designerName != null ? designerName.equals(that.designerName) : that.designerName == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal beans get equal hashes. With every field null
        // and ismark true, each step gives 31 * 0 + 0 = 0 and the last step gives 31 * 0 + 1 = 1.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (statue != null ? statue.hashCode() : 0);
        result = 31 * result + (appointorName != null ? appointorName.hashCode() : 0);
        result = 31 * result + (serverName != null ? serverName.hashCode() : 0);
        result = 31 * result + (designerName != null ? designerName.hashCode() : 0);
        result = 31 * result + (ismark ? 1 : 0);
        return result;
    }

    //按姓名查找
    public boolean checkName(String name) {
        // Calls equals on this bean's own name, so a null name here throws NullPointerException; a
        // null argument just returns false.
        return getName().equals(name);
    }
}
