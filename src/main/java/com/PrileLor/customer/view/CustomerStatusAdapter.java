/*
 * Binds CustomerStatus entries to rows of a PinnedSectionListView, reusing rows through a
 * ViewHolder kept in each row's tag. getView turns the entry's string status code into a label and
 * fills the time, remark, follower, shop and operator fields. It then uses that label to choose
 * which of the explanation, follower, shop and remarks sections are visible. No view type is
 * reported as pinned, so no row sticks to the top of the list.
 */
package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.customer.modle.CustomerStatus;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;
import com.PrileLor.utils.DebugLog;

import java.util.List;

public class CustomerStatusAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {
	
	private List<CustomerStatus> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public CustomerStatusAdapter(Context context, List<CustomerStatus> dataSource) {
		this.mList = dataSource;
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
		// Inflates and caches child views only for a new row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_customer_status, null);
			holder.type_name = (TextView) convertView.findViewById(R.id.type_name);
			holder.yuyue_door = (TextView) convertView.findViewById(R.id.yuyue_door);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.explain = (TextView) convertView.findViewById(R.id.explain);
			holder.genjinren = (TextView) convertView.findViewById(R.id.genjinren);
			holder.ll_genjinren = (LinearLayout) convertView.findViewById(R.id.ll_genjinren);
			holder.caozuoren = (TextView) convertView.findViewById(R.id.caozuoren);
			holder.ll_yuyue_door = (LinearLayout) convertView.findViewById(R.id.ll_yuyue_door);
			holder.ll_remarks = (LinearLayout) convertView.findViewById(R.id.ll_remarks);
			holder.remarks = (TextView) convertView.findViewById(R.id.remarks);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CustomerStatus bean = mList.get(position);
		DebugLog.e("bean+++"+bean);
		// The label stays empty unless the code is one of -1, 1, 2, 3 or 4; the code must not be
		// null, since equals is called on it.
		String status = "";
		if(bean.statue.equals("-1")){
			status = "无效";
		}else if(bean.statue.equals("1")){
			status = "分单中";
		}else if(bean.statue.equals("2")){
			status = "沟通中";
		}else if(bean.statue.equals("3")){
			status = "已邀约";
		}else if(bean.statue.equals("4")){
			status = "已到店";
		}
		// The same remark text goes into both the remarks field and the explanation field; only
		// the visibility rules below decide which one the user sees.
		holder.remarks.setText(bean.remark);
		holder.type_name.setText(status);
		holder.time.setText(bean.createTime);
		holder.explain.setText(bean.remark);
		holder.genjinren.setText(bean.serverName);
		holder.yuyue_door.setText(bean.shopName);
		holder.caozuoren.setText(bean.optorName);
		
		
		// Visibility is chosen by the label rather than the raw code. Every branch sets all four
		// sections, so a recycled row never keeps an earlier row's layout. An invalid entry shows
		// only the explanation, an invited entry shows the follower, shop and remarks sections,
		// and any other label, including the empty one, hides all four.
		if ("无效".equals(status)) {
			holder.explain.setVisibility(View.VISIBLE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_yuyue_door.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.GONE);
			
		} else if ("已到店".equals(status)) {
			holder.ll_remarks.setVisibility(View.GONE);
			holder.explain.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_yuyue_door.setVisibility(View.GONE);
			
		} else if ("已邀约".equals(status)) {
			holder.ll_remarks.setVisibility(View.VISIBLE);
			holder.explain.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.VISIBLE);
			holder.ll_yuyue_door.setVisibility(View.VISIBLE);
			
		} else if ("沟通中".equals(status)) {
			holder.ll_remarks.setVisibility(View.GONE);
			holder.explain.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_yuyue_door.setVisibility(View.GONE);
			
		} else {
			holder.ll_remarks.setVisibility(View.GONE);
			holder.explain.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_yuyue_door.setVisibility(View.GONE);
			
		}
		
		return convertView;
	}

	/**
	 * Caches the row's text fields and the three sections whose visibility changes with the
	 * status.
	 */
	class ViewHolder {
		TextView type_name, yuyue_door, time, explain, genjinren, caozuoren, remarks;
		LinearLayout ll_genjinren, ll_yuyue_door, ll_remarks;
		
	}

	/**
	 * Returns false for every view type, so the pinned-section list never pins a row.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return false;
	}

	/**
	 * Tells the list to keep recycled rows in two pools, one for each view type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
