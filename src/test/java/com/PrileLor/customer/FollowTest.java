/*
 * Tests the follow-records tab of a customer's detail and the two screens it opens. followTab
 * switches to the tab and waits for its records, and changeFollow goes further and opens the
 * change-follow screen. The tests cover the records and both buttons, adding a record after an
 * empty-text refusal, and changing the follow staff through the person chooser. They also cover
 * the list controller failing for a missing customer, and the add and change screens being opened
 * offline and saving once online.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.controller.FollowController;
import com.PrileLor.customer.fragment.FollowFragment;
import com.PrileLor.customer.modle.CustomerButton;
import com.PrileLor.customer.modle.Follow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/** J14–J16: the 跟进记录 tab of a customer's detail, adding a follow record and changing the follow staff. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    /** Opens customer 1's detail and taps the 跟进记录 tab; gives the tab's view once its records show. */
    static View followTab(CustomerDetailActivity detail) {
        // The tab strip's children are the tabs in order, so child 1 is the follow tab.
        ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.tl_order);
        tabs.getChildAt(1).performClick();
        // The fragment is found by type among the attached fragments; get() throws if no
        // FollowFragment is attached.
        View tab = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FollowFragment).findFirst().get().getView();
        // Waiting for the existing record's status line means the tab's list has loaded.
        Host.waitFor("the follow records", () -> Host.texts(tab).contains("客户状态：沟通中"));
        return tab;
    }

    @Test
    public void theTabShowsTheRecordsAndBothButtons() {
        Host.backend();
        CustomerSteps.login("admin");
        View tab = followTab(CustomerSteps.detail("1", false));
        List<String> texts = Host.texts(tab);
        // The whole text list is used as the failure message, so a mismatch shows what the tab
        // holds.
        assertTrue(texts.toString(), texts.contains("2025-03-01 10:00:00"));
        assertTrue(texts.contains("调整跟进人员"));
        assertTrue(texts.contains("添加跟进记录"));
    }

    @Test
    public void addsAFollowRecord() {
        Host.backend();
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        View tab = followTab(detail);
        // two_button opens the add-record screen, while one_button, used in changeFollow, opens
        // the change-staff screen.
        tab.findViewById(R.id.two_button).performClick();
        Activity add = Host.next(detail);
        assertTrue(add instanceof AddFollowActivity);

        // Saving with no text is refused with a toast before any request is made for the record.
        add.findViewById(R.id.eb_tv_right).performClick();
        assertEquals("请输入跟进详情", Host.toast());
        ((EditText) add.findViewById(R.id.follow)).setText("客户下周二来店看样板间");
        add.findViewById(R.id.eb_tv_right).performClick();
        // The add screen finishes after the record is saved.
        Host.waitFor("the saved record", add::isFinishing);
        assertEquals("添加成功", Host.toast());
        List<Map<String, Object>> records = Store.db().where("customerRecords", "customerId", "1");
        // The new record follows the one customer 1 already had, at index 1.
        assertEquals(2, records.size());
        assertEquals("添加跟进记录", records.get(1).get("description"));
        assertEquals("客户下周二来店看样板间", records.get(1).get("remark"));
        assertEquals("王店长", records.get(1).get("optorName"));

        ((ViewGroup) detail.findViewById(R.id.tl_order)).getChildAt(0).performClick();
        ((ViewGroup) detail.findViewById(R.id.tl_order)).getChildAt(1).performClick();
        // Switching to another tab and back makes the follow tab show the new remark.
        Host.waitFor("the new record in the tab", () -> Host.texts(tab).contains("客户下周二来店看样板间"));
    }

    @Test
    public void addFollowOpenedOfflineSavesOnceOnline() {
        Host.backend();
        CustomerSteps.login("admin");
        // The add screen is started below with no extras, yet its record goes to customer 1, so
        // the customer comes from the detail opened here.
        CustomerSteps.detail("1", false);
        Runnable online = Host.offline();
        // The add screen is created while offline.
        AddFollowActivity add = Host.start(AddFollowActivity.class, new Intent());

        online.run();
        ((EditText) add.findViewById(R.id.follow)).setText("客户下周二来店看样板间");
        add.findViewById(R.id.eb_tv_right).performClick();
        Host.waitFor("the saved record", add::isFinishing);
        // The record saved once online joins the existing one.
        assertEquals(2, Store.db().where("customerRecords", "customerId", "1").size());
    }

    /** Opens customer 1's detail as admin and taps 调整跟进人员 on its 跟进记录 tab. */
    static Activity changeFollow() {
        Host.backend();
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        followTab(detail).findViewById(R.id.one_button).performClick();
        Activity change = Host.next(detail);
        assertTrue(change instanceof ChangeFollowActivity);
        return change;
    }

    @Test
    public void changesTheFollowStaff() {
        Activity change = changeFollow();
        // choosePerson opens the chooser by tapping the follow row, picks the staff member and
        // hands the result back to this screen.
        CustomerSteps.choosePerson(change, () -> change.findViewById(R.id.rl_follow).performClick(), "周业务");
        assertEquals("周业务", ((TextView) change.findViewById(R.id.follow)).getText().toString());
        ((EditText) change.findViewById(R.id.customer_add_remarks_id)).setText("李业务休假");
        change.findViewById(R.id.eb_tv_right).performClick();
        Host.waitFor("the change", change::isFinishing);
        assertEquals("操作成功", Host.toast());
        Map<String, Object> customer = Store.db().find("customers", "id", "1");
        // Customer 1 now has staff id 6 as its follow staff.
        assertEquals("6", customer.get("serverId"));
        assertEquals("周业务", customer.get("serverName"));
        // The change also writes a record that keeps the previous staff name and the remark.
        Map<String, Object> record = Store.db().find("customerRecords", "description", "修改跟进人员");
        assertEquals("李业务", record.get("previousUname"));
        assertEquals("李业务休假", record.get("remark"));
    }

    @Test
    public void theRecordsOfACustomerNoLongerThereEndInAFailure() {
        Host.backend();
        CustomerSteps.login("admin");
        List<String> answers = new ArrayList<>();
        // The controller is called directly, without a screen, to reach its failure path.
        new FollowController(new FollowController.FollowListCallback() {
            @Override
            public void onListSuccessed(List<Follow> lists, CustomerButton buttons) {
                answers.add("listed");
            }

            @Override
            public void onListFailed(String msg) {
                answers.add("failed");
            }
        }).requestFollowList("99");
        // Id 99 matches no customer, so only the failure callback is expected.
        Host.waitFor("the answer", () -> !answers.isEmpty());
        // Comparing the whole list shows that exactly one answer arrived.
        assertEquals("[failed]", answers.toString());
    }

    @Test
    public void changeFollowOpenedOfflineSavesOnceOnline() {
        Host.backend();
        CustomerSteps.login("admin");
        // As with adding, the change screen gets no extras and acts on the customer of the detail
        // opened here.
        CustomerSteps.detail("1", false);
        Runnable online = Host.offline();
        ChangeFollowActivity change = Host.start(ChangeFollowActivity.class, new Intent());

        online.run();
        // The chooser is opened only after going online, so its list can load.
        CustomerSteps.choosePerson(change, () -> change.findViewById(R.id.rl_follow).performClick(), "周业务");
        change.findViewById(R.id.eb_tv_right).performClick();
        Host.waitFor("the change", change::isFinishing);
        assertEquals("周业务", Store.db().find("customers", "id", "1").get("serverName"));
    }
}
