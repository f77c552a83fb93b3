/*
 * Shows customer allotment records as list rows with a check mark, name, stage, owning staff
 * member and assignment state, and gives assigned customers a detail button that opens a dialog.
 * The adapter is also the AllotController callback. Tapping detail asks the controller for that
 * customer's allotment details and shows the dialog right after the request. Whenever
 * onAllotDetailList is called, it refills the single shared allotDetails list behind
 * allotDetailAdapter, so the dialog's list updates in place. The Context given to the constructor
 * must be a BaseActivity, because onFailed casts it to show a toast.
 */
package com.PrileLor.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.controller.AllotController;
import com.PrileLor.customer.modle.AllotDetail;
import com.PrileLor.customer.modle.CustomerAllotInfo;
import com.PrileLor.publicview.NewOptionDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomerAllotAdapter extends BaseAdapter implements AllotController.AllotCallBack{

    private Context mContext;
    private List<CustomerAllotInfo> mList;
    private AllotController allotController;


    /**
     * Creates the one detail list and adapter that every detail dialog reuses, and a controller
     * that reports its results back to this adapter.
     */
    public CustomerAllotAdapter(Context context, List<CustomerAllotInfo> list) {
        this.mContext = context;
        this.mList = list;
		allotDetails = new ArrayList<>();
		allotDetailAdapter = new AllotDetailAdapter(mContext, allotDetails);
		allotController = new AllotController(this);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_customer_allot, null);
            holder = new ViewHolder();

            holder.iv_allot_checked = (ImageView) convertView
                    .findViewById(R.id.iv_allot_checked);
            holder.iv_line1 = (ImageView) convertView
                    .findViewById(R.id.iv_line1);
            holder.iv_line2 = (ImageView) convertView
                    .findViewById(R.id.iv_line2);

            holder.tv_allot_name = (TextView) convertView
                    .findViewById(R.id.tv_allot_name);
            holder.tv_allot_stage = (TextView) convertView
                    .findViewById(R.id.tv_allot_stage);
            holder.tv_allot_status = (TextView) convertView
                    .findViewById(R.id.tv_allot_status);
            holder.tv_allot_staff = (TextView) convertView
                    .findViewById(R.id.tv_allot_staff);
            holder.tv_allot_detail = (TextView) convertView
                    .findViewById(R.id.tv_allot_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last row shows iv_line2 instead of iv_line1; both branches set both views so a
        // recycled row never keeps the other state.
        if (position == mList.size() - 1) {
            holder.iv_line1.setVisibility(View.GONE);
            holder.iv_line2.setVisibility(View.VISIBLE);
        } else {
            holder.iv_line1.setVisibility(View.VISIBLE);
            holder.iv_line2.setVisibility(View.GONE);
        }

        // The check image follows the record's isChecked flag, and both states are set explicitly
        // because row views are reused.
        boolean isChecked = mList.get(position).isChecked();
        if (isChecked) {
            holder.iv_allot_checked.setImageResource(R.mipmap.choice_bg);
        } else {
            holder.iv_allot_checked.setImageResource(R.mipmap.no_choice_bg);
        }

        holder.tv_allot_name.setText(mList.get(position).getName());

		// Maps the statue code to a stage label: -1 invalid, 1 being allotted, 2 in communication,
		// 3 invited, 4 arrived at store.
		String status = mList.get(position).getStatue();
		if (status.equals("-1")) {
			holder.tv_allot_stage.setText("无效");
		} else if (status.equals("1")) {
			holder.tv_allot_stage.setText("分单中");
		} else if (status.equals("2")) {
			holder.tv_allot_stage.setText("沟通中");
		} else if (status.equals("3")) {
			holder.tv_allot_stage.setText("已邀约");
		} else if (status.equals("4")) {
			holder.tv_allot_stage.setText("已到店");
		}

        holder.tv_allot_staff.setText("所属员工："
                + mList.get(position).getAppointorName());

        // Assigned "1" labels the row as allotted and reveals the detail button; "0" labels it
        // unallotted and hides the button.
        if (mList.get(position).getAssigned().equals("1")) {
            holder.tv_allot_status.setText("已分配");
            holder.tv_allot_detail.setVisibility(View.VISIBLE);
        } else if (mList.get(position).getAssigned().equals("0")) {
            holder.tv_allot_status.setText("未分配");
            holder.tv_allot_detail.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so the captured position always belongs to the
        // record the row currently shows.
        holder.tv_allot_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allotController.requestAllotDetail(mList.get(position).getId());
				NewOptionDialog dialog = new NewOptionDialog(mContext, R.layout.new_optiondialog_option);
				dialog.setAnimationEnable(true);
				dialog.setHideNegativeBut(true);
				dialog.setHidePositiveBtn(false);
				View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_allot_detail, null);
				ListView lv_allot_detail = (ListView) view.findViewById(R.id.lv_allot_detail);
				lv_allot_detail.setAdapter(allotDetailAdapter);
				dialog.setCustomView(view);
				dialog.setPositiveListener("确认",
						new NewOptionDialog.OnPositiveListener() {
							@Override
							public void onClick(NewOptionDialog dialog) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		});
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_allot_checked, iv_line1, iv_line2;
        TextView tv_allot_name, tv_allot_stage, tv_allot_status, tv_allot_staff,
                tv_allot_detail;
    }

	@Override
	public void onListSuccess(String status, List<CustomerAllotInfo> list) {

	}

	@Override
	public void onAllotDetailList(List<AllotDetail> list){
		// Contents are replaced rather than the field reassigned, because allotDetailAdapter holds
		// this same list instance; clearing first keeps only the rows from the latest callback.
		allotDetails.clear();
		allotDetails.addAll(list);
		allotDetailAdapter.notifyDataSetChanged();
	}

	private AllotDetailAdapter allotDetailAdapter;
	private List<AllotDetail> allotDetails;

	/**
	 * Every controller failure shows the same fixed retry-later toast; errorMsg is not displayed.
	 */
	@Override
	public void onFailed(String errorMsg) {
		((BaseActivity) mContext).showShortToast("加载失败，请稍侯重试", true);
	}

}
