/*
 * A customer group held as a plain id and name pair, with public fields and no behaviour.
 */
package com.PrileLor.customer.modle;

/**
 * 客户分组
 */
public class CustomerGroups {
    public String id;
    public String name;
}
