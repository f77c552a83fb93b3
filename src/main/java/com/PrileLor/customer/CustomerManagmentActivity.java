/*
 * Shows a paged list of marked customers loaded through CustomerController, plus rows that open
 * filtered customer lists and, when permitted, an add-customer screen. request() asks for page
 * currentPage with limite rows. onListSuccessed replaces the cached list on page 1 and appends on
 * later pages, then switches between the list and the empty label; onListFailed steps the page
 * back. refreshLoad, onResume and autoLoginDone reload from page 1, and onLoadMore moves on to the
 * next page. mCustomer is the same list the adapter holds, so it is changed in place and then
 * notifyDataSetChanged is called.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.CustomerController;
import com.PrileLor.customer.modle.Customer;
import com.PrileLor.customer.view.CustomerListAdapter;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.role.AccessManager;
import com.PrileLor.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CustomerManagmentActivity extends OrdinaryBaseActivity implements ZListView.IXListViewListener, CustomerController.CustomerListCallback {


    private ZListView mListView;
    private CustomerListAdapter mAdapter;
    /**
     * Nothing in this class posts to this handler; onDestroy still drops anything queued on it.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout my_cuotomer;
    private RelativeLayout team_cuotomer;
    private RelativeLayout invalid_cuotomer;

    // 服务器获取列表数据
    private CustomerController mCustomerController;
    // 缓存数据集合
    private List<Customer> mCustomer = new ArrayList<>();

    /**
     * One-based page index: reset to 1 to reload from the top, raised by onLoadMore, and lowered
     * again by onListFailed when above 1.
     */
    private int currentPage = 1;

    /**
     * Passed unchanged to every request and never reassigned in this class.
     */
    private String querytime = "";

    /**
     * Page size sent with each request; a reply shorter than this is treated as the last page.
     */
    private int limite = 20;

    private TextView nodata;

    @Override
    public int getChildView() {
        return R.layout.activity_cuotomer_managment;
    }

    @Override
    public void initViewId() {
        DebugLog.e("m84===" + AccessManager.getInstance().getmUser().getUserModels().get(83).isHaveModel());
        DebugLog.e("p86===" + AccessManager.getInstance().getmUser().getUserPermissionInfo().get(85).isHaveModel());
        // The plus button appears only when both the module entry at index 83 and the permission
        // entry at index 85 report isHaveModel(); otherwise it keeps the visibility the base
        // layout gives it.
        if (AccessManager.getInstance().getmUser().getUserModels().get(83).isHaveModel()) {
            if (AccessManager.getInstance().getmUser().getUserPermissionInfo().get(85).isHaveModel()) {
                mImgRight.setVisibility(View.VISIBLE);
                mImgRight.setOnClickListener(this);
                mImgRight.setImageResource(R.mipmap.plus);
            }
        }
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText("客户管理");
        mListView = (ZListView) findId(R.id.listView);
        nodata = (TextView) findId(R.id.no_data);
        my_cuotomer = (RelativeLayout) findId(R.id.my_cuotomer);
        my_cuotomer.setOnClickListener(this);
        team_cuotomer = (RelativeLayout) findId(R.id.team_cuotomer);
        team_cuotomer.setOnClickListener(this);
        invalid_cuotomer = (RelativeLayout) findId(R.id.invalid_cuotomer);
        invalid_cuotomer.setOnClickListener(this);
        addSwipeFinishLayout();
        mAdapter = new CustomerListAdapter(this, mCustomer);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CustomerManagmentActivity.this, CustomerDetailActivity.class);
                // The click position is shifted down by one to index mCustomer, so position 1 maps
                // to the first customer.
                intent.putExtra("id", mCustomer.get(position - 1).id);
                intent.putExtra("ismark", mCustomer.get(position - 1).ismark);
                // onActivityResult only forwards to super, but onResume reloads page 1 anyway when
                // this screen comes back.
                startActivityForResult(intent, 1002);
            }
        });
        mListView.setXListViewListener(this);
        // 默认不允许下拉刷新
        mListView.setPullRefreshEnable(false);
        // The team row is shown only when the permission entry at index 84 reports isHaveModel();
        // otherwise it keeps its layout visibility.
        if (AccessManager.getInstance().getmUser().getUserPermissionInfo().get(84).isHaveModel()) {
            team_cuotomer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshLoad() {
        // When checkNetWork(false) returns true, only the refresh and load-more indicators are
        // stopped; otherwise the list is reloaded from page 1.
        if(checkNetWork(false)){
            mListView.stopRefresh();
            mListView.stopLoadMore() ;
        }else{
            currentPage = 1;
            if (currentPage == 1) {
                request();
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                Intent intent = new Intent(CustomerManagmentActivity.this, AddCustomerActivity.class);
                // Every child screen here is started with request code 1001, and no result is read
                // back because onResume reloads anyway.
                startActivityForResult(intent, 1001);
                break;
            case R.id.img_left:
                // The back arrow reports RESULT_OK, the same as onBackPressed.
                CustomerManagmentActivity.this.setResult(RESULT_OK);
                CustomerManagmentActivity.this.finish();
                break;
            case R.id.my_cuotomer:
                Intent intent2 = new Intent(this, MyCustomerActivity.class);
                intent2.putExtra("title", "我的客户");
                intent2.putExtra("url", "https://app.backend.example/scrm/mobile/customer/list/my");
                startActivityForResult(intent2, 1001);
                break;
            case R.id.team_cuotomer:
                Intent intent3 = new Intent(this, MyCustomerActivity.class);
                intent3.putExtra("title", "团队成员客户");
                intent3.putExtra("url", "https://app.backend.example/scrm/mobile/customer/list/team");
                startActivityForResult(intent3, 1001);
                break;
            case R.id.invalid_cuotomer:
                Intent intent4 = new Intent(this, MyCustomerActivity.class);
                intent4.putExtra("title", "无效客户");
                intent4.putExtra("url", "https://app.backend.example/scrm/mobile/customer/list/disable");
                startActivityForResult(intent4, 1001);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // request() calls mCustomerController directly, so the controller must exist before the
        // first load.
        mCustomerController = new CustomerController(this);
        if (isNetWorkConnected()) {
            // The progress dialog opened here is closed by whichever of onListSuccessed or
            // onListFailed answers.
            showProgressDia();
            request();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The page number is bumped before the request, and onListSuccessed appends that page to what
     * is already shown; onListFailed takes it back.
     */
    @Override
    public void onLoadMore() {
        if(!checkNetWork(false)){
            currentPage++;
            request();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onListSuccessed(List<Customer> beans) {
        dismissProgressDia();
        showNormal();
        // 如果本次请求的result长度小于limite，则表示已经加载了全部数据，footer显示全部已加载提示
        if (beans != null && beans.size() >= limite) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadType(2);
        }
        // Page 1 replaces the cache and later pages append, so two full pages leave 40 customers
        // shown.
        if (currentPage == 1) {
            mCustomer.clear();
            mCustomer.addAll(beans);
        } else {
            mCustomer.addAll(beans);
        }
        // When nothing is cached at all, the footer switches to type 3 and the empty label takes
        // the list's place.
        if (mCustomer.size() == 0) {
            mListView.setPullLoadType(3);
        }
        if (mCustomer.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onListFailed(String errorMsg) {
        dismissProgressDia();
        // A failed first page stays at 1; a failed later page steps back, so the next load-more
        // asks for the same page again.
        if (currentPage > 1) {
            currentPage--;
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including returns from the detail, add and filtered-list
        // screens.
        if(!checkNetWork(false)){
            currentPage = 1;
            request();
            DebugLog.i("喵喵喵");
        }
    }

    private void request() {
        // Page 1 is always requested; a later page is requested only when at least one customer is
        // already cached, since size - 1 > -1 means size > 0.
        if (currentPage == 1) {
            // Only currentPage varies between calls; the endpoint, limite, querytime and the
            // trailing filter arguments are the same for every page.
            mCustomerController.requestCustomerList("https://app.backend.example/scrm/mobile/customer/list/marked",currentPage, limite, querytime, "2,3,4","1","","");
        } else {
            if (mCustomer.size() - 1 > -1) {
                mCustomerController.requestCustomerList("https://app.backend.example/scrm/mobile/customer/list/marked",currentPage, limite, querytime, "2,3,4","1","","");
            }
        }
    }

    @Override
    protected void autoLoginDone() {
        super.autoLoginDone();
        // After an automatic login the list is reloaded from the first page.
        currentPage = 1;
        request();
    }
}
