package com.PrileLor.customer.modle;

/**
 * 可分配客户的员工（user/juniors）
 */
public class Staff extends Person {
}
