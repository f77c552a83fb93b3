/*
 * BaseAdapter that renders TopFiveUserBean rows from the list it is given, inflating
 * scrm_list_item_1 and keeping a ViewHolder in each row's tag so recycled rows skip findViewById.
 * Each row gets a rank image for positions 0 to 4, the name, shop and order number, a marker for
 * names over four characters, and a divider hidden on the last row.
 */
package com.PrileLor.scrm_fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileLor.R;

import java.util.List;

public class SCRMFiveAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    List<TopFiveUserBean> list;
    Context context;

    public SCRMFiveAdapter(Context context, List<TopFiveUserBean> list) {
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

        // A null convertView means no row to reuse: inflate one and attach its holder; otherwise
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scrm_list_item_1, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据position确定位置
        if (position == 0) {
            viewHolder.img_2.setBackgroundResource(R.mipmap.no_1);
        } else if (position == 1) {
            viewHolder.img_2.setBackgroundResource(R.mipmap.no_2);
        } else if (position == 2) {
            viewHolder.img_2.setBackgroundResource(R.mipmap.no_3);
        } else if (position == 3) {
            viewHolder.img_2.setBackgroundResource(R.mipmap.no_4);
        } else if (position == 4) {
            viewHolder.img_2.setBackgroundResource(R.mipmap.no_5);
        }

        // Appending "" turns any value into a String, so a null shows as the text "null", and a
        // number is not passed to the setText overload that takes a resource id.
        viewHolder.no_name.setText(list.get(position).getName() + "");
        viewHolder.no_shop.setText(list.get(position).getShopName() + "");
        viewHolder.no_num.setText(list.get(position).getOrderNumber() + "");

        //超过四个字省略加...
        if (list.get(position).getName().length() > 4) {
            viewHolder.point_1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.point_1.setVisibility(View.GONE);
        }

        //最后一条隐藏下横线
        if (position == list.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views found once in the constructor; the ids must exist in
     * scrm_list_item_1.
     */
    class ViewHolder {
        TextView no_name;
        TextView no_shop;
        TextView no_num;
        ImageView img_2;
        View line;
        TextView point_1;

        public ViewHolder(View itemView) {
            no_name = (TextView) itemView.findViewById(R.id.name_1);
            no_shop = (TextView) itemView.findViewById(R.id.shop_1);
            no_num = (TextView) itemView.findViewById(R.id.num_1);
            img_2 = (ImageView) itemView.findViewById(R.id.img_2);
            line = itemView.findViewById(R.id.five_line);
            point_1 = (TextView) itemView.findViewById(R.id.point_1);
        }
    }
}
