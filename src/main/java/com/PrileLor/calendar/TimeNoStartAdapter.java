/*
 * Binds a list of activities to rows of time_adapter_layout, each row holding a second, inflated
 * mark layout inside its content area. The first getView for a row builds both layouts and caches
 * their views in a ViewHolder on the row's tag. Later calls for a recycled row reuse those cached
 * views and only rewrite the texts and colors.
 */
package com.PrileLor.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;

import java.util.List;

/**
 * Shows the not-started schedule rows (type 2): name, start day (MM-dd) and the status label,
 * 1 未开始 or 2 进行中.
 */
public class TimeNoStartAdapter extends BaseAdapter {
    private List<ScheduleBean.AaDataBean> list;
    private Context context;
    /**
     * Only the value 2 makes getView fill in the row texts.
     */
    private int type;

    public TimeNoStartAdapter(Context context, List<ScheduleBean.AaDataBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The caller's list is held as given, so its changes show after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_adapter_layout, null);
            holder = new ViewHolder();
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.adapter_neirong);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.line = convertView.findViewById(R.id.line);
            View markView = LayoutInflater.from(context).inflate(R.layout.ll_histroy_mark, null);
            holder.name = (TextView) markView.findViewById(R.id.name);
            holder.buff = (TextView) markView.findViewById(R.id.buff);
            // The mark layout is added once per new row, so a recycled row never gets a second
            // copy.
            holder.llContent.addView(markView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == 2) {
            ScheduleBean.AaDataBean bean = list.get(position);
            holder.name.setText(bean.getName());
            holder.name.setTextColor(Color.parseColor("#333333"));
            // "2024-03-15 08:30:00" shows "03-15".
            holder.time.setText(bean.getStarton().substring(5, bean.getStarton().length() - 9));
            if (bean.getStatus() == 1) {
                holder.buff.setText("未开始");
                holder.buff.setTextColor(Color.parseColor("#a97635"));
            } else if (bean.getStatus() == 2) {
                holder.buff.setText("进行中");
                holder.buff.setTextColor(Color.parseColor("#FBAE17"));
            } else {
                // Cleared so a recycled row does not keep the label of an earlier item.
                holder.buff.setText("");
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView name, time, buff;
        private View line;
        private LinearLayout llContent;
    }
}
