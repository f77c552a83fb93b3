/*
 * Drives the customer allotment screen through Robolectric. Each test first calls Host.backend,
 * and most reach the screen through allotScreen, which logs in as admin, taps the home tile and
 * waits for a customer row. The first test checks a row and opens the staff chooser for a result,
 * passing the customer id. It picks a staff member, checks the stored customer and allotment
 * record, then hands the chooser's result back so the list reloads and the detail dialog shows the
 * record. The others check that the allot button follows the checked rows, and that a filtered
 * load-more recovers after a failed page.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.modle.CustomerAllotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Store;

/** J20–J21: customer allotment from the home tile 客户分配, and choosing the staff member to allot to. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAllotTest {
    /** The list row (header counted) that shows the name. */
    static int row(ListView list, String name) {
        // Starts after the header views so the index matches the position performItemClick
        // expects; only rows laid out as children are searched, so a row scrolled off screen is
        // not found.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_allot_name);
            if (t != null && name.equals(t.getText().toString())) {
                return i;
            }
        }
        // Failing here, rather than returning -1, keeps a missing row from becoming a click on a
        // wrong position.
        throw new AssertionError("no row shows " + name);
    }

    static Activity allotScreen() {
        Activity main = Host.loginToMain("admin");
        Host.tap(main, "客户分配");
        Activity allot = Host.next(main);
        assertTrue(allot instanceof CustomerAllotActivity);
        // Returning only once a customer row shows lets callers read the list's children right
        // away.
        Host.waitFor("the customers to allot", () -> Host.shows(allot, "林女士"));
        return allot;
    }

    @Test
    public void allotsAnUnassignedCustomerToAJunior() {
        Host.backend();
        Activity allot = allotScreen();
        assertTrue(Host.shows(allot, "未分配"));
        assertTrue(Host.shows(allot, "分单中"));
        ListView list = (ListView) allot.findViewById(R.id.lv_customer_allot);
        int row = row(list, "林女士");
        // Checking this one row is what enables the allot button, as the second test also shows.
        list.performItemClick(list.getChildAt(row), row, 0);
        View allotButton = allot.findViewById(R.id.btn_allot);
        assertTrue(allotButton.isEnabled());
        // Runs main-thread work posted within the next 600 ms before the button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        allotButton.performClick();
        // Peeking leaves the started intent queued, and the same intent is reused later to hand
        // the chooser's result back.
        ShadowActivity.IntentForResult asked = shadowOf(allot).peekNextStartedActivityForResult();
        // The chooser is told the checked customer's id, 2 for this row.
        assertEquals("2", asked.intent.getStringExtra("customerId"));

        Activity staff = Host.next(allot);
        Host.waitFor("the staff", () -> Host.shows(staff, "周业务"));
        assertTrue(Host.shows(staff, "王店长"));
        CustomerSteps.tapRow(staff, R.id.lv_choice_staff, "周业务");
        // The chooser finishes after the allotment is saved, so isFinishing marks the point where
        // the store can be read.
        Host.waitFor("the allotment", staff::isFinishing);
        assertEquals(900, shadowOf(staff).getResultCode());
        // Staff id 6 is the chosen member; assigned and statue are checked alongside appointorId.
        Map<String, Object> customer = Store.db().find("customers", "id", "2");
        assertEquals("6", customer.get("appointorId"));
        assertEquals("1", customer.get("assigned"));
        assertEquals("2", customer.get("statue"));
        assertEquals("周业务", Store.db().find("allotRecords", "customerId", "2").get("appointorName"));

        // Robolectric does not deliver the chooser's result by itself, so it is replayed with the
        // original request intent and result code 900, after which the list reloads.
        shadowOf(allot).receiveResult(asked.intent, 900, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Host.waitFor("the reloaded list", () -> Host.shows(allot, "所属员工：周业务"));
        // After the reload no customer shows as unallotted and the button is disabled again.
        assertFalse(Host.shows(allot, "未分配"));
        assertFalse(allotButton.isEnabled());

        // The row is looked up again after the reload instead of reusing the earlier index.
        list.getChildAt(row(list, "林女士")).findViewById(R.id.tv_allot_detail).performClick();
        // getLatestDialog returns the dialog that the detail click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.waitFor("the allotment records", () -> Host.texts(dialog.getWindow().getDecorView()).contains("分配给：周业务"));
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("操作人：王店长"));
    }

    @Test
    public void uncheckingTheLastRowDisablesAllotting() {
        Host.backend();
        Activity allot = allotScreen();
        ListView list = (ListView) allot.findViewById(R.id.lv_customer_allot);
        View allotButton = allot.findViewById(R.id.btn_allot);
        // With nothing checked, the button starts disabled.
        assertFalse(allotButton.isEnabled());
        int row = row(list, "陈先生");
        list.performItemClick(list.getChildAt(row), row, 0);
        assertTrue(allotButton.isEnabled());
        // A second click on the same row unchecks it; with no row checked, the button is disabled
        // again.
        list.performItemClick(list.getChildAt(row), row, 0);
        assertFalse(allotButton.isEnabled());
    }

    @Test
    public void loadingMoreKeepsTheNameFilterAndAsksAgainForAPageThatFailed() {
        Host.backend();
        // Adds 21 customers whose names share the prefix the filter uses.
        CustomerSteps.moreCustomers(21);
        Activity allot = allotScreen();
        allot.findViewById(R.id.img_right).performClick();
        // The filter is a popup window, so its views are reached through the application's latest
        // popup rather than the activity.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.edtitext_one)).setText("客户");
        filter.findViewById(R.id.confirm).performClick();
        // Waiting until a customer outside the filter disappears shows that the filtered page has
        // replaced the unfiltered one.
        Host.waitFor("the filtered list", () -> !Host.shows(allot, "林女士"));

        // The helper fails one load-more and then repeats it; mList is the screen's field holding
        // every loaded row.
        List<?> rows = CustomerSteps.loadMoreAfterAFailure(allot, R.id.lv_customer_allot, "mList");
        // Exactly the 21 added customers come back, so the failed page was asked for again, not
        // skipped or loaded twice.
        assertEquals(21, rows.size());
        for (Object row : rows) {
            // Every row still matches the prefix, so the later pages were requested with the name
            // filter kept.
            assertTrue(((CustomerAllotInfo) row).getName().startsWith("客户"));
        }
    }
}
