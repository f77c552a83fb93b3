/*
 * Turns schedule entries into ListView rows, each with the start time as month-day, the name and a
 * coloured status label. The adapter keeps the list object it is given, so setData appends into
 * the caller's list and getCount, getItem and getView all read it directly; item ids are
 * positions. getView builds each new row once, adds an inflated mark view to the row's content
 * container and caches the text views in a ViewHolder tag. Fields are filled only when type is 1.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TimeAdapter extends BaseAdapter {
    private List<ScheduleBean.AaDataBean> list;
    private Context context;
    private int type;

    public TimeAdapter(Context context, List<ScheduleBean.AaDataBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Sorts data in place, earliest first, by parsing both starton strings with yyyy-MM-dd
     * HH:mm:ss on every comparison; null or empty input is returned untouched.
     */
    private List<ScheduleBean.AaDataBean> sort(List<ScheduleBean.AaDataBean> data) {
        // 对data按startOn进行排序,使用Collections
        if (null != data && !data.isEmpty()) {
            Collections.sort(data, new Comparator<ScheduleBean.AaDataBean>() {
                @Override
                public int compare(ScheduleBean.AaDataBean first, ScheduleBean.AaDataBean second) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dt1 = null;
                    Date dt2 = null;
                    try {
                        dt1 = sdf.parse(first.getStarton());
                        dt2 = sdf.parse(second.getStarton());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Returns 1 when first starts at or after second and -1 otherwise, so ties
                    // also yield 1.
                    return dt1.getTime() - dt2.getTime() >= 0 ? 1 : -1;
                }
            });
        }
        return data;
    }

    /**
     * Appends rather than replaces; the ListView redraws only after notifyDataSetChanged.
     */
    public void setData(List<ScheduleBean.AaDataBean> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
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
        // A null convertView means there is no recycled row, so the row is inflated and the mark
        // layout is added to adapter_neirong once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_adapter_layout, null);
            holder = new ViewHolder();
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.adapter_neirong);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.line = convertView.findViewById(R.id.line);
            View markView = LayoutInflater.from(context).inflate(R.layout.ll_histroy_mark, null);
            holder.name = (TextView) markView.findViewById(R.id.name);
            holder.buff = (TextView) markView.findViewById(R.id.buff);
            holder.llContent.addView(markView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only type 1 writes any text into the row.
        if (type == 1) {
            holder.name.setText(list.get(position).getName());
            // Keeps characters 5 to length-9; for a 19-character yyyy-MM-dd HH:mm:ss value that is
            // indices 5 to 10, the MM-dd part.
            holder.time.setText(list.get(position).getStarton().substring(5, list.get(position).getStarton().length() - 9));
            // Status 1 and status 2 each get their own label and colour; statuses 3, 4 and 5 all
            // grey out both the name and the label, with the same 失效 text.
            if (list.get(position).getStatus() == 1) {
                holder.buff.setText("开始");
                holder.buff.setTextColor(Color.parseColor("#a97635"));
            } else if (list.get(position).getStatus() == 2) {
                holder.buff.setText("进行中");
                holder.buff.setTextColor(Color.parseColor("#FBAE17"));
            } else if (list.get(position).getStatus() == 3) {
                holder.name.setTextColor(Color.parseColor("#c7c7c7"));
                holder.buff.setText("失效");
                holder.buff.setTextColor(Color.parseColor("#c7c7c7"));
            } else if (list.get(position).getStatus() == 4) {
                holder.buff.setText("失效");
                holder.name.setTextColor(Color.parseColor("#c7c7c7"));
                holder.buff.setTextColor(Color.parseColor("#c7c7c7"));
            } else if (list.get(position).getStatus() == 5) {
                holder.buff.setText("失效");
                holder.name.setTextColor(Color.parseColor("#c7c7c7"));
                holder.buff.setTextColor(Color.parseColor("#c7c7c7"));
            }
        }

        return convertView;
    }

    /**
     * The child views of one row, stored as the row's tag so a reused row needs no findViewById
     * calls.
     */
    class ViewHolder {
        private TextView name, time, buff;
        private View line;
        private LinearLayout llContent;
    }
}
