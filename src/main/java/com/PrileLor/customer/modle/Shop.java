/*
 * One shop option as public strings: id, display name and the owning branch's userId.
 */
package com.PrileLor.customer.modle;

/**
 * 可预约的门店；userId 为门店所属分支，选人时作为 belongsBranch
 */
public class Shop {
    public String id;
    public String name;
    public String userId;
}
