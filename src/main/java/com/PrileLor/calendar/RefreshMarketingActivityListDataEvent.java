/*
 * Event carrying an int type code, with named constants for the values the type can take.
 */
package com.PrileLor.calendar;

public class RefreshMarketingActivityListDataEvent {
    public static final int TYPE_all = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ALL = 3;

    public RefreshMarketingActivityListDataEvent(int type){
        this.type = type;
    }

    public int type;
}
