package com.PrileLor.member.modle;


/**
 * EventBus event carrying the member and the sort ("times" or "average_time") to the list fragments.
 */
public class StatisticListParams {
    //会员id
    private String memberId;
    //排序 times / average_time
    private String sort;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getSort() {
        return sort;
    }

    /**
     * Not checked here; whatever string is set is passed on as the sort.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }
}
