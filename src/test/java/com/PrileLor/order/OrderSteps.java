package com.PrileLor.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.controller.BillingController;
import com.PrileLor.login.LoginActivity;
import com.PrileLor.main.MainActivity;
import com.PrileLor.okhttp.OkHttpUtils;
import com.PrileLor.utils.Utils;
import com.PrileLor.utils.timepicker.TimePicker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Steps the order and member tests share: logging in, tapping what a screen shows, pickers, dialogs, stored rows. */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** Logs in on the login screen and gives the main screen it opens. */
    public static MainActivity loginToMain(String username) {
        // Utils keeps the last guarded tap in a static; the clock starts again with every test, so start it afresh too.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -100_000L);
        LoginActivity login = Host.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_account)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivity) Host.next(login);
    }

    /** Places an order for a customer through the app's own 下单 controller (test setup); gives the new order's id. */
    public static String placeOrder(String customerId, String earnestCents, String moneyCents, String remark) {
        return add(earnestCents, customerId, "", "", "", "", moneyCents, "", "", "", "", "", remark);
    }

    /** Places an order with every field 签单 needs (designer 赵设计, style 新中式, house type 三室两厅), the same way. */
    public static String placeFullOrder(String customerId) {
        return add("200000", customerId, "3", "赵设计", "3栋502", "幸福小区", "30000000", "3", "新中式", "3", "三室两厅", "128", "");
    }

    private static String add(String... p) {
        List<String> out = new ArrayList<>();
        new BillingController(new BillingController.AddBillingCallback() {
            @Override
            public void onAddSuccessed(String msg) {
                out.add(msg);
            }

            @Override
            public void onAddFailed(String msg) {
                out.add("failed " + msg);
            }
        }, null, null).requestAddBilling("", p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10], p[11], p[12]);
        Host.waitFor("the order to be placed", () -> !out.isEmpty());
        if (!"下单成功".equals(out.get(0))) {
            throw new AssertionError(out.get(0));
        }
        List<Map<String, Object>> orders = Store.db().table("orders");
        return String.valueOf(orders.get(orders.size() - 1).get("id"));
    }

    /** Runs the main looper until the app has no request running and every answer has reached the screens. */
    public static void quiet() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Host.waitFor("the answers", () -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    public static void giveResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The stored order row. */
    public static Map<String, Object> order(String id) {
        return Store.db().find("orders", "id", id);
    }

    /** Taps the nearest clickable view at or above the visible view showing exactly this text. */
    public static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list row that shows the text, as a finger on that row does. */
    public static void tapRow(android.widget.ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps a view by id after letting the fast-click guard pass. */
    public static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    /** Taps 确认 in the option dialog that shows. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shows", dialog);
        dialog.findViewById(R.id.optiondialog_positive).performClick();
    }

    /** In the picker that shows, turns the first wheel to the item and taps done. */
    public static void pick(String item) {
        TimePicker picker = (TimePicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no picker shows", picker);
        com.PrileLor.publicview.wheelview.adapter.WheelViewAdapter a = picker.getmChooseTime().getYear().getViewAdapter();
        int index = -1;
        for (int i = 0; i < a.getItemsCount(); i++) {
            if (item.equals(((TextView) a.getItem(i, null, null)).getText().toString())) {
                index = i;
            }
        }
        picker.getmChooseTime().getYear().setCurrentItem(index);
        picker.getContentView().findViewById(R.id.done).performClick();
    }

    /** In the date picker that shows, turns the year back by the given number of years and taps done. */
    public static void pickYearsBack(int years) {
        TimePicker picker = (TimePicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no picker shows", picker);
        picker.getmChooseTime().getYear().setCurrentItem(picker.getmChooseTime().getYear().getCurrentItem() - years);
        picker.getContentView().findViewById(R.id.done).performClick();
    }

    /** The visible TextView whose text is exactly the given one, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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
}
