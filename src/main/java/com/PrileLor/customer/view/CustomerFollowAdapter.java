/*
 * Renders a customer's follow-up history as list rows whose layout depends on each entry's
 * description text. getView first fills every text field from the Follow record. It then matches
 * description against a fixed set of event strings and, for each match, shows or hides the blocks
 * for follow-up person, shop change, salesperson change, remarks, operator, invitation, order
 * number, designer and voided note. Rows are recycled through a ViewHolder kept in the row tag.
 * The class also meets PinnedSectionListView's adapter contract and reports no view type as
 * pinned.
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
import com.PrileLor.customer.modle.Follow;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;

import java.util.List;

public class CustomerFollowAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * Stored by reference in the constructor, so changes callers make to this list change what the
	 * adapter returns.
	 */
	private List<Follow> mFollow;
	private Context mContext;
	private LayoutInflater inflater;

	public CustomerFollowAdapter(Context context, List<Follow> list) {
		this.mFollow = list;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mFollow.size();
	}

	@Override
	public Object getItem(int position) {
		return mFollow.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use of a row view: every child is looked up once and cached in the holder, so
		// later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_follow_list, null);
			holder.remarks = (TextView) convertView.findViewById(R.id.remarks);
			holder.type_name = (TextView) convertView.findViewById(R.id.type_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.caozuoren = (TextView) convertView.findViewById(R.id.caozuoren);
			holder.explain = (TextView) convertView.findViewById(R.id.explain);
			holder.genjinren = (TextView) convertView.findViewById(R.id.genjinren);
			holder.old_door = (TextView) convertView.findViewById(R.id.old_door);
			holder.new_door = (TextView) convertView.findViewById(R.id.new_door);
			holder.old_genjinren = (TextView) convertView.findViewById(R.id.old_genjinren);
			holder.new_genjinren = (TextView) convertView.findViewById(R.id.new_genjinren);
			holder.old_business = (TextView) convertView.findViewById(R.id.old_business);
			holder.new_business = (TextView) convertView.findViewById(R.id.new_business);
			holder.business = (TextView) convertView.findViewById(R.id.business);
			holder.door = (TextView) convertView.findViewById(R.id.door);
			holder.change_genjin = (LinearLayout) convertView.findViewById(R.id.change_genjin);
			holder.change_door = (LinearLayout) convertView.findViewById(R.id.change_door);
			holder.change_business = (LinearLayout) convertView.findViewById(R.id.change_business);
			holder.ll_genjinren = (LinearLayout) convertView.findViewById(R.id.ll_genjinren);
			holder.ll_business = (LinearLayout) convertView.findViewById(R.id.ll_business);
			holder.ll_remarks = (LinearLayout) convertView.findViewById(R.id.ll_remarks);
			holder.ll_caozuoren = (LinearLayout) convertView.findViewById(R.id.ll_caozuoren);
			holder.yiyaoyue = (LinearLayout) convertView.findViewById(R.id.yiyaoyue);

			holder.ll_order_num = (LinearLayout) convertView.findViewById(R.id.ll_order_num);
			holder.order_num = (TextView) convertView.findViewById(R.id.order_num);

			holder.to_void = (TextView) convertView.findViewById(R.id.to_void);

			holder.ll_designer = (LinearLayout) convertView.findViewById(R.id.ll_designer);
			holder.designer = (TextView) convertView.findViewById(R.id.designer);

			holder.laihuibianhuandeziduan = (TextView) convertView.findViewById(R.id.laihuibianhuandeziduan);

			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Here the line view is shown only under the last entry and hidden under every other one.
		if (position == mFollow.size() - 1) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}
		Follow bean = mFollow.get(position);
		// The description serves both as the type label text and as the key for the layout branch
		// below.
		String status = bean.description;
		// Chooses who appears in business: a non-empty orderNumber selects appointorName, while
		// null or "" falls back to uname. For example, an orderNumber of "" has length 0 and shows
		// uname.
		if (bean.orderNumber!=null && bean.orderNumber.length()>0){
			holder.business.setText(bean.appointorName);
		}else {
			holder.business.setText(bean.uname);
		}
		holder.designer.setText(bean.designerName);
		holder.order_num.setText(bean.orderNumber);
		holder.to_void.setText(bean.remark);
		// These texts are written for every type, so the branches below only toggle visibility and
		// set the two type-dependent texts. remarks, explain and to_void all show the same remark.
		holder.time.setText(bean.createTime);
		holder.type_name.setText(status);
		holder.explain.setText(bean.remark);
		holder.caozuoren.setText(bean.optorName);
		holder.door.setText(bean.preappointShop);
		holder.new_door.setText(bean.preappointShop);
		holder.old_door.setText(bean.previousShop);
		holder.old_business.setText(bean.previousUname);
		holder.remarks.setText(bean.remark);
		holder.old_genjinren.setText(bean.previousUname);
		holder.new_genjinren.setText(bean.uname);
		holder.new_business.setText(bean.uname);
		holder.old_door.setText(bean.previousShop);
		// Each branch sets the visibility of every toggled block and also sets the label and
		// genjinren text, which recycled rows need so no state carries over from a previous entry.
		// A description matching none of these strings leaves those views as they were.
		if ("客户状态：无效".equals(status)) {
			// Invalid customer status: of the toggled blocks, only the remark text and the
			// operator block stay visible.
			holder.ll_designer.setVisibility(View.GONE);
			holder.explain.setVisibility(View.VISIBLE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.GONE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.yiyaoyue.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.GONE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.uname);

			holder.laihuibianhuandeziduan.setText("跟进人");
		} else if ("客户状态：已到店".equals(status)) {
			// Arrived-at-store status: the operator block is the only toggled view left visible.
			holder.ll_designer.setVisibility(View.GONE);
			holder.explain.setVisibility(View.GONE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.GONE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.yiyaoyue.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.GONE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.uname);

			holder.laihuibianhuandeziduan.setText("跟进人");

		} else if ("添加跟进记录".equals(status)) {
			// Adding a follow-up record is the only branch whose label text differs from the rest;
			// it shows the remark and the follow-up person but hides the operator.
			holder.laihuibianhuandeziduan.setText("跟进人员");

			holder.ll_designer.setVisibility(View.GONE);
			holder.explain.setVisibility(View.VISIBLE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.VISIBLE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.GONE);
			holder.ll_caozuoren.setVisibility(View.GONE);
			holder.yiyaoyue.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.GONE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.uname);
		} else if ("修改跟进人员".equals(status)) {
			// Follow-up person changed: shows the old-to-new follow-up block, remarks and
			// operator.
			holder.laihuibianhuandeziduan.setText("跟进人");
			holder.explain.setVisibility(View.GONE);
			holder.change_genjin.setVisibility(View.VISIBLE);
			holder.change_door.setVisibility(View.GONE);
			holder.ll_designer.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.VISIBLE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.yiyaoyue.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.GONE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.uname);
		} else if ("修改预约门店".equals(status)) {
			// Reserved shop changed: same as a follow-up change plus the old-to-new shop block, so
			// both change blocks show together.
			holder.laihuibianhuandeziduan.setText("跟进人");
			holder.explain.setVisibility(View.GONE);
			holder.change_genjin.setVisibility(View.VISIBLE);
			holder.change_door.setVisibility(View.VISIBLE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.VISIBLE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.yiyaoyue.setVisibility(View.GONE);
			holder.ll_designer.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.GONE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.uname);
		} else if ("客户状态：已邀约".equals(status)) {
			// Invited status: shows follow-up person, remarks, operator and the yiyaoyue block; no
			// other branch makes yiyaoyue visible.
			holder.laihuibianhuandeziduan.setText("跟进人");
			holder.explain.setVisibility(View.GONE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.VISIBLE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.VISIBLE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.ll_designer.setVisibility(View.GONE);
			holder.yiyaoyue.setVisibility(View.VISIBLE);

			holder.ll_order_num.setVisibility(View.GONE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.uname);
		} else if ("修改业务员分配".equals(status)) {
			// Salesperson assignment changed: shows the old-to-new business block, remarks and
			// operator.
			holder.laihuibianhuandeziduan.setText("跟进人");
			holder.explain.setVisibility(View.GONE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.VISIBLE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.VISIBLE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.ll_designer.setVisibility(View.GONE);
			holder.yiyaoyue.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.GONE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.uname);
		} else if ("客户状态：沟通中".equals(status)) {
			// In-communication status: the business block, filled earlier from appointorName or
			// uname, is shown together with the operator.
			holder.laihuibianhuandeziduan.setText("跟进人");
			holder.explain.setVisibility(View.GONE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.GONE);
			holder.ll_business.setVisibility(View.VISIBLE);
			holder.ll_remarks.setVisibility(View.GONE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.yiyaoyue.setVisibility(View.GONE);
			holder.ll_designer.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.GONE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.uname);
		} else if ("订单状态：已作废".equals(status)) {
			// Order voided: the three order-status branches show the designer and order number and
			// fill genjinren from serverName instead of uname. Only this one also shows the voided
			// remark in to_void.
			holder.laihuibianhuandeziduan.setText("跟进人");
			holder.explain.setVisibility(View.GONE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.VISIBLE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_designer.setVisibility(View.VISIBLE);
			holder.ll_remarks.setVisibility(View.GONE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.yiyaoyue.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.VISIBLE);
			holder.to_void.setVisibility(View.VISIBLE);

			holder.genjinren.setText(bean.serverName);
		} else if ("订单状态：已签单".equals(status)) {
			// Order signed: the same visibility and texts as the deposit-received branch below.
			holder.laihuibianhuandeziduan.setText("跟进人");
			holder.explain.setVisibility(View.GONE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.VISIBLE);
			holder.ll_designer.setVisibility(View.VISIBLE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.GONE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.yiyaoyue.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.VISIBLE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.serverName);
		} else if ("订单状态：已收定金".equals(status)) {
			// Deposit received: designer, order number, follow-up person and operator are visible,
			// and the follow-up person comes from serverName.
			holder.laihuibianhuandeziduan.setText("跟进人");
			holder.explain.setVisibility(View.GONE);
			holder.ll_designer.setVisibility(View.VISIBLE);
			holder.change_genjin.setVisibility(View.GONE);
			holder.change_door.setVisibility(View.GONE);
			holder.change_business.setVisibility(View.GONE);
			holder.ll_genjinren.setVisibility(View.VISIBLE);
			holder.ll_business.setVisibility(View.GONE);
			holder.ll_remarks.setVisibility(View.GONE);
			holder.ll_caozuoren.setVisibility(View.VISIBLE);
			holder.yiyaoyue.setVisibility(View.GONE);

			holder.ll_order_num.setVisibility(View.VISIBLE);
			holder.to_void.setVisibility(View.GONE);

			holder.genjinren.setText(bean.serverName);
		}
		return convertView;
	}

	/**
	 * Caches every child view of item_follow_list, so each bind only updates texts and visibility;
	 * it is attached with setTag and read back when a row is reused.
	 */
	class ViewHolder {
		TextView laihuibianhuandeziduan, time, type_name, explain, genjinren, old_genjinren, new_genjinren, new_door, old_door, business, door, old_business, new_business, remarks, caozuoren,order_num,to_void,designer;
		LinearLayout change_genjin, change_door, change_business, ll_genjinren, ll_business, ll_remarks, ll_caozuoren, yiyaoyue, ll_order_num, ll_designer;
		View line;
	}

	/**
	 * Tells the list view to keep recycled rows in two separate type pools.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns false for every view type, so none is reported to PinnedSectionListView as pinned.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return false;
	}

}
