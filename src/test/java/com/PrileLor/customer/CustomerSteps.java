package com.PrileLor.customer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.login.controller.LoginController;
import com.PrileLor.publicview.swipelistview.widget.ZListView;
import com.PrileLor.publicview.wheelview.adapter.WheelViewAdapter;
import com.PrileLor.utils.timepicker.TimePicker;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Steps the customer tests share: logging in, opening a customer's detail as the lists do, picking in a list picker. */
final class CustomerSteps {
    private CustomerSteps() {
    }

    /** Logs in through LoginController, as the app does, and waits for the server's answer. */
    static void login(String username) {
        // Collects the callback's answer; "1" from onLoginSuccess counts as logged in.
        List<String> status = new ArrayList<>();
        new LoginController(new LoginController.LoginCallBack() {
            @Override
            public void onFailed(String errorMsg) {
                status.add("failed " + errorMsg);
            }

            @Override
            public void onLoginSuccess(String s) {
                status.add(s);
            }

            @Override
            public void onCalendarSuccess(boolean isCalendarMsg) {
            }
        }).onLogin(username, "123456");
        Host.waitFor("the login answer", () -> !status.isEmpty());
        // Any other answer, including a failure, stops the test with all answers shown.
        if (!"1".equals(status.get(0))) {
            throw new AssertionError("login of " + username + ": " + status);
        }
    }

    /** Opens a customer's detail with the extras the customer lists put in, and waits for its base info. */
    static CustomerDetailActivity detail(String id, boolean ismark) {
        // mbeans is static and would still hold the last detail's data, so it is cleared before
        // the wait.
        BaseInfoFragment.mbeans = null;
        Intent intent = new Intent().putExtra("id", id).putExtra("ismark", ismark);
        CustomerDetailActivity detail = Host.start(CustomerDetailActivity.class, intent);
        // The phone text must be filled as well, so the views are set, not only the data loaded.
        Host.waitFor("the customer's base info", () -> BaseInfoFragment.mbeans != null
                && ((TextView) detail.findViewById(R.id.phone)).getText().length() > 0);
        return detail;
    }

    /** In the picker that is showing, chooses the item of a list picker (null: keeps a date picker's date) and taps done. */
    static void pick(String item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no picker shows", popup);
        // The list pickers are TimePicker popups; a popup of any other kind throws here.
        TimePicker picker = (TimePicker) popup;
        if (item != null) {
            // The item must be among the wheel's items: indexOf gives -1 when it is not.
            picker.getmChooseTime().getYear().setCurrentItem(items(picker).indexOf(item));
        }
        popup.getContentView().findViewById(R.id.done).performClick();
    }

    /** The picker's items, read from its wheel. */
    static List<String> items(TimePicker picker) {
        List<String> out = new ArrayList<>();
        // The items are on the picker's year wheel.
        WheelViewAdapter a = picker.getmChooseTime().getYear().getViewAdapter();
        for (int i = 0; i < a.getItemsCount(); i++) {
            // Each item view is built fresh, with no view to reuse, just to read its text.
            out.add(((TextView) a.getItem(i, null, null)).getText().toString());
        }
        return out;
    }

    /** The row of the open chooser list (ZListView, header counted) whose texts include the given one, tapped. */
    static void tapRow(Activity activity, int listId, String text) {
        ZListView list = (ZListView) activity.findViewById(listId);
        // row gives -1 when no row shows the text and 0 is the header, so only a positive index
        // counts.
        Host.waitFor("a row showing " + text, () -> row(list, text) > 0);
        list.performItemClick(null, row(list, text), 0);
    }

    private static int row(ZListView list, String text) {
        ListAdapter a = list.getAdapter();
        // Starts at 1 to skip the header; unlike the allot row search, this builds a view for
        // every item, shown or not.
        for (int i = 1; i < a.getCount(); i++) {
            // Items that are null are skipped.
            if (a.getItem(i) != null && Host.texts(a.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * From a screen that opens ChoosePersonListActivity for a result (the tap given), picks the person and hands
     * the chooser's result back to the screen.
     */
    static void choosePerson(Activity caller, Runnable open, String name) {
        open.run();
        // Peeked before Host.next, so the result goes back for the intent that was started.
        Intent started = shadowOf(caller).peekNextStartedActivity();
        Activity chooser = Host.next(caller);
        tapRow(chooser, R.id.listview, name);
        // The chooser's own result code and data are handed back, whatever they are.
        shadowOf(caller).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** A private field of a screen (a picker that exists only once its list has loaded, for example). */
    static Object field(Object owner, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Adds customers 客户1…客户n to store 1: not yet allotted, followed (serverId) and starred by the admin (user 1). */
    static void moreCustomers(int n) {
        for (int i = 1; i <= n; i++) {
            // Customer 2 is the template; it is copied so the changes don't reach the map find
            // returned.
            Map<String, Object> c = new LinkedHashMap<>(customer("id", "2"));
            // Without an id the store gives each copy a new one.
            c.remove("id");
            c.put("name", "客户" + i);
            c.put("statue", "2");
            c.put("serverId", "1");
            c.put("marks", new ArrayList<>(Arrays.asList("1")));
            Store.db().insert("customers", c);
        }
    }

    /** The load-more footer of a ZListView: a tap on it loads the next page, as pulling up does. */
    static TextView more(Activity activity, int listId) {
        return (TextView) field(activity.findViewById(listId), "mFooterText");
    }

    /**
     * With a full first page shown, a load-more that the server fails (broken customers table) and one more once it
     * works again; gives the rows the screen holds (its list field) when the footer says all is loaded.
     */
    static List<?> loadMoreAfterAFailure(Activity activity, int listId, String rows) {
        TextView more = more(activity, listId);
        Host.waitFor("a full first page", () -> "上拉加载更多".equals(more.getText().toString()));
        // Only after both answers are in may the table be broken, so the failure hits the
        // load-more and not the first page.
        Host.quiet(); // the first page is asked for twice (start and resume): both answers are in
        // A null row makes the server fail customer requests until it is removed.
        Store.db().table("customers").add(null);
        more.performClick();
        // After the failure the footer shows 上拉加载更多 again, so another tap asks for the same page.
        Host.waitFor("the failed page", () -> "上拉加载更多".equals(more.getText().toString()));
        Store.db().table("customers").remove(null);
        more.performClick();
        // 已加载全部 shows only when the last page has been loaded.
        Host.waitFor("the last page", () -> "已加载全部".equals(more.getText().toString()));
        return (List<?>) field(activity, rows);
    }

    /** The stored customer row. */
    static Map<String, Object> customer(String key, Object value) {
        return Store.db().find("customers", key, value);
    }
}
