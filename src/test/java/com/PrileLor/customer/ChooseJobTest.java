package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.modle.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the job chooser and the tag detail list, started with the belongsBranch they read (nothing opens them yet). */
@RunWith(RobolectricTestRunner.class)
public class ChooseJobTest {
    /** Starts the screen for store 2's staff, waits for its list and taps the row that shows the name. */
    static Job choose(Class<? extends Activity> screen, String title) {
        Host.backend();
        CustomerSteps.login("admin");
        // Branch "2" is the only filter given; the checks below expect that branch's staff,
        // without designers and without other branches' staff.
        Activity chooser = Host.start(screen, new Intent().putExtra("belongsBranch", "2"));
        assertTrue(Host.shows(chooser, title));
        // The list arrives from the server after start, so wait for a known row before asserting
        // on what is shown or left out.
        Host.waitFor("the branch's staff", () -> Host.shows(chooser, "孙导购"));
        assertTrue(Host.shows(chooser, "门店导购"));
        assertFalse("designers are left out", Host.shows(chooser, "钱设计"));
        assertFalse("other branches are left out", Host.shows(chooser, "李业务"));
        CustomerSteps.tapRow(chooser, R.id.listview, "孙导购");
        // No caller receives the result here, so it is read from the chooser's shadow: the tap
        // must both finish it and set RESULT_OK with a "job" extra.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        return (Job) shadowOf(chooser).getResultIntent().getSerializableExtra("job");
    }

    @Test
    public void theJobChooserListsTheBranchStaffAndReturnsTheOneTapped() {
        Job job = choose(ChooseJobListActivity.class, "选择职业");
        assertEquals("5", job.id);
        assertEquals("孙导购", job.staffname);
    }

    @Test
    public void theTagDetailListsTheBranchStaffAndReturnsTheOneTapped() {
        Job job = choose(TagDetailActivity.class, "标签详情");
        // Only the id is checked for this screen.
        assertEquals("5", job.id);
    }
}
