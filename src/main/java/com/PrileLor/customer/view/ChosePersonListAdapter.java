/*
 * Binds a list of Person records to rows built from item_choseperson_list, writing each person's
 * staffname and roleName into two text views. Rows are recycled: a ViewHolder with the child views
 * is stored as the row's tag when first inflated and read back on reuse.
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

public class ChosePersonListAdapter extends BaseAdapter {
	private List<Person> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public ChosePersonListAdapter(Context context, List<Person> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_choseperson_list,null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.role= (TextView) convertView.findViewById(R.id.role);
			holder.line= convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Person bean = mList.get(position);
		holder.name.setText(bean.staffname);
		holder.role.setText(bean.roleName);
		// Only the last row hides its divider; the else branch must reset it to VISIBLE because a
		// recycled row may have been the last one before.
		if(position == mList.size() - 1){
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name,role;
		View line;
	}
}
