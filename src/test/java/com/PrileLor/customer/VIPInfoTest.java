/*
 * Tests the member tab of a customer's detail screen. A shared helper opens the tab and returns
 * the member fragment's view once it exists. The first test waits for customer 1's member data. It
 * checks the level, the points, the birthday, the follow-up person and the source, then opens the
 * statistics screen with the member's id. The second test checks that customer 2, who is not a
 * member, sees the no-data text with the details hidden.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.fragment.VIPInfoFragment;
import com.PrileLor.member.MemberStatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J18: the 会员信息 tab of a customer's detail. */
@RunWith(RobolectricTestRunner.class)
public class VIPInfoTest {
    /**
     * Clicks the third child (index 2) of the tl_order tab strip. It then waits until a
     * VIPInfoFragment has created its view and returns that view. Callers then wait for the member
     * data themselves.
     */
    static View memberTab(CustomerDetailActivity detail) {
        ((ViewGroup) detail.findViewById(R.id.tl_order)).getChildAt(2).performClick();
        Host.waitFor("the member tab", () -> detail.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VIPInfoFragment && f.getView() != null));
        return detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VIPInfoFragment).findFirst().get().getView();
    }

    @Test
    public void showsTheMemberAndOpensItsStatistics() {
        Host.backend();
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        View tab = memberTab(detail);
        // The tab's view exists before the member data arrives, so the texts are read only once
        // the member's name shows.
        Host.waitFor("the member's data", () -> Host.texts(tab).contains("陈哥"));
        List<String> texts = Host.texts(tab);
        // The message lists all of the tab's texts, so a failure shows what the tab actually
        // contained.
        assertTrue(texts.toString(), texts.contains("金卡会员"));
        assertTrue(texts.contains("1260"));
        assertTrue(texts.contains("1985-06-18"));
        assertTrue(texts.contains("李业务"));
        assertTrue(texts.contains("微信公众号"));

        tab.findViewById(R.id.vip_statistics).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MemberStatisticsActivity.class.getName(), opened.getComponent().getClassName());
        // The statistics screen is opened with the member's id "1" as memberId.
        assertEquals("1", opened.getStringExtra("memberId"));
    }

    @Test
    public void aCustomerWhoIsNoMemberSeesNoData() {
        Host.backend();
        CustomerSteps.login("admin");
        View tab = memberTab(CustomerSteps.detail("2", false));
        View noData = tab.findViewById(R.id.no_data);
        View details = tab.findViewById(R.id.scrollView);
        Host.waitFor("the no-member text", () -> noData.getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(tab).contains("该客户还不是会员"));
        // Customer 2 is not a member, so the details scroll view is GONE rather than empty.
        assertEquals(View.GONE, details.getVisibility());
    }
}
