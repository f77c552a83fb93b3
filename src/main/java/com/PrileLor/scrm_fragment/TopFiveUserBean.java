package com.PrileLor.scrm_fragment;

// name         员工名字
// shopName     所属门店
// orderNumber  签单数

/**
 * One row of the SCRM top-five ranking (designers or appointors), parsed by fastjson.
 */
public class TopFiveUserBean {

    /**
     * Fields are filled through the setters by name. A row without orderNumber reads 0; one
     * without name or shopName reads null.
     */
    private String name;
    private String shopName;
    private int orderNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }
}
