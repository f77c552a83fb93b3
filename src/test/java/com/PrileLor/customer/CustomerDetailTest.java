/*
 * Opens customer 1's detail as admin and checks the title, the three tab labels, the 编辑 action and
 * the name. It then switches to the member tab and waits for its content, and checks that 编辑
 * starts the edit screen.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.PrileLor.Host;
import com.PrileLor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: the customer detail shell with its three tabs and the 编辑 action. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {
    /**
     * Each test starts with a call to Host.backend.
     */
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void detailShowsThreeTabsSwitchesToTheMemberTabAndOpensEdit() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("客户详情", "基础信息", "跟进记录", "会员信息", "编辑", "陈先生")));

        Host.tap(detail, "会员信息");
        // The member tab is the third page of the ViewPager, index 2.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_order)).getCurrentItem());
        Host.waitFor("the member tab", () -> Host.shows(detail, "陈哥") && Host.shows(detail, "金卡会员"));
        assertTrue(Host.shows(detail, "微信公众号"));

        // Only the started intent's target class is checked; the edit screen is not created here.
        Host.tap(detail, "编辑");
        assertEquals(EditCustomerActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
