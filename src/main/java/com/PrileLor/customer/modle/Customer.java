package com.PrileLor.customer.modle;

/**
 * 客户列表中的一行（list/my、team、disable、marked 的 aaData）。
 * statue：-1 无效，1 分单中，2 沟通中，3 已邀约，4 已到店
 */
public class Customer {
    public String id;
    public String name;
    public String mobile;
    /**
     * Held as an int here, while CustomerAllotInfo and CustomerDetail hold statue as text.
     */
    public int statue;
    public boolean ismark;
    /** 跟进人员 */
    public String serverName;
    /** 设计师 */
    public String designerName;
    /** 业务员（邀约人） */
    public String appointorName;
}
