/*
 * Tests marking customer 1 invalid through the sign-invalid screen opened from his detail. A
 * reason is required first, then a confirmation dialog warns that his orders will be voided.
 * Accepting it saves statue -1 and the reason on the customer, and adds a status history row. The
 * customer then appears in the invalid-customer list. The second test opens the screen while
 * offline and confirms only after going back online.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.PrileLor.Host;
import com.PrileLor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Store;

/** J8: marking a customer invalid from the base-info button 标记无效; he then shows in 无效客户. */
@RunWith(RobolectricTestRunner.class)
public class SignInvalidTest {
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void markInvalidWithAReasonAfterConfirming() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        Host.tap(detail, "标记无效");
        SignInvalidActivity sign = (SignInvalidActivity) Host.next(detail);

        // no reason: refused before any dialog
        sign.findViewById(R.id.eb_tv_right).performClick();
        assertEquals("请填写无效原因", Host.toast());

        ((EditText) sign.findViewById(R.id.reason)).setText("已选其他装修公司");
        sign.findViewById(R.id.eb_tv_right).performClick();
        // The confirmation comes up as a dialog, so it is taken from ShadowDialog rather than from
        // the activity.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(confirm.getWindow().getDecorView()).contains("标记无效后客户的订单会同步作废"));
        // The backend is changed only after the dialog's positive button is pressed; the wait
        // below covers the asynchronous save.
        confirm.findViewById(R.id.optiondialog_positive).performClick();
        Host.waitFor("the screen to close", sign::isFinishing);

        assertEquals("操作成功", Host.toast());
        Map<String, Object> c = CustomerSteps.customer("id", "1");
        // An invalid customer's statue is "-1", the same value the status history row is looked up
        // by below.
        assertEquals("-1", c.get("statue"));
        assertEquals("已选其他装修公司", c.get("disableReason"));
        assertEquals("已选其他装修公司", Store.db().where("customerStatus", "statue", "-1").get(0).get("remark"));

        CustomerManagmentActivity home = Host.start(CustomerManagmentActivity.class, new Intent());
        home.findViewById(R.id.invalid_cuotomer).performClick();
        MyCustomerActivity invalid = (MyCustomerActivity) Host.next(home);
        Host.waitFor("the invalid list", () -> Host.shows(invalid, "陈先生"));
        assertTrue(Host.shows(invalid, "无效客户"));
        assertTrue(Host.shows(invalid, "无效"));
    }

    @Test
    public void openedOfflineTheConfirmMarksInvalidOnceOnline() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        // Host.offline returns a Runnable that restores the connection. The sign screen is
        // therefore opened while offline.
        Runnable online = Host.offline();
        Host.tap(detail, "标记无效");
        SignInvalidActivity sign = (SignInvalidActivity) Host.next(detail);

        // The connection is back before the reason is typed and saved, so only the opening of the
        // screen happens offline.
        online.run();
        ((EditText) sign.findViewById(R.id.reason)).setText("已选其他装修公司");
        sign.findViewById(R.id.eb_tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.optiondialog_positive).performClick();
        Host.waitFor("the screen to close", sign::isFinishing);
        assertEquals("-1", CustomerSteps.customer("id", "1").get("statue"));
    }
}
