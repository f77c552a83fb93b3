package com.PrileLor.customer.modle;

/**
 * 员工选择列表（user/choose/list）中的一项
 */
public class Job extends Person {
}
