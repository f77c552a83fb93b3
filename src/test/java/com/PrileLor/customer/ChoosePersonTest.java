/*
 * Robolectric tests for ChoosePersonListActivity, reached from the follow-change screen of
 * FollowTest.changeFollow or started directly with type "2". The first test checks that the list
 * holds shop 1's users minus designers, and that tapping one returns that Person. The second sends
 * back an OK result without data and shows that the change screen then refuses to save. The third
 * puts a null row into users and expects the failure view.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.modle.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

/** J19: the staff chooser, as 调整跟进人员 opens it to choose the follow staff (type "2"). */
@RunWith(RobolectricTestRunner.class)
public class ChoosePersonTest {
    @Test
    public void listsTheShopsStaffButNoDesignersAndReturnsTheOneTapped() {
        Activity change = FollowTest.changeFollow();
        change.findViewById(R.id.rl_follow).performClick();
        Activity chooser = Host.next(change);
        assertTrue(Host.shows(chooser, "选择跟进人员"));
        Host.waitFor("the follow staff", () -> Host.shows(chooser, "周业务"));
        assertTrue(Host.shows(chooser, "孙导购"));
        assertFalse(Host.shows(chooser, "赵设计"));
        ListView list = (ListView) chooser.findViewById(R.id.listview);
        // The expected size is shop 1's users whose roleType is not "designer".
        long staff = Store.db().where("users", "shopId", "1").stream().filter(u -> !"designer".equals(u.get("roleType"))).count();
        // Header and footer views are taken off the adapter count, so only staff rows are
        // compared.
        assertEquals(staff, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        CustomerSteps.tapRow(chooser, R.id.listview, "孙导购");
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Person person = (Person) shadowOf(chooser).getResultIntent().getSerializableExtra("person");
        assertEquals("5", person.id);
        assertEquals("门店导购", person.roleName);
    }

    @Test
    public void backReturnsNoPersonSoTheChangeAsksForOne() {
        Activity change = FollowTest.changeFollow();
        change.findViewById(R.id.rl_follow).performClick();
        // The request is read before Host.next so that its intent can be sent back as the result
        // below.
        ShadowActivity.IntentForResult asked = shadowOf(change).peekNextStartedActivityForResult();
        Activity chooser = Host.next(change);
        chooser.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Back still reports RESULT_OK, but with no intent, so no person is returned.
        assertNull(shadowOf(chooser).getResultIntent());
        // The empty result is delivered to the change screen, as if it came back from the chooser.
        shadowOf(change).receiveResult(asked.intent, Activity.RESULT_OK, null);

        change.findViewById(R.id.eb_tv_right).performClick();
        assertEquals("请选择跟进人员", Host.toast());
        assertFalse(change.isFinishing());
        // Customer 1's serverId stays "2", so the refused change stored nothing.
        assertEquals("2", Store.db().find("customers", "id", "1").get("serverId"));
    }

    @Test
    public void aListTheServerFailsShowsTheFailureView() {
        Host.backend();
        CustomerSteps.login("admin");
        // A null row in users is what the test expects to make the list request fail.
        Store.db().table("users").add(null);
        Activity chooser = Host.start(ChoosePersonListActivity.class, new Intent().putExtra("type", "2"));
        Host.waitFor("the failure view", () -> chooser.findViewById(R.id.loadFail).getVisibility() == View.VISIBLE);
    }
}
