/*
 * Shows the customer's filled-in forms as rows of form name and fill-in time, for a
 * PinnedSectionListView. Rows are inflated from item_fill_in once and reused through a ViewHolder
 * kept as the row's tag. The adapter declares two view types and reports every type as not pinned,
 * so the list has no pinned section headers.
 */
package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.customer.modle.FillIn;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;

import java.util.List;

/**
 * 已填写表单列表，每行显示表单名和填写时间
 */
public class FillInAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {
	private List<FillIn> mList;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * The list is kept by reference; the caller owns it and refreshes the view after changing it.
	 */
	public FillInAdapter(Context context, List<FillIn> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: inflate it and cache its views. Otherwise the cached
		// holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fill_in, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_form_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FillIn bean = mList.get(position);
		// Name and time are copied exactly as they are, with no formatting.
		holder.name.setText(bean.name);
		holder.time.setText(bean.createTime);
		return convertView;
	}

	class ViewHolder {
		TextView name, time;
	}

	/**
	 * The count must be larger than any type getItemViewType returns. With BaseAdapter's default,
	 * every row reports type 0.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returning false for every type tells the pinned list view to pin no row.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return false;
	}
}
