/*
 * Binds a list of allocation records to the rows of the allocation-detail list. Each row is
 * inflated once from item_allot_detail. Its three text views are kept in a ViewHolder stored as
 * the row's tag. On reuse only the texts are reset from the record at that position. The list is
 * held by reference, so changes to it show once the list view redraws after notifyDataSetChanged.
 */
package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.customer.modle.AllotDetail;

import java.util.List;

/**
 * 分配详情弹窗中的分配记录：分配到的员工、操作人、时间
 */
public class AllotDetailAdapter extends BaseAdapter {
	private List<AllotDetail> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public AllotDetailAdapter(Context context, List<AllotDetail> list) {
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
		// Row ids are plain positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the item layout root's layout params.
			convertView = inflater.inflate(R.layout.item_allot_detail, null);
			holder.staff = (TextView) convertView.findViewById(R.id.tv_detail_staff);
			holder.optor = (TextView) convertView.findViewById(R.id.tv_detail_optor);
			holder.time = (TextView) convertView.findViewById(R.id.tv_detail_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AllotDetail bean = mList.get(position);
		// Staff and operator get fixed Chinese prefixes, while the time is shown exactly as the
		// record holds it.
		holder.staff.setText("分配给：" + bean.appointorName);
		holder.optor.setText("操作人：" + bean.optorName);
		holder.time.setText(bean.createTime);
		return convertView;
	}

	class ViewHolder {
		TextView staff, optor, time;
	}
}
