/*
 * Checks a customer's status history. One test inserts a second status entry for customer 1 and
 * opens the history from the base-info row. It expects both that entry and the existing one, each
 * with its time, shop, staff, remark and operator. The other calls the status controller directly
 * for an id with no customer and expects only the failure callback, carrying the server's message.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.controller.CustomerStatusController;
import com.PrileLor.customer.modle.CustomerStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** J11: the customer's status history, opened from the base-info row 客户状态. */
@RunWith(RobolectricTestRunner.class)
public class CustomerStatusTest {
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void historyListsEachStatusWithTimeOperatorAndBooking() {
        Map<String, Object> invited = new LinkedHashMap<>();
        invited.put("customerId", "1");
        invited.put("statue", "3");
        invited.put("remark", "周六上午到店");
        invited.put("createTime", "2025-03-04 16:00:00");
        invited.put("serverName", "孙导购");
        invited.put("shopName", "美居城东店");
        invited.put("optorName", "王店长");
        Store.db().insert("customerStatus", invited);
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        // The status row sits in the base-info fragment, so BaseInfoTest.baseInfo is used to find
        // it.
        BaseInfoTest.baseInfo(detail).findViewById(R.id.rl_customer_status).performClick();
        CustomerStatusActivity history = (CustomerStatusActivity) Host.next(detail);
        // Waiting for the existing entry's status means the list has loaded, not just the screen.
        Host.waitFor("the history", () -> Host.shows(history, "沟通中"));

        assertTrue(Host.texts(history.getWindow().getDecorView()).containsAll(Arrays.asList("客户状态",
                "已邀约", "2025-03-04 16:00:00", "美居城东店", "孙导购", "周六上午到店", "王店长",
                "沟通中", "2025-03-01 10:00:00", "李业务")));
    }

    @Test
    public void theHistoryOfACustomerNoLongerThereEndsInAFailure() {
        CustomerSteps.login("admin");
        List<String> answers = new ArrayList<>();
        // The controller answers through its callback; collecting each answer in a list lets the
        // test wait for either one and see how many came.
        new CustomerStatusController(new CustomerStatusController.StatusListCallback() {
            @Override
            public void onListSuccessed(List<CustomerStatus> beans) {
                answers.add("listed");
            }

            @Override
            public void onListFailed(String err) {
                answers.add(err);
            }
        }).requestCustomerStatusList("99");
        Host.waitFor("the answer", () -> !answers.isEmpty());
        // A single answer holding the server's message shows that the failure callback ran and the
        // list callback did not.
        assertEquals(Arrays.asList("客户不存在"), answers);
    }
}
