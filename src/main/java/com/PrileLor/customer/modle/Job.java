package com.PrileLor.customer.modle;

import java.io.Serializable;

/**
 * 员工选择列表（user/choose/list）中的一项
 */
public class Job implements Serializable {
    public String id;
    public String staffname;
    public String roleName;
}
