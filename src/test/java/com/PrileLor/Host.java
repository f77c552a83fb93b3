package com.PrileLor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PrileLor.login.LoginActivity;
import com.PrileLor.main.MainActivity;
import com.PrileLor.okhttp.OkHttpUtils;
import com.PrileLor.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The host's part in the tests: the backend stand-in (started once per JVM, its data reset per test),
 * the main looper run until a screen shows what a test waits for, logging in, tapping what a screen shows,
 * and what a screen shows.
 */
public final class Host {
    private Host() {
    }

    /** Starts the backend stand-in once and gives every test the seed's data and no sessions. */
    public static void backend() {
        // The reset runs after start on every call, so each test begins from the seed data even
        // when an earlier test in the same JVM changed it.
        Backend.start();
        Backend.reset();
        // Utils.isFastClick keeps its last tap in a static, while Robolectric's clock restarts with every test.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -100_000L);
    }

    /** The login screen after a tap on login with the account typed in (its answer not yet awaited). */
    public static LoginActivity login(String username, String password) {
        // The tap only sends the request. Its answer arrives on the main looper, so callers wait
        // with waitFor.
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_account)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Takes the network away, as a device going offline; running what it gives brings the network back. */
    public static Runnable offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The info is captured before it is cleared, so the returned Runnable restores exactly the
        // earlier network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what the app sees as having no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> shadowOf(cm).setActiveNetworkInfo(online);
    }

    /** Logs in on the login screen and gives the intent of the screen the login opened (not built). */
    public static Intent loginIntent(String username, String password) {
        LoginActivity login = login(username, password);
        // peek leaves the intent queued, so getNextStartedActivity below still gets it.
        waitFor("the screen after login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in as the user (password 123456) on the login screen and gives the main screen it opens. */
    public static MainActivity loginToMain(String username) {
        return start(MainActivity.class, loginIntent(username, "123456"));
    }

    /** Runs the main looper (server answers arrive there) until the condition holds; at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is on the real clock: idle() does not move Robolectric's clock, and the
        // answers come from the HTTP client's own threads.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // This runs only the tasks due now. Delayed posts wait until the clock moves, as
            // SessionTest.settle does.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // This gives the HTTP threads time between checks. That is about 500 rounds before
                // the ten-second limit.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the app has no request running and every answer has reached the screens. */
    public static void quiet() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Both counts at zero means no call is running or waiting. The idle after it delivers the
        // callbacks posted as the last call ended.
        waitFor("the answers", () -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity as the system does: created, started, resumed and visible. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, built and shown. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of every visible TextView (buttons and edit fields included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The visible TextView whose text is exactly the given one, or null. */
    public static TextView find(View view, String text) {
        // A view that is not visible hides its whole subtree, so nothing under it is searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // This is an exact match, unlike shows, which accepts a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Once a view under root shows exactly the text, lets the fast-click guard pass and taps it: the nearest view at
     * or above it with a click listener, or its row in a list or grid.
     */
    public static void tap(View root, String text) {
        // This moves Robolectric's clock 600 ms so Utils.isFastClick takes this tap as separate
        // from the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("a view showing " + text, () -> find(root, text) != null);
        View v = find(root, text);
        // The loop climbs to the first ancestor with a click listener. When none has one, the view
        // left at the top is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            // A row in a list or grid is tapped through performItemClick with its own position and
            // id, which reaches the list's item listener.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The same on the whole screen. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Whether the screen shows the text somewhere. */
    public static boolean shows(Activity activity, String text) {
        for (String t : texts(activity.getWindow().getDecorView())) {
            // This is a substring match, so a text shown inside a longer one also counts.
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The text of the last toast (a plain one, or the app's own toast_bg view), or "" when none was shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        // A toast with its own view gives its visible texts, joined by spaces.
        if (toast.getView() != null) {
            return String.join(" ", texts(toast.getView()));
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so a blank field adds nothing to the list.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
