/*
 * Carries one row of visit statistics: a section title, a visit count and its share, and an
 * average stay time and its share, all kept as ready-made strings behind plain getters and
 * setters. MemberStatisticListAdapter shows each count or time with its share in parentheses, so
 * the strings appear exactly as stored.
 */
package com.PrileLor.member.modle;

public class MemberStatisticBean {
    //统计栏目标题
    private String statisticsTitle;
    //访问次数
    private String accessTimes;
    //访问次数占比
    private String accessTimesRatio;
    //平均访问时长
    private String averageVisitTime;
    //访问时长占比
    private String visitTimeRatio;

    public String getStatisticsTitle() {
        return statisticsTitle;
    }

    public void setStatisticsTitle(String statisticsTitle) {
        this.statisticsTitle = statisticsTitle;
    }

    public String getAccessTimes() {
        return accessTimes;
    }

    public void setAccessTimes(String accessTimes) {
        this.accessTimes = accessTimes;
    }

    public String getAccessTimesRatio() {
        return accessTimesRatio;
    }

    public void setAccessTimesRatio(String accessTimesRatio) {
        this.accessTimesRatio = accessTimesRatio;
    }

    public String getAverageVisitTime() {
        return averageVisitTime;
    }

    public void setAverageVisitTime(String averageVisitTime) {
        this.averageVisitTime = averageVisitTime;
    }

    public String getVisitTimeRatio() {
        return visitTimeRatio;
    }

    public void setVisitTimeRatio(String visitTimeRatio) {
        this.visitTimeRatio = visitTimeRatio;
    }

    /**
     * Quotes every one of the five values; a null field prints as null.
     */
    @Override
    public String toString() {
        return "MemberStatisticBean{" +
                "statisticsTitle='" + statisticsTitle + '\'' +
                ", accessTimes='" + accessTimes + '\'' +
                ", accessTimesRatio='" + accessTimesRatio + '\'' +
                ", averageVisitTime='" + averageVisitTime + '\'' +
                ", visitTimeRatio='" + visitTimeRatio + '\'' +
                '}';
    }
}
