/*
 * Tests the customer home screen. Opened from the home tile as admin, it lists the starred
 * customer and opens a tapped one in the detail screen. Started directly for a sales user, it
 * hides the team row and the list and shows the no-data view. A page of starred customers that
 * failed to load is asked for again. Each test begins with Host.backend in setUp.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.main.MainActivity;
import com.PrileLor.publicview.swipelistview.widget.ZListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** J1: the customer home, opened from the home tile 客户管理. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagmentTest {
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void homeTileListsTheStarredCustomersAndOpensOne() {
        // Putting user 1 in customer 1's marks list stars it for the admin, which is what puts it
        // on the home list.
        CustomerSteps.customer("id", "1").put("marks", new ArrayList<>(Arrays.asList("1")));
        MainActivity main = Host.loginToMain("admin");
        Host.waitFor("the home tiles", () -> Host.shows(main, "客户管理"));
        Host.tap(main, "客户管理");
        CustomerManagmentActivity home = (CustomerManagmentActivity) Host.next(main);
        Host.waitFor("the starred customer", () -> Host.shows(home, "陈先生"));

        assertTrue(Host.texts(home.getWindow().getDecorView()).containsAll(Arrays.asList(
                "客户管理", "陈先生", "13900000001", "沟通中", "跟进：李业务", "业务：李业务")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_right).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.team_cuotomer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_data).getVisibility());

        ZListView list = (ZListView) home.findViewById(R.id.listView);
        // Position 1 is the first customer, since the header takes position 0.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        // ismark is true because the customer was opened from the starred list.
        assertTrue(open.getBooleanExtra("ismark", false));
    }

    @Test
    public void aUserWithoutTheTeamPermissionSeesNoTeamRowAndAnEmptyStarList() {
        CustomerSteps.login("sales");
        CustomerManagmentActivity home = Host.start(CustomerManagmentActivity.class, new Intent());
        // The wait is on the no-data view rather than on a row, since this user has no starred
        // customer.
        Host.waitFor("the empty list", () -> home.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, home.findViewById(R.id.team_cuotomer).getVisibility());
        // With no rows, the list itself is hidden and the no-data view is shown instead.
        assertEquals(View.GONE, home.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void aStarredPageThatFailedIsAskedForAgain() {
        // moreCustomers stars all 21 new customers for the admin, so the starred list runs past
        // its first page.
        CustomerSteps.moreCustomers(21);
        CustomerSteps.login("admin");
        CustomerManagmentActivity home = Host.start(CustomerManagmentActivity.class, new Intent());
        // 21 rows means the failed page was loaded once on the retry, neither lost nor added
        // twice.
        assertEquals(21, CustomerSteps.loadMoreAfterAFailure(home, R.id.listView, "mCustomer").size());
    }
}
