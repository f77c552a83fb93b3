/*
 * Draws two pie charts for one member, one from each item's access-times ratio and one from its
 * visit-time ratio, each with a hand-built legend. initFragment binds the views, reads memberId
 * and calls initData, which requests both series at once. onSuccessImg copies the series into list
 * and list2. Then initChart1 and initChart2 style each chart, fill it through setData or setData2,
 * and build legend rows through customizeLegend or customizeLegend2. Slices and legend rows follow
 * list order and the same six-colour cycle, so legend row i matches slice i.
 */
package com.PrileLor.member.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class StyleImgFragment extends BaseFragment {

    private Context mContext;
    private MemberStatisticsController controller;

    private TextView tv_noData;
    private ScrollView sv_style;
    private PieChart mChart1;
    private LinearLayout legendLayout1;
    private PieChart mChart2;
    private LinearLayout legendLayout2;
    private TextView tv_visit_count;
    private TextView tv_stay_time;

    private String memberId;

    /**
     * Six legend colours; customizeLegend and customizeLegend2 index this by row, repeating after
     * six rows. setData/setData2 use the same six colours in the same order so legend squares match
     * slices.
     */
    private int[] colors = {
            R.color.pie_chart_1,
            R.color.pie_chart_2,
            R.color.pie_chart_3,
            R.color.pie_chart_4,
            R.color.pie_chart_5,
            R.color.pie_chart_6
    };

    /**
     * These hold the series for mChart1 and mChart2. They are filled only in onSuccessImg and read
     * by both the data builders and the legend builders.
     */
    private List<MemberStatisticBean> list;
    private List<MemberStatisticBean> list2;

    @Override
    protected int getContentView() {
        return R.layout.fragment_style_img;
    }

    @Override
    protected void initFragment() {
        mContext = getActivity();
        tv_noData = getView(R.id.tv_noData);
        sv_style = getView(R.id.sv_style);
        mChart1 = getView(R.id.mChart1);
        legendLayout1 = getView(R.id.legendLayout1);
        mChart2 = getView(R.id.mChart2);
        legendLayout2 = getView(R.id.legendLayout2);
        tv_visit_count = getView(R.id.tv_visit_count);
        tv_stay_time = getView(R.id.tv_stay_time);

        // Only memberId comes from the arguments; the other request arguments are fixed in
        // initData.
        memberId = getArguments().getString("memberId");

        list = new ArrayList<>();
        list2 = new ArrayList<>();

        initData();
    }


    private void initData() {
        // Each call builds a new controller bound to statisticsCallBack.
        controller = new MemberStatisticsController(statisticsCallBack);
        controller.getStyleStatisticsImg("0", memberId, "times");
    }

    MemberStatisticsController.StatisticsCallBack statisticsCallBack = new MemberStatisticsController.StatisticsCallBack() {
        @Override
        public void onSuccess(List<MemberStatisticBean> list) {

        }

        @Override
        public void onSuccessImg(List<MemberStatisticBean> visitBean, List<MemberStatisticBean> stayBean) {

            // Both series are needed. If either comes back empty, neither chart is drawn and only
            // the no-data text is visible.
            if (visitBean.size() == 0 || stayBean.size() == 0) {
                tv_noData.setVisibility(View.VISIBLE);
                sv_style.setVisibility(View.GONE);
            } else {
                tv_noData.setVisibility(View.GONE);
                sv_style.setVisibility(View.VISIBLE);

                // The series are appended to the lists, which start empty in initFragment.
                list.addAll(visitBean);
                list2.addAll(stayBean);
                // The lists must be filled before these calls, because setData, setData2 and both
                // legend builders loop over them.
                initChart1();
                initChart2();

                tv_visit_count.setVisibility(View.VISIBLE);
                tv_stay_time.setVisibility(View.VISIBLE);
                mChart1.setVisibility(View.VISIBLE);
                mChart2.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onFailed(String errorMsg) {
            showShortToast(errorMsg, true);
        }
    };

    /**
     * 訪問次數圖標
     */
    private void initChart1() {
        // Slice angles come from each entry's share of the sum of all entries, so ratios that add
        // up to 99.9 still fill the circle. Percent mode only changes how values would be printed,
        // and setData hides values.
        mChart1.setUsePercentValues(true);
        mChart1.setExtraOffsets(0, 0, 0, 0);

        mChart1.setDrawHoleEnabled(false);
        mChart1.setDrawCenterText(false);

        mChart1.getDescription().setText("");

        // With angle 0 and rotation off, the slice order around the circle stays fixed, so it can
        // be read against the legend rows.
        mChart1.setRotationAngle(0);
        mChart1.setRotationEnabled(false);
        mChart1.setHighlightPerTapEnabled(true);

        // Entries carry empty labels, so the entry-label settings below show no text; each slice's
        // text is in the custom legend instead.
        setData();

        mChart1.setDrawEntryLabels(true);

        customizeLegend();
        mChart1.setEntryLabelColor(Color.WHITE);
        mChart1.setEntryLabelTextSize(12f);
    }

    /**
     * 平均停留時間長度圖表
     */
    private void initChart2() {
        // Same setup as initChart1, applied to mChart2 and fed from list2.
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

    /**
     * Builds one row per list item in legendLayout1. Each row has a 28x28 px colour square with a
     * 10 px right margin, then 14 sp text with the title, the access-times ratio and the access
     * count. The built-in legend is turned off so that only these rows show.
     */
    private void customizeLegend() {
        Legend legend = mChart1.getLegend();
        legend.setEnabled(false);

        for (int i = 0; i < list.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 10, 0, 0);

            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(lp);

            LinearLayout.LayoutParams colorLP = new LinearLayout.LayoutParams(28, 28);
            colorLP.setMargins(0, 0, 10, 0);

            LinearLayout colorLayout = new LinearLayout(mContext);
            colorLayout.setLayoutParams(colorLP);
            // Index i modulo six gives the same colour the dataset uses for slice i; for example,
            // the seventh row (i = 6) uses pie_chart_1 again.
            colorLayout.setBackgroundResource(colors[i % colors.length]);
            layout.addView(colorLayout);

            TextView dataTV = new TextView(mContext);
            dataTV.setText(list.get(i).getStatisticsTitle() + "  " + list.get(i).getAccessTimesRatio()+"，访问次数"+ list.get(i).getAccessTimes());
            dataTV.setTextSize(14);

            layout.addView(dataTV);

            // Rows are appended to whatever legendLayout1 already holds; this method removes
            // nothing.
            legendLayout1.addView(layout);
        }

    }

    /**
     * Works like customizeLegend, but for list2 into legendLayout2, showing the visit-time ratio
     * and the average visit time.
     */
    private void customizeLegend2() {
        Legend legend = mChart2.getLegend();
        legend.setEnabled(false);

        for (int i = 0; i < list2.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 10, 0, 0);

            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(lp);

            LinearLayout.LayoutParams colorLP = new LinearLayout.LayoutParams(28, 28);
            colorLP.setMargins(0, 0, 10, 0);

            LinearLayout colorLayout = new LinearLayout(mContext);
            colorLayout.setLayoutParams(colorLP);
            colorLayout.setBackgroundResource(colors[i % colors.length]);
            layout.addView(colorLayout);

            TextView dataTV = new TextView(mContext);
            dataTV.setText(list2.get(i).getStatisticsTitle() + "  " + list2.get(i).getVisitTimeRatio()+"，平均停留时间"+ list2.get(i).getAverageVisitTime());
            dataTV.setTextSize(14);

            layout.addView(dataTV);

            legendLayout2.addView(layout);
        }

    }

    /**
     * Turns each item's access-times ratio into one slice and attaches the styled dataset to
     * mChart1.
     */
    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int i = 0; i < list.size(); i++) {
            // Parses the text before the first '%'; for example, "37.5%" gives 37.5f. A ratio with
            // no '%' makes indexOf return -1, and substring then throws. A non-numeric prefix
            // makes Float.valueOf throw NumberFormatException.
            float percentage = Float.valueOf(list.get(i).getAccessTimesRatio().substring(0, list.get(i).getAccessTimesRatio().indexOf("%")));
            entries.add(new PieEntry(percentage, ""));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        // A selection shift of zero keeps a tapped slice in place, even though per-tap
        // highlighting is on.
        dataSet.setSelectionShift(0);

        // Colours are resolved here to ARGB ints, while the legend uses the resource ids in the
        // same order. MPAndroidChart cycles this list by slice index, so a seventh slice gets
        // pie_chart_1.
        ArrayList<Integer> colorsList = new ArrayList<Integer>();
        colorsList.add(getResources().getColor(R.color.pie_chart_1));
        colorsList.add(getResources().getColor(R.color.pie_chart_2));
        colorsList.add(getResources().getColor(R.color.pie_chart_3));
        colorsList.add(getResources().getColor(R.color.pie_chart_4));
        colorsList.add(getResources().getColor(R.color.pie_chart_5));
        colorsList.add(getResources().getColor(R.color.pie_chart_6));

        dataSet.setColors(colorsList);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        // Values are hidden, so the formatter, text size and colour below take effect only if
        // value drawing is switched back on.
        data.setDrawValues(false);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart1.setData(data);

        // Clears any highlight left from earlier data, then invalidate redraws the chart with the
        // new dataset.
        mChart1.highlightValues(null);
        mChart1.invalidate();
    }

    /**
     * Works like setData, but builds mChart2's slices from list2's visit-time ratios; the same
     * rule applies: text before the first '%', which must be present.
     */
    private void setData2() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int i = 0; i < list2.size(); i++) {
            float percentage = Float.valueOf(list2.get(i).getVisitTimeRatio().substring(0, list2.get(i).getVisitTimeRatio().indexOf("%")));
            entries.add(new PieEntry(percentage, ""));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0);

        ArrayList<Integer> colorsList = new ArrayList<Integer>();
        colorsList.add(getResources().getColor(R.color.pie_chart_1));
        colorsList.add(getResources().getColor(R.color.pie_chart_2));
        colorsList.add(getResources().getColor(R.color.pie_chart_3));
        colorsList.add(getResources().getColor(R.color.pie_chart_4));
        colorsList.add(getResources().getColor(R.color.pie_chart_5));
        colorsList.add(getResources().getColor(R.color.pie_chart_6));

        dataSet.setColors(colorsList);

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
