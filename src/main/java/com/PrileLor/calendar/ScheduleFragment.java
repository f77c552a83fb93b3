/*
 * Lists schedule entries for one id over a date range, fetched through ScheduleContron with the
 * list code "0" and shown with TimeAdapter. initFragment reads the id and optional dates from the
 * host activity's Intent, defaults missing ones to the first and last day of the current month,
 * wires item taps to ScheduleDetailActivity and calls initDate to create the controller and send
 * the first request. onStart, onResume and a tap on the load-failure view send the same request
 * again; each success clears and refills the shared list and switches between the list and the
 * empty-data view.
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

public class ScheduleFragment  extends BaseFragment {
    private ListView my_calendar_list;
    /**
     * Backing list shared by the adapter and the click handler, so the tapped position indexes the
     * entries the adapter shows; it is replaced wholesale on each successful load.
     */
    private List<ScheduleBean.AaDataBean> list;
    TimeAdapter adapter;
    private String id;
    ScheduleContron contron;
    private TextView noDate;
    private LinearLayout loadfail;
    private String start,end;
    String end_time;
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.schedule_fragment;
    }

    @Override
    protected void initFragment() {
        my_calendar_list = (ListView) findViewById(R.id.my_calendar_list);
        list = new ArrayList<>();
        adapter = new TimeAdapter(getContext(), list,1);
        //起始日期
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        loadfail = (LinearLayout) findViewById(R.id.loadfail);
        loadfail.setOnClickListener(this);
        id = getActivity().getIntent().getStringExtra("id");
        noDate = (TextView)findViewById(R.id.noDate);
        noDate.setOnClickListener(this);
        end=getActivity().getIntent().getStringExtra("end");
        start=getActivity().getIntent().getStringExtra("start");
        // With no start date, moves the calendar to day 1 of the current month, giving
        // "yyyy-MM-01" in the fixed pattern.
        if(start==null||start.equals("")){
            cal.set(Calendar.DAY_OF_MONTH, 1);
            start = dateFormater.format(cal.getTime()) + "";
        }
        DebugLog.i("时间测试"+start);
        // With no end date, moves to the month's last day, e.g. 31 in a 31-day month; the month is
        // still the current one because the step above changed only the day.
        if(end==null||end.equals("")){
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
            end = dateFormater.format(cal.getTime())+"";
        }
        DebugLog.i("时间测试"+end);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        end_time = dateFormater.format(cal.getTime());

        my_calendar_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every field of the tapped entry is sent as a string, and the "" concatenation
                // turns a null field into "null", so the detail screen gets a non-null value for
                // each key.
                Intent intent=new Intent(getActivity(),ScheduleDetailActivity.class);
                intent.putExtra("name" , ""+list.get(i).getName());
                intent.putExtra("startTime" , ""+list.get(i).getStarton());
                intent.putExtra("endTime" , ""+list.get(i).getEndon());
                intent.putExtra("type" , ""+list.get(i).getType());
                intent.putExtra("status" , ""+list.get(i).getStatus());
                intent.putExtra("person" , ""+list.get(i).getNewbieExclusive());
                intent.putExtra("times" , ""+list.get(i).getAttendOption());
                intent.putExtra("remake" , ""+list.get(i).getRemark());
                intent.putExtra("shareUrl",""+list.get(i).getShareUrl());
                intent.putExtra("iconUrl",""+list.get(i).getIconUrl());
                startActivity(intent);
            }
        });
        initDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadfail:
                // A tap resends the request only when connected; offline it shows the
                // network-error toast and nothing else changes.
                if(!isNetWorkConnected()){
                    showCToast("网络错误,请稍候重试");
                }else {
                    contron.getScheduleList("0",id, start,end);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Creates the fragment with an empty arguments bundle; the id and dates come from the host
     * activity's Intent instead.
     */
    public static ScheduleFragment newInstance() {
        ScheduleFragment scheduleFragment = new ScheduleFragment();
        Bundle bundle = new Bundle();
        scheduleFragment.setArguments(bundle);
        return scheduleFragment;
    }

    public void initDate() {
        // contron is created only here, and onStart, onResume and the retry tap use it without a
        // null check, so this must run first.
        contron = new ScheduleContron(new ScheduleContron.GetScheduleListCallBack() {
            @Override
            public void getScheduleListSuccess(ScheduleBean bean) {
                if(bean.getAaData().isEmpty()){
                    noDate.setVisibility(View.VISIBLE);
                    my_calendar_list.setVisibility(View.GONE);
                }else {
                    my_calendar_list.setVisibility(View.VISIBLE);
                    noDate.setVisibility(View.GONE);
                }
                loadfail.setVisibility(View.GONE);
                // Clearing before adding keeps the repeated requests from onStart and onResume
                // from duplicating entries.
                list.clear();
                list.addAll(bean.getAaData());
                my_calendar_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getDcheduleListFaild(String msg) {
                // Offline, a failure shows the retry view; when connected it only toasts the
                // message and leaves the retry view as it was.
                if(!isNetWorkConnected()){
                    loadfail.setVisibility(View.VISIBLE);
                }else {
                    showCToast(msg);
                }
            }
        });
        contron.getScheduleList("0",id, start,end);

    }

    @Override
    public void onResume() {
        super.onResume();
        contron.getScheduleList("0",id, start,end);
    }

    @Override
    public void onStart() {
        // onStart and onResume both resend the request each time the fragment becomes visible;
        // each response clears and refills the list, so the one that arrives last is what shows.
        super.onStart();
        contron.getScheduleList("0",id, start,end);

    }
}
