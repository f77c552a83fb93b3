/*
 * Builds a fragment screen from a fixed base layout that holds three status views and a
 * FrameLayout. initFragment inflates the subclass layout from getChildView() into that frame, lets
 * initViewId find its views through findId, then attaches it. The show* methods switch which
 * status view is visible, and onClick handles retries on the status views before passing clicks on
 * to widgetClick.
 */
package com.PrileLor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;

/**
 * The fragment twin of OrdinaryBaseActivity: a base layout with the status views (no network, no
 * data, load failure) around a container that holds the subclass's own layout.
 */
public abstract class OrderBaseFragment extends BaseFragment {
    protected FrameLayout frameLayout;                        //子视图容器
    private LinearLayout unNetwork, loadFail;
    protected TextView noData;
    private View childView;

    @Override
    protected int getContentView() {
        return R.layout.fragment_orderbase;
    }

    @Override
    protected void initFragment() {
        unNetwork = (LinearLayout) findViewById(R.id.unNetwork);
        noData = (TextView) findViewById(R.id.noData);
        loadFail = (LinearLayout) findViewById(R.id.loadFail);
        unNetwork.setOnClickListener(this);
        loadFail.setOnClickListener(this);
        noData.setText("暂无相关信息");
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Checked once at setup, before the child view exists; showUnNetWork only touches the
        // status views, so it can run this early.
        if (!isNetWorkConnected()) {
            showUnNetWork();
        }
        childView = LayoutInflater.from(getActivity()).inflate(getChildView(), frameLayout, false);
        // As in OrdinaryBaseActivity, initViewId looks up the child's views through findId
        // before the child is attached.
        initViewId();
        frameLayout.addView(childView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unNetwork:                //无网络，访问接口
                // With the network still off the click returns here, so widgetClick never sees it.
                if (isNetWorkConnected()) {
                    showNormal();
                    refreshLoad();
                } else {
                    return;
                }
                break;
            case R.id.loadFail:                  //点击数据加载失败
                // refreshLoad below still runs when offline; only the visible status view changes
                // first.
                if (!isNetWorkConnected()) {
                    showUnNetWork();
                }
                refreshLoad();
                break;
        }
        // Reached for every click except an offline tap on unNetwork, including clicks on the two
        // status views.
        widgetClick(v);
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
     */
    public abstract void widgetClick(View v);

    /**
     * 网络中断时展示
     */
    protected void showUnNetWork() {
        unNetwork.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        loadFail.setVisibility(View.GONE);
    }

    /**
     * 数据加载失败时使用
     */
    public void showLoadFail() {
        unNetwork.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        loadFail.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复正常时使用
     */
    public void showNormal() {
        unNetwork.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        loadFail.setVisibility(View.GONE);
    }

    /**
     * Searches only the child layout, so status views are not found here, and childView must
     * already be inflated by initFragment before this is called.
     */
    protected View findId(int id) {
        return childView.findViewById(id);
    }
}
