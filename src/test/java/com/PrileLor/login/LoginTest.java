package com.PrileLor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.http.SPUtil;
import com.PrileLor.login.controller.LoadingController;
import com.PrileLor.login.model.UserAccount;
import com.PrileLor.main.MainActivity;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Store;

/** Start, guide pages, auto-login and the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Every test starts from a fresh backend, so sessions, users and rows changed by one test
        // do not carry into the next.
        Host.backend();
    }

    /** The splash waits 3 s, then the first start shows three guide pages; the last page's button opens login. */
    @Test
    public void firstStartShowsGuidePagesWhoseLastButtonOpensLogin() {
        LoadingActivity loading = Host.start(LoadingActivity.class, new Intent());
        ViewPager pager = (ViewPager) loading.findViewById(R.id.guideView4);
        Button button = (Button) loading.findViewById(R.id.btn);
        // The guide pages are attached only once the splash time has passed, so the pager has no
        // adapter yet.
        assertNull(pager.getAdapter());
        // Advances the main looper's clock past the splash delay, which runs the delayed step at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOADING_MS));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());

        // The button stays hidden until the last page (index 2) is reached.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, button.getVisibility());
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("立即体验", button.getText().toString());

        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // Using the last page's button clears the first-start state, so a later start skips the
        // guide.
        assertFalse(new LoadingController(loading, null).isFirst());
    }

    /** A later start logs in by itself with the saved account (password stored RSA-encrypted) and opens the main screen. */
    @Test
    public void laterStartLogsInWithTheSavedAccount() {
        Host.loginIntent("sales", "123456");
        UserAccount saved = new SPUtil(RuntimeEnvironment.getApplication()).getUserAccount();
        assertEquals("sales", saved.getUserAccount());
        // The saved password must be neither the clear text nor contain it.
        assertNotEquals("123456", saved.getPassword());
        assertFalse(saved.getPassword().contains("123456"));
        // Marks the account as logged in, the state a later start reads before it tries the saved
        // account.
        new LoadingController(RuntimeEnvironment.getApplication(), null).setLogin();
        Host.backend(); // the server forgets that login: only a new one makes a session

        LoadingActivity loading = Host.start(LoadingActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOADING_MS));
        // The auto-login answer arrives after the splash, so the next screen is waited for rather
        // than asserted at once.
        Host.waitFor("the screen after auto-login", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Activity main = Host.next(loading);
        assertTrue(main instanceof MainActivity);
        TextView name = (TextView) main.findViewById(R.id.home_name);
        Host.waitFor("the home header", () -> name.getText().length() > 0);
        assertEquals("美居装饰_李业务", name.getText().toString());
    }

    /** Automatic login, error paths: a password changed on the server, no saved account, or an unreadable key pair lead to the login screen. */
    @Test
    public void laterStartWithARefusedOrNoSavedAccountOpensLogin() {
        Host.loginIntent("sales", "123456");
        new LoadingController(RuntimeEnvironment.getApplication(), null).setLogin();
        // The server now refuses the saved password, so the auto-login fails.
        Store.db().find("users", "username", "sales").put("password", "654321");
        LoadingActivity loading = Host.start(LoadingActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOADING_MS));
        Host.waitFor("the screen after auto-login", () -> shadowOf(loading).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

        // With no saved account, the login screen is already started when the splash ends; no
        // server answer is waited for.
        new SPUtil(RuntimeEnvironment.getApplication()).clearUserAccountInfo();
        LoadingActivity again = Host.start(LoadingActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOADING_MS));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // a saved account whose key pair can no longer be read
        RuntimeEnvironment.getApplication().getSharedPreferences("EBilling", 0).edit()
                .putString("UserAccount", "sales").remove("PrivateModulus").commit();
        LoadingActivity third = Host.start(LoadingActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOADING_MS));
        assertEquals(LoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    /** Manual login: the button is enabled only with both fields filled; a good account opens the main screen and is saved. */
    @Test
    public void loginNeedsBothFieldsAndOpensTheMainScreen() {
        LoginActivity login = Host.start(LoginActivity.class, new Intent());
        Button button = (Button) login.findViewById(R.id.btn_login);
        EditText account = (EditText) login.findViewById(R.id.edt_account);
        EditText password = (EditText) login.findViewById(R.id.edt_password);
        assertFalse(button.isEnabled());
        account.setText("admin");
        assertFalse(button.isEnabled());
        password.setText("123456");
        assertTrue(button.isEnabled());
        // An account of only blanks counts as empty and disables the button again.
        account.setText(" ");
        assertFalse(button.isEnabled());
        account.setText("admin");

        button.performClick();
        Host.waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("admin", new SPUtil(login).getUserAccount().getUserAccount());
        User user = AccessManager.getInstance().getmUser();
        assertEquals("王店长", user.getUserBean().getStaffname());
        assertEquals("美居装饰", user.getShopBean().getName());
        // These counts are those of the seeded admin data on the backend.
        assertEquals(88, user.getUserModels().size());
        assertEquals(94, user.getUserPermissionInfo().size());
    }

    /** Manual login, error paths: wrong password, unknown user and a shop past its service period each show their message. */
    @Test
    public void refusedLoginsShowTheirMessageAndStay() {
        // Each case holds username, password and the toast it must bring.
        String[][] cases = {
                {"admin", "111111", "用户名或密码错误\n请重新输入"},
                {"nobody", "123456", "用户名不存在\n请检查输入是否正确"},
                {"old", "123456", "您所登录的账号已超出服务期限\n请联系客服续费后使用"},
        };
        for (String[] c : cases) {
            LoginActivity login = Host.login(c[0], c[1]);
            Host.waitFor(c[2], () -> c[2].equals(Host.toast()));
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
            // A refused login saves nothing, so the stored account stays empty.
            assertEquals("", new SPUtil(login).getUserAccount().getUserAccount());
        }
    }

    /** LoadingActivity's splash time (LOADINGTIME) and a little more. */
    private static final long LOADING_MS = 3100;

    /** A finger drags the pager from right to left, as a user turns a page. */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // Mid-height, held constant, so the drag is purely horizontal.
        float y = pager.getHeight() / 2f;
        // Starts at 90% of the width; ten steps of 8% end the finger at 10%, an 80% drag.
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.08f;
            // Moves 10 ms apart over 100 ms. The 80% drag is more than half a page, so the pager
            // settles on the next page.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the settle scroll finish, so the current item and the button already show the new
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
