/*
 * Lists the components of one filled-in form, each row pairing a component's name with the value
 * entered for it. It uses the same inflate-once, ViewHolder-tag pattern as the other list
 * adapters. It reads the public name and value fields of the Component at each position.
 */
package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.customer.modle.Component;

import java.util.List;

/**
 * 已填写表单的各项：项目名与填写内容
 */
public class FillInDetailAdapter extends BaseAdapter {
	private List<Component> mList;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * The list is held by reference, so the adapter shows whatever the caller's list holds when
	 * the view redraws.
	 */
	public FillInDetailAdapter(Context context, List<Component> list) {
		this.mList = list;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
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
		// Ids are positions, so they are stable only while the list stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in the tag, which keeps scrolling
		// free of repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fill_in_detail, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_component_name);
			holder.value = (TextView) convertView.findViewById(R.id.tv_component_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Component bean = mList.get(position);
		holder.name.setText(bean.name);
		// The value is set as given; a component left empty shows an empty value cell.
		holder.value.setText(bean.value);
		return convertView;
	}

	class ViewHolder {
		TextView name, value;
	}
}
