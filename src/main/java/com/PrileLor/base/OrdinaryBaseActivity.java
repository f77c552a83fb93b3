/*
 * Abstract base screen that wraps each subclass's own layout in a shared frame of title bar,
 * search box, search history list, drop-down menu and status panels. initView looks up the frame's
 * views, inflates the subclass layout from getChildView, lets the subclass bind it through
 * initViewId and findId, and then adds it to frameLayout. The three status panels (no network, no
 * data, load failed) are switched by the showX methods so that at most one shows at a time. Clicks
 * on the clear icon and on the status panels are handled here first and then passed on to
 * widgetClick.
 */
package com.PrileLor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.utils.DpToPx;
import com.PrileLor.utils.KeyBoardUtils;
import com.PrileLor.view.MaxListView;

public abstract class OrdinaryBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public while the other views are protected, so code outside the subclass hierarchy can read
     * or change the search text.
     */
    public EditText mSearch;                                //搜索输入框
    protected ImageView mClean;                                //清空
    protected TextView mCancal;                                //取消
    protected RelativeLayout mSearchLayout;                    //搜索布局
    protected LinearLayout mDropLinear;                        //中间主布局
    protected FrameLayout maskFrameLayout;                    //子视图弹出容器
    protected RelativeLayout mLable;                            //标签栏布局
    protected FrameLayout frameLayout;                        //子视图容器
    /**
     * Private, so subclasses change these panels only through the showX methods.
     */
    private LinearLayout unNetwork, loadFail;
    protected TextView noData;
    protected RelativeLayout mTitleBar;
    protected RelativeLayout layout_menu_list;
    protected MaxListView menulistview;
    protected TextView mTitle;
    protected TextView mTvRight;
    protected TextView mTvLeft;
    protected ImageButton mImgLeft;
    protected ImageButton mImgCenter;
    protected ImageButton mImgRight;
    protected LinearLayout mSearchRecord;
    protected ZListView mSearchHistoryLv;
    protected TextView mClearHistoryTv;
    protected TextView left_lable, right_lable;
    protected LinearLayout mSearchMask;
    protected View mengban_bar;

    /**
     * Root of the inflated subclass layout; null until initView runs, and the base of every findId
     * lookup.
     */
    private View childView;


    @Override
    public Object getContentResView() {
        // Shared frame layout; the subclass's own layout is placed inside its frameLayout rather
        // than replacing it.
        return R.layout.activity_ordinarybase;
    }

    @Override
    public void initView() {
        mLable = (RelativeLayout) findViewById(R.id.lable);
        left_lable = (TextView) findViewById(R.id.left_lable);
        right_lable = (TextView) findViewById(R.id.right_lable);
        mSearchMask = (LinearLayout) findViewById(R.id.product_search_mask);      //历史记录弹出背景图层
        mSearchRecord = (LinearLayout) findViewById(R.id.product_search_lin);     //历史记录容器
        mSearchHistoryLv = (ZListView) findViewById(R.id.lv_product_searchhistory);   //历史记录列表
        // Both pull actions are turned off, so the history list acts as a plain list.
        mSearchHistoryLv.setPullLoadEnable(false);
        mSearchHistoryLv.setPullRefreshEnable(false);                              //禁用上拉加载下拉刷新
        mClearHistoryTv = (TextView) findViewById(R.id.tv_product_clearhistory); //清空历史记录
        mTitleBar = (RelativeLayout) findViewById(R.id.titlebar_id);

        mDropLinear = (LinearLayout) findViewById(R.id.product_tab_id);           //下拉容器
        maskFrameLayout = (FrameLayout) findViewById(R.id.mask_frame_id);         //遮罩容器
        mImgLeft = (ImageButton) findViewById(R.id.img_left);
        mImgRight = (ImageButton) findViewById(R.id.img_right);
        mImgCenter = (ImageButton) findViewById(R.id.img_center);
        mTitle = (TextView) findViewById(R.id.eb_tv_title);
        mTvRight = (TextView) findViewById(R.id.eb_tv_right);
        mTvLeft = (TextView) findViewById(R.id.eb_tv_left);
        mClean = (ImageView) findViewById(R.id.imgClean);                          //清空
        mCancal = (TextView) findViewById(R.id.cancal);                            //取消
        mSearch = (EditText) findViewById(R.id.edtSearch);                         //搜索框
        mSearchLayout = (RelativeLayout) findViewById(R.id.layoutSearch);
        mengban_bar = findViewById(R.id.mengban_bar);
        mClean.setOnClickListener(this);                                           //清空搜索框

        //网络异常或者数据为空
        unNetwork = (LinearLayout) findViewById(R.id.unNetwork);
        noData = (TextView) findViewById(R.id.noData);
        loadFail = (LinearLayout) findViewById(R.id.loadFail);
        layout_menu_list = (RelativeLayout) findViewById(R.id.layout_menu_list);
        menulistview = (MaxListView) findViewById(R.id.menulistview);
        unNetwork.setOnClickListener(this);
        loadFail.setOnClickListener(this);
        // A fixed Chinese message is set here, so subclasses that want other text must set it
        // after initView.
        noData.setText("暂无相关信息");
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // The no-network panel is shown once here if the device starts offline; nothing in this
        // class hides it again until the panel is clicked while online or showNormal is called.
        if (!isNetWorkConnected()) {
            showUnNetWork();
        }
        // With a null parent the root's layout_ attributes of the child layout are not applied, so
        // addView gives it the container's default parameters.
        childView = LayoutInflater.from(mActivity).inflate(getChildView(), null);
        // initViewId runs before addView; lookups must go through findId, because the child is not
        // yet in the activity's view tree.
        initViewId();
        frameLayout.addView(childView);
    }

    /**
     * Casts the list's layout parameters to MarginLayoutParams, so the list's parent must supply
     * margin-capable parameters or this throws ClassCastException.
     */
    protected void menuMoveRight() {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) menulistview.getLayoutParams(); // get the parameters
        // Replaces all four margins: left, top and bottom become 0 and only the right margin keeps
        // 15dp converted to pixels.
        p.setMargins(0, 0, DpToPx.dip2px(this, 15), 0); // set the margins
        // The parameters were changed in place, so a new layout pass is requested for the margin
        // to take effect.
        menulistview.requestLayout(); // reset the parameters
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClean:                 //清空搜索框
                // isClear defaults to true; setClearText(false) keeps the icon clickable but
                // leaves the text.
                if (isClear) {
                    mSearch.setText("");
                }
                break;
            case R.id.unNetwork:                //无网络，访问接口
                // Tapping the no-network panel reloads only once the connection is back; offline,
                // the method returns early and the subclass is not notified.
                if (isNetWorkConnected()) {
                    showNormal();
                    refreshLoad();
                } else {
                    return;
                }

                break;
            case R.id.loadFail:                  //点击数据加载失败
                // When offline the panel switches to no-network, but refreshLoad is still called
                // either way.
                if (!isNetWorkConnected()) {
                    showUnNetWork();
                }
                refreshLoad();
                break;
        }
        widgetClick(v);
    }

    private boolean isClear = true;

    public void setClearText(boolean isClear) {
        this.isClear = isClear;
    }

    /**
     * 刷新加载数据
     */
    public abstract void refreshLoad();

    /**
     * 初始化控件
     */
    public abstract void initViewId();

    /**
     * 设置子视图
     */
    public abstract int getChildView();

    /**
     * 点击事件
     *
     * @param v
     */
    public abstract void widgetClick(View v);

    /**
     * 网络中断时展示
     */
    protected void showUnNetWork() {
        // The visibility checks only change panels that need it; a panel set to INVISIBLE is left
        // untouched by these GONE/VISIBLE tests.
        if (unNetwork.getVisibility() == View.GONE) {
            unNetwork.setVisibility(View.VISIBLE);
        }

        if (noData.getVisibility() == View.VISIBLE) {
            noData.setVisibility(View.GONE);
        }

        if (loadFail.getVisibility() == View.VISIBLE) {
            loadFail.setVisibility(View.GONE);
        }
    }

    /**
     * 数据为空时使用
     */
    protected void showNoData() {
        if (unNetwork.getVisibility() == View.VISIBLE) {
            unNetwork.setVisibility(View.GONE);
        }

        if (noData.getVisibility() == View.GONE) {
            noData.setVisibility(View.VISIBLE);
        }
        if (loadFail.getVisibility() == View.VISIBLE) {
            loadFail.setVisibility(View.GONE);
        }
    }

    /**
     * 数据加载失败时使用
     */
    public void showLoadFail() {
        if (unNetwork.getVisibility() == View.VISIBLE) {
            unNetwork.setVisibility(View.GONE);
        }

        if (noData.getVisibility() == View.VISIBLE) {
            noData.setVisibility(View.GONE);
        }

        if (loadFail.getVisibility() == View.GONE) {
            loadFail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 恢复正常时使用
     */
    public void showNormal() {
        // Hides all three status panels so only the child content remains visible.
        if (unNetwork.getVisibility() == View.VISIBLE) {
            unNetwork.setVisibility(View.GONE);
        }
        if (noData.getVisibility() == View.VISIBLE) {
            noData.setVisibility(View.GONE);
        }
        if (loadFail.getVisibility() == View.VISIBLE) {
            loadFail.setVisibility(View.GONE);
        }
    }

    /**
     * Valid only after initView has set childView; calling it earlier throws NullPointerException.
     */
    protected View findId(int id) {
        return childView.findViewById(id);
    }

    /**
     * 清除搜索框焦点并关闭键盘
     */
    public void onClearEdit() {
        // Focus is cleared before the keyboard is closed so the field does not keep the cursor
        // afterwards.
        mSearch.clearFocus();
        KeyBoardUtils.closeKeybord(mSearch, mActivity);
    }
}
