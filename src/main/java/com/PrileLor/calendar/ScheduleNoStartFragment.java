/*
 * Loads schedule entries for a date range into a ListView and opens a detail screen when an entry
 * is tapped. initFragment reads id, start and end from the host activity's intent, fills in any
 * missing bound from the current month, wires the item click, then calls initDate. initDate
 * creates the ScheduleContron with a callback and sends the first request. The callback refills
 * the list and switches between the list, the empty-state text and the load-failure panel, which
 * also acts as a retry button. onStart and onResume repeat the same request, so they rely on
 * contron already existing.
 */
package com.PrileLor.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleNoStartFragment extends BaseFragment {

    TimeNoStartAdapter adapter;
    private ListView my_calendar_list;
    private TextView noDate;
    private int type;
    private LinearLayout loadfail;
    /**
     * A single list object, created in initFragment and passed to the adapter, then cleared and
     * refilled in place on each success, so click positions index the latest data.
     */
    private List<ScheduleBean.AaDataBean> list;
    private String id;
    String start;
    String end;
    ScheduleContron contron;

    /**
     * The bundle is empty, so getArguments() is non-null in initFragment, but it has no "type" key
     * and getInt returns 0.
     */
    public static ScheduleNoStartFragment newInstance() {
        ScheduleNoStartFragment scheduleFragment = new ScheduleNoStartFragment();
        Bundle bundle = new Bundle();
        scheduleFragment.setArguments(bundle);
        return scheduleFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.schedule_fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initFragment() {
        my_calendar_list = (ListView) findViewById(R.id.my_calendar_list);
        list = new ArrayList<>();
        adapter = new TimeNoStartAdapter(getContext(), list, 2);
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        id = getActivity().getIntent().getStringExtra("id");
        Calendar cal = Calendar.getInstance();
        loadfail = (LinearLayout) findViewById(R.id.loadfail);
        loadfail.setOnClickListener(this);
        noDate = (TextView) findViewById(R.id.noDate);
        end = getActivity().getIntent().getStringExtra("end");
        start = getActivity().getIntent().getStringExtra("start");
        // An absent or empty start becomes day 1 of the current month; the end default below uses
        // the same month.
        if (start == null || start.equals("")) {
            cal.set(Calendar.DATE, 1);
            start = "" + dateFormater.format(cal.getTime());
        }
        DebugLog.i("时间测试" + start);
        if (end == null || end.equals("")) {
            // getActualMaximum gives the month's length, for example 30 or 31, so end becomes the
            // month's last day.
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            end = "" + dateFormater.format(cal.getTime());
        }
        DebugLog.i("时间测试" + end);
        type = getArguments().getInt("type");
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        my_calendar_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ScheduleDetailActivity.class);
                // Each extra is built as "" + value, so a null field arrives as the text "null"
                // rather than as a missing extra.
                intent.putExtra("name", "" + list.get(position).getName());
                intent.putExtra("startTime", "" + list.get(position).getStarton());
                intent.putExtra("endTime", "" + list.get(position).getEndon());
                intent.putExtra("type", "" + list.get(position).getType());
                intent.putExtra("status", "" + list.get(position).getStatus());
                intent.putExtra("person", "" + list.get(position).getNewbieExclusive());
                intent.putExtra("times", "" + list.get(position).getAttendOption());
                intent.putExtra("remake", "" + list.get(position).getRemark());
                intent.putExtra("shareUrl", "" + list.get(position).getShareUrl());
                intent.putExtra("iconUrl", "" + list.get(position).getIconUrl());

                startActivity(intent);
            }
        });
        initDate();
    }

    public void initDate() {
        contron = new ScheduleContron(new ScheduleContron.GetScheduleListCallBack() {
            @Override
            public void getScheduleListSuccess(ScheduleBean bean) {
                DebugLog.i("");
                // An empty result shows noDate instead of the list; in both cases the failure
                // panel is hidden.
                if (bean.getAaData().isEmpty()) {
                    noDate.setVisibility(View.VISIBLE);
                    my_calendar_list.setVisibility(View.GONE);
                } else {
                    my_calendar_list.setVisibility(View.VISIBLE);
                    noDate.setVisibility(View.GONE);
                }
                loadfail.setVisibility(View.GONE);
                // Clearing and then calling addAll keeps the same object that the adapter and the
                // click listener were given.
                list.clear();
                list.addAll(bean.getAaData());
                my_calendar_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getDcheduleListFaild(String msg) {
                // Both branches show the retry panel; the server message is toasted only when a
                // network is available.
                if (!isNetWorkConnected()) {
                    loadfail.setVisibility(View.VISIBLE);
                } else {
                    showCToast(msg);
                    loadfail.setVisibility(View.VISIBLE);
                }
            }
        });
        contron.getScheduleList("1", id, start, end);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadfail:
                // With no network a toast is shown and nothing is sent; otherwise the request is
                // repeated with the same id and range.
                if (!isNetWorkConnected()) {
                    showCToast("网络错误,请稍候重试");
                } else {
                    contron.getScheduleList("1", id, start, end);

                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart and onResume both run when the fragment becomes visible, so each showing sends
        // two identical requests.
        contron.getScheduleList("1", id, start, end);
    }

    @Override
    public void onStart() {
        super.onStart();
        contron.getScheduleList("1", id, start, end);
    }
}
