/*
 * Holds the user's permission flags as string keys mapped to booleans in one map. The constructor
 * seeds every key with false. Grouped setters overwrite one group of flags at a time, and each
 * getter reads one key back. AccessManager.setUser attaches a new instance, so all flags deny
 * until a setter runs.
 */
package com.PrileLor.role;

import java.util.HashMap;
import java.util.Map;

public class Jurisdiction {

    /**
     * Each getter unboxes the stored Boolean, so every key it reads must be present; the
     * constructor puts all of them and nothing here removes one.
     */
    private Map<String, Boolean> mAccessPool;

    private static final String ROLE_ALL = "role_all"; // 超管
    private static final String ROLE_SEEALL = "role_seeall";
    //商品
    private static final String ROLE_COMMODITY_RELEASE = "role_commodity_release";
    private static final String ROLE_COMMODITY_DELETE = "role_commodity_delete";
    private static final String ROLE_COMMODITY_COST = "role_commodity_cost";
    // 计费
    private static final String ROLE_BILLING = "role_billing";
    private static final String ROLE_BILLING_CONFIRM = "role_billing_confirm";
    //客户
    private static final String ROLE_CUSTOMER_ADD = "role_customer_add";
    private static final String ROLE_CUSTOMER_DELETE = "role_customer_delete";

    /**
     * Seeding every key with false makes a new instance deny everything and keeps the getters from
     * unboxing a missing entry.
     */
    public Jurisdiction() {
        super();
        mAccessPool = new HashMap<String, Boolean>();
        mAccessPool.put(ROLE_ALL, false);
        mAccessPool.put(ROLE_SEEALL, false);

        mAccessPool.put(ROLE_COMMODITY_RELEASE, false);
        mAccessPool.put(ROLE_COMMODITY_DELETE, false);
        mAccessPool.put(ROLE_COMMODITY_COST, false);

        mAccessPool.put(ROLE_BILLING, false);
        mAccessPool.put(ROLE_BILLING_CONFIRM, false);

        mAccessPool.put(ROLE_CUSTOMER_ADD, false);
        mAccessPool.put(ROLE_CUSTOMER_DELETE, false);
    }

    public void setSuperUser(boolean isSuperUser) {
        this.mAccessPool.put(ROLE_ALL, isSuperUser);
    }

    /**
     * ROLE_ALL is stored on its own; setting it true changes no other getter's result, so callers
     * must check it separately.
     */
    public boolean isSuperUser() {
        return mAccessPool.get(ROLE_ALL);
    }

    public void setSeeAll(boolean isSeeAll) {
        this.mAccessPool.put(ROLE_SEEALL, isSeeAll);
    }

    public boolean isSeeAll() {
        return mAccessPool.get(ROLE_SEEALL);
    }

    /**
     * Overwrites all three commodity flags together; to change one, pass the current values of the
     * others, e.g. setCommodity(true, isCommodityDelete(), isCommodityCost()).
     */
    public void setCommodity(boolean isCommodityRelease,boolean isCommodityDelete,boolean isCommodityCost) {
        this.mAccessPool.put(ROLE_COMMODITY_RELEASE, isCommodityRelease);
        this.mAccessPool.put(ROLE_COMMODITY_DELETE, isCommodityDelete);
        this.mAccessPool.put(ROLE_COMMODITY_COST, isCommodityCost);
    }

    public boolean isCommodityRelease() {
        return mAccessPool.get(ROLE_COMMODITY_RELEASE);
    }
    public boolean isCommodityDelete() {
        return mAccessPool.get(ROLE_COMMODITY_DELETE);
    }
    public boolean isCommodityCost() {
        return mAccessPool.get(ROLE_COMMODITY_COST);
    }


    /**
     * Like setCommodity, both billing flags are always written, so pass the current value for the
     * one you keep.
     */
    public void setBilling(boolean isBilling,boolean isBillingConfirm) {
        this.mAccessPool.put(ROLE_BILLING, isBilling);
        this.mAccessPool.put(ROLE_BILLING_CONFIRM, isBillingConfirm);
    }

    public boolean isBilling() {
        return mAccessPool.get(ROLE_BILLING);
    }
    public boolean isBillingConfirm() {
        return mAccessPool.get(ROLE_BILLING_CONFIRM);
    }


    public void setCustomer(boolean isCustomerAdd,boolean isCustomerDelete) {
        this.mAccessPool.put(ROLE_CUSTOMER_ADD, isCustomerAdd);
        this.mAccessPool.put(ROLE_CUSTOMER_DELETE, isCustomerDelete);
    }

    public boolean isCustomerAdd() {
        return mAccessPool.get(ROLE_CUSTOMER_ADD);
    }
    public boolean isCustomerDelete() {
        return mAccessPool.get(ROLE_CUSTOMER_DELETE);
    }
}
