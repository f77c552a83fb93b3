package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.customer.modle.Job;

import java.util.List;

/**
 * 标签详情列表，每行显示员工姓名和角色
 */
public class TagDetailListAdapter extends BaseAdapter {
	private List<Job> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public TagDetailListAdapter(Context context, List<Job> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tag_detail_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.role = (TextView) convertView.findViewById(R.id.role);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Job bean = mList.get(position);
		holder.name.setText(bean.staffname);
		holder.role.setText(bean.roleName);
		if (position == mList.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name, role;
		View line;
	}
}
