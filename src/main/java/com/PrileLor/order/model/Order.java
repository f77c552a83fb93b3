/*
 * A plain bean for one row of the grouped order list. It holds server fields such as the status,
 * the amounts in cents and the names of the people involved, plus the client-side time, tag and
 * showDivide, which let one list mix date header rows and order rows. Fields are reached only
 * through getters and setters, with no checks or conversion.
 */
package com.PrileLor.order.model;


/**
 * One order row of the order lists (an element of OrderByTime.list). time, tag and showDivide
 * are set on the client only: tag 1 marks a date header row, tag 0 an order row.
 */
public class Order {
    //订单id
    private String id;
    //下单时间
    private String createTime;
    //订单状态 -1 已作废 1 已收定金 2 已签单
    private String statue;
    //客户姓名
    private String customerName;
    //客户电话
    private String mobile;
    //定金金额（分）
    private String earnestMoney;
    //订单总额（分）
    private String money;
    //下单人
    private String signUname;
    //设计师
    private String designerName;
    //业务员
    private String appointorName;
    //分组日期（头部行）
    private String time;
    //0 订单行 1 日期头部行
    private int tag;
    //是否显示分割线
    private boolean showDivide = true;

    /**
     * Unlike OrderDetail, these getters return null for a value that was never set, not "".
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Amounts stay as strings in cents, so "12345" stands for 123.45 and has to be parsed and
     * divided by 100 before it is shown.
     */
    public String getEarnestMoney() {
        return earnestMoney;
    }

    public void setEarnestMoney(String earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSignUname() {
        return signUname;
    }

    public void setSignUname(String signUname) {
        this.signUname = signUname;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public String getAppointorName() {
        return appointorName;
    }

    public void setAppointorName(String appointorName) {
        this.appointorName = appointorName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The default is 0, so a row built without setTag counts as an order row.
     */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * The default is true, so a divider shows unless setShowDivide(false) is called.
     */
    public boolean isShowDivide() {
        return showDivide;
    }

    public void setShowDivide(boolean showDivide) {
        this.showDivide = showDivide;
    }
}
