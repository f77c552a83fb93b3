/*
 * Builds and drives a wheel picker that selects either a date (year, month, day and optionally
 * hour) or one entry from a string list, and turns the selection into text. The constructor
 * records today's date as the reference for compareDate. getDataPick must then be called to
 * inflate the layout and wire the wheels, because every later method reads them. Each finished
 * scroll calls initDay, which rebuilds the day wheel for the chosen month, stores the year, month
 * and month length that returnTime formats from, and recolours Done through compareDate.
 */
package com.PrileLor.utils.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.publicview.wheelview.OnWheelScrollListener;
import com.PrileLor.publicview.wheelview.WheelView;
import com.PrileLor.publicview.wheelview.adapter.NumericWheelAdapter;
import com.PrileLor.utils.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChooseTime {

    private Context mContext;

    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;

    private TextView done;

    /**
     * These defaults are replaced in the constructor by today's date. mMonth holds Calendar's
     * 0-based month, so May is 4.
     */
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;

    private View view = null;
    private LayoutInflater inflater = null;

    /**
     * Written by initDay and read by returnTime: the 1-based month, the year and the day count of
     * the last month the day wheel was built for.
     */
    private int nowMonth = 0;
    private int nowYear = 0;
    private int nowMonth_allday = 0;

    /**
     * 控件维度：1表示自定义选择项，4表示年月日时，其余表示年月日
     */
    private int DIMENSIONNUMBER = 3;

    /**
     * 如果等于真,  如果选择的日期比系统时间小将不会调用接口,Done按钮成暗色
     */
    private boolean checkTime = true;

    /**
     * 如果等于真,  如果选择的日期比系统时间大将不会调用接口,Done按钮成暗色
     */
    private boolean checkTimeAfter = false;

    /**
     * Read only when DIMENSIONNUMBER is 1, where the year wheel's index picks the entry.
     */
    private List<String> mlist = new ArrayList<>();

    public ChooseTime(Context context, View.OnClickListener itemsOnClick) {
        this.mContext = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DATE);
    }

    public WheelView getYear() {
        return year;
    }

    public WheelView getDay() {
        return day;
    }

    public WheelView getMonth() {
        return month;
    }

    /**
     * Must be set before getDataPick, which chooses the wheels and adapters from it.
     */
    public void SetDimensionNumber(int number) {
        this.DIMENSIONNUMBER = number;
    }

    public void SetList(List<String> number) {
        this.mlist = number;
    }

    /**
     * 初始化 日期选择控件
     **/

    @SuppressLint("InflateParams")
    public View getDataPick(View.OnClickListener itemsOnClick) {
        // The starting selection is the constructor's date; curMonth is 1-based.
        int curYear = mYear;
        int curMonth = mMonth + 1;
        int curDate = mDay;

        view = inflater.inflate(R.layout.wheel_date_picker, null);


        done = (TextView) view.findViewById(R.id.done);
        done.setOnClickListener(itemsOnClick);

        year = (WheelView) view.findViewById(R.id.year);
        month = (WheelView) view.findViewById(R.id.month);
        day = (WheelView) view.findViewById(R.id.day);

        //如果是自定义选择项 那么就 初始化相关参数
        if (1 == DIMENSIONNUMBER) {
            DebugLog.e("DIMENSIONNUMBER==" + DIMENSIONNUMBER);
            // In list mode the year wheel shows the list entries instead of years and does not
            // wrap.
            NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(mContext, 0, mlist.size(), mlist, "%02d");
            numericWheelAdapter1.setLabel("");
            year.setViewAdapter(numericWheelAdapter1);
            year.setCyclic(false);

        } else {
            // Year index 0 is 1950, so wheel index i means year 1950 + i. compareDate, returnTime
            // and TimePicker all rely on this offset.
            NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(mContext, 1950, 2500);
            numericWheelAdapter1.setLabel("年");
            year.setViewAdapter(numericWheelAdapter1);
            year.setCyclic(true);
            year.addScrollingListener(scrollListener);
        }

        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCurrentItem(curMonth - 1);
        month.addScrollingListener(scrollListener);
        month.setCyclic(true);

        // The day wheel is built for the starting month before its current item is set, so the
        // chosen day index exists.
        initDay(curYear, curMonth);
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);


        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // For example, a current year of 2024 selects index 74.
        year.setCurrentItem(curYear - 1950);
        day.setCurrentItem(curDate - 1);

        done.setTextColor(Color.WHITE);

        //如果是自定义选择项将 不需要的控件隐藏
        if (1 == DIMENSIONNUMBER) {
            month.setVisibility(View.GONE);
            day.setVisibility(View.GONE);
        }

        //如果等于四则添加小时控件
        if (4 == DIMENSIONNUMBER) {
            hour = (WheelView) view.findViewById(R.id.time);
            hour.setVisibility(View.VISIBLE);
            hour.setVisibleItems(7);
            initHour();
            hour.setCyclic(true);
            hour.addScrollingListener(scrollListener);
            // The hour wheel starts one hour after now and wraps 23 to 0. At 14:20 it starts on
            // 15, which passes checkTime's rule that today's hour must be later than the current
            // one.
            int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (curHour == 23) {
                curHour = 0;
            } else {
                curHour = curHour + 1;
            }
            hour.setCurrentItem(curHour, false);

            // This runs again because the earlier call from initDay happened while hour was still
            // null, so the hour rule was skipped then.
            setDoneButStyle();
        }
        return view;
    }

    /**
     * 初始化day字段
     * 因为每个月的天数不固定 所以要进行单独的 初始化操作
     **/
    private void initDay(int n_year, int n_month) {
        // The day wheel's current index is not clamped here. After a switch from a 31-day month it
        // can point past the new month's end, and returnTime handles that case.
        nowMonth_allday = getDay(n_year, n_month);
        nowMonth = n_month;
        nowYear = n_year;
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(mContext, 1, getDay(n_year, n_month), "%02d");
        numericWheelAdapter3.setLabel("日");
        day.setViewAdapter(numericWheelAdapter3);
        setDoneButStyle();
    }

    /**
     * 设置完成按钮 的颜色  判断 当前能不能点击
     **/
    public void setDoneButStyle() {
        // This only changes the colour; the click is still delivered, and TimePicker repeats the
        // compareDate check before accepting it.
        if (compareDate()) {
            done.setTextColor(Color.WHITE);
        } else if (!compareDate()) {
            done.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 初始化hour字段
     **/
    private void initHour() {
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        numericWheelAdapter4.setLabel("时");
        hour.setViewAdapter(numericWheelAdapter4);
    }

    // 返回某年某月的天数，年份能被4整除即按闰年计算
    private int getDay(int year, int month) {
        // month is 1-based: (2023, 2) gives 28, (2024, 2) gives 29 and (2024, 4) gives 30. Any
        // month outside 1 to 12 falls to the default of 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 滑动监听滑动结束 做的操作
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        // Attached to the month, day and hour wheels, and to the year wheel in date mode. It reads
        // the year and month wheels and rebuilds the day wheel, which also refreshes the Done
        // colour.
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + 1950;//年
            int n_month = month.getCurrentItem() + 1;//月
            nowYear = year.getCurrentItem() + 1950;
            initDay(n_year, n_month);
        }
    };

    /**
     * 判断日期 是否满足 当前设置的条件 true表示满足false表示不满足
     **/
    public boolean compareDate() {
        DebugLog.e("checkTime==" + checkTime);
        DebugLog.e("checkTimeAfter==" + checkTimeAfter);
        // Returns true when neither flag is set. Otherwise the selection is compared field by
        // field with the constructor's date: with checkTime and a reference of 2024-05-10,
        // selecting 2024-05-09 fails the day test while 2024-06-01 passes.
        boolean return_ = true;
        Boolean valid = true;
        // With both flags set, only the reference date itself can pass. In four-wheel mode not
        // even that date passes, because the two hour rules exclude each other.
        if (checkTime || checkTimeAfter) {
            if (checkTime) {
                if (year.getCurrentItem() + 1950 < mYear) {
                    valid = false;
                }
                if (year.getCurrentItem() + 1950 == mYear) {
                    if (month.getCurrentItem() + 1 < mMonth + 1) {
                        valid = false;
                    }
                }
                if (year.getCurrentItem() + 1950 == mYear && month.getCurrentItem() + 1 == mMonth + 1) {
                    if (day.getCurrentItem() + 1 < mDay) {
                        valid = false;
                    }
                }
                // The hour rule applies only on the reference date, and the current hour is read
                // fresh here rather than taken from the constructor.
                if (DIMENSIONNUMBER == 4) {
                    if (hour != null) {
                        if (year.getCurrentItem() + 1950 == mYear && month.getCurrentItem() + 1 == mMonth + 1 && day.getCurrentItem() + 1 == mDay) {
                            Calendar date = Calendar.getInstance();
                            if (hour.getCurrentItem() <= date.get(Calendar.HOUR_OF_DAY)) {
                                valid = false;
                            }
                        }
                    }
                }
            }
            if (checkTimeAfter) {
                Calendar calendar = Calendar.getInstance();
                final int nowyear = calendar.get(Calendar.YEAR);
                DebugLog.e("nowyear==" + nowyear);
                DebugLog.e("mYear==" + mYear);
                DebugLog.e("year.getCurrentItem()==" + year.getCurrentItem());
                if (year.getCurrentItem() + 1950 > mYear) {
                    valid = false;
                }
                if (year.getCurrentItem() + 1950 == mYear) {
                    if (month.getCurrentItem() + 1 > mMonth + 1) {
                        valid = false;
                    }
                }
                if (year.getCurrentItem() + 1950 == mYear && month.getCurrentItem() + 1 == mMonth + 1) {
                    if (day.getCurrentItem() + 1 > mDay) {
                        valid = false;
                    }
                }
                if (DIMENSIONNUMBER == 4) {
                    if (hour != null) {
                        if (year.getCurrentItem() + 1950 == mYear && month.getCurrentItem() + 1 == mMonth + 1 && day.getCurrentItem() + 1 == mDay) {
                            Calendar date = Calendar.getInstance();
                            if (hour.getCurrentItem() > date.get(Calendar.HOUR_OF_DAY)) {
                                valid = false;
                            }
                        }
                    }
                }

            }
            return_ = valid;
        }

        return return_;
    }

    /**
     * 获得选中的时间
     **/
    public String getTxt() {
        return 1 == DIMENSIONNUMBER ? returnText() : returnTime();
    }

    /**
     * 返回集合中的第几个字段
     */
    private String returnText() {
        // An index outside the list, such as any index on an empty list, is caught and yields an
        // empty string.
        String itemText = "";
        try {
            itemText = mlist.get(year.getCurrentItem());
        } catch (Exception e) {
            itemText = "";
        }
        return itemText;
    }


    /**
     * 获得选中的日期
     * 格式 yyyy-MM-dd，维度为4时为 yyyy-MM-dd HH:00
     **/
    private String returnTime() {
        // The text is built from nowYear and nowMonth as recorded by the last initDay, not read
        // from the wheels directly.
        String str_year = nowYear + "-";
        String str_day = "";
        // When the day wheel points past the month's last day, the day part becomes the overshoot.
        // In a 28-day February, 31 gives "03", 30 gives "02" and 29 gives "01"; in a 29-day
        // February, 31 gives "02" and 30 gives "01"; in other months it is "01". The month part
        // stays nowMonth.
        if (getDay().getCurrentItem() + 1 > nowMonth_allday) {
            if (nowMonth == 2) {
                if (getDay().getCurrentItem() + 1 == 31) {
                    switch (nowYear % 4) {
                        case 0:
                            str_day = "02";
                            break;
                        default:
                            str_day = "03";
                            break;
                    }
                } else if (getDay().getCurrentItem() + 1 == 30) {
                    switch (nowYear % 4) {
                        case 0:
                            str_day = "01";
                            break;
                        default:
                            str_day = "02";
                            break;
                    }
                } else if (getDay().getCurrentItem() + 1 == 29) {
                    str_day = "01";
                }
            } else {
                str_day = "01";
            }
        } else {
            str_day = setDataFormat(getDay().getCurrentItem() + 1);
        }
        String str_month = setDataFormat(nowMonth) + "-";

        // Repeats the 29 February case for years not divisible by 4, giving "01" as the branch
        // above already does.
        switch (nowYear % 4) {
            case 0:
                break;
            default:
                if (getDay().getCurrentItem() + 1 == 29 && nowMonth == 2) {
                    DebugLog.e("不是闰年2月的29");
                    str_day = "01";
                }
                break;
        }
        String date = str_year + str_month + str_day;

        if (4 == DIMENSIONNUMBER) {
            int hour1 = hour.getCurrentItem();
            // The hour is zero-padded and minutes are always 00: hour 9 on 2024-03-05 gives
            // "2024-03-05 09:00".
            date = str_year + str_month + str_day + " " + (hour1 < 10 ? ("0" + hour1) : hour1) + ":00";
        }
        return date;
    }

    /**
     * 将1 转化 为 01
     */
    private String setDataFormat(int value) {
        // For example, 7 gives "07" and 12 gives "12".
        return value < 10 ? "0" + value : "" + value;
    }

    public WheelView getHour() {
        return hour;
    }


    public int getDimensionnumber() {
        return DIMENSIONNUMBER;
    }

    public void setCheckTime(boolean checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckTimeAfter(boolean checkTime) {
        this.checkTimeAfter = checkTime;
    }
}
