package com.PrileLor.customer.modle;

import com.PrileLor.member.modle.Member;

/**
 * 客户的会员信息（customer/member 的 member 对象）：会员字段同 Member，另有来源文字；
 * hasGrade、hasPoint 取自响应顶层，由调用方设置。
 */
public class MemberVip extends Member {
    /** 来源 */
    public String sourceStr;
    /** 可看等级 */
    public boolean hasGrade;
    /** 可看积分 */
    public boolean hasPoint;
}
