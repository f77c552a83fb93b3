/*
 * Shows a customer's membership details, fetched by MemberController for the host intent's "id"
 * extra on creation, on every resume and whenever refresh is called. Each successful reply goes
 * through setView, which stores it in mBean, fills the text fields, and decides whether the detail
 * scroll view or the no_data text shows. The grade and point rows appear only when the reply flags
 * them. Tapping the statistics row opens MemberStatisticsActivity with the stored member id.
 */
package com.PrileLor.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.customer.controller.MemberController;
import com.PrileLor.customer.modle.MemberVip;
import com.PrileLor.member.MemberStatisticsActivity;
import com.PrileLor.utils.DebugLog;

public class VIPInfoFragment extends BaseFragment implements MemberController.MemberDetailCallback{

    private TextView remarks,name,vip_level,vip_integral,tell,address,birthday,work,belong,from,no_data;
    public ScrollView scrollView;
    public LinearLayout no_phone;
    private RelativeLayout vip_statistics,rl_level,rl_jifen;
    private MemberController mMemberController;
    /**
     * Set only by setView, so it holds the last successful reply; onClick reads its id.
     */
    private MemberVip mBean;
    @Override
    protected int getContentView() {
        return R.layout.fragment_customer_vip;
    }

    @Override
    protected void initFragment() {
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        remarks= (TextView) findViewById(R.id.remarks);
        name= (TextView) findViewById(R.id.name);
        no_data= (TextView) findViewById(R.id.no_data);
        no_phone= (LinearLayout) findViewById(R.id.no_phone);
        rl_level= (RelativeLayout) findViewById(R.id.rl_level);
        rl_jifen= (RelativeLayout) findViewById(R.id.rl_jifen);
        name= (TextView) findViewById(R.id.name);
        vip_level= (TextView) findViewById(R.id.vip_level);
        vip_integral= (TextView) findViewById(R.id.vip_integral);
        tell= (TextView) findViewById(R.id.tell);
        address= (TextView) findViewById(R.id.address);
        birthday= (TextView) findViewById(R.id.birthday);
        work= (TextView) findViewById(R.id.work);
        belong= (TextView) findViewById(R.id.belong);
        from= (TextView) findViewById(R.id.from);
        vip_statistics= (RelativeLayout)findViewById(R.id.vip_statistics);
        // Registers this fragment as the row's click listener; onClick handles only this row.
        vip_statistics.setOnClickListener(this);
        mMemberController=new MemberController(this);
        mMemberController.requestMemberDetail(getActivity().getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vip_statistics:
                Intent intent=new Intent(getActivity(),MemberStatisticsActivity.class);
                // Uses the id from the last successful load.
                intent.putExtra("memberId",mBean.id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDetailSuccessed(MemberVip beans) {
        setView(beans);
    }

    @Override
    public void onDetailFailed(String errorMsg) {

    }

    private void setView(MemberVip beans){


        DebugLog.e("beans=="+beans);
        mBean=beans;
        // Both the mobile check and the id check set no_data, and the id check runs last, so it
        // wins. With no mobile but an id present, no_data is first shown and then hidden again at
        // the end of the id branch.
        if(beans.mobile!=null&&beans.mobile.length()!=0){
            no_phone.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            no_phone.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
        // A null or empty id hides the whole scroll view, leaving only no_data visible.
        if(beans.id!=null&&beans.id.length()!=0){
            scrollView.setVisibility(View.VISIBLE);
            DebugLog.e("beans.hasGrade=="+beans.hasGrade);
            // Grade and point text are also written unconditionally below; these flags only
            // control whether their rows are visible.
            if(beans.hasGrade){
                vip_level.setText(beans.gradeName);
                rl_level.setVisibility(View.VISIBLE);
            }else{
                rl_level.setVisibility(View.GONE);
            }
            DebugLog.e("beans.hasPoint=="+beans.hasPoint);
            if(beans.hasPoint){
                vip_integral.setText(beans.point);
                rl_jifen.setVisibility(View.VISIBLE);
            }else{
                rl_jifen.setVisibility(View.GONE);
            }
            remarks.setText(beans.remark);
            name.setText(beans.nickname);
            name.setText(beans.nickname);
            vip_level.setText(beans.gradeName);
            vip_integral.setText(beans.point);
            tell.setText(beans.mobile);
            address.setText(beans.address);
            // A value longer than 10 characters loses its last 9, so a 19-character value keeps
            // its first 10. Shorter or null values are shown as they came.
            if(beans.birthday!=null&&beans.birthday.length()>10){
                birthday.setText(beans.birthday.substring(0,beans.birthday.length()-9));
            }else{
                birthday.setText(beans.birthday);
            }

            work.setText(beans.job);
            belong.setText(beans.uName);
            from.setText(beans.sourceStr);
            no_data.setVisibility(View.GONE);
        }else{
            scrollView.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which relies on initFragment having already created the
        // controller.
        mMemberController.requestMemberDetail(getActivity().getIntent().getStringExtra("id"));
    }

    /**
     * Sends the same request as onResume, for callers outside the fragment.
     */
    public void refresh(){
        mMemberController.requestMemberDetail(getActivity().getIntent().getStringExtra("id"));
    }
}
