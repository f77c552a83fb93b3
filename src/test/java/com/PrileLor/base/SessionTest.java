package com.PrileLor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.CustomerManagmentActivity;
import com.PrileLor.http.SPUtil;
import com.PrileLor.login.LoginActivity;
import com.PrileLor.main.MainActivity;
import com.PrileLor.main.PersonalActivity;
import com.PrileLor.okhttp.OkHttpUtils;
import com.PrileLor.role.AccessManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Store;
import okhttp3.Cookie;

/** The session jobs: silent re-login, forced out, logout, and the /scrm/index refresh of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /** The session is gone (700); the screen logs in again with the saved account and reloads, and rights still work. */
    @Test
    public void lostSessionLogsInAgainAndTheScreenReloads() {
        Host.loginIntent("admin", "123456");
        Host.backend(); // the server drops every session
        // The screen's first request finds no session, which the app answers with a silent
        // re-login from the saved account.
        PersonalActivity screen = Host.start(PersonalActivity.class, new Intent());
        TextView role = (TextView) screen.findViewById(R.id.belongrole);
        // This uses settle, not waitFor, because the re-login runs after a delay that only a
        // moving clock reaches.
        settle("the re-login notice", () -> dialogText().contains("登录状态已失效，正在重新登录..."));
        // Until the re-login finishes, the page shows nothing in this field.
        assertEquals("", role.getText().toString());
        settle("the reloaded page", () -> role.getText().length() > 0);
        assertEquals("店长", role.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the rights came with the re-login: the next screen's permission checks read them
        assertEquals(94, AccessManager.getInstance().getmUser().getUserPermissionInfo().size());
        // A fresh screen reads the rights that the re-login stored. Views shown only with those
        // rights must be visible.
        CustomerManagmentActivity next = Host.start(CustomerManagmentActivity.class, new Intent());
        assertEquals(View.VISIBLE, next.findViewById(R.id.team_cuotomer).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.img_right).getVisibility());
    }

    /** Re-login, error paths: the saved password no longer works, or its key pair can't be read, so the re-login gives up and opens the login screen. */
    @Test
    public void failedReLoginGoesToLogin() {
        Host.loginIntent("admin", "123456");
        Host.backend();
        // The password is changed after the sessions are dropped, so the saved 123456 no longer
        // matches when the app logs in again.
        Store.db().find("users", "username", "admin").put("password", "654321");
        Activity screen = Host.start(CustomerManagmentActivity.class, new Intent());
        settle("the login screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A failed re-login also clears the saved account.
        assertEquals("", new SPUtil(screen).getUserAccount().getUserAccount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the screen's other refused requests
        // This drains every login started by those refusals, so the check on the next screen sees
        // only that screen's own.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }

        // after a manual login the next lost session logs in again; with the key pair unreadable the password is lost,
        // so that re-login is refused too
        Store.db().find("users", "username", "admin").put("password", "123456");
        Host.loginIntent("admin", "123456");
        Host.backend();
        // Without the stored modulus the key pair can't be read. The re-login still starts,
        // showing its notice, but is refused.
        screen.getSharedPreferences("EBilling", 0).edit().remove("PrivateModulus").commit();
        Activity again = Host.start(CustomerManagmentActivity.class, new Intent());
        settle("the re-login notice", () -> dialogText().contains("登录状态已失效，正在重新登录..."));
        settle("the login screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** A newer login of the same account elsewhere ends this one: "10032" notice, then the login screen. */
    @Test
    public void loginElsewhereForcesOut() throws Exception {
        Host.loginIntent("admin", "123456");
        // This second login comes from outside the app and carries no cookie, so it creates a new
        // session for admin.
        assertEquals("1", post("/scrm/login", "username=admin&password=123456", null));
        Activity screen = Host.start(CustomerManagmentActivity.class, new Intent());
        settle("the notice", () -> Host.toast().equals("您所登录的账号已在其它设备登录\n请重新输入信息登录"));
        settle("the login screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen that was forced out finishes as well as opening login.
        assertTrue(screen.isFinishing());
        assertEquals("", new SPUtil(screen).getUserAccount().getUserAccount());
    }

    /** The shop's service period ends while logged in: the "10031" dialog, which only its button closes, then login. */
    @Test
    public void endedServicePeriodShowsTheOutdateDialog() {
        Host.loginIntent("admin", "123456");
        // An end date in the past makes the app's next request answer 10031.
        Store.db().find("shops", "id", "1").put("serviceEndDate", "2020-12-31 23:59:59");
        Activity screen = Host.start(CustomerManagmentActivity.class, new Intent());
        settle("the dialog", () -> dialogText().contains("您所登录的账号已超出服务期限\n请联系客服续费后使用"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Since the dialog is not cancelable, neither back nor a touch outside dismisses it, only
        // its button.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.optiondialog_positive).performClick();
        assertFalse(dialog.isShowing());
        settle("the login screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logout from the personal page after the confirm dialog: the server ends the session, the account is cleared. */
    @Test
    public void logoutFromThePersonalPage() throws Exception {
        MainActivity main = Host.loginToMain("admin");
        TextView name = (TextView) main.findViewById(R.id.home_name);
        Host.waitFor("the home header", () -> name.getText().length() > 0);
        name.performClick();
        PersonalActivity personal = (PersonalActivity) Host.next(main);
        // This cookie is reused below from outside the app, to see the server's side of the
        // logout.
        String session = sessionCookie();
        assertEquals("1", post("/scrm/index", "", session));

        personal.findViewById(R.id.exit_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("是否确认退出账号？"));
        dialog.findViewById(R.id.optiondialog_positive).performClick();
        settle("the login screen", () -> shadowOf(personal).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new SPUtil(personal).getUserAccount().getUserAccount());
        assertEquals("", new SPUtil(personal).getUserAccount().getPassword());
        // Logout also finishes the main screen underneath.
        assertTrue(main.isFinishing());
        // After logout the server refuses the old cookie with 700, the same code as a lost
        // session.
        assertEquals("700", post("/scrm/index", "", session));
    }

    /** Logout, error path: cancel on the confirm dialog keeps the user logged in on the personal page. */
    @Test
    public void cancelledLogoutStays() {
        MainActivity main = Host.loginToMain("admin");
        main.findViewById(R.id.home_name).performClick();
        PersonalActivity personal = (PersonalActivity) Host.next(main);
        personal.findViewById(R.id.exit_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.optiondialog_negative).performClick();
        // Two seconds let any delayed step run. Nothing may start and the saved account must stay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(personal).getNextStartedActivity());
        assertEquals("admin", new SPUtil(personal).getUserAccount().getUserAccount());
    }

    /** Back on the main screen, /scrm/index refreshes the user, the shop and the rights shown as tiles. */
    @Test
    public void mainScreenRefreshesUserShopAndRights() {
        // The controller is kept so the same screen can be paused and resumed. The refresh runs on
        // resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Host.loginIntent("admin", "123456")).setup();
        MainActivity main = controller.get();
        TextView name = (TextView) main.findViewById(R.id.home_name);
        Host.waitFor("the home header", () -> name.getText().length() > 0);
        assertEquals("美居装饰_王店长", name.getText().toString());
        assertTrue(tiles(main).contains("团队管理"));

        Map<String, Object> user = Store.db().find("users", "id", "1");
        user.put("name", "王总");
        @SuppressWarnings("unchecked")
        Map<String, Object> rights = (Map<String, Object>) user.get("permissionInfo");
        // The test expects this right back off at index 92 of the user's rights, and its tile gone
        // from the grid.
        rights.put("93", false);
        Store.db().find("shops", "id", "1").put("name", "美居家居");

        // There is no recreation here, so the same views must pick up the changed user, shop and
        // rights.
        controller.pause().resume();
        Host.waitFor("the refreshed header", () -> name.getText().toString().equals("美居家居_王总"));
        assertFalse(tiles(main).contains("团队管理"));
        assertTrue(tiles(main).contains("客户管理"));
        assertEquals("王总", AccessManager.getInstance().getmUser().getUserBean().getStaffname());
        assertFalse(AccessManager.getInstance().getmUser().getUserPermissionInfo().get(92).isHaveModel());
    }

    /** A calendar item not seen yet lights the red dot; once the calendar was viewed, the next refresh clears it. */
    @Test
    public void calendarRedDotShowsUntilTheCalendarIsSeen() {
        MainActivity main = Host.loginToMain("admin");
        View dot = main.findViewById(R.id.msgPrompt);
        Host.waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        // Nothing is marked seen for user 1 yet, which is why the dot shows.
        assertTrue(Store.db().where("calendarSeen", "userId", "1").isEmpty());

        main.findViewById(R.id.rb_main_calendar).performClick();
        // Opening the calendar tab records the view on the server.
        Host.waitFor("the calendar marked seen", () -> !Store.db().where("calendarSeen", "userId", "1").isEmpty());
        main.findViewById(R.id.rb_main_home).performClick();
        // Coming back home refreshes, and the dot goes once the calendar counts as seen.
        Host.waitFor("the red dot gone", () -> dot.getVisibility() == View.GONE);
    }

    /** The tiles of the home tab's management grid. */
    private static List<String> tiles(MainActivity main) {
        ListAdapter adapter = ((GridView) main.findViewById(R.id.home_gridview)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    /** Like Host.waitFor, but the clock moves on too, so delayed steps (re-login after 1 s, login after 1 s) run. */
    private static void settle(String what, BooleanSupplier condition) {
        Host.waitFor(what, () -> {
            // Each round moves Robolectric's clock 100 ms against a 20 ms real sleep in waitFor,
            // so delayed steps of 1 s arrive within about ten rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a wait on its text ends only while it is showing.
        return d == null || !d.isShowing() ? "" : String.join(" ", Host.texts(d.getWindow().getDecorView()));
    }

    /** The app's session cookie, as its HTTP client holds it. */
    private static String sessionCookie() {
        for (Cookie c : OkHttpUtils.getInstance().getCookieStore().getCookies()) {
            if (c.name().equals("SESSIONID")) {
                return c.value();
            }
        }
        fail("no session cookie");
        return null;
    }

    /** The backend's answer to a request from another device (its own session cookie, or none). */
    private static String post(String path, String form, String session) throws Exception {
        // A plain HttpURLConnection shares none of the app client's cookies, so the request looks
        // like another device.
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.backend.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) {
            // The cookie is set by hand so the call acts as the holder of that session.
            c.setRequestProperty("Cookie", "SESSIONID=" + session);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        // Only the status field is compared. optString gives "" when it is absent.
        return new org.json.JSONObject(body.toString("UTF-8")).optString("status");
    }
}
