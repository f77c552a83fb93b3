/*
 * Lists a member's house-type statistics, loaded through MemberStatisticsController and shown by
 * MemberStatisticListAdapter over mList. initFragment binds the views and wraps mList in the
 * adapter. It then reads memberId and orderString from the arguments and sends the first request.
 * Each StatisticListParams event on EventBus overwrites both values and requests again. The
 * callback either refills mList or shows the no-data text. The fragment stays registered with
 * EventBus from initFragment until onDestroy.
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

public class HouseTypeListFragment extends BaseFragment {

    private Context context;

    private MemberStatisticsController controller;

    private TextView tv_noData;

    private ListView lv_visit_list;

    private MemberStatisticListAdapter adapter;

    /**
     * The adapter keeps this list, so it is only changed in place and never reassigned after
     * initFragment.
     */
    private List<MemberStatisticBean> mList;

    private String memberId;

    private String orderString;

    @Override
    protected int getContentView() {
        return R.layout.fragment_house_type_list;
    }

    @Override
    protected void initFragment() {
        EventBus.getDefault().register(this);
        context = getActivity();

        tv_noData = getView(R.id.tv_noData);
        lv_visit_list = getView(R.id.lv_visit_list);

        mList = new ArrayList<>();
        adapter = new MemberStatisticListAdapter(context, mList);
        lv_visit_list.setAdapter(adapter);

        // The fragment must be created with arguments; if getArguments returns null, this line
        // throws a NullPointerException.
        Bundle bundle = getArguments();
        memberId = bundle.getString("memberId");
        orderString = bundle.getString("orderString");

        // The controller must exist before initData, because initData calls it straight away.
        controller = new MemberStatisticsController(statisticsCallBack);

        initData();
    }


    @Override
    public void onClick(View v) {

    }

    @Subscribe
    public void onEventMainThread(StatisticListParams params) {
        memberId = params.getMemberId();
        orderString = params.getSort();
        initData();
    }


    private void initData() {
        controller.getHouseTypeStatistics("1", memberId, orderString);
    }


    MemberStatisticsController.StatisticsCallBack statisticsCallBack = new MemberStatisticsController.StatisticsCallBack() {
        @Override
        public void onSuccess(List<MemberStatisticBean> list) {

            // An empty result only changes visibility. mList keeps its earlier rows, hidden behind
            // the GONE list.
            if (list.size() == 0) {
                tv_noData.setVisibility(View.VISIBLE);
                lv_visit_list.setVisibility(View.GONE);
            } else {
                tv_noData.setVisibility(View.GONE);
                lv_visit_list.setVisibility(View.VISIBLE);
                // The list's contents are replaced rather than the list object, because the
                // adapter holds that object and is then told to redraw.
                mList.clear();
                mList.addAll(list);
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onSuccessImg(List<MemberStatisticBean> visitBean, List<MemberStatisticBean> stayBean) {

        }

        @Override
        public void onFailed(String errorMsg) {
            showShortToast(errorMsg, true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
