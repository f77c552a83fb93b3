/*
 * Holds the calendar list reply in two plain levels: the outer bean with a status and the activity
 * list, and one AaDataBean per activity. Every field has a getter and setter pair, which fastjson
 * uses to fill the object from the reply.
 */
package com.PrileLor.calendar;

import java.util.List;

/**
 * The calendar list reply (scrm/mobile/calendar/list), parsed with fastjson: a status and the
 * activities of the asked range.
 */
public class ScheduleBean {
    private int status;
    /**
     * Left null when the reply has no aaData key.
     */
    private List<AaDataBean> aaData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AaDataBean> getAaData() {
        return aaData;
    }

    public void setAaData(List<AaDataBean> aaData) {
        this.aaData = aaData;
    }

    @Override
    public String toString() {
        // Each activity is printed through its own AaDataBean.toString.
        return "ScheduleBean{status=" + status + ", aaData=" + aaData + "}";
    }

    /**
     * One marketing activity. starton and endon are "yyyy-MM-dd HH:mm:ss"; date holds the days
     * ("yyyy-MM-dd") the activity covers, which the calendar marks.
     */
    public static class AaDataBean {
        private String name;
        /**
         * TimeNoStartAdapter cuts characters 5 to length minus 9 from this, which yields MM-dd
         * only for the full date-time pattern.
         */
        private String starton;
        private String endon;
        private int type;
        /**
         * TimeNoStartAdapter labels 1 as 未开始 and 2 as 进行中 and leaves any other value blank.
         */
        private int status;
        private int newbieExclusive;
        private String attendOption;
        private String remark;
        private String shareUrl;
        private String iconUrl;
        /**
         * Entries must match the calendar's "yyyy-MM-dd" keys exactly, since ECalendar marks a day
         * by string equality with its list.
         */
        private List<String> date;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStarton() {
            return starton;
        }

        public void setStarton(String starton) {
            this.starton = starton;
        }

        public String getEndon() {
            return endon;
        }

        public void setEndon(String endon) {
            this.endon = endon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getNewbieExclusive() {
            return newbieExclusive;
        }

        public void setNewbieExclusive(int newbieExclusive) {
            this.newbieExclusive = newbieExclusive;
        }

        public String getAttendOption() {
            return attendOption;
        }

        public void setAttendOption(String attendOption) {
            this.attendOption = attendOption;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public List<String> getDate() {
            return date;
        }

        public void setDate(List<String> date) {
            this.date = date;
        }

        @Override
        public String toString() {
            // Leaves out newbieExclusive, attendOption, remark, shareUrl and iconUrl, so logs show
            // only the schedule fields.
            return "AaDataBean{name=" + name + ", starton=" + starton + ", endon=" + endon
                    + ", type=" + type + ", status=" + status + ", date=" + date + "}";
        }
    }
}
