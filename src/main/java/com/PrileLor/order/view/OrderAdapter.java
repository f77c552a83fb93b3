/*
 * Fills a pinned-section list from a list of orders, where each Order's tag picks how its row is
 * drawn: tag 1 shows only the time text as a section header, and any other tag shows the full
 * order card. getView inflates item_order only when no recycled row is given, and caches the row's
 * child views in a ViewHolder stored as the view's tag. getItemViewType hands that same tag to the
 * list, which pins rows of type 1. Empty text fields are shown as "-", and money strings are
 * divided by 100 and shown with two decimals.
 */
package com.PrileLor.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.order.model.Order;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;

import java.text.DecimalFormat;
import java.util.List;

public class OrderAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	/**
	 * Used only to get a LayoutInflater for new rows.
	 */
	private Context mContext;
	/**
	 * The caller's list is used as is, so changes to it appear after notifyDataSetChanged.
	 */
	private List<Order> mList;

	public OrderAdapter(Context mContext, List<Order> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The id is the position, so an order's id changes whenever rows are inserted or removed
	 * before it.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every field below is set again on each call, because a recycled row still holds the text and
	 * visibility of the order it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (LinearLayout) convertView.findViewById(R.id.content);
			holder.tv_order_time = (TextView)convertView.findViewById(R.id.tv_order_time);
			holder.order_statue = (TextView)convertView.findViewById(R.id.order_statue);
			holder.tv_customer_name = (TextView)convertView.findViewById(R.id.tv_customer_name);
			holder.tv_order_phone = (TextView)convertView.findViewById(R.id.tv_order_phone);
			holder.tv_order_money = (TextView)convertView.findViewById(R.id.tv_order_money);
			holder.tv_order_total = (TextView)convertView.findViewById(R.id.tv_order_total);
			holder.tv_place_an_order = (TextView)convertView.findViewById(R.id.tv_place_an_order);
			holder.tv_order_design = (TextView)convertView.findViewById(R.id.tv_order_design);
			holder.tv_order_salesman = (TextView)convertView.findViewById(R.id.tv_order_salesman);
			holder.divide = (ImageView)convertView.findViewById(R.id.divide);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// "##0.00" keeps at least one integer digit and exactly two decimals: after the division
		// by 100, "12345" becomes 123.45 and shows "123.45", and "5" becomes 0.05 and shows
		// "0.05".
		DecimalFormat df = new DecimalFormat("##0.00");

		Order order = mList.get(position);
		holder.time.setText(order.getTime());
		// Both branches are needed, because a recycled row may have its divider hidden from an
		// earlier order.
		if(!order.isShowDivide()){
			holder.divide.setVisibility(View.GONE);
		}else{
			holder.divide.setVisibility(View.VISIBLE);
		}
		// A header row hides the whole content block, so none of the order fields below are filled
		// for it.
		if (order.getTag() == 1) {
			//1 = section
			holder.time.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.GONE);
			
		} else {
			//otherwise normal item
			holder.time.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);

			if("".equals(order.getCreateTime())){
				holder.tv_order_time.setText("下单时间："+"-");
			}else{
				holder.tv_order_time.setText("下单时间："+order.getCreateTime());
			}

			// Only the statuses -1, 1 and 2 set a label.
			if (order.getStatue().equals("-1")){
				holder.order_statue.setText("已作废");
			}else if (order.getStatue().equals("1")){
				holder.order_statue.setText("已收定金");
			}else if (order.getStatue().equals("2")){
				holder.order_statue.setText("已签单");
			}

			if("".equals(order.getCustomerName())){
				holder.tv_customer_name.setText("-");
			}else{
				holder.tv_customer_name.setText(order.getCustomerName());
			}

			if("".equals(order.getMobile())){
				holder.tv_order_phone.setText("-");
			}else{
				holder.tv_order_phone.setText(order.getMobile());
			}
			String money = order.getEarnestMoney();//定金金额
			if("".equals(money)){
				holder.tv_order_money.setText("定金金额:-");
			}else{
				// Amounts are whole hundredths, so "50000" shows as "定金金额:500.00".
				holder.tv_order_money.setText("定金金额:"+df.format(Double.valueOf(money)/100));
			}
			String total = order.getMoney();//订单总额
			if("".equals(total)){
				holder.tv_order_total.setText("-");
			}else{
				holder.tv_order_total.setText("¥ "+df.format(Double.valueOf(total)/100));
			}
			if("".equals(order.getSignUname())){
				holder.tv_place_an_order.setText("-");//下单人
			}else{
				holder.tv_place_an_order.setText(order.getSignUname());//下单人
			}
			if("".equals(order.getDesignerName())){
				holder.tv_order_design.setText("-");//设计师
			}else{
				holder.tv_order_design.setText(order.getDesignerName());
			}
			if("".equals(order.getAppointorName())){
				holder.tv_order_salesman.setText("-");//业务员
			}else{
				holder.tv_order_salesman.setText(order.getAppointorName());
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so that findViewById runs only once per inflated row, not on
	 * every bind.
	 */
	private static class ViewHolder{
        TextView time;
        LinearLayout content;
		TextView tv_order_time;
		TextView order_statue;
		TextView tv_customer_name;
		TextView tv_order_phone;
		TextView tv_order_money;
		TextView tv_order_total;
		TextView tv_place_an_order;
		TextView tv_order_design;
		TextView tv_order_salesman;
		ImageView divide;
    }

	/**
	 * The list sizes its recycle pools from this count, so every value getItemViewType returns
	 * must be 0 or 1.
	 */
	@Override
	public int getViewTypeCount() {
		// 因为有多种类型的ItemView，所以需要重写该方法,所有类型的个数, 必须是所有, 包括2个类型
		return 2;
	}

	/**
	 * Called by PinnedSectionListView with a value from getItemViewType, so tag-1 header rows
	 * stick to the top while scrolling.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		//如果是section头部,参数是getItemViewType(position)的返回值
		return viewType == 1;
	}

	/**
	 * Because the tag is returned directly, every order's tag must be 0 or 1 to stay inside
	 * getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		// 根据条件, 获取item是item类型还是section类型, 这里直接返回tag值
		return mList.get(position).getTag();
	}
}
