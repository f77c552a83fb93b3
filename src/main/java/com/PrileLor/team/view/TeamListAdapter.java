/*
 * Binds Team entries to rows of item_team_list, reusing row views through a ViewHolder kept in
 * each view's tag. The list passed in is held, not copied, so the caller's edits show after
 * notifyDataSetChanged. Each row's tap starts StaffDetailsActivity with that entry's id.
 */
package com.PrileLor.team.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.team.modle.Team;
import com.PrileLor.team.staff.StaffDetailsActivity;

import java.util.List;

/**
 * Rows of the team list. The backing list is shared with the activity, so its changes show after
 * notifyDataSetChanged. Tapping a row opens that staff member's details with the extra "id".
 */
public class TeamListAdapter extends BaseAdapter {

	private List<Team> mTeam;
	private Context mContext;
	private LayoutInflater inflater;

	public TeamListAdapter(Context context, List<Team> dataSource) {
		this.mTeam = dataSource;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mTeam.size();
	}

	@Override
	public Object getItem(int position) {
		return mTeam.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder in the tag, so only a fresh inflation
		// looks the child views up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_team_list, parent, false);
			holder.staffname = (TextView) convertView.findViewById(R.id.tv_team_staffname);
			holder.superiorName = (TextView) convertView.findViewById(R.id.tv_team_superior);
			holder.number = (TextView) convertView.findViewById(R.id.tv_team_number);
			holder.line = convertView.findViewById(R.id.team_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Team bean = mTeam.get(position);
		holder.staffname.setText(bean.staffname);
		holder.superiorName.setText(bean.superiorName);
		holder.number.setText(bean.number);

		// The last row hides its divider line
		if (position == mTeam.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			// Set in both branches because a recycled view may come from the last row with its
			// line gone.
			holder.line.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind, so a recycled row opens the staff member it shows
		// now, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StaffDetailsActivity.class);
				intent.putExtra("id", bean.id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView staffname, superiorName, number;
		View line;
	}
}
