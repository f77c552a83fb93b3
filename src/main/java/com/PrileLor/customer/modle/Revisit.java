package com.PrileLor.customer.modle;

/**
 * 回访记录；score 为 1-5 的整数文字
 */
public class Revisit {
    /**
     * Held as text, so parse it before doing arithmetic on scores or comparing them.
     */
    public String score;
    public String createTime;
    public String remark;
    /** 操作人 */
    public String optorName;
}
