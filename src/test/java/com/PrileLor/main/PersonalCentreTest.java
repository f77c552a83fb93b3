/*
 * Robolectric tests of PersonalActivity and of its phone and password screens, reached by logging
 * in as sales and clicking the name in the home header. Each test writes into the fields with
 * setText and presses the title bar's right-hand view to save. It then checks the toast, whether
 * the screen is finishing, and the sales row in Store.db(). Both saving and the back tap first
 * move the main looper clock forward 600 ms. The back tap is a real touch at screen coordinates,
 * so it also checks which view lies on top of the arrow.
 */
package com.PrileLor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.main.controller.PersonCenterController;
import com.PrileLor.main.modle.PersonCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.Store;

/** Personal centre (J8), phone change (J9) and password change (J10), reached from the home header. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Reads a TextView's text as a String. It throws if the id is missing or is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Writes the text as it stands, with leading and trailing spaces kept; the phone test relies
     * on this to check trimming.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Logs in as the salesman and opens the personal centre from the name in the home header. */
    private static PersonalActivity personal() {
        MainActivity main = MainSteps.main("sales", "123456");
        // The name in the header, like the avatar, opens the personal centre.
        main.findViewById(R.id.home_name).performClick();
        PersonalActivity p = (PersonalActivity) Host.next(main);
        // The profile arrives from the server, so the test waits until the salesman field is
        // filled.
        Host.waitFor("the profile", () -> text(p, R.id.salesman).length() > 0);
        return p;
    }

    /**
     * Reads a field of the sales user's stored row, such as "mobile" or "password". This shows
     * what the server actually saved.
     */
    private static Object stored(String key) {
        return Store.db().find("users", "username", "sales").get(key);
    }

    private static void save(Activity a) {
        // Moves the clock forward 600 ms before the click, so anything the screen scheduled within
        // that span has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(R.id.eb_tv_right).performClick();
    }

    /** A finger taps the screen where the title bar's back arrow is. */
    private static void tapBack(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View back = a.findViewById(R.id.img_left);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // The touch point is the centre of the arrow in window coordinates. For example, an arrow
        // at (0, 24) that is 48 by 48 gives x = 24 and y = 48.
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View decor = a.getWindow().getDecorView();
        // The DOWN and UP events are sent 50 ms apart through the decor view. The event reaches
        // whichever view is topmost at that point, so a 保存 view laid over the arrow would take the
        // tap.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view performs its click as a posted runnable after ACTION_UP, so the looper must be
        // idled before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personalCentreShowsTheStoredProfile() {
        PersonalActivity p = personal();
        assertTrue(Host.shows(p, "个人信息"));
        assertEquals("李业务", text(p, R.id.salesman));
        assertEquals("sales", text(p, R.id.username));
        assertEquals("业务员", text(p, R.id.belongrole));
        // For the salesman the superior's row is shown and gives 王店长.
        assertTrue(p.findViewById(R.id.rl_up_name).isShown());
        assertEquals("王店长", text(p, R.id.up_name));
        assertEquals("美居旗舰店", text(p, R.id.belongshop));
        assertEquals("2099-12-31", text(p, R.id.service_period));
        assertEquals("13800000002", text(p, R.id.phone));
        // no logo stored: the default head shows
        assertNotNull(((ImageView) p.findViewById(R.id.img_head)).getDrawable());
    }

    @Test
    public void unknownPersonGivesTheServersMessage() {
        // Logs in first, so the controller's request is made with a session.
        MainSteps.main("sales", "123456");
        // A one-element array lets the anonymous callback hand back the message it was given.
        String[] failed = new String[1];
        new PersonCenterController(new PersonCenterController.PersonDetailCallback() {
            @Override
            public void onDetailSuccessed(PersonCenter personCenter) {
            }

            @Override
            public void onDetailFailed(String errorMsg) {
                failed[0] = errorMsg;
            }
        }).requestPersonDetail("999");
        Host.waitFor("the failure", () -> failed[0] != null);
        assertEquals("用户不存在", failed[0]);
    }

    @Test
    public void phoneChangeIsStoredAndShownInThePersonalCentre() {
        PersonalActivity p = personal();
        p.findViewById(R.id.rl_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        ModifyPhoneActivity m = Robolectric.buildActivity(ModifyPhoneActivity.class, started.intent).setup().get();
        assertEquals("13800000002", text(m, R.id.phone));
        type(m, R.id.phone, " 13912345678 ");
        save(m);
        Host.waitFor("the phone screen to close", m::isFinishing);
        assertEquals("保存成功", Host.toast());
        assertEquals("13912345678", stored("mobile"));
        // Passes the finished screen's result code and intent back to the personal centre, which
        // must then show the new number.
        shadowOf(p).receiveResult(started.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("13912345678", text(p, R.id.phone));
    }

    @Test
    public void phoneWithoutElevenDigitsIsRefused() {
        PersonalActivity p = personal();
        p.findViewById(R.id.rl_phone).performClick();
        ModifyPhoneActivity m = (ModifyPhoneActivity) Host.next(p);
        // Ten digits are refused with a toast. The screen stays open and the stored number is
        // unchanged.
        type(m, R.id.phone, "1391234567");
        save(m);
        Host.waitFor("the refusal", () -> Host.toast().equals("请输入正确的手机号"));
        assertFalse(m.isFinishing());
        assertEquals("13800000002", stored("mobile"));

        // the back arrow closes the screen; the 保存 text beside the title does not cover it
        type(m, R.id.phone, "13912345678");
        // Even with a valid number typed, leaving by the arrow saves nothing.
        tapBack(m);
        assertTrue(m.isFinishing());
        assertEquals("13800000002", stored("mobile"));
    }

    @Test
    public void newPasswordIsStoredAndWorksAtTheNextLogin() {
        PersonalActivity p = personal();
        p.findViewById(R.id.rl_password).performClick();
        ModifyPasswordActivity m = (ModifyPasswordActivity) Host.next(p);
        type(m, R.id.edt_yuan, "123456");
        type(m, R.id.edt_new, "abc12345");
        type(m, R.id.edt_confirm, "abc12345");
        save(m);
        Host.waitFor("the password screen to close", m::isFinishing);
        assertEquals("保存成功", Host.toast());
        assertEquals("abc12345", stored("password"));
        // Logging in again with the new password must succeed and fill the home header with the
        // shop and staff name.
        MainActivity main = MainSteps.main("sales", "abc12345");
        assertEquals("美居装饰_李业务", text(main, R.id.home_name));
    }

    @Test
    public void passwordChangeChecksTheTwoNewPasswordsAndTheOldOne() {
        PersonalActivity p = personal();
        p.findViewById(R.id.rl_password).performClick();
        ModifyPasswordActivity m = (ModifyPasswordActivity) Host.next(p);
        type(m, R.id.edt_yuan, "123456");
        type(m, R.id.edt_new, "abc12345");
        // The two new passwords differ by two swapped digits. The toast is checked at once, with
        // no wait, so this check is local to the screen.
        type(m, R.id.edt_confirm, "abc12354");
        save(m);
        assertEquals("两次密码不一致，请重新填写", Host.toast());

        // With matching new passwords and a wrong old one, the refusal comes from the server, so
        // the test waits for its toast.
        type(m, R.id.edt_yuan, "654321");
        type(m, R.id.edt_confirm, "abc12345");
        save(m);
        Host.waitFor("the server's answer", () -> Host.toast().equals("原密码输入错误，请重新填写"));
        assertFalse(m.isFinishing());
        assertEquals("123456", stored("password"));
    }
}
