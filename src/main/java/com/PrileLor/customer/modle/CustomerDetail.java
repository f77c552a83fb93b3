package com.PrileLor.customer.modle;

/**
 * 客户详情（detail 的 customer 对象）。statue：-1 无效，1 分单中，2 沟通中，3 已邀约，4 已到店
 */
public class CustomerDetail {
    public String id;
    public String name;
    public String mobile;
    public String address;
    /** yyyy-MM-dd HH:mm:ss */
    public String birthday;
    public String job;
    public String remark;
    /** 业务员 */
    public String appointorName;
    /**
     * Text here, while Customer keeps statue as an int, so compare it as a string.
     */
    public String statue;
    public String groupId;
    public String groupName;
    /** 预约门店 */
    public String preappointShopId;
    public String preappointShopName;
    /** 跟进人员 */
    public String serverId;
    public String serverName;
}
