/*
 * Lists the follow-up records of the customer named by the host intent's "id" extra and offers up
 * to two action buttons under the list. request asks FollowController for the list on creation, on
 * pull-to-refresh and on every resume. onListSuccessed then shows or hides the buttons from the
 * CustomerButton flags and replaces the list contents. Each button opens a screen chosen by its
 * label text.
 */
package com.PrileLor.customer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.customer.AddFollowActivity;
import com.PrileLor.customer.ChangeFollowActivity;
import com.PrileLor.customer.controller.FollowController;
import com.PrileLor.customer.modle.CustomerButton;
import com.PrileLor.customer.modle.Follow;
import com.PrileLor.customer.view.CustomerFollowAdapter;
import com.PrileLor.publicview.swipelistview.widget.PinnedSectionListView;
import com.PrileLor.publicview.swipelistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment implements View.OnClickListener, ZListView.IXListViewListener,FollowController.FollowListCallback{
    private PinnedSectionListView listview;
    private CustomerFollowAdapter mCustomerFollowAdapter;
    /**
     * The adapter holds this same list object, so the list is refilled in place rather than
     * replaced.
     */
    private List<Follow> mlist=new ArrayList<>();
    private Button one_button,two_button;
    private FollowController mFollowController;
    private TextView nodata;
    private int currentPage=1;
    private LinearLayout bottom;
    @Override
    protected int getContentView() {
        return R.layout.fragment_customer_follow;
    }

    @Override
    protected void initFragment() {
        one_button= (Button) findViewById(R.id.one_button);
        one_button.setOnClickListener(this);
        two_button= (Button) findViewById(R.id.two_button);
        two_button.setOnClickListener(this);
        bottom= (LinearLayout) findViewById(R.id.bottom);
        listview=(PinnedSectionListView)findViewById(R.id.listview);
        mCustomerFollowAdapter=new CustomerFollowAdapter(getActivity(),mlist);
        listview.setAdapter(mCustomerFollowAdapter);
        // Paging is off: only pull-to-refresh triggers a reload, and onLoadMore does nothing.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        setListener();
        nodata=(TextView)findViewById(R.id.nodata);
        // Results come back to this fragment through onListSuccessed and onListFailed.
        mFollowController=new FollowController(this);
        request();
    }

    private void setListener(){
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.one_button:
                openActivity(one_button.getText().toString());
                break;
            case R.id.two_button:
                openActivity(two_button.getText().toString());
                break;
        }
    }

    //根据按钮跳转至相应页面
    private void openActivity(String str) {
        Intent intent = new Intent();
        // The label text picks the target screen. This class never sets the labels, so they are
        // whatever the layout gives the buttons.
        if(str.equals("调整跟进人员")){
            intent.setClass(getActivity(), ChangeFollowActivity.class);
        }else if(str.equals("添加跟进记录")){
            intent.setClass(getActivity(), AddFollowActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void onLoadMore() {

    }

    public void request(){
        mFollowController.requestFollowList(getActivity().getIntent().getStringExtra("id"));
    }


    @Override
    public void onListSuccessed(List<Follow> beans, CustomerButton button) {
        // The bottom-bar changes in these two blocks are overridden by the check below, which
        // alone decides whether the bar is visible.
        if(button.adjustStaff){
            one_button.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        }else{
            one_button.setVisibility(View.GONE);
        }
        if(button.addRecord){
            two_button.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        }else{
            two_button.setVisibility(View.GONE);
        }

        if (two_button.getVisibility()==View.GONE&& one_button.getVisibility()==View.GONE){
            bottom.setVisibility(View.GONE);
        }else{
            bottom.setVisibility(View.VISIBLE);
        }

        // one_button is red only when it is the only visible button, e.g. adjustStaff true and
        // addRecord false; in every other case it gets the white style.
        if(two_button.getVisibility()==View.GONE&& one_button.getVisibility()==View.VISIBLE){
            one_button.setBackgroundResource(R.drawable.gradient_red);
            one_button.setTextColor(Color.parseColor("#ffffff"));
        }else {
            one_button.setBackgroundResource(R.drawable.gradient_white);
            one_button.setTextColor(Color.parseColor("#a97635"));
        }

        // Ends the pull-to-refresh animation before the data swap, on success and failure alike.
        listview.stopRefresh();
        // Clearing and then copying makes the adapter's list match exactly this response. An empty
        // response shows the nodata text.
        mlist.clear();
        mlist.addAll(beans);
        if(mlist.size()==0){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
        }
        mCustomerFollowAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListFailed(String errorMsg) {
        // A failed load leaves the previous rows and buttons as they were.
        listview.stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the launched screens appear when the user
        // comes back.
        request();
    }
}
