package com.PrileLor.order.model;

import java.util.List;

/**
 * The orders of one date, as the order list returns them in aaData.
 */
public class OrderByTime {
    //日期
    private String time;
    //当天的订单
    private List<Order> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returned as stored, so it can be null; there is no empty-list default.
     */
    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }
}
