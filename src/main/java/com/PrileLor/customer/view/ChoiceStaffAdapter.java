/*
 * Lists any Person subtype as rows of name and role. It serves staff choice directly and, through
 * its subclasses, the job and tag-detail lists. Rows are inflated from item_choice_staff once and
 * then reused through a ViewHolder tag. Each bind sets name and role through Person's getters and
 * hides the divider on the last row only.
 */
package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.customer.modle.Person;

import java.util.List;

/**
 * 选择员工（客户分配）列表，每行显示员工姓名和角色；选择设计师、选择职业、标签详情的列表同样显示
 */
public class ChoiceStaffAdapter extends BaseAdapter {
	/**
	 * The wildcard lets one adapter take lists of Staff, Job or other Person subclasses. The
	 * adapter only reads from this list and never adds to it.
	 */
	private List<? extends Person> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public ChoiceStaffAdapter(Context context, List<? extends Person> list) {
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
			convertView = inflater.inflate(R.layout.item_choice_staff, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_staff_name);
			holder.role = (TextView) convertView.findViewById(R.id.tv_staff_role);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the getters are used, so any Person subclass binds the same way.
		Person bean = mList.get(position);
		holder.name.setText(bean.getStaffname());
		holder.role.setText(bean.getRoleName());
		// Visibility is set in both branches because a recycled row may have been the last row
		// earlier and still have its divider hidden; with 3 rows, only position 2 hides it.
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
