/*
 * Shows a member's house-type statistics as two pie charts, one for visit share and one for
 * stay-time share, each with a hand-built legend below it. initFragment binds the views, reads
 * "memberId" from the arguments and asks MemberStatisticsController for the house-type chart data,
 * which arrives in statisticsCallBack. When both returned lists are non-empty they are copied into
 * list and list2, and then the charts and legends are built from those fields, so the copy must
 * come first. An empty list on either side shows only the no-data text, and a failure shows a
 * toast.
 */
package com.PrileLor.member.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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

public class HouseTypeImgFragment extends BaseFragment {

    private PieChart mChart1;
    private ScrollView sv_house;
    private TextView tv_noData;
    /**
     * Visit-count rows from accessPage, read by setData and customizeLegend for the first chart.
     */
    private List<MemberStatisticBean> list;
    private LinearLayout legendLayout1;
    private TextView tv_visit_count;
    private TextView tv_stay_time;
    private PieChart mChart2;
    /**
     * Stay-time rows from accessTimePage, read by setData2 and customizeLegend2 for the second
     * chart.
     */
    private List<MemberStatisticBean> list2;
    private LinearLayout legendLayout2;
    private Context mContext;
    /**
     * Colour resource IDs, not colour values; legend swatches use them as backgrounds in the same
     * order as the resolved colours given to each PieDataSet, so swatch i matches slice i.
     */
    private int colors[] = new int[]{R.color.pie_chart_1, R.color.pie_chart_2,
            R.color.pie_chart_3, R.color.pie_chart_4, R.color.pie_chart_5, R.color.pie_chart_6};
    private String memberId;
    private MemberStatisticsController controller;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_house_type_img;
    }

    @Override
    protected void initFragment() {
        mContext = getActivity();
        tv_noData = getView(R.id.tv_noData);
        sv_house = getView(R.id.sv_house);
        mChart1 = getView(R.id.mChart1);
        legendLayout1 = getView(R.id.legendLayout1);
        mChart2 = getView(R.id.mChart2);
        legendLayout2 = getView(R.id.legendLayout2);
        tv_visit_count = getView(R.id.tv_visit_count);
        tv_stay_time = getView(R.id.tv_stay_time);

        // The fragment must be created with an arguments bundle; getArguments() is dereferenced
        // directly here.
        memberId = getArguments().getString("memberId");

        // Both lists start empty and are filled only in onSuccessImg.
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        initData();
    }


    private void initData() {
        controller = new MemberStatisticsController(statisticsCallBack);
        controller.getHouseTypeStatisticsImg("0", memberId, "times");
    }

    MemberStatisticsController.StatisticsCallBack statisticsCallBack = new MemberStatisticsController.StatisticsCallBack() {
        @Override
        public void onSuccessImg(List<MemberStatisticBean> imgVisitBean, List<MemberStatisticBean> imgStayBean) {
            // An answer that arrives after the screen was left has nothing to draw on.
            if (!isAdded()) {
                return;
            }
            // Both charts are shown together, so missing data for either one hides the whole
            // scroll area.
            if (imgVisitBean.size() == 0 || imgStayBean.size() == 0) {
                tv_noData.setVisibility(View.VISIBLE);
                sv_house.setVisibility(View.GONE);
            } else {
                tv_noData.setVisibility(View.GONE);
                sv_house.setVisibility(View.VISIBLE);
                // Copy before building: initChart1 and initChart2 read these fields, not the
                // callback arguments.
                list.addAll(imgVisitBean);
                list2.addAll(imgStayBean);
                initChart1();
                initChart2();
                tv_visit_count.setVisibility(View.VISIBLE);
                tv_stay_time.setVisibility(View.VISIBLE);
                mChart1.setVisibility(View.VISIBLE);
                mChart2.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onSuccess(List<MemberStatisticBean> mList) {

        }

        @Override
        public void onFailed(String msg) {
            // Same detached-fragment guard as above, applied before showing the toast.
            if (!isAdded()) {
                return;
            }
            showShortToast(msg, true);
        }
    };

    private void initChart1() {
        // Slice values are switched off in setData, so percent mode and the formatter only matter
        // if values are drawn again; slice sizes follow each entry's share of the total either
        // way.
        mChart1.setUsePercentValues(true);
        mChart1.setExtraOffsets(0, 0, 0, 0);
        mChart1.setDrawHoleEnabled(false);
        mChart1.setDrawCenterText(false);
        mChart1.getDescription().setText("");
        mChart1.setRotationAngle(0);
        mChart1.setRotationEnabled(false);
        mChart1.setHighlightPerTapEnabled(true);

        // Data is attached first; entry label and legend settings are applied afterwards.
        setData();
        mChart1.setDrawEntryLabels(true);
        // The built-in legend is disabled and replaced by one row per element of list, added to
        // legendLayout1.
        customizeLegend();
        mChart1.setEntryLabelColor(Color.WHITE);
        mChart1.setEntryLabelTextSize(12f);
    }

    private void initChart2() {
        mChart2.setUsePercentValues(true);
        mChart2.setExtraOffsets(0, 0, 0, 0);
        mChart2.setDrawHoleEnabled(false);
        mChart2.setDrawCenterText(false);
        mChart2.getDescription().setText("");
        mChart2.setRotationAngle(0);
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
        legend.setEnabled(false);

        // Each row is a 28x28 pixel colour swatch with a 10 pixel gap to its right, followed by
        // text; rows are spaced 10 pixels apart vertically.
        for (int i = 0; i < list.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            lp.setMargins(0, 10, 0, 0);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(lp);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    28,28
            );
            lp1.setMargins(0, 0, 10, 0);
            LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(lp1);
            // colours repeat like the chart's own slice colours
            ll.setBackgroundResource(colors[i % colors.length]);
            layout.addView(ll);

            TextView dataTV = new TextView(mContext);
            // The text is the title, two spaces, the access ratio string as sent (e.g. "25%"),
            // then the access count.
            dataTV.setText(list.get(i).getStatisticsTitle() + "  " +
                    list.get(i).getAccessTimesRatio() + "，访问次数" + list.get(i).getAccessTimes());
            dataTV.setTextSize(14);
            layout.addView(dataTV);


            legendLayout1.addView(layout);
        }
    }

    private void customizeLegend2() {
        Legend legend = mChart2.getLegend();
        legend.setEnabled(false);

        // Same row layout as customizeLegend, but showing the stay-time ratio and average stay
        // time from list2.
        for (int i = 0; i < list2.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            lp.setMargins(0, 10, 0, 0);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(lp);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    28,28
            );
            lp1.setMargins(0, 0, 10, 0);
            LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(lp1);
            // colours repeat like the chart's own slice colours
            ll.setBackgroundResource(colors[i % colors.length]);
            layout.addView(ll);

            TextView dataTV = new TextView(mContext);
            dataTV.setText(list2.get(i).getStatisticsTitle() + "  " +
                    list2.get(i).getVisitTimeRatio() + "，" + "平均停留时间" +
                    list2.get(i).getAverageVisitTime());
            dataTV.setTextSize(14);
            layout.addView(dataTV);


            legendLayout2.addView(layout);
        }
    }

    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int i = 0; i < list.size(); i++) {
            // The slice value is the ratio text before its '%': "37.5%" gives substring(0, 4) =
            // "37.5" and so 37.5f. The ratio must contain a '%' preceded by a number. Labels are
            // empty, so slices carry no text even though entry labels are enabled.
            entries.add(new PieEntry(
                    Float.valueOf(list.get(i).getAccessTimesRatio().substring(0, list.get(i).getAccessTimesRatio().indexOf("%"))),
                    ""));
        }


        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);

        // Six resolved colours; with more slices the data set cycles through them, which the
        // legends mirror with i % colors.length. For example, the seventh slice (i = 6) reuses
        // pie_chart_1.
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
        // Values are hidden on the chart; percentages appear only in the custom legend text.
        data.setDrawValues(false);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart1.setData(data);

        // undo all highlights
        mChart1.highlightValues(null);

        mChart1.invalidate();
    }

    private void setData2() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int i = 0; i < list2.size(); i++) {
            // Same parsing as setData, applied to the visit-time ratio of each list2 element.
            entries.add(new PieEntry(
                    Float.valueOf(list2.get(i).getVisitTimeRatio().substring(0, list2.get(i).getVisitTimeRatio().indexOf("%"))),
                    ""));
        }


        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);

        // Same six-colour cycle as the first chart, so customizeLegend2 swatches match these
        // slices.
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
        data.setDrawValues(false);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart2.setData(data);

        // undo all highlights
        mChart2.highlightValues(null);

        mChart2.invalidate();
    }
}
