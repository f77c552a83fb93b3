/*
 * Robolectric tests for adding a customer through AddCustomerActivity, each against a fresh
 * backend, checking both the stored row in Store and what the screens show. The helper open taps
 * the customer home's "+" and waits for the grouping picker; fill sets the two fields every save
 * needs. The first test fills every field and then follows the new customer into 我的客户. The second
 * checks the refusals for an empty name and for a mobile already stored. The third taps the
 * pickers while offline and saves once back online.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import backend.Store;

/** J6: adding a customer from the customer home's "+", then finding him in 我的客户. */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerTest {
    @Before
    public void setUp() {
        // Runs before each test, so customers added by one test are not seen by the next.
        Host.backend();
    }

    @Test
    public void addedCustomerIsStoredAndListedInMyCustomers() {
        CustomerSteps.login("admin");
        CustomerManagmentActivity home = Host.start(CustomerManagmentActivity.class, new Intent());
        AddCustomerActivity add = open(home);
        // The business field is filled before anything is typed, with the name the admin login
        // maps to.
        assertEquals("王店长", ((TextView) add.findViewById(R.id.business)).getText().toString());

        fill(add, "张女士", "13912345678");
        ((EditText) add.findViewById(R.id.customer_add_address_id)).setText("滨江花园8栋1201");
        ((EditText) add.findViewById(R.id.customer_add_job)).setText("医生");
        ((EditText) add.findViewById(R.id.customer_add_remarks_id)).setText("朋友介绍");
        // The stored codes come from the picked labels: 网络咨询 is saved as groupId "3" and 已邀约 as
        // statue "3".
        add.findViewById(R.id.rl_customer_grouping).performClick();
        CustomerSteps.pick("网络咨询");
        add.findViewById(R.id.rl_birthday).performClick();
        // With pick(null), the stored birthday is expected to be today's date followed by "
        // 00:00:00".
        CustomerSteps.pick(null);
        add.findViewById(R.id.rl_customer_status).performClick();
        CustomerSteps.pick("已邀约");
        add.findViewById(R.id.customer_add_save).performClick();
        // Saving is asynchronous, so the stored row is only read after the activity finishes.
        Host.waitFor("the add to finish", add::isFinishing);

        assertEquals("添加成功", Host.toast());
        Map<String, Object> c = CustomerSteps.customer("mobile", "13912345678");
        assertEquals("张女士", c.get("name"));
        assertEquals("滨江花园8栋1201", c.get("address"));
        assertEquals("医生", c.get("job"));
        assertEquals("3", c.get("groupId"));
        assertEquals("3", c.get("statue"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00", c.get("birthday"));
        assertEquals("王店长", c.get("appointorName"));

        home.findViewById(R.id.my_cuotomer).performClick();
        MyCustomerActivity mine = (MyCustomerActivity) Host.next(home);
        // The list fills asynchronously, so the test waits for the name before checking the status
        // label.
        Host.waitFor("the new customer in 我的客户", () -> Host.shows(mine, "张女士"));
        assertTrue(Host.shows(mine, "已邀约"));
    }

    @Test
    public void anEmptyNameOrAKnownMobileIsRefused() {
        CustomerSteps.login("admin");
        AddCustomerActivity add = open(Host.start(CustomerManagmentActivity.class, new Intent()));
        // A status is chosen first, so the later refusals are not caused by a missing status.
        add.findViewById(R.id.rl_customer_status).performClick();
        CustomerSteps.pick("沟通中");
        fill(add, "", "13912345678");
        add.findViewById(R.id.customer_add_save).performClick();
        // This toast is asserted without waiting, so the empty-name check must happen on the click
        // itself.
        assertEquals("请输入姓名", Host.toast());

        // 13900000001 is the mobile of stored customer 1.
        fill(add, "陈太太", "13900000001");
        add.findViewById(R.id.customer_add_save).performClick();
        Host.waitFor("the server's refusal", () -> Host.toast().equals("手机号码已存在"));
        assertFalse(add.isFinishing());
        // Exactly one row with that mobile means the refused add inserted nothing.
        assertEquals(1, Store.db().where("customers", "mobile", "13900000001").size());
    }

    @Test
    public void openedOfflineItsPickersAndSaveWorkOnceOnline() {
        CustomerSteps.login("admin");
        Runnable online = Host.offline();
        AddCustomerActivity add = Host.start(AddCustomerActivity.class, new Intent());
        add.findViewById(R.id.rl_customer_status).performClick();
        CustomerSteps.pick("沟通中");
        add.findViewById(R.id.rl_birthday).performClick();
        CustomerSteps.pick(null);

        online.run();
        fill(add, "张女士", "13912345678");
        add.findViewById(R.id.customer_add_save).performClick();
        Host.waitFor("the add to finish", add::isFinishing);
        // 沟通中 is stored as statue "2", so the status picked while offline still reached the save.
        assertEquals("2", CustomerSteps.customer("mobile", "13912345678").get("statue"));
    }

    /** Taps "+" on the customer home and waits for the add screen's groups. */
    private static AddCustomerActivity open(CustomerManagmentActivity home) {
        home.findViewById(R.id.img_right).performClick();
        AddCustomerActivity add = (AddCustomerActivity) Host.next(home);
        // Returns only once the activity's mTimePicker_group field is non-null, which the test
        // takes as the groups having loaded.
        Host.waitFor("the groups", () -> CustomerSteps.field(add, "mTimePicker_group") != null);
        return add;
    }

    private static void fill(AddCustomerActivity add, String name, String mobile) {
        ((EditText) add.findViewById(R.id.customer_add_name_id)).setText(name);
        ((EditText) add.findViewById(R.id.customer_add_tell_id)).setText(mobile);
    }
}
