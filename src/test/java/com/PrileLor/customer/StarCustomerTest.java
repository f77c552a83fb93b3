/*
 * Tests starring and then unstarring customer 1 with the star image on the base-info tab. Each
 * click is checked by its toast, by the drawable the star shows, and by the customer's marks list
 * in the backend. The two clicks must run in order, since the second one undoes the first.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.PrileLor.Host;
import com.PrileLor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J7: starring and unstarring a customer with the star of the base-info tab. */
@RunWith(RobolectricTestRunner.class)
public class StarCustomerTest {
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void starThenUnstar() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        ImageView star = (ImageView) BaseInfoTest.baseInfo(detail).findViewById(R.id.attention);

        star.performClick();
        Host.waitFor("the star", () -> Host.toast().equals("关注成功"));
        // The star's icon is checked through the resource it was created from: care when starred,
        // add_care when not.
        assertEquals(R.mipmap.care, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Starring puts "1" into the customer's marks list, and unstarring leaves that list empty.
        assertEquals(List.of("1"), CustomerSteps.customer("id", "1").get("marks"));

        star.performClick();
        Host.waitFor("the unstar", () -> Host.toast().equals("取消关注"));
        assertEquals(R.mipmap.add_care, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(((List<?>) CustomerSteps.customer("id", "1").get("marks")).isEmpty());
        // The star stays visible after unstarring, so the customer can be starred again.
        assertEquals(View.VISIBLE, star.getVisibility());
    }
}
