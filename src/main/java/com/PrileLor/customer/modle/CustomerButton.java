package com.PrileLor.customer.modle;

/**
 * 客户详情与跟进记录返回的按钮开关（buttons 对象）
 */
public class CustomerButton {
    /** 下单 */
    public boolean placeOrder;
    /** 标记无效 */
    public boolean disable;
    /** 预约门店 */
    public boolean preappoint;
    /** 修改预约 */
    public boolean modifyAppoint;
    /** 调整跟进人员 */
    public boolean adjustStaff;
    /** 添加跟进记录 */
    public boolean addRecord;
}
