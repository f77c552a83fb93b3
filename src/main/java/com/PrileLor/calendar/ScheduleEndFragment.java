/*
 * Lists schedule entries for one id over a date range, fetched through ScheduleContron with the
 * fixed list code "3" and shown with TimeEndAdapter. initFragment reads the id and optional start
 * and end dates from the host activity's Intent, fills in the current month's bounds for any
 * missing date, wires item taps to open ScheduleDetailActivity, then calls initDate, which creates
 * the controller and sends the first request. The same request is repeated from onResume and from
 * a tap on the load-failure view; each success replaces the shared list contents and switches
 * between the list and the empty-data view.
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

public class ScheduleEndFragment extends BaseFragment {
    private ListView my_calendar_list;
    /**
     * Backing list handed to the adapter and read by the item click handler, so a tapped position
     * indexes the same data the adapter was given; it is cleared and refilled on each successful
     * load.
     */
    private List<ScheduleBean.AaDataBean> list;
    TimeEndAdapter adapter;
    private String id;
    ScheduleContron contron;
    String start,end;
    private int type;
    private TextView noDate;
    private LinearLayout loadfail;

    /**
     * The arguments bundle is empty, so getInt("type") in initFragment yields 0.
     */
    public static ScheduleEndFragment newInstance() {
        ScheduleEndFragment scheduleEndFragment = new ScheduleEndFragment();
        Bundle bundle = new Bundle();
        scheduleEndFragment.setArguments(bundle);
        return scheduleEndFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.schedule_fragment;
    }

    @Override
    protected void initFragment() {
        my_calendar_list = (ListView) findViewById(R.id.my_calendar_list);
        list = new ArrayList<>();
        adapter = new TimeEndAdapter(getContext(), list,3);
        //起始日期
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        id = getActivity().getIntent().getStringExtra("id");
        noDate = (TextView)findViewById(R.id.noDate);
        loadfail = (LinearLayout) findViewById(R.id.loadfail);
        loadfail.setOnClickListener(this);
        start=getActivity().getIntent().getStringExtra("start");
        end=getActivity().getIntent().getStringExtra("end");
        DebugLog.i("时间测试"+id);

        // With no start date, moves the calendar to day 1 of the current month, so the pattern
        // gives "yyyy-MM-01" for any day of the month.
        if(start==null||start.equals("")){
            cal.set(Calendar.DAY_OF_MONTH, 1);
            start = dateFormater.format(cal.getTime()) + "";
        }
        DebugLog.i("时间测试"+start);
        // With no end date, moves to the last day of the calendar's month, still the current month
        // because only the day changed above, e.g. 30 in a 30-day month.
        if(end==null||end.equals("")){
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
            end = dateFormater.format(cal.getTime())+"";
        }
        DebugLog.i("时间测试"+end);
        //结束日期
        type = getArguments().getInt("type");
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

        // Passes every field of the tapped entry as a string; concatenating with "" turns a null
        // field into the text "null", so the detail screen never receives a null extra for these
        // keys.
        my_calendar_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(),ScheduleDetailActivity.class);
                intent.putExtra("name",""+list.get(i).getName());
                intent.putExtra("startTime",""+list.get(i).getStarton());
                intent.putExtra("endTime",""+list.get(i).getEndon());
                intent.putExtra("type",""+list.get(i).getType());
                intent.putExtra("status",""+list.get(i).getStatus());
                intent.putExtra("person",""+list.get(i).getNewbieExclusive());
                intent.putExtra("times",""+list.get(i).getAttendOption());
                intent.putExtra("remake",""+list.get(i).getRemark());
                intent.putExtra("shareUrl",""+list.get(i).getShareUrl());
                intent.putExtra("iconUrl",""+list.get(i).getIconUrl());
                startActivity(intent);
            }
        });
        initDate();
    }
    public void initDate() {
        // contron is created only here, and onResume and the retry tap call it without a null
        // check, so this must have run before either of them.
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
                // Clearing before adding keeps repeated loads from onResume from piling up
                // duplicates; the adapter is set again and notified after the list has changed.
                list.clear();
                list.addAll(bean.getAaData());
                my_calendar_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getDcheduleListFaild(String msg) {
                // Any failure shows the retry view; only when the network is up is the server
                // message also shown as a toast.
                if(!isNetWorkConnected()){
                    loadfail.setVisibility(View.VISIBLE);
                }else {
                    showCToast(msg);
                    loadfail.setVisibility(View.VISIBLE);
                }

            }
        });
        contron.getScheduleList("3",id, start,end);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadfail:
                // A tap resends the request only when connected; offline it just shows the
                // network-error toast and the retry view stays visible.
                if(!isNetWorkConnected()){
                    showCToast("网络错误,请稍候重试");
                }else {
                    contron.getScheduleList("3",id, start,end);
                }

                break;
            default:
                break;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list every time the fragment resumes, with the same id and dates fixed in
        // initFragment.
        contron.getScheduleList("3",id, start,end);
    }
}
