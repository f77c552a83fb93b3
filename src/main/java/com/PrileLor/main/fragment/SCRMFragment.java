/*
 * Builds a screen with permission-gated function entries, a top-five ranking that switches between
 * two lists, the user's own rank, and a list of customers. initFragment binds the views, builds
 * the entries through setDate and initDatas, and sends the first request through initDate.
 * onResume, the toggle in onClick and onRefresh all send new requests through the shared
 * SCRMControl. Each reply reaches getSuccess, which refills the shared topFive and list
 * collections in place and switches the empty-state views. showAppointors is the shared state that
 * picks both the code sent ("1" or "2") and which list of the reply fills topFive, and an
 * SCRMEvent from EventBus runs onRefresh to rebuild the entries and reload.
 */
package com.PrileLor.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.customer.CustomerAllotActivity;
import com.PrileLor.customer.CustomerDetailActivity;
import com.PrileLor.customer.CustomerManagmentActivity;
import com.PrileLor.customer.MyCustomerActivity;
import com.PrileLor.main.PersonalActivity;
import com.PrileLor.main.modle.SCRMEvent;
import com.PrileLor.order.OrderManagementActivity;
import com.PrileLor.promote.MyPromoteAssistantActivity;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.User;
import com.PrileLor.scrm_fragment.CustomerBean;
import com.PrileLor.scrm_fragment.SCRMBean;
import com.PrileLor.scrm_fragment.SCRMControl;
import com.PrileLor.scrm_fragment.SCRMFiveAdapter;
import com.PrileLor.scrm_fragment.SCRMListView;
import com.PrileLor.scrm_fragment.SCRMPersonAdapter;
import com.PrileLor.scrm_fragment.TopFiveUserBean;
import com.PrileLor.team.TeamManagmentActivity;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.view.title.GridItemClickListener;
import com.PrileLor.view.title.GridViewPager;
import com.PrileLor.view.title.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every click listener set here is either this fragment or an anonymous class in it, and views
 * come from the layout named in getContentView.
 */
public class SCRMFragment extends BaseFragment implements View.OnClickListener {

    private ImageView head_img;
    private TextView head_name;

    private SCRMListView lv_1;
    private SCRMListView list_2;

    private TextView check_all;
    /**
     * Starts false, which matches the "1" request in initDate. onResume, onRefresh and both
     * success callbacks read it, and only the img_scrm branch of onClick changes it.
     */
    private boolean showAppointors = false;

    private ImageView img_scrm;

    // 功能入口的标题与图标
    private List<String> title = new ArrayList<>();
    /**
     * Runs in parallel with title: initDatas pairs title.get(i) with pic.get(i), so both lists
     * must hold matching entries in the same order. setDate keeps them aligned by adding and
     * removing each pair together and sorting both by the same 1 to 5 ranks.
     */
    private List<Integer> pic = new ArrayList<>();

    /**
     * Customer rows for list_2, refilled in place by the success callbacks. The list_2 item click
     * reads it by position, so a tapped position maps to the row from the last reply.
     */
    List<CustomerBean> list;
    /**
     * Ranking rows for lv_1, cleared and refilled from either the appointor list or the designer
     * list of the reply, depending on showAppointors.
     */
    List<TopFiveUserBean> topFive;
    SCRMBean beans;
    GridViewPager title_pager;

    private RelativeLayout rel_my_no;
    private RelativeLayout rel_my;
    private TextView text_myNum;
    private TextView text_myNum1;

    private RelativeLayout rel_no;
    private RelativeLayout rel_person_no;

    SCRMPersonAdapter scrmPersonAdapter;
    SCRMFiveAdapter scrmFiveAdapter;
    /**
     * Created in initDate. onRefresh builds its own only while this is still null, and getDate
     * takes "1" or "2" to choose the ranking.
     */
    SCRMControl control;

    @Override
    protected int getContentView() {
        return R.layout.fragment_scrm;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the ranking the toggle shows on each resume. This uses the control created by
        // initDate during initFragment.
        if (showAppointors) {
            control.getDate("2");
        } else {
            control.getDate("1");
        }
    }

    @Override
    protected void initFragment() {
        /***********注册EventBus*********************/
        EventBus.getDefault().register(this);

        AccessManager.getInstance().getmUser();
        /**********
         *
         * 头像
         */
        head_img = (ImageView) findViewById(R.id.scrm_img);
        head_name = (TextView) findViewById(R.id.scrm_name);
        // The avatar and the name both open PersonalActivity through onClick.
        head_name.setOnClickListener(this);
        head_img.setOnClickListener(this);

        // Seeds the team entry before setDate runs. setDate keeps it only when both permission
        // checks for it pass, and its contains checks stop a second copy from being added.
        title.add("团队管理");

        pic.add(R.mipmap.team_managers);

        // Must run before initDatas below, because it fills and orders title and pic, and it also
        // writes head_name, which is bound just above.
        setDate();



        title_pager = (GridViewPager) findViewById(R.id.title_pager);


        // The pager is hidden when setDate left no permitted entry.
        if (title.size() == 0) {
            title_pager.setVisibility(View.GONE);
        } else {
            title_pager.setVisibility(View.VISIBLE);
        }
        // Shows four entries per page. Clicks are matched by entry name, so each string here must
        // equal the title added in setDate; a name with no match opens nothing.
        title_pager.setPageSize(4).setGridItemClickListener(new GridItemClickListener() {
            @Override
            public void click(int pos, int position, String name) {


                if (name.equals("团队管理")) {
                    Intent intent = new Intent(getActivity(), TeamManagmentActivity.class);
                    startActivity(intent);
                } else if (name.equals("客户管理")) {
                    Intent intent = new Intent(getActivity(), CustomerManagmentActivity.class);
                    startActivity(intent);
                } else if (name.equals("客户分配")) {
                    Intent intent = new Intent(getActivity(), CustomerAllotActivity.class);
                    startActivity(intent);
                } else if (name.equals("推广管理")) {
                    Intent intent = new Intent(getActivity(), MyPromoteAssistantActivity.class);
                    startActivity(intent);
                } else if (name.equals("订单管理")) {
                    Intent intent = new Intent(getActivity(), OrderManagementActivity.class);
                    startActivity(intent);
                }
            }
        }).init(initDatas());
        /**
         * 数据源
         */
        list = new ArrayList<>();
        topFive = new ArrayList<>();
        /**
         * 适配器
         */
        scrmFiveAdapter = new SCRMFiveAdapter(getContext(), topFive);
        // The callbacks later refill these same list objects with clear and addAll, then call
        // notifyDataSetChanged on the adapter that was given each object.
        scrmPersonAdapter = new SCRMPersonAdapter(getContext(), list);

        lv_1 = (SCRMListView) findViewById(R.id.list_1);

        list_2 = (SCRMListView) findViewById(R.id.list_2);

        check_all = (TextView) findViewById(R.id.check_all);
        check_all.setOnClickListener(this);

        img_scrm = (ImageView) findViewById(R.id.img_scrm);
        img_scrm.setOnClickListener(this);

        rel_my_no = (RelativeLayout) findViewById(R.id.rel_my_no);
        rel_my = (RelativeLayout) findViewById(R.id.rel_my);
        text_myNum = (TextView) findViewById(R.id.text_myNum);
        text_myNum1 = (TextView) findViewById(R.id.text_myNum1);

        rel_no = (RelativeLayout) findViewById(R.id.rel_no);
        rel_person_no = (RelativeLayout)findViewById(R.id.rel_person_no);

        // Opens the tapped customer's detail with its id as a string (id 42 becomes "42") and its
        // mark flag. The result comes back under request code 10090.
        list_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(),CustomerDetailActivity.class);
                intent.putExtra("id",""+list.get(position).getId());
                intent.putExtra("ismark",list.get(position).getIsmark());
                startActivityForResult(intent,10090);
            }
        });
        // 数据请求
        initDate();
    }

    /**
     * Rebuilds the function entries from the current user's permissions. Each entry is added only
     * when missing and removed when its permission is gone, so repeated calls (every onRefresh)
     * never duplicate an entry.
     */
    public void setDate() {
        User mUser = AccessManager.getInstance().getmUser();
        // Joins shop name and staff name with an underscore, so shop "A" and staff "B" give "A_B".
        head_name.setText(mUser.getShopBean().getName() + "_" + mUser.getUserBean().getStaffname());

        // The team entry needs both getUserModels().get(83) and getUserPermissionInfo().get(92).
        // If either is missing, the icon and the title are both removed.
        if (mUser.getUserModels().get(83).isHaveModel() && mUser.getUserPermissionInfo().get(92).isHaveModel()) {
            if (!title.contains("团队管理")) {
                title.add("团队管理");
                if (!pic.contains(R.mipmap.team_managers)) {
                    pic.add(R.mipmap.team_managers);
                }
            }
        } else {
            removeLists(R.mipmap.team_managers, pic);

            removeList("团队管理", title);
        }

        if (mUser.getUserModels().get(82).isHaveModel()) {
            if (!title.contains("客户管理")) {
                title.add("客户管理");
                if (!pic.contains(R.mipmap.customer_manager)) {
                    pic.add(R.mipmap.customer_manager);
                }
            }
        } else {
            removeLists(R.mipmap.customer_manager, pic);
            removeList("客户管理", title);
        }

        if (mUser.getUserModels().get(83).isHaveModel() && mUser.getUserPermissionInfo().get(93).isHaveModel()) {
            if (!title.contains("客户分配")) {
                title.add("客户分配");
                if (!pic.contains(R.mipmap.customer_distribution)) {
                    pic.add(R.mipmap.customer_distribution);
                }
            }
        } else {
            removeLists(R.mipmap.customer_distribution, pic);
            removeList("客户分配", title);
        }

        if (mUser.getUserModels().get(86).isHaveModel()) {
            if (!title.contains("推广管理")) {
                title.add("推广管理");
                if (!pic.contains(R.mipmap.extension_managment)) {
                    pic.add(R.mipmap.extension_managment);
                }
            }
        } else {
            removeLists(R.mipmap.extension_managment, pic);
            removeList("推广管理", title);
        }

        if (mUser.getUserModels().get(84).isHaveModel() && mUser.getUserPermissionInfo().get(91).isHaveModel()) {
            if (!title.contains("订单管理")) {
                title.add("订单管理");
                if (!pic.contains(R.mipmap.order_manage)) {
                    pic.add(R.mipmap.order_manage);
                }
            }
        } else {
            removeLists(R.mipmap.order_manage, pic);
            removeList("订单管理", title);
        }
        // Fixed display ranks, from 1 for the team icon to 5 for the order icon. The comparator
        // reads a rank for every element, so every icon in pic must be one of these five keys.
        final Map<Integer, Integer> imgType = new HashMap<Integer, Integer>() {
            {
                put(R.mipmap.team_managers, 1);
                put(R.mipmap.customer_manager, 2);
                put(R.mipmap.customer_distribution, 3);
                put(R.mipmap.extension_managment, 4);
                put(R.mipmap.order_manage, 5);

            }
        };
        // Example: if the team entry comes back on a later call it is appended last, giving ranks
        // [2, 4, 1]. Sorting moves it to the front as [1, 2, 4], and title is sorted the same way,
        // so both lists line up again index by index.
        Collections.sort(pic, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return imgType.get(o1) - imgType.get(o2);
            }
        });
        // The same 1 to 5 ranks keyed by title, so title ends in the same order as pic.
        final Map<String, Integer> typeIdMap = new HashMap<String, Integer>() {
            {
                put("团队管理", 1);
                put("客户管理", 2);
                put("客户分配", 3);
                put("推广管理", 4);
                put("订单管理", 5);
            }
        };

        Collections.sort(title, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return typeIdMap.get(o1) - typeIdMap.get(o2);
            }
        });
    }

    /**
     * Pairs each title with the icon at the same index to make the models the pager shows. It
     * relies on setDate leaving pic at least as long as title and in matching order.
     */
    private List<Model> initDatas() {
        int i = 0;
        List<Model> mData = new ArrayList<>();
        for (i = 0; i < title.size(); i++) {

            mData.add(new Model(title.get(i), pic.get(i)));
        }


        return mData;
    }

    /**
     * 计算ListView所有子项及分割线的总高度
     *
     * @param listView 需要计算高度的ListView
     */
    private int getMsgListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        // A list with no adapter measures as 0.
        if (listAdapter != null) {
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                // Each row is inflated fresh with a null convertView. It is measured at up to the
                // list's width with an unspecified height (spec 0), so the sum is the natural
                // height of all rows.
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                int w = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                        View.MeasureSpec.AT_MOST);
                listItem.measure(w, 0);
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            // Adds one divider between each pair of rows. Example: three rows of 50 px with a 2 px
            // divider give 150 + 2 × 2 = 154.
            totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);

        }
        return totalHeight;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.scrm_img:
                Intent intent1 = new Intent(getActivity(), PersonalActivity.class);
                startActivity(intent1);
                break;
            case R.id.scrm_name:

                Intent intent2 = new Intent(getActivity(), PersonalActivity.class);
                startActivity(intent2);

                break;
            case R.id.img_scrm:
                DebugLog.i("10测试" + showAppointors);
                // showAppointors false means the designer ranking is shown and requested with "1". showAppointors true
                // means the appointor ranking is shown and requested with "2". The success
                // callback reads showAppointors to decide which list fills topFive, so showAppointors must flip in step
                // with the request.
                if (showAppointors == false) {
                    img_scrm.setBackgroundResource(R.mipmap.sall);
                    control.getDate("2");
                    showAppointors = true;
                } else if (showAppointors == true) {
                    img_scrm.setBackgroundResource(R.mipmap.design);
                    showAppointors = false;
                    control.getDate("1");

                }

                break;

            case R.id.check_all:

                Intent intent3 = new Intent(getActivity(), MyCustomerActivity.class);
                // Opens the full customer list, passing the list URL, the screen title and the
                // mark value "1" as extras.
                intent3.putExtra("url", "https://app.backend.example/scrm/mobile/customer/list/my");
                intent3.putExtra("title","我的客户");
                intent3.putExtra("isMark","1");
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the shared control with the callback that draws every reply, then sends the first
     * load. onResume and onRefresh reuse this control.
     */
    public void initDate() {
        /**
         * 数据回调区域
         */
        control = new SCRMControl(new SCRMControl.SCRMCallBack() {
            @Override
            public void getSuccess(SCRMBean bean) {
                /******
                 *
                 * 数据转换
                 */
                beans = bean;

                // list is emptied before any branch runs, so the item click never reads rows left
                // over from an older reply.
                list.clear();
                // The empty view is hidden here if either ranking has data. It is shown again
                // below when the ranking selected by showAppointors is empty.
                if (!bean.getAppointors().isEmpty() || !bean.getDesigners().isEmpty()) {

                    rel_no.setVisibility(View.GONE);

                    if (showAppointors) {
                        topFive.clear();
                        topFive.addAll(bean.getAppointors());

                    } else {

                        topFive.clear();
                        topFive.addAll(bean.getDesigners());
                    }
                    // The adapter is attached again and notified after topFive has been refilled.
                    lv_1.setAdapter(scrmFiveAdapter);
                    scrmFiveAdapter.notifyDataSetChanged();
                    getMsgListViewHeight(lv_1);
                }
                list.clear();
                // An empty customer list does the reverse of this branch. The two checks exclude
                // each other, so exactly one set of visibilities applies to list_2, check_all and
                // rel_person_no.
                if (!bean.getCustomerList().isEmpty()) {

                    list_2.setVisibility(View.VISIBLE);
                    list.addAll(bean.getCustomerList());
                    list_2.setAdapter(scrmPersonAdapter);
                    rel_person_no.setVisibility(View.GONE);
                    check_all.setVisibility(View.VISIBLE);
                    scrmPersonAdapter.notifyDataSetChanged();
                    getMsgListViewHeight(list_2);
                }
                if (bean.getCustomerList().isEmpty()) {
                    rel_person_no.setVisibility(View.VISIBLE);
                    check_all.setVisibility(View.GONE);
                    list_2.setVisibility(View.GONE);
                }
                // Example: with showAppointors false, a reply that has appointors but no designers
                // first hides rel_no above, then shows it here because the designer list on
                // display is empty.
                if (bean.getDesigners().isEmpty() && !showAppointors) {
                    rel_no.setVisibility(View.VISIBLE);

                }

                if (bean.getAppointors().isEmpty() && showAppointors) {
                    rel_no.setVisibility(View.VISIBLE);

                }

                // Own rank is shown only when the rank object has a non-empty name, and it
                // displays rank and order number as text. Otherwise the rel_my_no placeholder is
                // shown instead.
                if (bean.getMyRank() != null && bean.getMyRank().getName() != null && !bean.getMyRank().getName().equals("")) {
                    if (bean.getMyRank() != null && !bean.getMyRank().equals("")) {
                        rel_my_no.setVisibility(View.GONE);
                        rel_my.setVisibility(View.VISIBLE);

                        text_myNum.setText(String.valueOf(bean.getMyRank().getRank()));
                        text_myNum1.setText(String.valueOf(bean.getMyRank().getOrderNumber()));
                    }
                } else {
                    rel_my_no.setVisibility(View.VISIBLE);
                    rel_my.setVisibility(View.GONE);
                }

            }

            @Override
            public void getFaild(String msg) {
                // Toasts need the activity, which is gone once the fragment has left it.
                if (getActivity() == null) {
                    return;
                }
                // With no network connection, a fixed message is shown in place of the server's
                // msg.
                if (!isNetWorkConnected()) {
                    showCToast("网络错误,请稍候重试");
                } else {
                    showCToast(msg);
                }
            }
        });
        // The first load always requests the designer ranking ("1"), which matches the initial showAppointors
        // value of false.
        control.getDate("1");
    }

    /**
     * Delivered on the main thread because onRefresh changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//主线程
    public void onSCRMEvent(SCRMEvent scrmEvent) {
        onRefresh();
    }

    /**
     * 刷新
     */
    public void onRefresh() {

        // Rebuilds the entries from the current permissions, then moves the pager back to its
        // first page before loading it with the new models.
        setDate();
        title_pager.setPage(0);
        title_pager.init(initDatas());

        // This callback is only used when onRefresh runs before initDate has created control.
        if (control == null) {
            /**
             * 数据回调区域
             */
            control = new SCRMControl(new SCRMControl.SCRMCallBack() {
                @Override
                public void getSuccess(SCRMBean bean) {
                    /******
                     *
                     * 数据转换
                     */
                    beans = bean;

                    list.clear();
                    // This callback refills the ranking only when both lists have rows, and it
                    // only ever shows rel_no, never hides it.
                    if (bean.getAppointors().size() > 0 && bean.getDesigners().size() > 0) {

                        if (showAppointors) {
                            topFive.clear();
                            topFive.addAll(bean.getAppointors());

                        } else {

                            topFive.clear();
                            topFive.addAll(bean.getDesigners());
                        }
                        lv_1.setAdapter(scrmFiveAdapter);
                        scrmFiveAdapter.notifyDataSetChanged();
                        getMsgListViewHeight(lv_1);
                    }

                    // Only a non-empty customer list refills list after the clear above. An empty
                    // one shows rel_person_no.
                    if (!bean.getCustomerList().isEmpty()) {
                        list.clear();
                        list.addAll(bean.getCustomerList());
                        list_2.setAdapter(scrmPersonAdapter);
                        scrmPersonAdapter.notifyDataSetChanged();
                        getMsgListViewHeight(list_2);
                    }
                    if (bean.getCustomerList().isEmpty()) {
                        rel_person_no.setVisibility(View.VISIBLE);
                    }
                    if (bean.getDesigners().isEmpty() && !showAppointors) {
                        rel_no.setVisibility(View.VISIBLE);

                    }

                    if (bean.getAppointors().isEmpty() && showAppointors) {
                        rel_no.setVisibility(View.VISIBLE);

                    }

                    if (bean.getMyRank() != null && bean.getMyRank().getName() != null && !bean.getMyRank().getName().equals("")) {
                        if (bean.getMyRank() != null && !bean.getMyRank().equals("")) {
                            rel_my_no.setVisibility(View.GONE);
                            rel_my.setVisibility(View.VISIBLE);

                            text_myNum.setText(String.valueOf(bean.getMyRank().getRank()));
                            text_myNum1.setText(String.valueOf(bean.getMyRank().getOrderNumber()));
                        }
                    } else {
                        rel_my_no.setVisibility(View.VISIBLE);
                        rel_my.setVisibility(View.GONE);
                    }

                }

                @Override
                public void getFaild(String msg) {
                    // Toasts need the activity, which is gone once the fragment has left it.
                    if (getActivity() == null) {
                        return;
                    }
                    if (!isNetWorkConnected()) {
                        showCToast("网络错误,请稍候重试");
                    } else {
                        showCToast(msg);
                    }
                }
            });
        }
        // Requests the same ranking the toggle shows, so the callback fills topFive from the matching
        // list.
        if (showAppointors) {
            control.getDate("2");
        } else {
            control.getDate("1");
        }

    }

    /**
     * Scans the whole list, keeps the last index whose value equals name, and removes that single
     * element. A name that is absent leaves the list unchanged.
     */
    private void removeList(String name, List<String> items) {
        int index = -1;
        int i = 0;
        for (i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i))) {
                index = i;
            }
        }
        if (index != -1) {
            items.remove(index);
        }
    }

    /**
     * Works like removeList, but for icon ids. The == unboxes the stored Integer so values are
     * compared, and remove(index) uses the int overload, which removes by position and does not
     * look the id up as an object.
     */
    private void removeLists(int resId, List<Integer> items) {
        int index = -1;
        int i = 0;
        for (i = 0; i < items.size(); i++) {
            if (resId == items.get(i)) {
                index = i;
            }
        }
        if (index != -1) {
            items.remove(index);
        }
    }


    /**
     * Undoes the EventBus registration made in initFragment, so no SCRMEvent reaches this fragment
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        //解除注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
