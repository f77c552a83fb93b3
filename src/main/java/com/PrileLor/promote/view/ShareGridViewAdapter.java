/*
 * Supplies the share sheet's grid cells from a list of maps, one cell per map. Each new cell is
 * inflated from item_share_grid once, and its icon and label views are kept in a ViewHolder stored
 * as the view's tag. A recycled cell reuses that holder, so getView only rebinds the icon and
 * text. The position also serves as the item id.
 */
package com.PrileLor.promote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileLor.R;

import java.util.List;
import java.util.Map;

/**
 * Items of the share sheet grid: each map gives "name" (the label) and "imageRes" (the icon).
 */
public class ShareGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> mList;

    /**
     * The list is kept as given, not copied, so later changes to it reach the grid after the
     * adapter is notified.
     */
    public ShareGridViewAdapter(Context mContext, List<Map<String, Object>> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled cell yet, so a new one is inflated;
        // otherwise the holder is read from the tag instead of searching the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_grid, null);
            holder = new ViewHolder();
            holder.iv_share_icon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
            holder.tv_share_name = (TextView) convertView.findViewById(R.id.tv_share_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map must hold an Integer resource id under "imageRes" and a String under "name", or
        // the casts here fail.
        holder.iv_share_icon.setImageResource((Integer) mList.get(position).get("imageRes"));
        holder.tv_share_name.setText((String) mList.get(position).get("name"));
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_share_icon;
        TextView tv_share_name;
    }
}
