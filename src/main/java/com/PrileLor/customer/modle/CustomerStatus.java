package com.PrileLor.customer.modle;

/**
 * 客户状态记录。statue：-1 无效，1 分单中，2 沟通中，3 已邀约，4 已到店
 */
public class CustomerStatus {
    /**
     * Holds the status codes from the class comment as text, for example "-1".
     */
    public String statue;
    public String remark;
    public String createTime;
    /** 跟进人员 */
    public String serverName;
    /** 预约门店 */
    public String shopName;
    /** 操作人 */
    public String optorName;
}
