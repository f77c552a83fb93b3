/*
 * Robolectric tests that drive MainActivity through its tab bar, its home tiles and the statistics
 * web pages, with the server reached through Host and Store. Most tests log in with
 * MainSteps.main, which returns once the home header is filled in. They then click tab radio
 * buttons or tap tiles, and read each started intent from shadowOf(main).getNextStartedActivity().
 * Web-view behaviour is checked by calling the WebViewClient's shouldOverrideUrlLoading directly
 * with URLs that carry an errorStatus code, then looking at toasts, cookies, loaded URLs and
 * started screens. Some tests change Store.db() rows partway through to change what the server
 * answers next.
 */
package com.PrileLor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.CustomerAllotActivity;
import com.PrileLor.customer.CustomerManagmentActivity;
import com.PrileLor.login.LoginActivity;
import com.PrileLor.main.fragment.CalendarFragment;
import com.PrileLor.main.fragment.HomeFragment;
import com.PrileLor.main.fragment.SCRMFragment;
import com.PrileLor.order.OrderManagementActivity;
import com.PrileLor.promote.MyPromoteAssistantActivity;
import com.PrileLor.team.TeamManagmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

/** The main screen: tabs (J1), home header and tiles (J2, J2a–J2i), statistics tab and pages (J3–J5). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Base of every statistics URL. A tile page adds "#/stst/<route>", the tab adds
     * "#/stst/sales?sfrom=bottom", and a session error adds "&errorStatus=<code>". It is also the
     * URL used to look up the session cookie.
     */
    private static final String STATS = "https://app.backend.example/mscrm?dzh=yzf";

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Gives the first visible fragment in the support fragment manager's list, or null when none
     * is visible. Callers test the result with instanceof, so a null fails their assertion instead
     * of throwing.
     */
    private static Fragment shownTab(MainActivity main) {
        // Runs the fragment transactions that the preceding click posted to the main looper.
        // Without this, the previous tab could still read as the visible one.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwapTheTabScreensAndBackTwiceLeaves() {
        MainActivity main = MainSteps.main("admin", "123456");
        // For admin all four tab buttons must be VISIBLE. The revoked-module test below checks
        // that rb_main_scrm can later become GONE.
        for (int id : new int[]{R.id.rb_main_home, R.id.rb_main_statistic, R.id.rb_main_scrm, R.id.rb_main_calendar}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // The red dot only turns VISIBLE after an answer comes in, so it is polled for rather than
        // asserted straight away.
        Host.waitFor("the calendar's red dot", () -> main.findViewById(R.id.msgPrompt).getVisibility() == View.VISIBLE);
        assertTrue(shownTab(main) instanceof HomeFragment);
        main.findViewById(R.id.rb_main_scrm).performClick();
        assertTrue(shownTab(main) instanceof SCRMFragment);
        main.findViewById(R.id.rb_main_calendar).performClick();
        assertTrue(shownTab(main) instanceof CalendarFragment);
        main.findViewById(R.id.rb_main_home).performClick();
        assertTrue(shownTab(main) instanceof HomeFragment);

        // One ACTION_DOWN back event is built once and sent twice, with no looper time between the
        // presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回退出示例应用", Host.toast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    /** Leaving the main screen before its home and SCRM answers are in (the SCRM one failing): the late answers crash nothing. */
    @Test
    public void lateAnswersAfterLeavingAreDropped() {
        Intent intent = Host.loginIntent("sales", "123456");
        // Adding a null row to the orders table sets up the failing SCRM answer that the doc
        // comment above describes.
        Store.db().table("orders").add(null);
        // The screen is built, switched to SCRM and fully destroyed while the Backend class
        // monitor is held. Any answer is therefore handled after destroy().
        synchronized (Backend.class) { // the server answers only once the screen has gone
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
            screen.get().findViewById(R.id.rb_main_scrm).performClick();
            screen.pause().stop().destroy();
        }
        // Lets the held-back answers arrive once the monitor is released. The test passes if
        // nothing throws.
        Host.quiet();
    }

    @Test
    public void recreatedMainScreenKeepsOnePagePerTab() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, Host.loginIntent("admin", "123456")).setup();
        screen.get().findViewById(R.id.rb_main_scrm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // rotated: the fragment manager brings back the home and SCRM pages it had
        MainActivity main = screen.recreate().get();
        main.findViewById(R.id.rb_main_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Collects every visible fragment instead of taking the first. If a restored page were
        // shown next to a freshly added one, the size check below would fail.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown.add(f);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof CalendarFragment);
    }

    @Test
    public void homeShowsShopAndStaffNameAndBothGridsAndTheAvatarOpensThePersonalCentre() {
        MainActivity main = MainSteps.main("admin", "123456");
        // For admin, home_name joins the shop name and the staff name with an underscore. The two
        // grids list five SCRM tiles and four statistics tiles, in that order.
        assertEquals(Arrays.asList("美居装饰_王店长"), Host.texts(main.findViewById(R.id.home_name)));
        assertEquals(Arrays.asList("团队管理", "客户管理", "客户分配", "推广管理", "订单管理"),
                Host.texts(main.findViewById(R.id.home_gridview)));
        assertEquals(Arrays.asList("销售统计", "网站运营", "会员统计", "客户画像"),
                Host.texts(main.findViewById(R.id.home_gridview_statistics)));
        main.findViewById(R.id.circleImageView).performClick();
        // Tapping the avatar must start PersonalActivity. The component's class name is compared.
        assertEquals(PersonalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void revokedCustomerModuleHidesTheScrmTabAndItsTilesAtTheNextHomeTap() {
        // The sales user starts with only two SCRM tiles.
        MainActivity main = MainSteps.main("sales", "123456");
        assertEquals(Arrays.asList("客户管理", "订单管理"), Host.texts(main.findViewById(R.id.home_gridview)));
        // the shop takes the customer module (softType 83) from this user; the home tab reloads the permissions
        Map<String, Object> user = Store.db().find("users", "username", "sales");
        ((Map<String, Object>) user.get("softType")).put("83", false);
        // SCRM is tapped first, so the following home tap is a real tab change. Clicking an
        // already checked RadioButton does not change the check.
        main.findViewById(R.id.rb_main_scrm).performClick();
        main.findViewById(R.id.rb_main_home).performClick();
        // The permission reload answers asynchronously, so the test waits for the tab to go. Both
        // grids then shrink: customer management is gone, and the statistics grid loses 销售统计 and
        // 客户画像.
        Host.waitFor("the SCRM tab to go", () -> main.findViewById(R.id.rb_main_scrm).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("订单管理"), Host.texts(main.findViewById(R.id.home_gridview)));
        assertEquals(Arrays.asList("网站运营", "会员统计"), Host.texts(main.findViewById(R.id.home_gridview_statistics)));
    }

    /** Taps the home tile and gives the intent it started. */
    private static Intent tapTile(MainActivity main, String title) {
        // getNextStartedActivity removes the intent it returns from the queue, so each call sees
        // only the intent its own tap started. If nothing started it returns null, and assertOpens
        // then throws.
        Host.tap(main.findViewById(R.id.fl_main), title);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        // Compares class names only, because the intent's component is built from the class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void scrmTilesOpenTheirScreens() {
        MainActivity main = MainSteps.main("admin", "123456");
        assertOpens(TeamManagmentActivity.class, tapTile(main, "团队管理"));
        assertOpens(CustomerManagmentActivity.class, tapTile(main, "客户管理"));
        assertOpens(CustomerAllotActivity.class, tapTile(main, "客户分配"));
        assertOpens(MyPromoteAssistantActivity.class, tapTile(main, "推广管理"));
        assertOpens(OrderManagementActivity.class, tapTile(main, "订单管理"));
    }

    /**
     * Every statistics tile opens StatisticsWapActivity with the title extra 数据统计 and the url
     * extra STATS + "#/stst/" + route. For example, 会员统计 gives STATS + "#/stst/user".
     */
    private static void assertStatsPage(String route, Intent intent) {
        assertOpens(StatisticsWapActivity.class, intent);
        assertEquals("数据统计", intent.getStringExtra("title"));
        assertEquals(STATS + "#/stst/" + route, intent.getStringExtra("url"));
    }

    @Test
    public void statisticsTilesOpenTheirPages() {
        MainActivity main = MainSteps.main("admin", "123456");
        assertStatsPage("sales", tapTile(main, "销售统计"));
        assertStatsPage("site", tapTile(main, "网站运营"));
        assertStatsPage("user", tapTile(main, "会员统计"));
        assertStatsPage("portrait", tapTile(main, "客户画像"));
    }

    @Test
    public void statisticsTabLoadsTheDashboardWithTheSessionCookie() {
        MainActivity main = MainSteps.main("admin", "123456");
        main.findViewById(R.id.rb_main_statistic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's title bar shows 数据统计 with img_left GONE. Its webView loads the sales route
        // with sfrom=bottom, and the cookie must carry the session that Backend holds for id "1",
        // the id admin logs in as here.
        View tab = shownTab(main).getView();
        assertEquals(Arrays.asList("数据统计"), Host.texts(tab.findViewById(R.id.eb_tv_title)));
        assertEquals(View.GONE, tab.findViewById(R.id.img_left).getVisibility());
        WebView web = tab.findViewById(R.id.webView);
        assertEquals(STATS + "#/stst/sales?sfrom=bottom", shadowOf(web).getLastLoadedUrl());
        assertEquals("SESSIONID=" + Backend.sessionOf("1"), CookieManager.getInstance().getCookie(STATS));
    }

    @Test
    public void statisticsTabAndPageLoadTheirLinks() {
        MainActivity main = MainSteps.main("admin", "123456");
        Host.tap(main.findViewById(R.id.fl_main), "客户画像");
        // The tile's page is built before the tab is opened, so both web views exist at the same
        // time.
        StatisticsWapActivity page = (StatisticsWapActivity) Host.next(main);
        main.findViewById(R.id.rb_main_statistic).performClick();
        WebView tab = shownTab(main).getView().findViewById(R.id.webView);
        for (WebView web : new WebView[]{tab, page.findViewById(R.id.view_web)}) {
            // false means the client leaves the link to the WebView, for the tab and the page
            // alike.
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, STATS + "#/stst/site"));
        }
    }

    /** The stored key pair cannot be read: the auto-login goes out without a password, and its refusal is not met by a reload. */
    @Test
    public void refusedAutoLoginOnTheStatisticsTabLoadsNothingMore() {
        MainActivity main = MainSteps.main("admin", "123456");
        main.findViewById(R.id.rb_main_statistic).performClick();
        WebView web = shownTab(main).getView().findViewById(R.id.webView);
        web.loadUrl("about:blank");
        // Removing PrivateModulus from the EBilling preferences is what leaves the stored key pair
        // unreadable.
        main.getSharedPreferences("EBilling", 0).edit().remove("PrivateModulus").commit();
        // Code 700 is handled by the client itself, so the call returns true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, STATS + "&errorStatus=700"));
        Host.quiet(); // the login's answer
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    /** The statistics page the 客户画像 tile opens, built from the tile's intent. */
    private static StatisticsWapActivity portraitPage() {
        // Logs in, taps 客户画像 and builds the StatisticsWapActivity from the intent it started. Each
        // call logs in afresh.
        MainActivity main = MainSteps.main("admin", "123456");
        Host.tap(main.findViewById(R.id.fl_main), "客户画像");
        return (StatisticsWapActivity) Host.next(main);
    }

    @Test
    public void statisticsPageLoadsItsUrlWithTheSessionCookie() {
        StatisticsWapActivity page = portraitPage();
        assertTrue(Host.shows(page, "数据统计"));
        WebView web = page.findViewById(R.id.view_web);
        assertEquals(STATS + "#/stst/portrait", shadowOf(web).getLastLoadedUrl());
        // The cookie is looked up with the full page URL. Cookies match on host and path, not on
        // the fragment after "#", so the value is the same as for STATS.
        assertEquals("SESSIONID=" + Backend.sessionOf("1"), CookieManager.getInstance().getCookie(STATS + "#/stst/portrait"));
    }

    @Test
    public void statisticsPageOfflineSaysSoAndLoadsNothing() {
        MainActivity main = MainSteps.main("admin", "123456");
        Host.tap(main.findViewById(R.id.fl_main), "销售统计");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is taken away after the tap but before Host.next builds the page, so the
        // page is already offline when it is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        StatisticsWapActivity page = (StatisticsWapActivity) Host.next(main);
        assertEquals(page.getString(R.string.network_unline_toast), Host.toast());
        // A null last URL means loadUrl was never called.
        assertNull(shadowOf((WebView) page.findViewById(R.id.view_web)).getLastLoadedUrl());
    }

    @Test
    public void expiredWebSessionLogsInAgainAndReloadsWithTheNewCookie() {
        StatisticsWapActivity page = portraitPage();
        WebView web = page.findViewById(R.id.view_web);
        String old = Backend.sessionOf("1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, STATS + "&errorStatus=700");
        Host.waitFor("a new session", () -> Backend.sessionOf("1") != null && !Backend.sessionOf("1").equals(old));
        // The cookie is updated after the new session exists, so it gets its own wait. The page
        // must then have reloaded the same portrait URL.
        Host.waitFor("the page with the new cookie", () ->
                ("SESSIONID=" + Backend.sessionOf("1")).equals(CookieManager.getInstance().getCookie(STATS + "#/stst/portrait")));
        assertEquals(STATS + "#/stst/portrait", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webSessionErrorsSendTheUserToLoginOrHome() {
        StatisticsWapActivity page = portraitPage();
        WebView web = page.findViewById(R.id.view_web);
        // Code 10032 shows a logged-in-elsewhere toast, and after a delay starts LoginActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, STATS + "&errorStatus=10032");
        assertEquals("您所登录的账号已在其它设备登录\n请重新输入信息登录", Host.toast());
        // Moves the clock forward two seconds so the delayed start runs before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertOpens(LoginActivity.class, shadowOf(page).getNextStartedActivity());

        page = portraitPage();
        web = page.findViewById(R.id.view_web);
        // Code 24444 shows a permission-changed toast, and then starts MainActivity instead of
        // LoginActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, STATS + "&errorStatus=24444");
        assertEquals("您的权限被超级管理员变更", Host.toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertOpens(MainActivity.class, shadowOf(page).getNextStartedActivity());
    }
}
