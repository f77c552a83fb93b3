/*
 * Robolectric tests for placing an order on BillingActivity from customer 1's detail, with the
 * result checked in the backend's orders table. The first test makes a save without a deposit
 * fail. It then picks a designer, a style and a house type and checks how the amounts and labels
 * are stored. The second taps the list rows while offline and shows that a save with only a
 * deposit works once back online.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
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

import java.util.Map;

import backend.Store;

/** J10: placing an order from the base-info button 下单. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void placeAnOrderWithDesignerStyleAndHouseType() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        Host.tap(detail, "下单");
        BillingActivity bill = (BillingActivity) Host.next(detail);
        // The style and house-type rows need their pickers, so the test waits until the activity's
        // mTimePicker_HouseTyp field is set.
        Host.waitFor("the style and house-type lists", () -> CustomerSteps.field(bill, "mTimePicker_HouseTyp") != null);

        // no deposit: refused
        bill.findViewById(R.id.save).performClick();
        // The refusal is asserted without waiting, and no order for customer 1 is stored.
        assertEquals("请输入定金金额", Host.toast());
        assertTrue(Store.db().table("orders").stream().noneMatch(o -> "1".equals(o.get("customerId"))));

        // choosePerson gets the runnable that opens the designer chooser and the name to choose in
        // it.
        CustomerSteps.choosePerson(bill, () -> bill.findViewById(R.id.rl_shejishi).performClick(), "赵设计");
        assertEquals("赵设计", ((TextView) bill.findViewById(R.id.shejishi)).getText().toString());
        type(bill, R.id.order_all, "200000.5");
        type(bill, R.id.dingjin, "5000");
        type(bill, R.id.position, "幸福小区3栋502");
        type(bill, R.id.community, "幸福小区");
        type(bill, R.id.mianji, "128");
        bill.findViewById(R.id.rl_style).performClick();
        CustomerSteps.pick("新中式");
        bill.findViewById(R.id.rl_huxing).performClick();
        CustomerSteps.pick("三室两厅");
        bill.findViewById(R.id.save).performClick();
        Host.waitFor("the order", bill::isFinishing);

        assertEquals("下单成功", Host.toast());
        Map<String, Object> o = Store.db().find("orders", "customerId", "1");
        // Amounts are stored at 100 times the typed value: 5000 becomes 500000, and 200000.5
        // becomes 20000050.
        assertEquals("500000", o.get("earnestMoney"));
        assertEquals("20000050", o.get("money"));
        assertEquals("赵设计", o.get("designerName"));
        assertEquals("新中式", o.get("style"));
        assertEquals("三室两厅", o.get("houseType"));
        assertEquals("128", o.get("acreage"));
        assertEquals("幸福小区", o.get("livingArea"));
        // Placing the order also moves customer 1's statue to "4".
        assertEquals("4", CustomerSteps.customer("id", "1").get("statue"));
    }

    @Test
    public void openedOfflineItsRowsWaitForTheListsAndSaveWorksOnceOnline() {
        CustomerSteps.login("admin");
        // Customer 1's detail is opened first, and the order later found under customerId "1"
        // depends on it.
        CustomerSteps.detail("1", false);
        Runnable online = Host.offline();
        BillingActivity bill = Host.start(BillingActivity.class, new Intent());
        // These rows are tapped while offline and nothing is picked, and the save below must still
        // succeed.
        bill.findViewById(R.id.rl_style).performClick();
        bill.findViewById(R.id.rl_huxing).performClick();

        online.run();
        type(bill, R.id.dingjin, "5000");
        bill.findViewById(R.id.save).performClick();
        Host.waitFor("the order", bill::isFinishing);
        // The save succeeds with only a deposit, so style, house type and designer are not
        // required.
        assertEquals("500000", Store.db().find("orders", "customerId", "1").get("earnestMoney"));
    }

    private static void type(BillingActivity bill, int id, String text) {
        ((EditText) bill.findViewById(id)).setText(text);
    }
}
