/*
 * BaseAdapter that renders CustomerBean rows with scrm_list_item_2, reusing rows through a
 * ViewHolder kept in the tag. Each row shows the name or a placeholder, the mobile number, a label
 * for the status code and a divider hidden on the last row.
 */
package com.PrileLor.scrm_fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;

import java.util.List;

public class SCRMPersonAdapter extends BaseAdapter {

    Context context;
    List<CustomerBean> list;

    public SCRMPersonAdapter(Context context, List<CustomerBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scrm_list_item_2, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null or empty name shows a fixed placeholder label instead, so rows never show "null"
        // for the name.
        if (list.get(position).getName() == null || list.get(position).getName().equals("")) {
            viewHolder.client_1.setText("新客户");
        } else {
            viewHolder.client_1.setText(list.get(position).getName() + "");
        }

        // Concatenation turns a null mobile into the text "null".
        viewHolder.clientNum_1.setText(list.get(position).getMobile() + "");

        // getStatue returns Integer and is unboxed for each comparison, so a null status throws. A
        // code outside -1 and 1 to 4 leaves whatever label a recycled row showed before.
        if (list.get(position).getStatue() == -1) {
            viewHolder.type_1.setText("无效");
        } else if (list.get(position).getStatue() == 1) {
            viewHolder.type_1.setText("分单中");
        } else if (list.get(position).getStatue() == 2) {
            viewHolder.type_1.setText("沟通中");
        } else if (list.get(position).getStatue() == 3) {
            viewHolder.type_1.setText("已邀约");
        } else if (list.get(position).getStatue() == 4) {
            viewHolder.type_1.setText("已到店");
        }

        //最后一条隐藏下横线
        if (position == list.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView client_1;
        TextView clientNum_1;
        TextView type_1;
        View line;

        public ViewHolder(View convertView) {
            client_1 = (TextView) convertView.findViewById(R.id.client_1);
            clientNum_1 = (TextView) convertView.findViewById(R.id.clientNum_1);
            type_1 = (TextView) convertView.findViewById(R.id.type_1);
            line = convertView.findViewById(R.id.line_client);
        }
    }
}
