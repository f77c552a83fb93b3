/*
 * Binds a list of Customer records to ListView rows, inflating the item layout only when no
 * recycled row is offered and caching its child views in a ViewHolder stored in the row's tag.
 * getView fills each row from the customer at that position: a shortened or placeholder name,
 * phone and staff labels, a status label mapped from a numeric code, a mark icon, and a divider
 * that is hidden on the last row.
 */
package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.customer.modle.Customer;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

	private List<Customer> mCustomer;
	private Context mContext;
	private LayoutInflater inflater;

	public CustomerListAdapter(Context context, List<Customer> dataSource) {
		this.mCustomer = dataSource;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mCustomer.size();
	}

	@Override
	public Object getItem(int position) {
		return mCustomer.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, not a field of the customer.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row can be reused, so the layout is inflated and its child
		// views are looked up once; a recycled row gets the same holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_customerlist, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);

			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.business = (TextView) convertView.findViewById(R.id.business);
			holder.tv_genjin = (TextView) convertView
					.findViewById(R.id.tv_genjin);
			holder.tv_design = (TextView) convertView
					.findViewById(R.id.tv_design);
			holder.ismark = (ImageView) convertView.findViewById(R.id.ismark);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name must not be null, since its length is read directly.
		Customer bean = mCustomer.get(position);
		// Names longer than 10 characters are cut to their first 9 plus an ellipsis, so a
		// 12-character name shows 9 characters and then the ellipsis; an empty name shows a
		// placeholder label.
		if(bean.name.length()>10){
			holder.name.setText(bean.name.substring(0, 9)+"…");
		}else if(bean.name.length() == 0){
			holder.name.setText("新客户");
		}else{
			holder.name.setText(bean.name);
		}
		
		holder.phone.setText(bean.mobile);
		holder.tv_genjin.setText("跟进：" + bean.serverName);
		holder.tv_design.setText("设计：" + bean.designerName);
		holder.business.setText("业务：" + bean.appointorName);
		// Codes 1 to 4 and -1 each map to a fixed label; any other code clears the text so a
		// recycled row keeps no earlier label.
		if (bean.statue == 2) {
			holder.status.setText("沟通中");
		} else if (bean.statue == 3) {
			holder.status.setText("已邀约");
		} else if (bean.statue == 4) {
			holder.status.setText("已到店");
		} else if (bean.statue == -1) {
			holder.status.setText("无效");
		} else if (bean.statue == 1) {
			holder.status.setText("分单中");
		} else {
			holder.status.setText("");
		}
		// Both branches set visibility because the row may be recycled from one in the other
		// state.
		if (bean.ismark) {
			holder.ismark.setVisibility(View.VISIBLE);
		} else {
			holder.ismark.setVisibility(View.GONE);
		}

		// The last row hides its divider line
		if(position == mCustomer.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView name, status, phone, business, tv_genjin, tv_design;
		ImageView ismark;
		View line;
	}
}
