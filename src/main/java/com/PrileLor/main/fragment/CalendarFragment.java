/*
 * Shows a marketing calendar for one branch, with a list of schedule entries under it and a link
 * to the user's own schedule. Fetches go through one ScheduleContron that initDate creates, and
 * each result lands in the callback there. That callback fills the static list behind the adapter
 * and the static mlist of dates, or shows an empty-state view. A press on the calendar fetches the
 * pressed range and sets intentTag, so "我的日程" opens ScheduleAcrivity with that range. onResume,
 * onRefresh and EventBus CalendarEvent posts reset intentTag and fetch the current month again for
 * the logged-in user's branch.
 */
package com.PrileLor.main.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.calendar.CalendarListAdapter;
import com.PrileLor.calendar.ECalendar;
import com.PrileLor.calendar.ScheduleAcrivity;
import com.PrileLor.calendar.ScheduleBean;
import com.PrileLor.calendar.ScheduleContron;
import com.PrileLor.calendar.ScheduleDetailActivity;
import com.PrileLor.main.MainActivity;
import com.PrileLor.main.modle.CalendarEvent;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.User;
import com.PrileLor.utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {
    ScheduleBean scheduleBean = new ScheduleBean();
    /**
     * Static, so the same rows are shared by every instance; initFragment replaces it with a new
     * list, and the adapter is built on that list.
     */
    public static List<ScheduleBean.AaDataBean> list;
    ECalendar eCalendar;
    /**
     * Holds every date string from the last successful fetch, gathered from each entry's
     * getDate(), and is cleared before each press-triggered fetch.
     */
    public static List<String> mlist = new ArrayList<>();
    ListView listView;
    CalendarListAdapter adapter;
    ScheduleContron contron;
    ImageView imageLeft;
    private TextView noDate;
    String pressedStartTime;
    String pressedEndTime;
    private TextView eb_tv_title;
    private TextView eb_tv_right;
    private View line;
    private int intentTag = 0;
    String start_time, end_time;
    /**
     * Branch id sent as the second argument of getScheduleList. It starts at 0 and is set from the
     * user's belongsBranch only in onRefresh, so the first fetch in initDate uses whatever value
     * it holds then.
     */
    int id = 0;

    @Override
    protected int getContentView() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected void initFragment() {
        // Needed for onCalendarEvent to receive posts, and paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        Date date = new Date();
        date.getDate();
        eb_tv_right = (TextView) findViewById(R.id.eb_tv_right);
        eb_tv_title = (TextView) findViewById(R.id.eb_tv_title);
        imageLeft = (ImageView) findViewById(R.id.img_left);
        eb_tv_title.setText("营销日历");
        eb_tv_right.setText("我的日程");
        eb_tv_right.setOnClickListener(this);
        noDate = (TextView) findViewById(R.id.tv_noDate);
        line = findViewById(R.id.calendar_line);
        listView = (ListView) findViewById(R.id.calendar_list);
        list = new ArrayList<>();
        // The adapter keeps this same list object, so the clear and addAll in the success callback
        // change what it shows once it is notified.
        adapter = new CalendarListAdapter(list, getContext());

        eCalendar = (ECalendar) findViewById(R.id.ecalendar);
        eCalendar.setOnButtonPress(new ECalendar.OnButtonPress() {
            @Override
            public void onPress(String time, String endTime) {
                pressedStartTime = time;
                pressedEndTime = endTime;
                // Any nonzero intentTag makes onClick send the pressed range instead of the current-month
                // range; onResume and onRefresh reset it to 0.
                intentTag++;
                mlist.clear();
                // Reuses the controller built in initDate, so this range's result goes to the same
                // success and failure callbacks.
                contron.getScheduleList("0", id + "", time, endTime);
            }
        });
        // A colour of 0 is fully transparent, so a pressed row shows no highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ScheduleDetailActivity.class);
                // Each value is joined with "" so it travels as a String; a null field arrives as
                // the text "null".
                intent.putExtra("name", list.get(position).getName() + "");
                intent.putExtra("startTime", list.get(position).getStarton() + "");
                intent.putExtra("endTime", list.get(position).getEndon() + "");
                intent.putExtra("type", list.get(position).getType() + "");
                intent.putExtra("status", list.get(position).getStatus() + "");
                intent.putExtra("person", list.get(position).getNewbieExclusive() + "");
                intent.putExtra("times",list.get(position).getAttendOption()+"");
                intent.putExtra("remake", list.get(position).getRemark() + "");
                //分享的的url
                intent.putExtra("shareUrl", list.get(position).getShareUrl()+"");
                //分享的图片url
                intent.putExtra("iconUrl", list.get(position).getIconUrl()+"");
                startActivity(intent);
            }
        });

        //本月第一天到最后一天
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        // For a month of 30 days, DAY_OF_MONTH is set to 1 for start_time and then to
        // getActualMaximum, which is 30, for end_time. Both are formatted as yyyy-MM-dd.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date time = cal.getTime();
        start_time = dateFormater.format(cal.getTime()) + "";
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        end_time = dateFormater.format(cal.getTime());
        // Must come after start_time and end_time are set, because initDate fetches with them at
        // once.
        initDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eb_tv_right:
                Intent intent = new Intent(getActivity(), ScheduleAcrivity.class);
                DebugLog.i("intentTag" + intentTag);
                // A zero intentTag means no calendar press since the last reset, so the current
                // month's range is sent; otherwise the last pressed range is sent.
                if (intentTag == 0) {
                    intent.putExtra("start", start_time);
                    intent.putExtra("end", end_time);
                    intent.putExtra("id", id + "");
                } else {
                    intent.putExtra("start", pressedStartTime);
                    intent.putExtra("end", pressedEndTime);
                    intent.putExtra("id", id + "");
                }
                startActivity(intent);
                break;
        }
    }

    public void initDate() {
        // The only place a ScheduleContron gets a callback, so results are handled only when they
        // come through this instance.
        contron = new ScheduleContron(new ScheduleContron.GetScheduleListCallBack() {
            @Override
            public void getScheduleListSuccess(ScheduleBean beans) {
                scheduleBean = beans;
                DebugLog.i("返回数据" + beans);
                // An empty result shows the "no data" text and hides the list and divider; a
                // non-empty one copies the rows into list, attaches the adapter and notifies both
                // the calendar and the adapter.
                if (beans.getAaData().isEmpty()) {
                    noDate.setVisibility(View.VISIBLE);//显示
                    listView.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);//隐藏一条线
                    list.clear();
                } else {
                    line.setVisibility(View.VISIBLE);
                    noDate.setVisibility(View.GONE);//隐藏
                    listView.setVisibility(View.VISIBLE);
                    list.clear();
                    list.addAll(beans.getAaData());
                    listView.setAdapter(adapter);
                    eCalendar.setNotifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
                mlist.clear();
                // Joins the date lists of all entries in order: two entries with two dates and one
                // date give mlist three strings, and repeated dates are kept.
                for (int i = 0; i < beans.getAaData().size(); i++) {
                    mlist.addAll(beans.getAaData().get(i).getDate());
                }
                if (beans.getAaData().isEmpty()) {
                    mlist.clear();
                }
                // The answer can arrive after the fragment has left its activity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).isChangeRedPoint();
                }
            }

            @Override
            public void getDcheduleListFaild(String msg) {
                // Toasts need the activity, which is gone once the fragment has left it.
                if (getActivity() == null) {
                    return;
                }
                // When there is no connection, a fixed network message is shown in place of the
                // controller's message.
                if (!isNetWorkConnected()) {
                    showCToast("网络错误,请稍候重试");
                } else {
                    showCToast(msg);
                }
            }
        });
        contron.getScheduleList("0", id + "", start_time, end_time);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resetting here makes "我的日程" send the current month again after the user comes back to
        // this screen.
        intentTag = 0;
        DebugLog.i("intentTag" + intentTag);
        onRefresh();
    }

    //EventBus的执行  刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarEvent(CalendarEvent calendarEvent) {
        onRefresh();
    }


    //刷新当前Fragment
    public void onRefresh() {
        intentTag = 0;
        // Runs before the fetch so the calendar view is reset for the incoming data.
        eCalendar.setAgain();
        User user = AccessManager.getInstance().getmUser();
        // Requires a logged-in user from AccessManager; the branch found here is used for this
        // fetch and for every later fetch, onClick and press.
        id = user.getUserBean().getBelongsBranch();
        DebugLog.i("所属分店" + id);
        if (contron == null) {
            // This path applies only if initDate has not run, and the controller it builds has no
            // callback from this fragment.
            contron = new ScheduleContron();
        }
        contron.getScheduleList("0", id + "", start_time, end_time);

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
