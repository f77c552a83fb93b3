/*
 * Feeds a list widget from a list of PromoteAssistant. A row is inflated only when no view is
 * given to recycle, and its three TextViews are cached in a ViewHolder stored as the view's tag.
 * Every row, new or recycled, is then refilled from the item at its position.
 */
package com.PrileLor.promote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.promote.model.PromoteAssistant;

import java.util.List;

/**
 * Rows of the promote assistant list: name, mobile and customer count.
 */
public class PromoteAssistantAdapter extends BaseAdapter {
    private Context mContext;
    private List<PromoteAssistant> mList;

    public PromoteAssistantAdapter(Context mContext, List<PromoteAssistant> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so changes to it show after notifyDataSetChanged. A null
        // list throws here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_promote_assistant, null);
            holder = new ViewHolder();
            holder.tv_assistant_name = (TextView) convertView.findViewById(R.id.tv_assistant_name);
            holder.tv_assistant_phone = (TextView) convertView.findViewById(R.id.tv_assistant_phone);
            holder.tv_assistant_customers = (TextView) convertView.findViewById(R.id.tv_assistant_customers);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_assistant_name.setText(mList.get(position).getName());
        holder.tv_assistant_phone.setText(mList.get(position).getMobile());
        // customerNumber is already a String, so setText shows it as text and never treats it as a
        // resource id. A null value shows as empty text.
        holder.tv_assistant_customers.setText(mList.get(position).getCustomerNumber());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_assistant_name, tv_assistant_phone, tv_assistant_customers;
    }
}
