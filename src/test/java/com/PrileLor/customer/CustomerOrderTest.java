/*
 * Inserts an order for customer 1, opens that customer's detail as admin and taps the orders row.
 * It then checks the list shows the order under its day with the converted amounts and designer,
 * and that tapping it opens the order detail for the stored id.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Store;

/** J12: a customer's orders, opened from the 客户订单 row of the customer's detail. */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrderTest {
    @Test
    public void listsTheCustomersOrdersByDayAndOpensOne() {
        Host.backend();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("number", "DD202503100001");
        order.put("shopId", "1");
        order.put("statue", "1");
        order.put("createTime", "2025-03-10 14:30:00");
        order.put("customerId", "1");
        order.put("customerName", "陈先生");
        order.put("mobile", "13900000001");
        // Amounts are stored as integers a hundred times the shown value: 500000 shows as 5000.00
        // and 25000000 as 250000.00.
        order.put("earnestMoney", "500000");
        order.put("money", "25000000");
        order.put("signUid", "1");
        order.put("signUname", "王店长");
        order.put("designerName", "赵设计");
        order.put("appointorName", "李业务");
        // The store assigns the id; it is kept to compare with the extra that the list passes on.
        String id = (String) Store.db().insert("orders", order).get("id");
        CustomerSteps.login("admin");

        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        detail.findViewById(R.id.rl_customer_order).performClick();
        Activity orders = Host.next(detail);
        // Waiting on the deposit line confirms both that the list loaded and that the amount was
        // converted.
        Host.waitFor("the customer's orders", () -> Host.shows(orders, "定金金额:5000.00"));
        assertTrue(Host.shows(orders, "2025-03-10"));
        assertTrue(Host.shows(orders, "¥ 250000.00"));
        assertTrue(Host.shows(orders, "赵设计"));

        ListView list = (ListView) orders.findViewById(R.id.lv_all_order);
        list.performItemClick(null, 2, 0); // header row, the day's row, then the order
        // Peeking leaves the intent queued for Host.next on the following line.
        assertEquals(id, shadowOf(orders).peekNextStartedActivity().getStringExtra("id"));
        Activity shown = Host.next(orders);
        assertTrue(shown instanceof OrderDetailActivity);
        Host.waitFor("the order's detail", () -> Host.shows(shown, "DD202503100001"));
    }
}
