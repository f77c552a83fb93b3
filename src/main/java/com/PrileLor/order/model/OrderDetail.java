/*
 * A bean for the order shown on the detail screen, holding ids next to their display names and
 * amounts in cents. Each getter turns a null field into "", so callers never see null. Each setter
 * stores its value as given, null included, so the mapping happens only on read. Every value is
 * text; no field is parsed or checked.
 */
package com.PrileLor.order.model;

/**
 * The order of the detail screen. It is also posted back, property by property, as the form of
 * the edit request, so every property is a String, and a missing value reads as "".
 */
public class OrderDetail {
    //订单id
    private String id;
    //订单编号
    private String number;
    //订单状态 -1 已作废 1 已收定金 2 已签单
    private String statue;
    //作废原因
    private String reason;
    //下单时间
    private String createTime;
    //签单时间
    private String signTime;
    //下单人
    private String signUname;
    //客户id
    private String customerId;
    //客户姓名
    private String customerName;
    //客户电话
    private String mobile;
    //设计师id
    private String designerId;
    //设计师
    private String designerName;
    //客户小区
    private String livingArea;
    //详细位置
    private String address;
    //定金金额（分）
    private String earnestMoney;
    //订单总额（分）
    private String money;
    //设计风格id
    private String styleId;
    //设计风格
    private String style;
    //房屋户型id
    private String houseTypeId;
    //房屋户型
    private String houseType;
    //房屋面积
    private String acreage;
    //备注
    private String remark;

    /**
     * The same null-to-"" rule holds for every getter below. Reading a field that was never set,
     * or was set to null, gives "".
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * A missing status reads as "", which matches none of the codes -1, 1 or 2.
     */
    public String getStatue() {
        return statue == null ? "" : statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSignTime() {
        return signTime == null ? "" : signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSignUname() {
        return signUname == null ? "" : signUname;
    }

    public void setSignUname(String signUname) {
        this.signUname = signUname;
    }

    public String getCustomerId() {
        return customerId == null ? "" : customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName == null ? "" : customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The designer id and name are separate fields. Choosing a designer means calling both
     * setters; setting one leaves the other unchanged.
     */
    public String getDesignerId() {
        return designerId == null ? "" : designerId;
    }

    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public String getDesignerName() {
        return designerName == null ? "" : designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public String getLivingArea() {
        return livingArea == null ? "" : livingArea;
    }

    public void setLivingArea(String livingArea) {
        this.livingArea = livingArea;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The value is in cents as text, so "5000" stands for 50.00. A missing value reads as "", and
     * Long.parseLong("") throws NumberFormatException, so parsing needs an empty check first.
     */
    public String getEarnestMoney() {
        return earnestMoney == null ? "" : earnestMoney;
    }

    public void setEarnestMoney(String earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public String getMoney() {
        return money == null ? "" : money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Like the designer, the style id and the style text are set independently and can disagree if
     * only one is updated.
     */
    public String getStyleId() {
        return styleId == null ? "" : styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyle() {
        return style == null ? "" : style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * The house type id and name follow the same rule: update both together.
     */
    public String getHouseTypeId() {
        return houseTypeId == null ? "" : houseTypeId;
    }

    public void setHouseTypeId(String houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public String getHouseType() {
        return houseType == null ? "" : houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    /**
     * Kept as free text; no unit or number format is checked.
     */
    public String getAcreage() {
        return acreage == null ? "" : acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
