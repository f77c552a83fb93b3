/*
 * Tests the customer lists opened from the customer home screen. The first test opens the team
 * list and checks that it shows a junior's customer with a follow-up name. It then narrows the
 * list through the filter popup by name and status, widens it again, and opens the remaining
 * customer's detail. The second test checks that a list page that failed to load is requested
 * again. Each test logs in before it starts any screen.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.publicview.swipelistview.widget.ZListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J2: the customer lists opened from the customer home (here the team list), with the filter popup. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerTest {
    /**
     * Runs before each test, so every test begins by calling Host.backend().
     */
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void teamListShowsTheJuniorsCustomersAndFiltersByNameAndStatus() {
        CustomerSteps.login("admin");
        CustomerManagmentActivity home = Host.start(CustomerManagmentActivity.class, new Intent());
        home.findViewById(R.id.team_cuotomer).performClick();
        // Host.next returns the activity that the team button's click started, cast to the list
        // screen.
        MyCustomerActivity team = (MyCustomerActivity) Host.next(home);
        // The rows arrive after the screen starts, so the header and follow-up texts are checked
        // only once the customer's name shows.
        Host.waitFor("the team's customer", () -> Host.shows(team, "陈先生"));
        assertTrue(Host.shows(team, "团队成员客户"));
        assertTrue(Host.shows(team, "跟进：李业务"));

        // 客户姓名 "陈", 客户状态 已邀约 only: Mr Chen is still 沟通中, so nothing is left
        team.findViewById(R.id.img_right).performClick();
        // The filter is a popup window outside the activity's view tree, so it is fetched as the
        // application's latest popup. The same content view is reused after the reopen below, so
        // the reopened filter must show this same view.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.edtitext_one)).setText("陈");
        // Grid position 1 is 已邀约 and position 0 is 沟通中, as the comments around these steps state.
        choose((GridView) filter.findViewById(R.id.gridview), 1);
        filter.findViewById(R.id.confirm).performClick();
        Host.waitFor("the empty list", () -> team.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertTrue(Host.shows(team, "暂无相关客户"));
        assertFalse(Host.shows(team, "陈先生"));

        // add 沟通中: he is back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The name 陈 is not typed again, so it must persist across the reopen. The grid is then
        // expected to hold both statuses.
        team.findViewById(R.id.img_right).performClick();
        choose((GridView) filter.findViewById(R.id.gridview), 0);
        filter.findViewById(R.id.confirm).performClick();
        Host.waitFor("the filtered customer", () -> Host.shows(team, "陈先生"));

        ((ZListView) team.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        Intent open = shadowOf(team).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        // The default of true means this check passes only if ismark was actually sent as false.
        assertFalse(open.getBooleanExtra("ismark", true));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() {
        // With 21 extra customers, the list must end with exactly 21 entries, so a retried page is
        // counted neither twice nor not at all.
        CustomerSteps.moreCustomers(21);
        CustomerSteps.login("admin");
        MyCustomerActivity my = Host.start(MyCustomerActivity.class,
                new Intent().putExtra("url", "https://app.backend.example/scrm/mobile/customer/list/my"));
        assertEquals(21, CustomerSteps.loadMoreAfterAFailure(my, R.id.listView, "mCustomer").size());
    }

    /** Taps a choice of the filter's grid (its item views carry the click listeners). */
    private static void choose(GridView grid, int position) {
        // Passing a null convertView builds a fresh item view, so the click reaches its listener
        // without the grid being laid out.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.text).performClick();
    }
}
