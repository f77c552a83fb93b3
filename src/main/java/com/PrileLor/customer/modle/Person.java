/*
 * A selectable staff member with id, name and role. Its getters let one list adapter read any
 * subclass, such as Job or Staff, through this type.
 */
package com.PrileLor.customer.modle;

import java.io.Serializable;

/**
 * 可选择的员工（门店人员、跟进人员、设计师）
 */
public class Person implements Serializable {
    public String id;
    public String staffname;
    public String roleName;

    public String getId() {
        return id;
    }

    public String getStaffname() {
        return staffname;
    }

    public String getRoleName() {
        return roleName;
    }
}
