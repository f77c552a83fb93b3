/*
 * Tests booking a store visit for customer 1 from the detail screen's base-info button. The first
 * test starts a new booking. It checks that saving without a store is refused, then picks a store
 * and a staff member and adds a remark. After saving, it checks the success toast and the
 * customer's stored shop, server and status. The second test seeds an existing booking, so the
 * button reads 修改预约. It checks that the booking screen starts from that store and staff, and that
 * saving it writes a 修改预约门店 record. The store must be chosen before the staff picker is opened.
 */
package com.PrileLor.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** J9: booking a store visit from the base-info button 预约门店. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsDoorTest {
    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void bookAStoreAndItsStaffMember() {
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        TextView button = (TextView) BaseInfoTest.baseInfo(detail).findViewById(R.id.two_button);
        assertEquals("预约门店", button.getText().toString());
        button.performClick();
        // The intent is only peeked, not consumed, so Host.next can still start the booking screen
        // from it after its userId is checked.
        Intent started = shadowOf(detail).peekNextStartedActivity();
        assertEquals("1", started.getStringExtra("userId"));
        ReservationsDoorActivity book = (ReservationsDoorActivity) Host.next(detail);
        assertEquals("预约门店", ((TextView) book.findViewById(R.id.eb_tv_title)).getText().toString());

        // saving with no store is refused
        book.findViewById(R.id.eb_tv_right).performClick();
        assertEquals("请选择预约门店", Host.toast());

        book.findViewById(R.id.rl_door).performClick();
        // The store click sets the activity's mTimePicker field only after a while. The store name
        // is picked only once that field is non-null.
        Host.waitFor("the store picker", () -> CustomerSteps.field(book, "mTimePicker") != null);
        CustomerSteps.pick("美居城东店");
        // The picked store is given 600 ms of main-looper time before the staff picker is opened.
        idle();
        CustomerSteps.choosePerson(book, () -> book.findViewById(R.id.rl_people).performClick(), "孙导购");
        assertEquals("孙导购", ((TextView) book.findViewById(R.id.people)).getText().toString());
        ((EditText) book.findViewById(R.id.customer_add_remarks_id)).setText("周六上午到店");
        book.findViewById(R.id.eb_tv_right).performClick();
        // Saving completes asynchronously, and the screen finishes only after a successful save.
        // The toast and the stored data are checked only after that.
        Host.waitFor("the booking", book::isFinishing);

        assertEquals("预约成功", Host.toast());
        Map<String, Object> c = CustomerSteps.customer("id", "1");
        assertEquals("美居城东店", c.get("preappointShopName"));
        assertEquals("孙导购", c.get("serverName"));
        // A booked customer's statue is "3". The second test seeds the same value and expects it
        // to stay unchanged.
        assertEquals("3", c.get("statue"));
    }

    @Test
    public void changingABookingStartsFromTheCurrentStoreAndStaff() {
        // Seeds customer 1 before login as already booked: statue 3, shop 2 (美居城东店) and server 5
        // (孙导购).
        Map<String, Object> c = CustomerSteps.customer("id", "1");
        c.put("statue", "3");
        c.put("preappointShopId", "2");
        c.put("preappointShopName", "美居城东店");
        c.put("serverId", "5");
        c.put("serverName", "孙导购");
        CustomerSteps.login("admin");
        CustomerDetailActivity detail = CustomerSteps.detail("1", false);
        TextView button = (TextView) BaseInfoTest.baseInfo(detail).findViewById(R.id.two_button);
        assertEquals("修改预约", button.getText().toString());
        button.performClick();
        ReservationsDoorActivity book = (ReservationsDoorActivity) Host.next(detail);
        assertEquals("美居城东店", ((TextView) book.findViewById(R.id.door)).getText().toString());
        assertEquals("孙导购", ((TextView) book.findViewById(R.id.people)).getText().toString());

        ((EditText) book.findViewById(R.id.customer_add_remarks_id)).setText("改到周日");
        book.findViewById(R.id.eb_tv_right).performClick();
        Host.waitFor("the change", book::isFinishing);

        assertEquals("预约成功", Host.toast());
        assertEquals("3", c.get("statue"));
        // A change of booking is logged in customerRecords under the description 修改预约门店. That
        // record keeps the new remark and the staff member's name.
        Map<String, Object> record = backend.Store.db().find("customerRecords", "description", "修改预约门店");
        assertEquals("改到周日", record.get("remark"));
        assertEquals("孙导购", record.get("uname"));
    }

    /**
     * Lets 600 ms of queued and delayed main-looper work run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
