/*
 * Feeds a ListView one row per MemberStatisticBean and binds the title, the visit count with its
 * share, and the stay time with its share into three TextViews. The list is kept by reference, so
 * getCount follows its live size and changes show after notifyDataSetChanged.
 */
package com.PrileLor.member.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.member.modle.MemberStatisticBean;

import java.util.List;

public class MemberStatisticListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberStatisticBean> mList;

    public MemberStatisticListAdapter(Context mContext, List<MemberStatisticBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the layout and looks up its three TextViews only when no recycled view is
        // offered. The holder is stored as the view's tag, so a reused row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_visit_list, null);
            holder = new ViewHolder();
            holder.tv_page_name = (TextView) convertView.findViewById(R.id.tv_page_name);
            holder.tv_visit_count = (TextView) convertView.findViewById(R.id.tv_visit_count);
            holder.tv_stay_time = (TextView) convertView.findViewById(R.id.tv_stay_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_page_name.setText(mList.get(i).getStatisticsTitle());
        // Joins the count and its share: accessTimes "12" and accessTimesRatio "30%" give
        // "12(30%)". A null value prints as "null".
        holder.tv_visit_count.setText(mList.get(i).getAccessTimes() + "(" + mList.get(i).getAccessTimesRatio() + ")");
        holder.tv_stay_time.setText(mList.get(i).getAverageVisitTime() + "(" + mList.get(i).getVisitTimeRatio() + ")");

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_page_name;
        TextView tv_visit_count;
        TextView tv_stay_time;
    }

}
