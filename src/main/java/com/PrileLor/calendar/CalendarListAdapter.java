/*
 * Binds a list of schedule entries to rows inflated from calendar_list_item and colours each row
 * by the entry's status code. Rows are reused: a new row gets a ViewHolder stored as its tag, and
 * a reused row reads the holder back. Status 1 shows the start time from getStarton, status 2
 * shows the current clock, and statuses 3 to 5 show the end time from getEndon.
 */
package com.PrileLor.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the caller's list reference, so later
     * changes to that list change what the adapter reports.
     */
    List<ScheduleBean.AaDataBean> list = new ArrayList<>();
    Context context;

    public CalendarListAdapter(List<ScheduleBean.AaDataBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        // The row position doubles as the item id, so ids are not tied to an entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_list_item, null);
            //初始化控件逻辑
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            //获取控件逻辑并做了缓存
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //数据
        final ScheduleBean.AaDataBean bean = list.get(position);
        viewHolder.activity_name.setText(bean.getName());
        // Gives a 14-character string such as 03-07 14:05:09, which the status 2 branch cuts by
        // fixed offsets.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date curDate = new Date();//获取当前时间
        String now = sdf.format(curDate);
        // Statuses outside 1 to 5 set nothing, so a reused row keeps the text and colours of the
        // entry it showed before.
        if (bean.getStatus() == 1) {
            viewHolder.activity_buff.setText("开始");
            viewHolder.activity_buff.setTextColor(Color.parseColor("#ff1304"));
            viewHolder.activity_name.setTextColor(Color.parseColor("#969696"));
            // For a 19-character value shaped like yyyy-MM-dd HH:mm:ss, this takes characters 11
            // to 16, the HH:mm part.
            viewHolder.text_time.setText(bean.getStarton().substring(bean.getStarton().length() - 8, bean.getStarton().length() - 3));
            // On the same 19-character shape this takes characters 5 to 10, the MM-dd part.
            viewHolder.text_date.setText(bean.getStarton().substring(5, bean.getStarton().length() - 9));
        } else if (bean.getStatus() == 2) {
            viewHolder.activity_buff.setText("进行中");
            viewHolder.activity_name.setTextColor(Color.parseColor("#969696"));
            // On 03-07 14:05:09 this gives characters 6 to 11, which is 14:05.
            viewHolder.text_time.setText(now.substring(6, now.length() - 3));
            // On 03-07 14:05:09 this gives characters 0 to 5, which is 03-07.
            viewHolder.text_date.setText(now.substring(0, now.length() - 9));
            viewHolder.activity_buff.setTextColor(Color.parseColor("#FBAE17"));
        } else if (bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
            viewHolder.activity_buff.setText("失效");
            viewHolder.activity_name.setTextColor(Color.parseColor("#c7c7c7"));
            // Fixed start 11 and end length minus 3 give HH:mm only when the end value has the
            // 19-character date-time shape.
            viewHolder.text_time.setText(bean.getEndon().substring(11, bean.getEndon().length() - 3));
            viewHolder.text_date.setText(bean.getEndon().substring(5, bean.getEndon().length() - 9));
            viewHolder.activity_buff.setTextColor(Color.parseColor("#dcdcdc"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView activity_name;
        TextView activity_buff;
        TextView text_time;
        TextView text_date;

        public ViewHolder(View view) {
            activity_name = (TextView) view.findViewById(R.id.activity_name);
            activity_buff = (TextView) view.findViewById(R.id.activity_buff);
            text_time= (TextView) view.findViewById(R.id.text_time);
            text_date= (TextView) view.findViewById(R.id.text_date);
        }
    }
}
