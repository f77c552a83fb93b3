package com.PrileLor.promote.model;

/**
 * One of the user's promote assistants (scrm/promotionManage/myAssistants, parsed with gson from
 * aaData): name, mobile and the number of customers they brought.
 */
public class PromoteAssistant {
    private String name;
    private String mobile;
    /**
     * Kept a String because the adapter hands it straight to setText; an int there would be taken
     * as a string resource id.
     */
    private String customerNumber;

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

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }
}
