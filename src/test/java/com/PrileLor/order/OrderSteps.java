package com.PrileLor.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.controller.BillingController;
import com.PrileLor.utils.timepicker.TimePicker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Steps the order tests share: placing orders (the team and SCRM tests too), pickers, dialogs, stored rows. */
public final class OrderSteps {
    private OrderSteps() {
    }

    /**
     * Places an order for a customer through the app's own 下单 controller (test setup): the designer by user id
     * ("" for none), deposit and amount in cents; gives the new order's id.
     */
    public static String placeOrder(String customerId, String designerId, String earnestCents, String moneyCents, String remark) {
        // The empty strings leave out designer name, address, community, style, house type and
        // area.
        return add(earnestCents, customerId, designerId, "", "", "", moneyCents, "", "", "", "", "", remark);
    }

    /** Places an order with every field 签单 needs (designer 赵设计, style 新中式, house type 三室两厅), the same way. */
    public static String placeFullOrder(String customerId) {
        // 200000 cents is a deposit of 2000.00 and 30000000 a total of 300000.00.
        return add("200000", customerId, "3", "赵设计", "3栋502", "幸福小区", "30000000", "3", "新中式", "3", "三室两厅", "128", "");
    }

    /**
     * p is positional, in placeFullOrder's order: deposit, customer, designer id, designer name,
     * address, community, amount, style id, style, house type id, house type, area, remark.
     */
    private static String add(String... p) {
        // Holds the callback's message; a failure is prefixed so the assertion below shows it.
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
        // Either callback ends the wait.
        Host.waitFor("the order to be placed", () -> !out.isEmpty());
        if (!"下单成功".equals(out.get(0))) {
            throw new AssertionError(out.get(0));
        }
        // The new order is taken to be the last row of the table.
        List<Map<String, Object>> orders = Store.db().table("orders");
        return String.valueOf(orders.get(orders.size() - 1).get("id"));
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    public static void giveResult(Activity parent, Activity child) {
        // The child's start intent goes back with its result code and data, as the system would
        // return them.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The stored order row. */
    public static Map<String, Object> order(String id) {
        return Store.db().find("orders", "id", id);
    }

    /** Taps a view by id after letting the fast-click guard pass. */
    public static void click(Activity activity, int id) {
        // Advances the main looper 600 ms first, so a tap soon after an earlier one is not dropped
        // by the fast-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    /** Taps 确认 in the option dialog that shows. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here with a message instead of a NullPointerException on the tap.
        assertNotNull("no dialog shows", dialog);
        dialog.findViewById(R.id.optiondialog_positive).performClick();
    }

    /** In the picker that shows, turns the first wheel to the item and taps done. */
    public static void pick(String item) {
        // For lists the picker also uses its year wheel as the only wheel.
        TimePicker picker = (TimePicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no picker shows", picker);
        com.PrileLor.publicview.wheelview.adapter.WheelViewAdapter a = picker.getmChooseTime().getYear().getViewAdapter();
        int index = -1;
        // Scans every item; when a label repeats, the last match wins.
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
        // 0 leaves the year where it is, and each step back is one year earlier.
        picker.getmChooseTime().getYear().setCurrentItem(picker.getmChooseTime().getYear().getCurrentItem() - years);
        picker.getContentView().findViewById(R.id.done).performClick();
    }
}
