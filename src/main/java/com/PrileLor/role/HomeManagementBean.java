/*
 * Plain data holder for home-page figures: an order count as int, plus a date and the received and
 * not yet received amounts as strings. AccessManager.setHomeInfor stores it on the User.
 */
package com.PrileLor.role;

public class HomeManagementBean {
    private int orderNum;
    private String notReceiveAmout;
    private String dateStr;
    private String receivedAmout;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getNotReceiveAmout() {
        return notReceiveAmout;
    }

    public void setNotReceiveAmout(String notReceiveAmout) {
        this.notReceiveAmout = notReceiveAmout;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getReceivedAmout() {
        return receivedAmout;
    }

    public void setReceivedAmout(String receivedAmout) {
        this.receivedAmout = receivedAmout;
    }
}
