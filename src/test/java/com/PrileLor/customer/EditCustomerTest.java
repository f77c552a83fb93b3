/*
 * Tests the customer edit screen reached from the detail's 编辑. A full edit changes name, job and
 * group and checks the stored row and the reopened detail. An empty name is refused with a toast
 * and nothing stored. A screen opened offline still saves once the network is back. open waits for
 * the group picker field, so the group row can be tapped as soon as it returns.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** J5: editing a customer from the detail's 编辑. */
@RunWith(RobolectricTestRunner.class)
public class EditCustomerTest {
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void editPrefillsTheCustomerAndSavesTheChanges() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        EditCustomerActivity edit = open(detail);
        assertEquals("陈先生", text(edit, R.id.customer_add_name_id));
        assertEquals("13900000001", text(edit, R.id.customer_add_tell_id));
        // The birthday is shown as a date only, while the store keeps it with a 00:00:00 time, as
        // the later check shows.
        assertEquals("1985-06-18", text(edit, R.id.birthday));
        assertEquals("意向客户", text(edit, R.id.customer_grouping));

        ((EditText) edit.findViewById(R.id.customer_add_name_id)).setText("陈建国");
        ((EditText) edit.findViewById(R.id.work)).setText("工程师");
        // Tapping the group row shows the group picker as a popup, which pick then drives.
        edit.findViewById(R.id.rl_customer_grouping).performClick();
        CustomerSteps.pick("老客户转介绍");
        assertEquals("老客户转介绍", text(edit, R.id.customer_grouping));
        edit.findViewById(R.id.customer_add_save).performClick();
        // The edit screen finishes after a successful save, which is what the wait relies on.
        Host.waitFor("the edit to finish", edit::isFinishing);

        assertEquals("编辑成功", Host.toast());
        Map<String, Object> c = CustomerSteps.customer("id", "1");
        assertEquals("陈建国", c.get("name"));
        assertEquals("工程师", c.get("job"));
        // Choosing a group stores both its id and its name.
        assertEquals("2", c.get("groupId"));
        assertEquals("老客户转介绍", c.get("groupName"));
        // The birthday was not touched, so it is saved back with its stored date.
        assertEquals("1985-06-18 00:00:00", c.get("birthday"));
        assertEquals("2", c.get("statue"));
        // Reopening the detail shows the new name, so the edit reached what the detail loads.
        assertTrue(Host.shows(CustomerSteps.detail("1", false), "陈建国"));
    }

    @Test
    public void savingWithAnEmptyNameIsRefusedAndNothingIsStored() {
        CustomerSteps.login("admin");
        EditCustomerActivity edit = open(CustomerSteps.detail("1", false));
        ((EditText) edit.findViewById(R.id.customer_add_name_id)).setText("");
        edit.findViewById(R.id.customer_add_save).performClick();
        // The refusal comes as a toast; waiting for any toast avoids checking before it appears.
        Host.waitFor("the refusal", () -> !Host.toast().isEmpty());

        assertEquals("请填写姓名", Host.toast());
        // The screen stays open and the stored name is unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("陈先生", CustomerSteps.customer("id", "1").get("name"));
    }

    @Test
    public void openedOfflineItsRowsAndSaveWorkOnceOnline() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        // Host.offline returns the runnable that brings the network back, so the edit screen is
        // opened while requests fail.
        Runnable online = Host.offline();
        Host.tap(detail, "编辑");
        EditCustomerActivity edit = (EditCustomerActivity) Host.next(detail);
        // Both rows are tapped while offline, and the test goes on to save once online.
        edit.findViewById(R.id.rl_customer_grouping).performClick();
        edit.findViewById(R.id.rl_birthday).performClick();
        // pick(null) keeps the date picker's current date, which the final check expects to be
        // today.
        CustomerSteps.pick(null);

        online.run();
        edit.findViewById(R.id.customer_add_save).performClick();
        Host.waitFor("the edit to finish", edit::isFinishing);
        // The expected birthday is built from today's date, so the check holds on any run day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00",
                CustomerSteps.customer("id", "1").get("birthday"));
    }

    /** Taps 编辑 on the detail and waits for the edit screen's groups. */
    private static EditCustomerActivity open(CustomerDetailActivity detail) {
        Host.tap(detail, "编辑");
        EditCustomerActivity edit = (EditCustomerActivity) Host.next(detail);
        // The group picker field is set only once the groups have loaded, so a non-null value
        // means the group row can be used.
        Host.waitFor("the groups", () -> CustomerSteps.field(edit, "mTimePicker_group") != null);
        return edit;
    }

    private static String text(EditCustomerActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }
}
