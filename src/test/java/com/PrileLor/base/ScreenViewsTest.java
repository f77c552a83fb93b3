package com.PrileLor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.ChooseJobListActivity;
import com.PrileLor.customer.ChoosePersonListActivity;
import com.PrileLor.customer.CustomerManagmentActivity;
import com.PrileLor.customer.CustomerOrderActivity;
import com.PrileLor.customer.MyCustomerActivity;
import com.PrileLor.customer.TagDetailActivity;
import com.PrileLor.promote.IntegralListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Store;

/** Swipe right closes a screen with the swipe layout; the no-network view of each list retries on tap. */
@RunWith(RobolectricTestRunner.class)
public class ScreenViewsTest {

    @Before
    public void setUp() {
        Host.backend();
        // This logs in so the screens below have a session. The screen the login opens is never
        // built.
        Host.loginIntent("admin", "123456");
    }

    /** A long swipe to the right slides the screen away and closes it (result 998899); a short one slides back. */
    @Test
    public void swipeRightClosesTheScreen() {
        CustomerManagmentActivity screen = Host.start(CustomerManagmentActivity.class, new Intent());
        View decor = screen.getWindow().getDecorView();
        // A fifth of the width, moved slowly, stays under the third and is too slow for a fling,
        // so the screen slides back.
        swipe(decor, decor.getWidth() / 5f, 600);
        assertFalse(screen.isFinishing());

        // 0.6 of the width in 200 ms passes the third. The screen finishes at the end of the 200
        // ms slide, which the one-second idle in swipe covers.
        swipe(decor, decor.getWidth() * 0.6f, 200);
        assertTrue(screen.isFinishing());
        assertEquals(998899, shadowOf(screen).getResultCode());
    }

    /** Opened offline, a list shows the no-network view; a tap while still offline does nothing, once online it loads. */
    @Test
    public void noNetworkViewRetriesOnTap() {
        retries(IntegralListActivity.class, new Intent().putExtra("uid", "1"), "陈先生");
        retries(MyCustomerActivity.class, new Intent().putExtra("url", "https://app.backend.example/scrm/mobile/customer/list/team"), "陈先生");
        retries(CustomerManagmentActivity.class, new Intent(), "暂无关注的客户");
        retries(ChoosePersonListActivity.class, new Intent().putExtra("type", "2"), "孙导购");
        retries(ChooseJobListActivity.class, new Intent().putExtra("belongsBranch", "2"), "孙导购");
        retries(TagDetailActivity.class, new Intent().putExtra("belongsBranch", "2"), "孙导购");
        // its onResume asks the server even offline, so the server fails too, as it would with no network
        retries(CustomerOrderActivity.class, new Intent().putExtra("customerId", "1"), "暂无相关订单", "orders");
    }

    private static void retries(Class<? extends OrdinaryBaseActivity> type, Intent intent, String loaded) {
        retries(type, intent, loaded, null);
    }

    /** As above; a failing table, if given, holds a broken row while offline. */
    private static void retries(Class<? extends OrdinaryBaseActivity> type, Intent intent, String loaded, String failing) {
        // The network goes away before the screen starts, so its first load already finds no
        // network.
        Runnable online = Host.offline();
        if (failing != null) {
            // The broken row makes the table's answers fail while the screen's onResume request
            // goes out.
            Store.db().table(failing).add(null);
        }
        OrdinaryBaseActivity screen = Host.start(type, intent);
        View offline = screen.findViewById(R.id.unNetwork);
        assertEquals(View.VISIBLE, offline.getVisibility());
        offline.performClick();
        // One second on the clock lets any retry run. The no-network view must still show and the
        // list must stay empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertFalse(Host.shows(screen, loaded));

        online.run();
        if (failing != null) {
            // The broken row is removed before the second tap, so the retry gets a real answer.
            Store.db().table(failing).remove(null);
        }
        offline.performClick();
        // The view hides on the tap itself, before any answer arrives.
        assertEquals(View.GONE, offline.getVisibility());
        Host.waitFor(type.getSimpleName() + "'s list", () -> Host.shows(screen, loaded));
        assertEquals(View.GONE, screen.findViewById(R.id.loadFail).getVisibility());
    }

    /** A finger moves from the left edge to the right by dx within the given time, then lifts. */
    private static void swipe(View view, float dx, long millis) {
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px from the left edge at mid-height.
        float x = 10, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Even steps in time and distance give VelocityTracker the intended speed: with dx at
            // 0.6 of the width in 200 ms, each step moves 0.06 of the width in 20 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x + dx, y, 0));
        // This gives the slide animation and its end action time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
