/*
 * A plain name and value pair that Java serialization can carry.
 */
package com.PrileLor.customer.modle;

import java.io.Serializable;

/**
 * 表单中的一项：项目名与填写的内容
 */
public class Component implements Serializable {
    public String name;
    public String value;
}
