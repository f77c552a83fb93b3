/*
 * A plain bean for one points entry, which gson fills by matching the JSON keys to these field
 * names exactly. Every value, counts and amounts included, is held as a string, returned
 * unchanged, and is null when absent.
 */
package com.PrileLor.promote.model;

/**
 * One points entry of scrm/promotionManage/pointChecks (parsed with gson from aaData). phase is
 * "1".."4", status "1".."6", orderAmount is in cents.
 */
public class IntegralList {
    private String id;
    private String memberName;
    private String customerName;
    private String phase;
    private String status;
    private String pointNumber;
    private String cause;
    private String orderAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * The phase codes "1" to "4" arrive as strings; mapping them to labels is left to whoever
     * reads this bean.
     */
    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPointNumber() {
        return pointNumber;
    }

    public void setPointNumber(String pointNumber) {
        this.pointNumber = pointNumber;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    /**
     * The amount is in cents, so "150000" stands for 1500.00. It is text and must be parsed before
     * any arithmetic.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }
}
