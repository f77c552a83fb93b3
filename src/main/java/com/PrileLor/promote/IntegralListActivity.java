/*
 * Shows a paged list of integral records for the uid passed in the launching intent, loaded
 * through PromoteController and narrowed by a ScreenPopupWindow filter. initViewId builds the
 * list, adapter and popup, and initData then makes the first request, using the intent's name as a
 * prefilled filter when one is given. Results come back through onIntegralSuccess or onFailed.
 * currentPage is shared state: refresh, confirming the filter and an ApplyEvent reset it to 1 so
 * the results replace the list, while load more raises it so the results are appended. The
 * activity registers with EventBus in initViewId and unregisters in onDestroy.
 */
package com.PrileLor.promote;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.promote.controller.PromoteController;
import com.PrileLor.promote.model.ApplyEvent;
import com.PrileLor.promote.model.IntegralList;
import com.PrileLor.promote.model.PromoteAssistant;
import com.PrileLor.promote.view.IntegralListAdapter;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.view.ScreenPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntegralListActivity extends OrdinaryBaseActivity implements PromoteController.PromoteCallBack, ZListView.IXListViewListener {

    private ZListView lv_integral_list;
    private IntegralListAdapter mAdapter;
    private ScreenPopupWindow ebPopupWindow;

    /**
     * The same list instance is handed to the adapter, so it is cleared and filled in place before
     * notifyDataSetChanged.
     */
    private List<IntegralList> mList;
    /**
     * Pages count from 1, and page 1 is the only page that replaces the list instead of extending
     * it.
     */
    private int currentPage = 1;
    private String uid;
    private PromoteController promoteController;
    /**
     * Stays null until the filter is confirmed; then "" means all phases, and "1" to "4" stand for
     * the four listed stages.
     */
    private String phase;
    private String name;
    private Handler mHandler = new Handler();
    @Override
    public int getChildView() {
        return R.layout.activity_integral_list;
    }

    @Override
    public void initViewId() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("积分列表");
        mImgRight.setImageResource(R.mipmap.filtrate);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setOnClickListener(this);
        lv_integral_list = (ZListView) findId(R.id.lv_integral_list);
        mList = new ArrayList<>();
        mAdapter = new IntegralListAdapter(this,mList);
        lv_integral_list.setAdapter(mAdapter);
        lv_integral_list.setXListViewListener(this);
        // Load more stays off until a response holds a full page of 20 records.
        lv_integral_list.setPullLoadEnable(false);
        initScreen();
    }

    @Override
    public void refreshLoad() {
        promoteController.onIntegralList(String.valueOf(currentPage), uid, phase, ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo());
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                ebPopupWindow.showEBPopupWindow(mImgRight);
                break;
        }
    }

    /**
     * The second label array is the stage row, and its chosen label is mapped to phase when the
     * popup is confirmed.
     */
    private void initScreen(){
        String [] one = {"推广助理","客户名称","积分来源",""};
        String [] two = {"全部","沟通中","已邀约","已交定金","已签单"};
        String [] three = new String[]{};
        ebPopupWindow = new ScreenPopupWindow("全部", mActivity, one, two, three, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ebPopupWindow.dismiss();
                // The labels are tested in order and the first one contained wins; if none
                // matches, phase keeps its previous value.
                if (ebPopupWindow.getChooseTwo().contains("全部")) {
                    phase = "";
                } else if (ebPopupWindow.getChooseTwo().contains("沟通中")) {
                    phase = "1";
                } else if (ebPopupWindow.getChooseTwo().contains("已邀约")) {
                    phase = "2";
                } else if (ebPopupWindow.getChooseTwo().contains("已交定金")) {
                    phase = "3";
                } else if (ebPopupWindow.getChooseTwo().contains("已签单")) {
                    phase = "4";
                }
                // The new filter may return different rows, so paging restarts and the response
                // replaces the list.
                currentPage = 1;
                promoteController.onIntegralList(String.valueOf(currentPage), uid, phase, ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo());
            }
        }, false, false);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        name = intent.getStringExtra("name");
        // initData relies on ebPopupWindow, which initViewId creates, so it must run after
        // initViewId.
        promoteController = new PromoteController(this);
        if (isNetWorkConnected()) {
            // A non-empty name from the intent is put into the popup's first text field and sent
            // as a filter on the first request.
            if(!"".equals(name)&&name!=null){
                ebPopupWindow.setEditTextOne(name);
                showProgressDia();
                promoteController.onIntegralList(String.valueOf(currentPage), uid,"",name,"");
            }else{
                showProgressDia();
                promoteController.onIntegralList(String.valueOf(currentPage), uid);
            }
        }
    }

    @Override
    public void onAssistantSuccess(String status, List<PromoteAssistant> list, String url, String imgUrl) {

    }

    @Override
    public void onIntegralSuccess(String status, List<IntegralList> list) {
        dismissProgressDia();
        if(status.equals("1")){
            // A page of 20 or more records suggests more pages exist; a shorter or null list calls
            // setPullLoadType(2) instead.
            if(list!=null&&list.size()>=20){
                lv_integral_list.setPullLoadEnable(true);
            }else{
                lv_integral_list.setPullLoadType(2);
            }
            if(currentPage==1){
                mList.clear();
                mList.addAll(list);
            }else {
                mList.addAll(list);
            }
            // Type 3 is set whenever the list ends up empty, on any page.
            if(mList.size()==0){
                lv_integral_list.setPullLoadType(3);
            }
            if (mList == null || mList.size() == 0) {
                noData.setText("暂无积分信息");
                showNoData();
            } else {
                showNormal();
            }
            mAdapter.notifyDataSetChanged();
        }else{
            // The full load-fail screen is shown only when nothing is displayed; otherwise the
            // rows stay and a toast appears.
            if(mList.size()==0){
                showLoadFail();
            }else {
                showShortToast("加载失败，请稍侯重试",true);
            }
        }
        // Both indicators are stopped, since the response may answer either a refresh or a load
        // more.
        lv_integral_list.stopRefresh();
        lv_integral_list.stopLoadMore();
    }

    @Override
    public void onFailed(String errorMsg) {
        dismissProgressDia();
        // The page is lowered, but never below 1, so the next load more asks for the same page
        // again.
        if (currentPage > 1) {
            currentPage--;
        }
        lv_integral_list.stopRefresh();
        lv_integral_list.stopLoadMore();
        if(mList.size()==0){
            showLoadFail();
        }else {
            showShortToast("加载失败，请稍侯重试",true);
        }
    }

    @Override
    public void onRefresh() {
        // When checkNetWork(false) returns true, no request is made and only the indicators are
        // stopped.
        if (checkNetWork(false)) {
            lv_integral_list.stopRefresh();
            lv_integral_list.stopLoadMore();
        } else {
            currentPage = 1;
            // The request is sent 1000 ms later; onDestroy removes it if the activity closes
            // first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Refresh, load more and the event handler send the filter's phase and names
                    // too, so a chosen filter is kept for them.
                    promoteController.onIntegralList(String.valueOf(currentPage), uid, phase, ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo());
                }
            }, 1000);
        }
    }

    @Override
    public void onLoadMore() {
        if (checkNetWork(false)) {
            lv_integral_list.stopRefresh();
            lv_integral_list.stopLoadMore();
        } else {
            // The page is raised before the request; onIntegralSuccess appends any page other than
            // 1, and onFailed lowers it again.
            currentPage++;
            promoteController.onIntegralList(String.valueOf(currentPage), uid, phase, ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo());
        }
    }

    @Subscribe
    public void onEventMainThread(ApplyEvent applyEvent) {
        // The list is reloaded from page 1 and keeps the current filter.
        currentPage = 1;
        promoteController.onIntegralList(String.valueOf(currentPage), uid, phase, ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed refresh, so it cannot call the controller after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
