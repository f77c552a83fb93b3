/*
 * One follow-up record of a customer, kept as public string fields only. description selects which
 * kind of record it is. The previous fields keep the earlier shop and person next to the current
 * ones.
 */
package com.PrileLor.customer.modle;

/**
 * 跟进记录；description 决定该条记录的类型
 */
public class Follow {
    public String description;
    public String orderNumber;
    /** 业务员 */
    public String appointorName;
    /** 跟进人员 */
    public String uname;
    public String designerName;
    public String remark;
    public String createTime;
    /** 操作人 */
    public String optorName;
    /** 预约门店 */
    public String preappointShop;
    /** 原门店 */
    public String previousShop;
    /** 原跟进人员 / 原业务员 */
    public String previousUname;
    public String serverName;
}
