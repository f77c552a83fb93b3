/*
 * Shows a list of Revisit entries, with each row giving the entry's time, remark, operator name
 * and a star rating taken from its score. The constructor also fills a map from position to score,
 * parsed with Integer.valueOf.
 */
package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.customer.modle.Revisit;
import com.PrileLor.utils.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitListAdapter extends BaseAdapter{
	
	private List<Revisit> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();

	public VisitListAdapter(Context context, List<Revisit> dataSource) {
		this.mList = dataSource;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		for(int i=0;i<dataSource.size();i++){
			map.put(i, Integer.valueOf(dataSource.get(i).score));
		}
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
		
		// A row is inflated only when none is offered for reuse, but its child views are looked up
		// again on every call because no holder is cached.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_visit_list, null);
		}
		
		TextView explain = (TextView) convertView.findViewById(R.id.explain);
		TextView genjinren = (TextView) convertView.findViewById(R.id.genjinren);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		
		RatingBar star = (RatingBar) convertView.findViewById(R.id.star);
		
		Revisit bean = mList.get(position);
		
		time.setText(bean.createTime);
		explain.setText(bean.remark);
		genjinren.setText(bean.optorName);

		DebugLog.e("星数=="+bean.score);
		// The score becomes the RatingBar's rating, which is the number of stars filled.
		star.setRating(Float.valueOf(bean.score));
		
		return convertView;
	}
}
