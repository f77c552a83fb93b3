/*
 * Plain data holder for one staff member's detail record. Every field is a public String with no
 * checks, so money and customer counts arrive as text and the screen that shows them does any
 * parsing. toString prints all fourteen fields in declaration order, and null ones as "null".
 */
package com.PrileLor.team.modle;

public class StaffDetail {

    public String superiorName;
    public String orderNumber;
    public String shopName;
    public String weekCustomers;
    /**
     * StaffDetailsActivity parses this field and weekMoney with Double.valueOf and divides by 100,
     * so a value of "12345" is shown as 123.45.
     */
    public String monthMoney;
    public String nowTime;
    public String weekMoney;
    public String statusMsg;
    public String staffName;
    public String roleName;
    public String statusDes;
    public String customers;
    public String monthCustomers;
    public String status;

    @Override
    public String toString() {
        return "StaffDetail{" +
                "superiorName='" + superiorName + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", shopName='" + shopName + '\'' +
                ", weekCustomers='" + weekCustomers + '\'' +
                ", monthMoney='" + monthMoney + '\'' +
                ", nowTime='" + nowTime + '\'' +
                ", weekMoney='" + weekMoney + '\'' +
                ", statusMsg='" + statusMsg + '\'' +
                ", staffName='" + staffName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", statusDes='" + statusDes + '\'' +
                ", customers='" + customers + '\'' +
                ", monthCustomers='" + monthCustomers + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
