/*
 * Shows a member's visit statistics as two pie charts: one of access-count shares and one of
 * stay-time shares, each paired with a hand-built legend. initFragment finds the views, reads
 * memberId from the arguments and makes one request through the controller. The callback
 * onSuccessImg copies both returned lists into list and list2, then builds each chart. Each chart
 * is set up by filling its slices first and its legend second, and both steps read the same list.
 * If either list comes back empty, a no-data text replaces the scroll view and neither chart is
 * drawn.
 */
package com.PrileLor.member.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.member.controller.MemberStatisticsController;
import com.PrileLor.member.modle.MemberStatisticBean;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问统计--图表
 */
public class VisitImgFragment extends BaseFragment {

    private Context mContext;
    private PieChart mChart1;
    private LinearLayout legendLayout1;
    private PieChart mChart2;
    private LinearLayout legendLayout2;
    /**
     * Holds color resource ids, not color ints, for the legend swatches. A legend row takes
     * colors[i % 6], so row 7 reuses the first color. PieDataSet cycles its six colors the same
     * way, so each swatch matches its slice.
     */
    private int[] colors = {R.color.pie_chart_1, R.color.pie_chart_2,
            R.color.pie_chart_3, R.color.pie_chart_4,
            R.color.pie_chart_5, R.color.pie_chart_6};
    private TextView tv_noData,tv_visit_count;
    private ScrollView sv_visit;
    private TextView tv_stay_time;

    @Override
    protected int getContentView() {
        return R.layout.fragment_visit_img;
    }

    private String memberId;

    @Override
    protected void initFragment() {
        mContext = getActivity();
        tv_noData = getView(R.id.tv_noData);
        sv_visit = getView(R.id.sv_visit);
        mChart1 = getView(R.id.mChart1);
        legendLayout1 = getView(R.id.legendLayout1);
        mChart2 = getView(R.id.mChart2);
        legendLayout2 = getView(R.id.legendLayout2);
        tv_visit_count = getView(R.id.tv_visit_count);
        tv_stay_time = getView(R.id.tv_stay_time);
        // The fragment must be created with an arguments Bundle; without one, getArguments()
        // returns null and this line throws.
        memberId = getArguments().getString("memberId");
        // Both lists must exist before initData, because the callback appends into them rather
        // than assigning them.
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        initData();
    }

    private MemberStatisticsController controller;
    private List<MemberStatisticBean> list;
    private List<MemberStatisticBean> list2;

    private void initData() {
        controller = new MemberStatisticsController(statisticsCallBack);
        // The reply arrives through statisticsCallBack.onSuccessImg, which carries the count list
        // and the stay-time list together.
        controller.getVisitStatisticsImg("0", memberId, "times");
    }

    MemberStatisticsController.StatisticsCallBack statisticsCallBack = new MemberStatisticsController.StatisticsCallBack() {
        @Override
        public void onSuccess(List<MemberStatisticBean> mList) {

        }

        @Override
        public void onSuccessImg(List<MemberStatisticBean> mList, List<MemberStatisticBean> mList2) {
            // Both lists must be non-empty to draw anything; a single empty list hides both
            // charts.
            if (mList.size() == 0 || mList2.size() == 0) {
                tv_noData.setVisibility(View.VISIBLE);
                sv_visit.setVisibility(View.GONE);
            } else {
                tv_noData.setVisibility(View.GONE);
                sv_visit.setVisibility(View.VISIBLE);
                // Rows are appended, not replaced. In this fragment the request runs once, from
                // initFragment.
                list.addAll(mList);
                list2.addAll(mList2);
                initChart1();
                initChart2();
                tv_visit_count.setVisibility(View.VISIBLE);
                tv_stay_time.setVisibility(View.VISIBLE);
                mChart1.setVisibility(View.VISIBLE);
                mChart2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailed(String str) {
            showShortToast(str, true);
        }
    };

    /**
     * Draws a full pie with no hole and no center text, a fixed start angle and no touch rotation,
     * but taps still highlight a slice. Data is set before the legend is built.
     */
    private void initChart1() {
        mChart1.setUsePercentValues(true);
        mChart1.setExtraOffsets(0, 0, 0, 0);
        mChart1.setDrawHoleEnabled(false);
        mChart1.setDrawCenterText(false);
        mChart1.getDescription().setText("");
        mChart1.setRotationAngle(0);
        // 触摸旋转
        mChart1.setRotationEnabled(false);
        mChart1.setHighlightPerTapEnabled(true);

        setData();

        mChart1.setDrawEntryLabels(true);
        customizeLegend();
        mChart1.setEntryLabelColor(Color.WHITE);
        mChart1.setEntryLabelTextSize(12f);
    }

    /**
     * Same setup as initChart1, applied to the stay-time chart and list2.
     */
    private void initChart2() {
        mChart2.setUsePercentValues(true);
        mChart2.setExtraOffsets(0, 0, 0, 0);
        mChart2.setDrawHoleEnabled(false);
        mChart2.setDrawCenterText(false);
        mChart2.getDescription().setText("");
        mChart2.setRotationAngle(0);
        // 触摸旋转
        mChart2.setRotationEnabled(false);
        mChart2.setHighlightPerTapEnabled(true);

        setData2();

        mChart2.setDrawEntryLabels(true);
        customizeLegend2();
        mChart2.setEntryLabelColor(Color.WHITE);
        mChart2.setEntryLabelTextSize(12f);
    }

    private void customizeLegend() {
        Legend legend = mChart1.getLegend();
        // The library legend is hidden. legendLayout1 gets one row per entry instead, in list
        // order, so row i sits beside slice i and shares its color.
        legend.setEnabled(false);

        for (int i = 0; i < list.size(); i++) {
            LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 10, 0, 0);
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(lp);
            // The swatch is 28 by 28 pixels, with a 10-pixel gap before the text.
            LinearLayout.LayoutParams lp1 = new LayoutParams(28, 28);
            lp1.setMargins(0, 0, 10, 0);
            LinearLayout colorLayout = new LinearLayout(mContext);
            colorLayout.setLayoutParams(lp1);
            colorLayout.setBackgroundResource(colors[i % colors.length]);
            linearLayout.addView(colorLayout);
            TextView textView = new TextView(mContext);
            // For example, title "Home", ratio "40%" and 12 times give "Home  40%，访问次数12".
            textView.setText(list.get(i).getStatisticsTitle() + "  " + list.get(i).getAccessTimesRatio() + "，访问次数" + list.get(i).getAccessTimes());
            textView.setTextSize(14);
            linearLayout.addView(textView);
            legendLayout1.addView(linearLayout);
        }
    }

    private void customizeLegend2() {
        Legend legend = mChart2.getLegend();
        // As in customizeLegend, but each row shows the stay-time ratio and average stay time from
        // list2.
        legend.setEnabled(false);

        for (int i = 0; i < list2.size(); i++) {
            LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 10, 0, 0);
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(lp);
            LayoutParams lp1 = new LayoutParams(28, 28);
            lp1.setMargins(0, 0, 10, 0);
            LinearLayout colorLayout = new LinearLayout(mContext);
            colorLayout.setLayoutParams(lp1);
            colorLayout.setBackgroundResource(colors[i % colors.length]);
            linearLayout.addView(colorLayout);
            TextView textView = new TextView(mContext);
            // For example, title "Home", ratio "25%" and average "30" give "Home  25%，平均停留时间30".
            textView.setText(list2.get(i).getStatisticsTitle() + "  " + list2.get(i).getVisitTimeRatio() + "，平均停留时间" + list2.get(i).getAverageVisitTime());
            textView.setTextSize(14);
            linearLayout.addView(textView);
            legendLayout2.addView(linearLayout);
        }
    }

    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int i = 0; i < list.size(); i++) {
            // Slice size is the number before the first "%": "37.5%" becomes substring(0, 4) =
            // "37.5", which is 37.5f. A ratio without "%" makes indexOf return -1, and substring
            // then throws. Slice labels are empty strings.
            entries.add(new PieEntry(Float.valueOf(list.get(i).getAccessTimesRatio().substring(0, list.get(i).getAccessTimesRatio().indexOf("%"))), ""));
        }

        // 设置饼状图数据
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        // A selection shift of 0 keeps a tapped slice in place instead of pushing it outward.
        dataSet.setSelectionShift(0);

        // 为饼状图添加颜色，具体的color是整形的数据
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.pie_chart_1));
        colors.add(getResources().getColor(R.color.pie_chart_2));
        colors.add(getResources().getColor(R.color.pie_chart_3));
        colors.add(getResources().getColor(R.color.pie_chart_4));
        colors.add(getResources().getColor(R.color.pie_chart_5));
        colors.add(getResources().getColor(R.color.pie_chart_6));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        // Values would be shown as percentages, but drawing them is turned off, so the ratios
        // appear only in the legend text.
        data.setDrawValues(false);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart1.setData(data);
        // Clears any earlier highlight, then invalidate redraws the chart with the new data.
        mChart1.highlightValues(null);
        mChart1.invalidate();

    }

    private void setData2() {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < list2.size(); i++) {
            // Parsed the same way as in setData, from the stay-time ratio: "62%" becomes 62f.
            entries.add(new PieEntry(Float.valueOf(list2.get(i).getVisitTimeRatio().substring(0, list2.get(i).getVisitTimeRatio().indexOf("%"))), ""));
        }

        // 设置饼状图数据
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0);

        // 为饼状图添加颜色，具体的color是整形的数据
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.pie_chart_1));
        colors.add(getResources().getColor(R.color.pie_chart_2));
        colors.add(getResources().getColor(R.color.pie_chart_3));
        colors.add(getResources().getColor(R.color.pie_chart_4));
        colors.add(getResources().getColor(R.color.pie_chart_5));
        colors.add(getResources().getColor(R.color.pie_chart_6));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart2.setData(data);
        mChart2.highlightValues(null);
        mChart2.invalidate();
    }

    @Override
    public void onClick(View v) {

    }
}
