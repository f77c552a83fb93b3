/*
 * Hosts the main screen: a bottom RadioGroup switches between four fragments kept in one
 * container, each created on first use and afterwards only hidden and shown. Selecting a tab also
 * posts a matching EventBus event, or refreshes the home page. initData reads the user's module
 * and permission flag lists from AccessManager to decide which tabs are visible. When the calendar
 * tab is allowed, it also asks LoginController whether new calendar entries exist, and the answer
 * returns through onCalendarSuccess to toggle the msgPrompt marker. Back presses are intercepted
 * so that two presses within two seconds send the task to the background.
 */
package com.PrileLor.main;

import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.login.controller.LoginController;
import com.PrileLor.main.fragment.CalendarFragment;
import com.PrileLor.main.fragment.HomeFragment;
import com.PrileLor.main.fragment.SCRMFragment;
import com.PrileLor.main.fragment.StatisticFragment;
import com.PrileLor.main.modle.CalendarEvent;
import com.PrileLor.main.modle.SCRMEvent;
import com.PrileLor.main.modle.StatisticsEvent;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.User;
import com.PrileLor.role.UserModel;
import com.PrileLor.utils.DebugLog;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements LoginController.LoginCallBack {



    private  RadioGroup rg_main;

    // 统计 SCRM 日历
    private RadioButton rb_main_statistic, rb_main_scrm, rb_main_calendar;
    /**
     * Red-dot marker for new calendar entries; set by onCalendarSuccess and initData, hidden by
     * isChangeRedPoint.
     */
    private View msgPrompt;

    /**
     * Each page stays null until it is first shown or found again by tag; hideFragments and
     * showFragment treat null as not yet added.
     */
    private HomeFragment homeFragment;
    private StatisticFragment statisticFragment;
    private SCRMFragment scrmFragment;
    private CalendarFragment calendarFragment;

    private FragmentManager fm;
    private FragmentTransaction ft;

    private LoginController mLoginController;//首页登录Controller;



    private int calendarNum = 0;
    private int tag=0;
    /**
     * Time of the last back press that showed the hint; it starts at 0, so the first press always
     * counts as more than 2000 ms ago.
     */
    private long mExitTime;

    @Override
    public Object getContentResView() {
        return R.layout.activity_main;
    }


    /**
     * 2次退出app
     */
    public void exit() {
        // Example: presses at t and t+1500 ms send the task back, while a second press at t+2500
        // ms only shows the hint again and restarts the window; moveTaskToBack keeps the activity
        // alive instead of finishing it.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            customShortToast("再按一次返回退出示例应用");
            mExitTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key counts, so holding back down cannot trigger the
        // two-press exit on its own.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public entry that only re-evaluates tab visibility through initData.
     */
    public void isHaveRole() {
        initData();
    }



    /**
     * 初始化view
     */
    @Override
    public void initView() {

        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        rb_main_statistic = (RadioButton) findViewById(R.id.rb_main_statistic);
        rb_main_scrm = (RadioButton) findViewById(R.id.rb_main_scrm);
        rb_main_calendar=(RadioButton)findViewById(R.id.rb_main_calendar);
        msgPrompt=findViewById(R.id.msgPrompt);

        // The activity is its own LoginCallBack, so the calendar answer requested in initData
        // comes back to onCalendarSuccess.
        mLoginController = new LoginController(this);

        // initFragment runs before the listener below is set, so its rg_main.check does not fire
        // onCheckedChanged; the home page is shown by its explicit showFragment(1) instead.
        initFragment();


        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {

                    case R.id.rb_main_home://首页
                        showFragment(1);
                        // homeFragment is non-null here because showFragment(1) creates it when
                        // absent.
                        homeFragment.refresh();
                        break;

                    case R.id.rb_main_statistic://统计
                        EventBus.getDefault().post(new StatisticsEvent());
                        showFragment(2);
                        break;
                    case R.id.rb_main_scrm://SCRM
                        showFragment(3);
                        EventBus.getDefault().post(new SCRMEvent());

                        break;
                    case R.id.rb_main_calendar://日历
                        showFragment(4);
                        EventBus.getDefault().post(new CalendarEvent());
                        break;
                    default:
                        break;
                }
            }
        });


    }

    private void initFragment() {
        // After a recreation the manager has already restored the pages added before; take them
        // back by their tags, so they are shown and hidden instead of added a second time.
        fm = getSupportFragmentManager();
        homeFragment = (HomeFragment) fm.findFragmentByTag("home");
        statisticFragment = (StatisticFragment) fm.findFragmentByTag("statistic");
        scrmFragment = (SCRMFragment) fm.findFragmentByTag("scrm");
        calendarFragment = (CalendarFragment) fm.findFragmentByTag("calendar");
        rg_main.check(R.id.rb_main_home);
        showFragment(1);
    }

    /**
     * @param index 展示fragment
     */
    private void showFragment(int index) {

        // Each switch opens a new transaction that first hides every existing page, then shows the
        // chosen one or adds it under the same tag initFragment looks up; for indexes 1 to 4 one
        // page stays visible, and any other index hides all.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        hideFragments(ft);

        switch (index) {
            case 1://首页
                if (homeFragment != null) {
                    ft.show(homeFragment);
                } else {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.fl_main, homeFragment, "home");
                }
                break;
            case 2://统计
                if (statisticFragment != null) {

                    ft.show(statisticFragment);
                } else {
                    statisticFragment = new StatisticFragment();
                    ft.add(R.id.fl_main, statisticFragment, "statistic");
                }
                break;
            case 3:

                if (scrmFragment != null) {
                    ft.show(scrmFragment);
                } else {
                    scrmFragment = new SCRMFragment();
                    ft.add(R.id.fl_main, scrmFragment, "scrm");

                }
                break;
            case 4:
                if (calendarFragment != null) {
                    ft.show(calendarFragment);

                    DebugLog.i("**************显示");
                } else {
                    calendarFragment = new CalendarFragment();
                    ft.add(R.id.fl_main, calendarFragment, "calendar");
                    DebugLog.i("**************隐藏");
                }
                break;

            default:
                break;
        }

        ft.commit();
    }

    /**
     * 隐藏所有fragment，但是不提交，滞后需要commit或者其他事务操作（show，add）
     */
    private void hideFragments(FragmentTransaction ft) {
        // Pages still null have never been added and are skipped.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (statisticFragment != null) {
            ft.hide(statisticFragment);
        }
        if (scrmFragment != null) {
            ft.hide(scrmFragment);
        }

        DebugLog.i("************"+ calendarFragment);
        if (calendarFragment != null){
            ft.hide(calendarFragment);
        }
    }

    /**
     * Hides the red dot without any request; only a later onCalendarSuccess with true shows it
     * again.
     */
    public void isChangeRedPoint(){
        msgPrompt.setVisibility(View.GONE);
    }


    /**
     * 初始化权限
     */
    @Override
    public void initData() {
        // All four flags start false; when AccessManager holds no user, nothing below runs and no
        // tab visibility changes.
        boolean isHaveMarket=false;
        boolean isHaveMember=false;
        boolean isHaveWeb=false;
        boolean isHaveCustomer=false;
        User mUser = AccessManager.getInstance().getmUser();
        if (mUser != null) {
           // Positions are zero-based, so get(82) is the 83rd module entry. The market group needs
           // modules 82 and 78, permission 76 or 77, and one of permissions 73 to 75; a list too
           // short for an index throws IndexOutOfBoundsException.
           if ( mUser.getUserModels().get(82).isHaveModel()&&
                mUser.getUserModels().get(78).isHaveModel()&&
               (mUser.getUserPermissionInfo().get(76).isHaveModel() || mUser.getUserPermissionInfo().get(77).isHaveModel())&&
               (mUser.getUserPermissionInfo().get(73).isHaveModel() || mUser.getUserPermissionInfo().get(74).isHaveModel()|| mUser.getUserPermissionInfo().get(75).isHaveModel())){
               //自媒体，写自媒体or编辑,  【自媒体数据大盘】 or  【自媒体内容数据】
               isHaveMarket=true;
           }
           // The member group needs modules 36 and 80 plus permission 79, all three together.
           if (mUser.getUserModels().get(36).isHaveModel() &&
               mUser.getUserModels().get(80).isHaveModel() &&
               mUser.getUserPermissionInfo().get(79).isHaveModel()){
               //会员管理，权限， 【会员大盘】
               isHaveMember=true;
           }
            // The web group needs at least one of modules 39, 29, 22 or 30, plus module 79 and
            // permission 78.
            if ((mUser.getUserModels().get(39).isHaveModel()||
                    mUser.getUserModels().get(29).isHaveModel()||
                    mUser.getUserModels().get(22).isHaveModel()||
                mUser.getUserModels().get(30).isHaveModel()) &&
                mUser.getUserModels().get(79).isHaveModel() &&
                    mUser.getUserPermissionInfo().get(78).isHaveModel()) {
                //这一块说明OA模块有以下其中之一的权限其一，官网模块，它的权限，官网数据大盘
                isHaveWeb=true;
            }
            // The customer group needs modules 82 and 81 plus permission 80.
            if (mUser.getUserModels().get(82).isHaveModel()&&
                    mUser.getUserModels().get(81).isHaveModel()&&
                    mUser.getUserPermissionInfo().get(80).isHaveModel()) {

                //私信运营, 权限
                isHaveCustomer=true;
            }

            // The statistic tab is hidden only when none of the four groups qualifies; one true
            // flag is enough to show it.
            if (!isHaveMarket && !isHaveMember && !isHaveWeb && !isHaveCustomer) {
                rb_main_statistic.setVisibility(View.GONE);
            } else {
                rb_main_statistic.setVisibility(View.VISIBLE);
            }

           // The SCRM tab depends solely on module position 82, the same entry the market and
           // customer checks require.
           if (mUser.getUserModels().get(82).isHaveModel()) {
                rb_main_scrm.setVisibility(View.VISIBLE);
           } else {
                rb_main_scrm.setVisibility(View.GONE);

           }

           // Calendar access needs module 71 and permission 72; only then is the asynchronous
           // hasNewCalendar request sent, and otherwise the red dot is hidden at once because no
           // answer will come.
           if (mUser.getUserModels().get(71).isHaveModel()&&
               mUser.getUserPermissionInfo().get(72).isHaveModel()){//日历查看权限
               rb_main_calendar.setVisibility(View.VISIBLE);
                   mLoginController.onHasNewCalendar();
           }else{
               rb_main_calendar.setVisibility(View.GONE);
               msgPrompt.setVisibility(View.GONE);
           }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void autoLoginDone() {
        super.autoLoginDone();
        // Statistics subscribers receive a fresh event once the base class has finished its
        // automatic login.
        EventBus.getDefault().post(new StatisticsEvent());
    }

    /**
     * Login status and failures are ignored here; of the controller's requests, this activity only
     * starts the calendar check.
     */
    @Override
    public void onLoginSuccess(String status) {
    }

    @Override
    public void onCalendarSuccess(boolean isHasCalendarMsg) {
        // true shows the red dot and false hides it; when no callback arrives, the dot keeps its
        // current state.
        if (isHasCalendarMsg){
            msgPrompt.setVisibility(View.VISIBLE);
        }else{
            msgPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(String errorMsg) {

    }

}
