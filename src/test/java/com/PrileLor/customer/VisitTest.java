/*
 * Tests customer 1's revisits. The first test opens the revisit list from the detail screen and
 * sees it empty. It adds a revisit, which is refused until a rating is given. It then checks the
 * stored score and the trimmed remark. Finally it hands the add screen's result back to the list,
 * which then shows the new row and its rating. The second test opens the add screen offline and
 * saves it after going back online.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.PrileLor.Host;
import com.PrileLor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import backend.Store;

/** J17: a customer's revisits, opened from the 回访详情 row of the customer's detail, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {
    @Test
    public void addsARatedRevisitAndTheListShowsIt() {
        Host.backend();
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        detail.findViewById(R.id.rl_customer_visit).performClick();
        Activity visits = Host.next(detail);
        View nodata = visits.findViewById(R.id.nodata);
        // The list starts empty for customer 1, and the nodata view shows once loading has
        // finished.
        Host.waitFor("the empty revisit list", () -> nodata.getVisibility() == View.VISIBLE);

        visits.findViewById(R.id.eb_tv_right).performClick();
        // The for-result intent is only peeked, so Host.next can still start the add screen. The
        // intent is kept so the result can be delivered back to the list later.
        ShadowActivity.IntentForResult asked = shadowOf(visits).peekNextStartedActivityForResult();
        Activity add = Host.next(visits);
        assertTrue(add instanceof AddVisitActivity);
        ((EditText) add.findViewById(R.id.text)).setText("  对设计方案满意，等报价  ");
        add.findViewById(R.id.eb_tv_right).performClick();
        // A remark alone is refused: a rating is required, and the screen stays open.
        assertEquals("请选择回访评分", Host.toast());
        ((RatingBar) add.findViewById(R.id.star)).setRating(4);
        add.findViewById(R.id.eb_tv_right).performClick();
        Host.waitFor("the saved revisit", add::isFinishing);
        assertEquals("添加成功", Host.toast());
        List<Map<String, Object>> stored = Store.db().where("revisits", "customerId", "1");
        assertEquals(1, stored.size());
        // The rating of 4 is stored as the string "4".
        assertEquals("4", stored.get(0).get("score"));
        assertEquals("对设计方案满意，等报价", stored.get(0).get("remark"));

        // The add screen's result must be handed back to the list by hand. Only after that does
        // the list load the new revisit and hide nodata.
        shadowOf(visits).receiveResult(asked.intent, shadowOf(add).getResultCode(), null);
        Host.waitFor("the revisit in the list", () -> Host.shows(visits, "对设计方案满意，等报价"));
        assertTrue(Host.shows(visits, "王店长"));
        assertFalse(nodata.getVisibility() == View.VISIBLE);
        ListView list = (ListView) visits.findViewById(R.id.listView);
        // The first row's rating bar shows the 4 stars that were saved, with no tolerance allowed.
        assertEquals(4f, ((RatingBar) list.getChildAt(0).findViewById(R.id.star)).getRating(), 0f);
    }

    @Test
    public void addVisitOpenedOfflineSavesOnceOnline() {
        Host.backend();
        CustomerSteps.login("admin");
        CustomerSteps.detail("1", false);
        Runnable online = Host.offline();
        // The add screen is started with an empty intent after customer 1's detail was opened. The
        // saved revisit is still expected under customerId 1.
        AddVisitActivity add = Host.start(AddVisitActivity.class, new Intent());

        // The connection is restored before the form is filled and saved.
        online.run();
        ((EditText) add.findViewById(R.id.text)).setText("对设计方案满意");
        ((RatingBar) add.findViewById(R.id.star)).setRating(4);
        add.findViewById(R.id.eb_tv_right).performClick();
        Host.waitFor("the saved revisit", add::isFinishing);
        assertEquals(1, Store.db().where("revisits", "customerId", "1").size());
    }
}
