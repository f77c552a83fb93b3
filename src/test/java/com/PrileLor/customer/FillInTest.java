/*
 * Tests the list of forms a customer filled in, opened from the detail's 已填写表单 row. Customer 1's
 * two forms are listed, and one opens in a form screen with its answers. Customer 2 shows the
 * no-data view. A failed load and a refused refresh are each reported in a toast, and the refresh
 * header stops showing.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.publicview.swipelistview.widget.ZListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;

/** J13: the forms a customer filled in, opened from the 已填写表单 row of the customer's detail. */
@RunWith(RobolectricTestRunner.class)
public class FillInTest {
    @Test
    public void listsTheFormsAndShowsOne() {
        Host.backend();
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        detail.findViewById(R.id.rl_customer_list).performClick();
        Activity forms = Host.next(detail);
        Host.waitFor("the forms", () -> Host.shows(forms, "到店预约表"));
        assertTrue(Host.shows(forms, "装修需求登记表"));
        // The store holds exactly two forms for customer 1, matching the two titles shown.
        assertEquals(2, Store.db().where("forms", "customerId", "1").size());

        ((ListView) forms.findViewById(R.id.listview)).performItemClick(null, 2, 0);
        // The click at position 2 opened the second form, since the header takes position 0.
        Activity form = Host.next(forms);
        assertTrue(Host.shows(form, "装修需求登记表"));
        assertTrue(Host.shows(form, "2025-03-01 09:40:00"));
        assertTrue(Host.shows(form, "装修预算"));
        assertTrue(Host.shows(form, "20-30万"));
    }

    @Test
    public void aCustomerWithoutFormsSeesNoData() {
        Host.backend();
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("2", false);
        detail.findViewById(R.id.rl_customer_list).performClick();
        Activity forms = Host.next(detail);
        View nodata = forms.findViewById(R.id.nodata);
        Host.waitFor("the empty list", () -> nodata.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedLoadOrRefreshStopsTheHeaderAndSaysWhy() {
        Host.backend();
        CustomerSteps.login("admin");
        // A null row breaks the forms table, so the first load fails with a toast containing 500.
        Store.db().table("forms").add(null);
        Activity forms = Host.start(FillInActivity.class, new Intent().putExtra("customerId", "1"));
        Host.waitFor("the server error", () -> Host.toast().contains("500"));

        // Removing the null row and customer 1 lets the next request reach the server, which
        // refuses it because the customer is gone.
        Store.db().table("forms").remove(null);
        Store.db().table("customers").remove(CustomerSteps.customer("id", "1"));
        // startRefresh is called by reflection to begin a pull-down refresh without a touch
        // gesture.
        ReflectionHelpers.callInstanceMethod(ZListView.class, forms.findViewById(R.id.listview), "startRefresh");
        // The header shows the refreshing text while the answer is pending.
        assertTrue(Host.shows(forms, "正在刷新"));
        Host.waitFor("the server's refusal", () -> Host.toast().equals("客户不存在"));
        // After the refusal, the header no longer shows the refreshing text.
        assertFalse(Host.shows(forms, "正在刷新"));
    }
}
