/*
 * Lists the current user's promote assistants page by page in a ZListView, with pull-to-refresh
 * and load-more, and opens the points list or the invite screen. Every request goes through
 * PromoteController.onAssistant with a page number and uid. Results arrive in onAssistantSuccess
 * or onFailed, which share currentPage with the refresh and load-more handlers. A successful
 * response also stores the invite url and image url that the invite button forwards. initData sets
 * uid and promoteController, and that must happen before any request.
 */
package com.PrileLor.promote;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.promote.controller.PromoteController;
import com.PrileLor.promote.model.IntegralList;
import com.PrileLor.promote.model.PromoteAssistant;
import com.PrileLor.promote.view.PromoteAssistantAdapter;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.role.AccessManager;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyPromoteAssistantActivity extends OrdinaryBaseActivity implements ZListView.IXListViewListener, PromoteController.PromoteCallBack {
    private ZListView lv_promote_assistant;
    private PromoteAssistantAdapter mAdapter;
    private List<PromoteAssistant> mList;
    private PromoteController promoteController;
    /**
     * A 1-based page number sent with each request; refresh and re-login reset it to 1, load-more
     * raises it and a failure lowers it again.
     */
    private int currentPage = 1;
    /**
     * Carries the delayed refresh request; onDestroy clears its pending callbacks.
     */
    private Handler mHandler = new Handler();
    private TextView tv_noData;
    private TextView tv_promote_total;
    private Button btn_integral_apply;
    private Button btn_invite_promote;
    private String uid = "";
    private String promoteUrl;
    private String pictureUrl;
    private LinearLayout ll1, ll2;

    @Override
    public int getChildView() {
        return R.layout.activity_my_promotion_assistant;
    }

    @Override
    public void initViewId() {
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("我的推广助理");

        tv_promote_total = (TextView) findId(R.id.tv_promote_total);
        tv_promote_total.getPaint().setFakeBoldText(true);
        tv_noData = (TextView) findId(R.id.tv_noData);
        ll1 = (LinearLayout) findId(R.id.ll1);
        ll2 = (LinearLayout) findId(R.id.ll2);
        btn_integral_apply = (Button) findId(R.id.btn_integral_apply);
        btn_invite_promote = (Button) findId(R.id.btn_invite_promote);
        btn_integral_apply.setOnClickListener(this);
        btn_invite_promote.setOnClickListener(this);
        lv_promote_assistant = (ZListView) findId(R.id.lv_promote_assistant);
        mList = new ArrayList<PromoteAssistant>();
        mAdapter = new PromoteAssistantAdapter(this, mList);
        lv_promote_assistant.setAdapter(mAdapter);
        lv_promote_assistant.setXListViewListener(this);
        // Load-more stays off until a response returns a full page of 20 items.
        lv_promote_assistant.setPullLoadEnable(false);
    }

    /**
     * Asks for currentPage again rather than page 1, so above page 1 the result is appended to the
     * list instead of replacing it.
     */
    @Override
    public void refreshLoad() {
        promoteController.onAssistant(String.valueOf(currentPage), uid);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_integral_apply:
                if (Utils.isFastClick()) {
                    Intent intent1 = new Intent(MyPromoteAssistantActivity.this, IntegralListActivity.class);
                    intent1.putExtra("uid", uid);
                    startActivity(intent1);
                }
                break;
            case R.id.btn_invite_promote:
                if (Utils.isFastClick()) {
                    Intent intent2 = new Intent(MyPromoteAssistantActivity.this, InvitePromoteAssistantActivity.class);
                    // promoteUrl and pictureUrl come from the last successful response with status
                    // "1"; before such a response arrives, both extras are null.
                    intent2.putExtra("url", promoteUrl);
                    intent2.putExtra("imgUrl", pictureUrl);
                    startActivity(intent2);
                }
                break;
            case R.id.img_left:

                finish();
                break;
        }
    }

    @Override
    public void initData() {
        uid = String.valueOf(AccessManager.getInstance().getmUser().getUserBean().getId());
        DebugLog.e("uid===" + uid);
        promoteController = new PromoteController(this);
        // The item click listener is attached only on this path, after the first request has been
        // sent.
        if (isNetWorkConnected()) {
            showProgressDia();
            promoteController.onAssistant(String.valueOf(currentPage), uid);
            initListener();
        }
    }

    private void initListener() {
        lv_promote_assistant.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyPromoteAssistantActivity.this, IntegralListActivity.class);
                intent.putExtra("uid", uid);
                // Subtracts one from the position to index mList, so the row at position 1 reads
                // mList.get(0); this relies on exactly one row sitting above the data.
                intent.putExtra("name", mList.get(i - 1).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {

        // When checkNetWork(false) returns true, both spinners stop and no request is sent;
        // otherwise the refresh starts again at page 1.
        if (checkNetWork(false)) {
            lv_promote_assistant.stopRefresh();
            lv_promote_assistant.stopLoadMore();
        } else {
            currentPage = 1;
            // The request runs one second later through mHandler, whose callbacks onDestroy
            // removes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    promoteController.onAssistant(String.valueOf(currentPage), uid);
                }
            }, 1000);

        }

    }

    @Override
    public void onLoadMore() {
        if (checkNetWork(false)) {
            lv_promote_assistant.stopRefresh();
            lv_promote_assistant.stopLoadMore();
        } else {
            // The page is raised before the request and is rolled back in onFailed, so after a
            // failure the next load-more asks for the same page again.
            currentPage++;
            promoteController.onAssistant(String.valueOf(currentPage), uid);
        }
    }

    @Override
    public void onAssistantSuccess(String status, List<PromoteAssistant> list, String url, String imgUrl) {
        dismissProgressDia();
        lv_promote_assistant.stopRefresh();
        lv_promote_assistant.stopLoadMore();
        // Any status other than "1" leaves the list, the stored urls and the views as they were;
        // the spinners have already stopped above.
        if (status.equals("1")) {
            promoteUrl = url;
            pictureUrl = imgUrl;
            // Twenty items count as a full page. For example, 20 items enable a request for the
            // next page, while 7 items switch the list to load type 2 instead.
            if (list != null && list.size() >= 20) {
                lv_promote_assistant.setPullLoadEnable(true);
            } else {
                lv_promote_assistant.setPullLoadType(2);
            }

            // Page 1 replaces the contents and any later page appends them; the adapter holds this
            // same mList, so notifyDataSetChanged below shows either result.
            if (currentPage == 1 && mList != null) {
                mList.clear();
                mList.addAll(list);

            } else {
                mList.addAll(list);

            }
            if (mList == null || mList.size() == 0) {
                ll2.setVisibility(View.GONE);
                tv_promote_total.setText("0");
                tv_noData.setVisibility(View.VISIBLE);

                lv_promote_assistant.setVisibility(View.GONE);
            } else {
                ll2.setVisibility(View.VISIBLE);
                tv_noData.setVisibility(View.GONE);
                // The total is the count of rows loaded so far, so it grows with each appended
                // page.
                tv_promote_total.setText(mList.size() + "");
                tv_promote_total.setTextColor(Color.parseColor("#a97635"));
                lv_promote_assistant.setVisibility(View.VISIBLE);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIntegralSuccess(String status, List<IntegralList> list) {

    }

    @Override
    public void onFailed(String errorMsg) {
        dismissProgressDia();
        // The floor of 1 keeps a failed first load or a failed refresh from pushing the page down
        // to 0.
        if (currentPage > 1) {
            currentPage--;
        }
        lv_promote_assistant.stopRefresh();
        lv_promote_assistant.stopLoadMore();
        // An empty list gets the full failure view; when rows are already shown, only a toast
        // appears and the rows stay visible.
        if (mList == null || mList.size() == 0) {
            showLoadFail();
        } else {
            showShortToast("加载失败，请稍候重试", true);
        }
    }

    @Override
    protected void autoLoginDone() {
        // After auto-login the list reloads from page 1, and only then does the base class run its
        // own handling.
        currentPage = 1;
        promoteController.onAssistant(String.valueOf(currentPage), uid);
        super.autoLoginDone();
    }

    @Override
    protected void onDestroy() {
        // Removes the refresh that onRefresh may still have pending.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
