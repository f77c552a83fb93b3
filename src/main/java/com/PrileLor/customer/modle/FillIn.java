/*
 * A form the customer filled in, holding its name, fill-in time and component entries; it is
 * serializable, so it can be passed whole.
 */
package com.PrileLor.customer.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 客户填写的一份表单
 */
public class FillIn implements Serializable {
    public String name;
    public String createTime;
    public List<Component> components;
}
