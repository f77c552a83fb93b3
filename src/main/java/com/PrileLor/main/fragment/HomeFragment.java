/*
 * Builds the home screen's two grids of feature labels, management and statistics, from the
 * logged-in user's module and permission entries. Each onResume, or each call to refresh, asks
 * LoginController.onHome, and its onLoginSuccess callback runs setUI. setUI adds each label whose
 * entries allow it and is not already there, and removes the labels that are no longer allowed. It
 * then puts both lists back into a fixed order and notifies the adapters, which hold the same list
 * objects. Tapping the avatar or the name opens PersonalActivity.
 */
package com.PrileLor.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.login.controller.LoginController;
import com.PrileLor.main.MainActivity;
import com.PrileLor.main.PersonalActivity;
import com.PrileLor.main.view.HomeAdapter;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.User;
import com.PrileLor.role.UserModel;
import com.PrileLor.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoginController.LoginCallBack so the controller created in onResume or refresh
 * reports back to this fragment.
 */
public class HomeFragment extends BaseFragment implements LoginController.LoginCallBack {

    private MyGridView myGridView;
    private MyGridView myGridViewStatistics;
    /**
     * Labels for the management grid. mHomeAdapter wraps this same list, so setUI edits it in
     * place and then calls notifyDataSetChanged.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Labels for the statistics grid, shared with mHomeAdapterStatistics in the same way.
     */
    private List<String> mListStatistics = new ArrayList<>();
    private HomeAdapter mHomeAdapter;
    private HomeAdapter mHomeAdapterStatistics;
    private ImageView circleImageView;
    private TextView home_name;
    private LinearLayout scrm_manager;
    private LinearLayout statistics;
    private LoginController mLoginController;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initFragment() {
        circleImageView = (ImageView) findViewById(R.id.circleImageView);
        home_name = (TextView) findViewById(R.id.home_name);
        // Both views are handled by the same onClick case, which opens PersonalActivity.
        home_name.setOnClickListener(this);
        circleImageView.setOnClickListener(this);

        scrm_manager = (LinearLayout) findViewById(R.id.scrm_manager);
        statistics = (LinearLayout) findViewById(R.id.statistics);
        myGridViewStatistics = (MyGridView) findViewById(R.id.home_gridview_statistics);
        myGridView = (MyGridView) findViewById(R.id.home_gridview);
        mHomeAdapter = new HomeAdapter(getActivity(), mList);
        mHomeAdapterStatistics = new HomeAdapter(getActivity(), mListStatistics);
        myGridView.setAdapter(mHomeAdapter);
        myGridViewStatistics.setAdapter(mHomeAdapterStatistics);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleImageView:
            case R.id.home_name:
                //个人信息界面
                Intent intent = new Intent(getActivity(), PersonalActivity.class);
                startActivity(intent);
                break;
        }
    }


    private void setUI() {
        User user = AccessManager.getInstance().getmUser();
        // Each label follows one pattern. When its entries allow it, the label is added unless
        // contains finds it already, so repeated runs never duplicate it; otherwise removeList
        // drops it.
        if (user.getUserModels().get(83).isHaveModel() && user.getUserPermissionInfo().get(92).isHaveModel()) {
            if (!mList.contains("团队管理"))
                mList.add("团队管理");
        } else {
            removeList("团队管理", mList);
        }
        if (user.getUserModels().get(82).isHaveModel()) {
            if (!mList.contains("客户管理"))
                mList.add("客户管理");

        } else {
            removeList("客户管理", mList);

        }
        if (user.getUserModels().get(83).isHaveModel() && user.getUserPermissionInfo().get(93).isHaveModel()) {
            if (!mList.contains("客户分配"))
                mList.add("客户分配");

        } else {
            removeList("客户分配", mList);
        }
        if (user.getUserModels().get(86).isHaveModel()) {
            if (!mList.contains("推广管理"))
                mList.add("推广管理");

        } else {
            removeList("推广管理", mList);
        }
        if (user.getUserModels().get(84).isHaveModel() && user.getUserPermissionInfo().get(91).isHaveModel()) {

            if (!mList.contains("订单管理"))
                mList.add("订单管理");
        } else {
            removeList("订单管理", mList);
        }

        // An empty management list hides both its header and its grid.
        if (mList.size() == 0) {
            scrm_manager.setVisibility(View.GONE);
            myGridView.setVisibility(View.GONE);
        } else {
            scrm_manager.setVisibility(View.VISIBLE);
            myGridView.setVisibility(View.VISIBLE);
        }

        // Needs entries 82 and 78, at least one of permissions 76 and 77, and at least one of 73,
        // 74 and 75.
        if (user.getUserModels().get(82).isHaveModel()
                && user.getUserModels().get(78).isHaveModel()
                && (user.getUserPermissionInfo().get(76).isHaveModel() || user.getUserPermissionInfo().get(77).isHaveModel())
                && (user.getUserPermissionInfo().get(73).isHaveModel() || user.getUserPermissionInfo().get(74).isHaveModel() || user.getUserPermissionInfo().get(75).isHaveModel())) {
            if (!mListStatistics.contains("销售统计"))
                mListStatistics.add("销售统计");

        } else {
            removeList("销售统计", mListStatistics);
        }
        if ((user.getUserModels().get(39).isHaveModel() || user.getUserModels().get(29).isHaveModel() || user.getUserModels().get(22).isHaveModel() || user.getUserModels().get(30).isHaveModel())
                && user.getUserModels().get(79).isHaveModel() && user.getUserPermissionInfo().get(78).isHaveModel()) {
            if (!mListStatistics.contains("网站运营"))
                mListStatistics.add("网站运营");
        } else {
            removeList("网站运营", mListStatistics);
        }
        if (user.getUserModels().get(36).isHaveModel() && user.getUserModels().get(80).isHaveModel() && user.getUserPermissionInfo().get(79).isHaveModel()) {
            if (!mListStatistics.contains("会员统计"))
                mListStatistics.add("会员统计");

        } else {
            removeList("会员统计", mListStatistics);
        }
        if (user.getUserModels().get(82).isHaveModel() && user.getUserModels().get(81).isHaveModel() && user.getUserPermissionInfo().get(80).isHaveModel()) {
            if (!mListStatistics.contains("客户画像"))
                mListStatistics.add("客户画像");
        } else {
            removeList("客户画像", mListStatistics);
        }

        // The statistics section is only made visible here; an empty list leaves its visibility as
        // it was.
        if (mListStatistics.size() != 0) {
            statistics.setVisibility(View.VISIBLE);
            myGridViewStatistics.setVisibility(View.VISIBLE);
        }
        // Labels are appended in whatever order they gain permission. If "客户管理" was shown and
        // "团队管理" is newly allowed, it lands last, and sortManagement moves it to the front.
        sortStatistics();
        sortManagement();
        mHomeAdapter.notifyDataSetChanged();
        mHomeAdapterStatistics.notifyDataSetChanged();
        // The title reads as the shop name and the staff name joined by "_".
        home_name.setText(user.getShopBean().getName() + "_" + user.getUserBean().getStaffname());
        ((MainActivity)getActivity()).isHaveRole();
    }

    /**
     * Rebuilds the list with one pass per label in a fixed order. A label outside the four named
     * here would be dropped, and each copy of a label is kept.
     */
    private void sortStatistics() {
        List<String> listtemp = new ArrayList<>();
        int size = mListStatistics.size();
        for (int i = 0; i < size; i++) {
            if (mListStatistics.get(i).equals("销售统计")) {
                listtemp.add("销售统计");
            }

        }
        for (int i = 0; i < size; i++) {
            if (mListStatistics.get(i).equals("网站运营")) {
                listtemp.add("网站运营");
            }

        }
        for (int i = 0; i < size; i++) {
            if (mListStatistics.get(i).equals("会员统计")) {
                listtemp.add("会员统计");
            }

        }
        for (int i = 0; i < size; i++) {
            if (mListStatistics.get(i).equals("客户画像")) {
                listtemp.add("客户画像");
            }

        }
        mListStatistics.clear();
        mListStatistics.addAll(listtemp);
    }

    /**
     * Works like sortStatistics, with five passes over the management labels.
     */
    private void sortManagement() {
        List<String> listtemp = new ArrayList<>();
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).equals("团队管理")) {
                listtemp.add("团队管理");
            }
        }
        for (int i = 0; i < size; i++) {
            if (mList.get(i).equals("客户管理")) {
                listtemp.add("客户管理");
            }

        }
        for (int i = 0; i < size; i++) {
            if (mList.get(i).equals("客户分配")) {
                listtemp.add("客户分配");
            }

        }
        for (int i = 0; i < size; i++) {
            if (mList.get(i).equals("推广管理")) {
                listtemp.add("推广管理");
            }
        }
        for (int i = 0; i < size; i++) {
            if (mList.get(i).equals("订单管理")) {
                listtemp.add("订单管理");
            }
        }
        mList.clear();
        mList.addAll(listtemp);
    }

    @Override
    public void onLoginSuccess(String status) {
        // Runs each time the login controller succeeds, so menus follow the latest permissions.
        // The answer can arrive after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // Runs only while attached, because setUI casts getActivity() to MainActivity.
        setUI();
    }

    @Override
    public void onCalendarSuccess(boolean isHasCalendarMsg) {

    }

    @Override
    public void onFailed(String errorMsg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLoginController == null)
            mLoginController = new LoginController(this);
        // Asks again on every resume, so the grids follow any change in permissions since the user
        // was last on this screen.
        mLoginController.onHome();
    }

    /**
     * Lets other code trigger the same reload path as onResume without waiting for a resume.
     */
    public void refresh() {
        if (mLoginController == null)
            mLoginController = new LoginController(this);
        mLoginController.onHome();
    }

    //移除不要的
    private void removeList(String name, List<String> list) {
        // Keeps the index of the last match, so only that one copy is removed: [A, B, A] minus A
        // gives [A, B]. A missing name leaves index at -1, and the list is not changed.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i))) {
                index = i;
            }
        }
        if (index != -1)
            list.remove(index);
    }
}
