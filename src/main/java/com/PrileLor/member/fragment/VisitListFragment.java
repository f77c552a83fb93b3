/*
 * Lists a member's visit statistics in a ListView and fetches again whenever an EventBus
 * StatisticListParams event brings a new member id and sort. initFragment registers for events,
 * binds the adapter to mList, reads memberId and orderString from the arguments and makes the
 * first request. The callback's onSuccess replaces the contents of mList and notifies the adapter.
 * An empty result swaps in a no-data text. onDestroy unregisters from the bus.
 */
package com.PrileLor.member.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.member.controller.MemberStatisticsController;
import com.PrileLor.member.modle.MemberStatisticBean;
import com.PrileLor.member.modle.StatisticListParams;
import com.PrileLor.member.view.MemberStatisticListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 访问统计--列表
 */
public class VisitListFragment extends BaseFragment {

    private Context context;
    private TextView tv_noData;
    private ListView lv_visit_list;
    private MemberStatisticsController controller;
    private MemberStatisticListAdapter adapter;
    private List<MemberStatisticBean> mList;
    private String memberId;
    private String orderString;

    @Override
    protected int getContentView() {
        return R.layout.fragment_visit_list;
    }

    @Override
    protected void initFragment() {
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        context = getActivity();
        tv_noData = getView(R.id.tv_noData);
        lv_visit_list = getView(R.id.lv_visit_list);
        mList = new ArrayList<>();
        // The adapter keeps this same list object, so the callback changes it in place instead of
        // reassigning it.
        adapter = new MemberStatisticListAdapter(context, mList);
        lv_visit_list.setAdapter(adapter);
        Bundle bundle = getArguments();
        memberId = bundle.getString("memberId");
        orderString = bundle.getString("orderString");
        // The controller must exist before initData runs, both here and from any later event.
        controller = new MemberStatisticsController(statisticsCallBack);
        initData();
    }

    /**
     * With no thread mode given, EventBus runs this method on the thread that posted the event.
     * The new id and sort replace the old ones before the list is fetched again.
     */
    @Subscribe
    public void onEventMainThread(StatisticListParams params) {
        this.memberId = params.getMemberId();
        this.orderString = params.getSort();
        this.initData();
    }

    private void initData() {
        controller.getVisitStatistics("1", memberId, orderString);
    }


    MemberStatisticsController.StatisticsCallBack statisticsCallBack = new MemberStatisticsController.StatisticsCallBack() {
        @Override
        public void onSuccess(List<MemberStatisticBean> mList) {
            // An empty result hides the list but leaves its old rows in mList.
            if (mList.size() == 0) {
                tv_noData.setVisibility(View.VISIBLE);
                lv_visit_list.setVisibility(View.GONE);
            } else {
                tv_noData.setVisibility(View.GONE);
                lv_visit_list.setVisibility(View.VISIBLE);
                // Clearing before adding replaces the rows instead of stacking them on top of the
                // previous fetch.
                VisitListFragment.this.mList.clear();
                VisitListFragment.this.mList.addAll(mList);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSuccessImg(List<MemberStatisticBean> mList, List<MemberStatisticBean> mList2) {

        }

        @Override
        public void onFailed(String str) {
            showShortToast(str, true);
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
