package com.PrileLor.scrm_fragment;

import java.util.ArrayList;
import java.util.List;

// status        1 成功
// designers     设计师排行(前五)
// appointors    邀约人排行(前五)
// customerList  我的客户
// myRank        我的排名

/**
 * Reply of /scrm/mobile/index, parsed by fastjson. The lists start empty, so a reply without one
 * of them reads as an empty list; myRank stays null when the reply has none.
 */
public class SCRMBean {

    private int status;
    /**
     * The empty lists are only defaults; a reply or a setter can still replace them, null
     * included.
     */
    private List<TopFiveUserBean> designers = new ArrayList<>();
    private List<TopFiveUserBean> appointors = new ArrayList<>();
    private List<CustomerBean> customerList = new ArrayList<>();
    /**
     * This has no default, so check it for null before reading the rank.
     */
    private MyRankBean myRank;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TopFiveUserBean> getDesigners() {
        return designers;
    }

    public void setDesigners(List<TopFiveUserBean> designers) {
        this.designers = designers;
    }

    public List<TopFiveUserBean> getAppointors() {
        return appointors;
    }

    public void setAppointors(List<TopFiveUserBean> appointors) {
        this.appointors = appointors;
    }

    public List<CustomerBean> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<CustomerBean> customerList) {
        this.customerList = customerList;
    }

    public MyRankBean getMyRank() {
        return myRank;
    }

    public void setMyRank(MyRankBean myRank) {
        this.myRank = myRank;
    }

    /**
     * The user's own place in the ranking that was asked for.
     */
    public static class MyRankBean {

        /**
         * The class is static and nested, so the parser can create it without an outer SCRMBean.
         */
        private String name;
        /**
         * rank and orderNumber read 0 when the reply leaves them out.
         */
        private int rank;
        private int orderNumber;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(int orderNumber) {
            this.orderNumber = orderNumber;
        }
    }
}
