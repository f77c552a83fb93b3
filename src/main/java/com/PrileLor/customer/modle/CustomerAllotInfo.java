/*
 * Holds one allotment row with a getter and setter for every field, plus a local checked flag used
 * for list selection.
 */
package com.PrileLor.customer.modle;

/**
 * 客户分配列表中的一行。statue：-1 无效，1 分单中，2 沟通中，3 已邀约，4 已到店；
 * assigned：1 已分配，0 未分配。checked 只在本地使用。
 */
public class CustomerAllotInfo {
    private String id;
    private String name;
    /**
     * Kept as a string, so compare it with "1" rather than the number 1; the same holds for
     * assigned.
     */
    private String statue;
    private String appointorName;
    private String assigned;
    /**
     * transient keeps it out of Java serialization; it starts false for every parsed row.
     */
    private transient boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getAppointorName() {
        return appointorName;
    }

    public void setAppointorName(String appointorName) {
        this.appointorName = appointorName;
    }

    public String getAssigned() {
        return assigned;
    }

    public void setAssigned(String assigned) {
        this.assigned = assigned;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
