/*
 * Renders each point-check record as a list row, turning its phase and status codes into labels
 * and text colors. Rows with status "6" open an apply dialog when tapped. Rows with status "3"
 * open a failure-reason dialog whose button leads to the same apply dialog. The adapter is also
 * the ApplyController callback. Amounts entered in the apply dialog go through applyController. A
 * reply with status "1" posts an ApplyEvent and dismisses the dialog held in the dialog field.
 * Every other outcome shows a toast through mContext, which is cast to BaseActivity.
 */
package com.PrileLor.promote.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.promote.controller.ApplyController;
import com.PrileLor.promote.model.ApplyEvent;
import com.PrileLor.promote.model.IntegralList;
import com.PrileLor.publicview.NewOptionDialog;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IntegralListAdapter extends BaseAdapter implements ApplyController.ApplyCallBack {
    /**
     * Used for inflating views and showing toasts. The toast paths cast it to BaseActivity, so it
     * must be one.
     */
    private Context mContext;
    private List<IntegralList> mList;
    private DecimalFormat df;
    /**
     * Holds the most recently opened apply dialog so that onApplySuccess can dismiss it once the
     * server accepts the application.
     */
    private NewOptionDialog dialog;
    /**
     * Built during field initialisation with this adapter as its callback, so every apply request
     * reports back to onApplySuccess or onFailed.
     */
    private ApplyController applyController = new ApplyController(this);

    public IntegralListAdapter(Context mContext, List<IntegralList> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        // Positions double as ids, so an id stays tied to a row only until the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A new view is inflated and its ViewHolder cached in the tag only when
        // no convertView is supplied, and every field is rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_list, null);
            holder = new ViewHolder();
            holder.tv_promote_assistant = (TextView) convertView.findViewById(R.id.tv_promote_assistant);
            holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.tv_integral_source = (TextView) convertView.findViewById(R.id.tv_integral_source);
            holder.tv_integral_money = (TextView) convertView.findViewById(R.id.tv_integral_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_promote_assistant.setText(mList.get(position).getMemberName());
        holder.tv_member_name.setText(mList.get(position).getCustomerName());
        if (mList.get(position).getPhase().equals("1")) {
            holder.tv_integral_source.setText("沟通中");
        } else if (mList.get(position).getPhase().equals("2")) {
            holder.tv_integral_source.setText("已邀约");
        } else if (mList.get(position).getPhase().equals("3")) {
            holder.tv_integral_source.setText("已交定金");
        } else if (mList.get(position).getPhase().equals("4")) {
            holder.tv_integral_source.setText("已签单");
        }
        // Statuses "1" and "5" show the point number itself. The others show a text label. Only
        // "3" and "6", the rows that can be tapped, use the accent color.
        if (mList.get(position).getStatus().equals("1")) {
            holder.tv_integral_money.setText(mList.get(position).getPointNumber());
            holder.tv_integral_money.setTextColor(Color.parseColor("#333333"));
        } else if (mList.get(position).getStatus().equals("2")) {
            holder.tv_integral_money.setText("审核中");
            holder.tv_integral_money.setTextColor(Color.parseColor("#333333"));
        } else if (mList.get(position).getStatus().equals("3")) {
            holder.tv_integral_money.setText("失败");
            holder.tv_integral_money.setTextColor(Color.parseColor("#a97635"));
        } else if (mList.get(position).getStatus().equals("4")) {
            holder.tv_integral_money.setText("已核销");
            holder.tv_integral_money.setTextColor(Color.parseColor("#333333"));
        } else if (mList.get(position).getStatus().equals("5")) {
            holder.tv_integral_money.setText(mList.get(position).getPointNumber());
            holder.tv_integral_money.setTextColor(Color.parseColor("#333333"));
        } else if (mList.get(position).getStatus().equals("6")) {
            holder.tv_integral_money.setText("申请");
            holder.tv_integral_money.setTextColor(Color.parseColor("#a97635"));
        }

        // Only statuses "6" and "3" stay enabled. Every other row is disabled, so a click listener
        // left on a recycled view does not fire.
        if (mList.get(position).getStatus().equals("6")) {
            holder.tv_integral_money.setEnabled(true);
            holder.tv_integral_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so the dialog always reads the record at the
                    // position this row was bound to.
                    showApplyDialog(position);
                }
            });
        } else if (mList.get(position).getStatus().equals("3")) {
            holder.tv_integral_money.setEnabled(true);
            holder.tv_integral_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFailedReasonDialog(position);
                }
            });
        } else {
            holder.tv_integral_money.setEnabled(false);
        }

        return convertView;
    }

    /**
     * Uses a local dialog rather than the dialog field, so onApplySuccess never dismisses this
     * one.
     */
    private void showFailedReasonDialog(final int position) {
        NewOptionDialog dialog = new NewOptionDialog(mContext);
        dialog.setAnimationEnable(true);
        dialog.setHideNegativeBut(true);
        dialog.setHidePositiveBtn(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_failed_reason, null);
        TextView tv_failed_reason = (TextView) view.findViewById(R.id.tv_failed_reason);
        tv_failed_reason.setText("失败原因：" + mList.get(position).getCause());
        dialog.setCustomView(view);
        // The re-apply button opens a fresh apply dialog for the same record first and then closes
        // this reason dialog.
        dialog.setPositiveListener("重新申请", new NewOptionDialog.OnPositiveListener() {
            @Override
            public void onClick(NewOptionDialog dialog) {
                showApplyDialog(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showApplyDialog(final int position) {
        df = new DecimalFormat("##0.00");
        // The new dialog replaces the field, so only the latest apply dialog can be closed by a
        // successful reply.
        dialog = new NewOptionDialog(mContext, com.PrileLor.R.layout.new_optiondialog_option);
        dialog.setAnimationEnable(true);
        dialog.setHideNegativeBut(true);
        dialog.setHidePositiveBtn(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_apply_integral, null);
        final TextView tv_apply_source = (TextView) view.findViewById(R.id.tv_apply_source);
        TextView tv_sign_money = (TextView) view.findViewById(R.id.tv_sign_money);
        final EditText et_integral_money = (EditText) view.findViewById(R.id.et_integral_money);
        // Number input allows digits only, so the amount cannot carry a decimal point or sign.
        et_integral_money.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (mList.get(position).getPhase().equals("1")) {
            tv_apply_source.setText("积分来源阶段:沟通中");
        } else if (mList.get(position).getPhase().equals("2")) {
            tv_apply_source.setText("积分来源阶段:已邀约");
        } else if (mList.get(position).getPhase().equals("3")) {
            tv_apply_source.setText("积分来源阶段:已交定金");
        } else if (mList.get(position).getPhase().equals("4")) {
            tv_apply_source.setText("积分来源阶段:已签单");
        }
        // An empty amount shows the label without a value. Otherwise the value is divided by 100
        // and formatted with two decimals, so "12345" shows as ¥123.45 and "50" as ¥0.50.
        if ("".equals(mList.get(position).getOrderAmount())) {
            tv_sign_money.setText("签单金额:");
        } else {
            // amount is stored in cents
            tv_sign_money.setText("签单金额:¥" + df.format((Double.valueOf(mList.get(position).getOrderAmount()) / 100)));
        }
        dialog.setCustomView(view);
        dialog.setPositiveListener("确认", new NewOptionDialog.OnPositiveListener() {
            @Override
            public void onClick(NewOptionDialog dialog) {
                // An empty field shows a toast. A trimmed length above five digits is rejected
                // unless the text is exactly "100000", so "99999" and "100000" pass and "123456"
                // is refused. The untrimmed text is what gets sent.
                if ("".equals(et_integral_money.getText().toString())) {
                    ((BaseActivity) mContext).showShortToast("积分金额不能为空", true);
                } else if (et_integral_money.getText().toString().trim().length() > 5 && !et_integral_money.getText().toString().trim().equals("100000")) {
                    ((BaseActivity) mContext).showShortToast("积分金额不能超过100000", true);
                } else {
                    // The dialog stays open while the request runs. It is dismissed only when
                    // onApplySuccess receives status "1".
                    applyController.onApply(et_integral_money.getText().toString(), mList.get(position).getId());
                }

            }
        });
        dialog.show();
    }

    @Override
    public void onApplySuccess(String status, String msg) {
        // Only status "1" counts as success. It notifies EventBus subscribers with an ApplyEvent
        // and closes the apply dialog. Status "27001" and every other status show the server's
        // message and leave the dialog open.
        if (status.equals("1")) {
            EventBus.getDefault().post(new ApplyEvent());
            dialog.dismiss();
        } else if (status.equals("27001")) {
            ((BaseActivity) mContext).showShortToast(msg, true);
        } else {
            ((BaseActivity) mContext).showShortToast(msg, true);
        }
    }

    /**
     * Receives the fixed retry message from ApplyController after a transport error. The apply
     * dialog stays open so the user can try again.
     */
    @Override
    public void onFailed(String msg) {
        ((BaseActivity) mContext).showShortToast(msg, true);
    }

    /**
     * Caches the four row TextViews in the view tag so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView tv_promote_assistant, tv_member_name, tv_integral_source, tv_integral_money;
    }
}
