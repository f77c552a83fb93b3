/*
 * Robolectric tests for the base-info tab of CustomerDetailActivity, reading the
 * BaseInfoFragment's view through the baseInfo helper. They compare the tab's labels with stored
 * customer 1 and check which actions appear for his status. Setting the stored statue to "-1"
 * turns the actions off. Clearing the fragment's static mbeans and opening an id whose detail
 * never loads shows that row taps do nothing.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.fragment.BaseInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: the base-info tab of the customer detail. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoTest {
    @Before
    public void setUp() {
        // Runs before each test, so a customer edited by one test is not seen by the next.
        Host.backend();
    }

    @Test
    public void baseInfoShowsTheStoredCustomerAndTheActionsOfHisStatus() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        View info = baseInfo(detail);

        assertEquals("陈先生", text(info, R.id.name));
        assertEquals("13900000001", text(info, R.id.phone));
        assertEquals("幸福小区3栋502", text(info, R.id.address));
        assertEquals("1985-06-18", text(info, R.id.birthday));
        assertEquals("教师", text(info, R.id.work));
        assertEquals("想做三室两厅的新中式", text(info, R.id.addCustomer_tishi));
        assertEquals("李业务", text(info, R.id.business));
        assertEquals("沟通中", text(info, R.id.customer_status));
        assertEquals("李业务", text(info, R.id.follow));
        assertEquals("标记无效", text(info, R.id.one_button));
        assertEquals("预约门店", text(info, R.id.two_button));
        assertEquals("下单", text(info, R.id.three_button));
        // For a customer who is 沟通中, the 下单 button and the order row are both shown.
        assertEquals(View.VISIBLE, info.findViewById(R.id.three_button).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_customer_order).getVisibility());

        info.findViewById(R.id.rl_customer_status).performClick();
        // getNextStartedActivity is used to read the screen the status row tried to open.
        assertEquals(CustomerStatusActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInvalidCustomerShowsNoStarAndNoActions() {
        // The stored row is changed before login and before the detail opens, so the tab loads the
        // invalid status.
        CustomerSteps.customer("id", "1").put("statue", "-1");
        CustomerSteps.login("admin");
        View info = baseInfo(CustomerSteps.detail("1", false));

        assertEquals("无效", text(info, R.id.customer_status));
        assertEquals(View.GONE, info.findViewById(R.id.attention).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void tapsBeforeTheDetailHasLoadedDoNothing() {
        CustomerSteps.login("admin");
        // mbeans is static and is set by earlier detail loads, so it is cleared here to make the
        // tab really start with nothing loaded.
        BaseInfoFragment.mbeans = null;
        CustomerDetailActivity detail = Host.start(CustomerDetailActivity.class, new Intent().putExtra("id", "99"));
        View info = baseInfo(detail);
        for (int row : new int[] {R.id.attention, R.id.rl_customer_status, R.id.rl_customer_order, R.id.rl_customer_list, R.id.rl_customer_visit}) {
            info.findViewById(row).performClick();
        }
        // None of the five rows started a screen while no customer was loaded.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The attention row still accepts clicks, so the taps were ignored rather than the row
        // being disabled.
        assertTrue(info.findViewById(R.id.attention).isClickable());
    }

    /** The base-info tab's view. */
    static View baseInfo(CustomerDetailActivity detail) {
        // Returns the view of the first BaseInfoFragment found among the activity's fragments.
        for (Object f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseInfoFragment) {
                return ((BaseInfoFragment) f).getView();
            }
        }
        // Fails the test when no base-info tab is attached.
        throw new AssertionError("no base-info tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
