/*
 * Public fields filled straight from the reply; createTime is kept as text.
 */
package com.PrileLor.customer.modle;

/**
 * 客户分配记录（appointor/records）：分配给谁、谁操作、何时
 */
public class AllotDetail {
    /** 分配到的员工 */
    public String appointorName;
    /** 操作人 */
    public String optorName;
    public String createTime;
}
