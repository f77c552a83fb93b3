/*
 * Builds ListView rows with the same layout as TimeAdapter, but fills only entries whose status is
 * 3, 4 or 5, and only when type is 3. Each filled row shows the name and the 失效 label in grey. The
 * adapter holds the caller's list object, so setData appends into it and every count and lookup
 * reads it directly; row ids are positions. New rows are inflated once, with a mark view added to
 * their content container, and their text views are cached in a ViewHolder tag for reuse.
 */
package com.PrileLor.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;

import java.util.List;

public class TimeEndAdapter extends BaseAdapter {
    private List<ScheduleBean.AaDataBean> list;
    private Context context;
    private int type;

    public TimeEndAdapter(Context context, List<ScheduleBean.AaDataBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Appends into the caller's list; notifyDataSetChanged is still needed before the ListView
     * redraws.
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
        // Inflates only when no recycled row is offered; the tagged ViewHolder means a reused row
        // never gets a second mark view.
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
        // Rows whose type is not 3, or whose status is outside 3 to 5, get no text here.
        if (type == 3) {
                if (list.get(position).getStatus() == 3 ||
                        list.get(position).getStatus() == 4 ||
                        list.get(position).getStatus() == 5) {
                    holder.name.setText(list.get(position).getName());
                    holder.name.setTextColor(Color.parseColor("#c7c7c7"));
                    // Characters 5 to length-9 of a 19-character yyyy-MM-dd HH:mm:ss value are
                    // indices 5 to 10, the MM-dd part.
                    holder.time.setText(list.get(position).getStarton().substring(5, list.get(position).getStarton().length() - 9));
                    // All three branches set the same label and the same grey colour.
                    if (list.get(position).getStatus() == 3) {
                        holder.buff.setText("失效");
                        holder.buff.setTextColor(Color.parseColor("#c7c7c7"));
                    } else if (list.get(position).getStatus() == 4) {
                        holder.buff.setText("失效");
                        holder.buff.setTextColor(Color.parseColor("#c7c7c7"));
                    } else if (list.get(position).getStatus() == 5) {
                        holder.buff.setText("失效");
                        holder.buff.setTextColor(Color.parseColor("#c7c7c7"));
                    }
                }
        }

        return convertView;
    }

    /**
     * The child views of one row, kept as the row's tag.
     */
    class ViewHolder {
        private TextView name, time, buff;
        private ImageView iv;
        private View line;
        private LinearLayout llContent;
    }
}
