/*
 * Pages through a customer list fetched from the endpoint given in the "url" intent extra, with
 * the title and a starting attention filter also taken from the intent. A ScreenPopupWindow holds
 * the filters: two text fields and, for most endpoints, attention and status choices. Confirming
 * the popup turns those choices into isMark and statues codes and reloads page one. Loads go to
 * CustomerController, whose callbacks replace (page one) or extend mCustomer, the list shared with
 * the adapter, and decide whether pull-up loading stays available.
 */
package com.PrileLor.customer;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.OrdinaryBaseActivity;
import com.PrileLor.customer.controller.CustomerController;
import com.PrileLor.customer.modle.Customer;
import com.PrileLor.customer.view.CustomerListAdapter;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.view.ScreenPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerActivity extends OrdinaryBaseActivity implements ZListView.IXListViewListener, CustomerController.CustomerListCallback {

    private ZListView mListView;//列表
    private List<Customer> mCustomer = new ArrayList<>();
    private CustomerController mCustomerController;
    private CustomerListAdapter mAdapter;
    /**
     * Page sent with each request, starting at 1; page 1 replaces the rows and higher pages append
     * to them.
     */
    private int currentPage = 1;//初始化当前的页数
    protected TextView noData;//没有数据的提示

    ScreenPopupWindow ebPopupWindow;//筛选器弹出框
    private Animation animaShow;
    private Animation animaHidden;
    private String querytime = "";
    /**
     * Page size, 20; a response with at least this many rows keeps pull-up loading enabled.
     */
    private int limite = 20;//每页请求个数
    private String title = "";//标题
    /**
     * Comma-joined status codes built from the popup's third group; empty when none of the three
     * statuses is chosen.
     */
    private String statues = "";//客户状态
    /**
     * Attention filter sent with every request: "0" for 不限, "1" for 已关注, "-1" for 未关注; the intent
     * extra can preset it.
     */
    private String isMark = "0";//客户关注度      默认为全部
    private String name = "0";//客户姓名
    private String uname = "0";//关联员工
    /**
     * Label the popup preselects in its attention group, set in step with isMark in initViewId.
     */
    private String defaultChoice = "不限";//默认选中  不限
    /**
     * Taken only from the intent; it picks the endpoint for every request and which filter groups
     * initScreen builds.
     */
    private String url;//列表接口地址
    private RelativeLayout relative;


    @Override
    public int getChildView() {
        return R.layout.activity_my_cuotomer;
    }

    @Override
    public void initViewId() {
        //初始化数据
        if (getIntent().getStringExtra("isMark") != null) {
            // A value other than "0", "1" or "-1" is still sent as isMark but leaves the
            // preselected label at 不限.
            isMark = getIntent().getStringExtra("isMark");
            if (isMark.equals("0")) {
                defaultChoice = "不限";//默认选中 全部
            } else if (isMark.equals("1")) {
                defaultChoice = "已关注";//默认选中 已关注
            } else if (isMark.equals("-1")) {
                defaultChoice = "未关注";//默认选中 未关注
            }
        }
        //获取列表接口地址
        url = getIntent().getStringExtra("url");
        // url has to be set before initScreen, which compares it and builds ebPopupWindow;
        // initData and request() later read that popup's text fields.
        DebugLog.i("网址测试" + url);

        //初始化标题
        initTitle();
        //初始化筛选器数据
        initScreen();
        noData = (TextView) findId(R.id.noData);
        noData.setText("暂无相关客户");

        mListView = (ZListView) findId(R.id.listView);             //设置listView
        mListView.setXListViewListener(this);

        addSwipeFinishLayout();

        mAdapter = new CustomerListAdapter(this, mCustomer);
        mListView.setAdapter(mAdapter);//初始化适配

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCustomerActivity.this, CustomerDetailActivity.class);
                // Row positions are one ahead of mCustomer, so row 1 is mCustomer.get(0). The id
                // and attention flag go to the detail screen.
                intent.putExtra("id", mCustomer.get(position - 1).id);
                intent.putExtra("ismark", mCustomer.get(position - 1).ismark);
                startActivityForResult(intent, 1002);
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        title = getIntent().getStringExtra("title");

        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mTitle.setText(title);

        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setOnClickListener(this);
        mImgRight.setImageResource(R.mipmap.filtrate);
    }

    /**
     * 初始化筛选器数据
     */
    private void initScreen() {
        // url must not be null here. The fixed list/disable address gets only the two text
        // filters, with the last two label slots blank and no choice groups. Every other url also
        // gets the attention and status groups.
        if (url.equals("https://app.backend.example/scrm/mobile/customer/list/disable")) {
            String[] one = {"客户姓名", "关联员工", "", ""};
            String[] two = {};
            String[] three = {};

            setSelected(one, two, three);
        } else {
            String[] one = {"客户姓名", "关联员工", "客户关注度", "客户状态"};
            String[] two = {"不限", "已关注", "未关注"};
            String[] three = {"沟通中", "已邀约", "已到店"};

            setSelected(one, two, three);
        }
    }

    /**
     * 设置项选择器
     */
    private void setSelected(String[] stringsOne, String[] stringsTwo, String[] stringsThree) {
        ebPopupWindow = new ScreenPopupWindow(
                defaultChoice, mActivity, stringsOne, stringsTwo, stringsThree,
                new View.OnClickListener() {//点击确定按钮事件监听器，从筛选器中取得参数进行请求接口处理
                    @Override
                    public void onClick(View v) {
                        ebPopupWindow.dismiss(); //点击确定按钮
                        // statues is rebuilt from scratch on each confirm, while isMark keeps its
                        // old value if none of its three labels is found.
                        statues = "";
                        DebugLog.e("getChooseTwo()--" + ebPopupWindow.getChooseTwo());
                        if (ebPopupWindow.getChooseTwo().contains("不限")) {
                            isMark = "0";
                        } else if (ebPopupWindow.getChooseTwo().contains("已关注")) {
                            isMark = "1";
                        } else if (ebPopupWindow.getChooseTwo().contains("未关注")) {
                            isMark = "-1";
                        }

                        DebugLog.e("getChooseThree()--" + ebPopupWindow.getChooseThree());
                        // Codes are joined in a fixed order: 沟通中 gives "2", 已邀约 appends ",3", 已到店
                        // appends ",4". Choosing 沟通中 and 已到店 yields "2,4", and all three yield
                        // "2,3,4".
                        if (ebPopupWindow.getChooseThree().contains("沟通中")) {
                            statues = "2";
                        }
                        if (ebPopupWindow.getChooseThree().contains("已邀约")) {
                            statues += ",3";
                        }
                        if (ebPopupWindow.getChooseThree().contains("已到店")) {
                            statues += ",4";
                        }

                        DebugLog.e("来statues==" + statues);
                        // A new filter restarts at page 1, so onListSuccessed replaces the rows
                        // instead of appending to them.
                        currentPage = 1;
                        request();
                    }
                }, false, true
        );
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_left://返回
                // RESULT_OK is set here and in onBackPressed, so the caller gets the same result
                // from the title-bar button and the system back key.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.img_right://筛选器
                ebPopupWindow.showEBPopupWindow(mImgRight);

                break;
        }
    }

    @Override
    public void initData() {
        mCustomerController = new CustomerController(this);
        if (isNetWorkConnected()) {
            showProgressDia();
            // First load: page 1 with the current filter fields and the popup's two text fields,
            // sent straight to the controller instead of through request().
            mCustomerController.requestCustomerList(url, currentPage, limite, querytime, statues, isMark, ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo());
            dismissProgressDia();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 刷新列表
     */
    @Override
    public void refreshLoad() {
        // When checkNetWork(false) returns true, only the refresh and load-more indicators are
        // stopped; otherwise the list restarts from page 1.
        if (checkNetWork(false)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            currentPage = 1;
            if (currentPage == 1) {
                request();
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Same branching as refreshLoad: on true the indicators stop, otherwise page 1 is fetched
        // again.
        if (checkNetWork(false)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            currentPage = 1;
            if (currentPage == 1) {
                request();
            }
        }
    }

    /**
     * 恢复时刷新请求接口
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the front, including after the detail
        // screen opened from a row closes.
        if (!checkNetWork(false)) {
            currentPage = 1;
            request();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // On true from checkNetWork(false) nothing is fetched and the indicators stop; otherwise
        // the next page is requested.
        if (checkNetWork(false)) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else {
            // The page goes up before the request; onListFailed takes it back if it fails.
            currentPage++;
            // request() only sends pages above 1 while mCustomer holds rows.
            request();
        }
    }


    /**
     * back
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 请求成功返回接口的数据，同时加载出Listview
     */
    @Override
    public void onListSuccessed(List<Customer> beans) {
        DebugLog.e("======" + beans);
        showNormal();

        // A page of at least limite (20) rows enables pull-up loading; 19 or fewer sets pull load
        // type 2 instead.
        if (beans != null && beans.size() >= limite) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadType(2);
        }
        // Page 1 replaces the rows, as after a filter change or refresh, and later pages append to
        // what is shown.
        if (currentPage == 1) {
            mCustomer.clear();
            mCustomer.addAll(beans);
        } else {
            mCustomer.addAll(beans);
        }
        // An empty list after the merge sets pull load type 3, and noData is shown in place of
        // rows.
        if (mCustomer.size() == 0) {
            mListView.setPullLoadType(3);
        }
        if (mCustomer.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }


        mAdapter.notifyDataSetChanged();
        mListView.stopRefresh();
        mListView.stopLoadMore();

    }

    @Override
    public void onListFailed(String errorMsg) {
        // Rolls the page back so the next pull-up asks for it again: a failed page 3 leaves
        // currentPage at 2, and the next onLoadMore raises it to 3 once more. Page 1 is never
        // lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    private void request() {
        // Page 1 is always requested. Later pages go out only while mCustomer holds at least one
        // row (size - 1 > -1 means size > 0), so with 0 rows nothing is sent.
        if (currentPage == 1) {
            mCustomerController.requestCustomerList(url, currentPage, limite, querytime, statues, isMark, ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo());
        } else {
            if (mCustomer.size() - 1 > -1) {
                mCustomerController.requestCustomerList(url, currentPage, limite, querytime, statues, isMark, ebPopupWindow.getEditTextOne(), ebPopupWindow.getEditTextTwo());
            }
        }
    }

    @Override
    protected void autoLoginDone() {
        super.autoLoginDone();
        // After auto-login page 1 is fetched again, under the same checkNetWork(false) condition
        // as onResume.
        if (!checkNetWork(false)) {
            currentPage = 1;
            request();
        }
    }
}
