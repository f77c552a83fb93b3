/*
 * Drives the main screen's SCRM tab under Robolectric and checks what it shows from the stored
 * orders and customers. The first test starts from an empty ranking. It follows customer "1"
 * through CustomerController and places nine orders. Then it re-enters the tab and reads back the
 * ranking rows, the own rank and the followed-customer list, switches the ranking with img_scrm,
 * and checks the intents started from a customer row and from check_all. The second test checks
 * which entries the function pager offers and which screen one of them opens. The private helpers
 * turn view text into plain strings so the assertions compare lists and strings.
 */
package com.PrileLor.scrm_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.CustomerDetailActivity;
import com.PrileLor.customer.CustomerManagmentActivity;
import com.PrileLor.customer.MyCustomerActivity;
import com.PrileLor.customer.controller.CustomerController;
import com.PrileLor.main.MainActivity;
import com.PrileLor.main.MainSteps;
import com.PrileLor.order.OrderSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** The SCRM tab (J6): top five designers or appointors from the stored orders, own rank, followed customers. */
@RunWith(RobolectricTestRunner.class)
public class ScrmTabTest {
    @Before
    public void setUp() {
        // Runs before each test; the first test's wait for the empty ranking relies on no orders
        // being stored when a test starts.
        Host.backend();
    }

    /** Each ranking row as "name shop orders". */
    private static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.list_1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.name_1)).getText() + " " + ((TextView) row.findViewById(R.id.shop_1)).getText()
                    + " " + ((TextView) row.findViewById(R.id.num_1)).getText());
        }
        return out;
    }

    private static boolean shown(MainActivity main, int id) {
        // Checks only the view's own visibility flag, not whether its parents are visible as
        // isShown would.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String myRank(MainActivity main) {
        // Position and figure joined with a slash: after the nine orders the designer ranking
        // gives "4/1" and the appointor ranking "1/9".
        return ((TextView) main.findViewById(R.id.text_myNum)).getText() + "/" + ((TextView) main.findViewById(R.id.text_myNum1)).getText();
    }

    @Test
    public void scrmTabRanksTheStoredOrdersAndListsFollowedCustomers() {
        // Keeps the ActivityController rather than only the activity, so the test can pause and
        // resume the screen further down.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, Host.loginIntent("sales", "123456")).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.rb_main_scrm).performClick();
        // With no orders yet, all three empty-state containers (rel_no, rel_my_no and
        // rel_person_no) must be visible together.
        Host.waitFor("the empty ranking", () -> shown(main, R.id.rel_no) && shown(main, R.id.rel_my_no) && shown(main, R.id.rel_person_no));

        // the salesman follows his customer and takes nine orders for it, with six different designers
        String[] star = {null};
        // The callback writes either the result or the error into the one-element array so the
        // waiting lambda can read it; the wait passes only on the exact success text.
        new CustomerController(null, new CustomerController.CustomerStarCallback() {
            @Override
            public void onStarSuccessed(String result) {
                star[0] = result;
            }

            @Override
            public void onStarFailed(String err) {
                star[0] = err;
            }
        }).requestCustomerStar("1");
        Host.waitFor("the follow", () -> "关注成功".equals(star[0]));
        // Designer 4 three times, 3 twice, and 1, 2, 5, 6 once each: six designers over nine
        // orders, so the five-row ranking keeps counts 3, 2, 1, 1, 1 and leaves one of the
        // single-order designers out.
        for (String designer : new String[]{"4", "4", "4", "3", "3", "1", "2", "5", "6"}) {
            OrderSteps.placeOrder("1", designer, "50000", "", "");
        }

        // Leaving the tab and coming back is how the test gets the ranking read again after the
        // orders were placed.
        main.findViewById(R.id.rb_main_home).performClick();
        main.findViewById(R.id.rb_main_scrm).performClick();
        Host.waitFor("the designers", () -> rows(main).size() == 5);
        // Counts descend 3, 2, 1, 1, 1; the order among the three rows with 1 is pinned as the
        // server returns it.
        assertEquals(Arrays.asList("钱设计 美居城东店 3", "赵设计 美居旗舰店 2", "王店长 美居旗舰店 1", "李业务 美居旗舰店 1",
                "孙导购 美居城东店 1"), rows(main));
        assertTrue(shown(main, R.id.rel_my));
        // "4/1" matches the fourth row above, the salesman himself with one order.
        assertEquals("4/1", myRank(main));
        // The one followed customer as name, mobile and visit state.
        assertEquals(Arrays.asList("陈先生", "13900000001", "已到店"), Host.texts(main.findViewById(R.id.list_2)));

        // All nine orders were taken by the logged-in salesman, so the appointor ranking has the
        // single row with 9 and own rank 1/9.
        main.findViewById(R.id.img_scrm).performClick();
        Host.waitFor("the appointors", () -> rows(main).size() == 1);
        assertEquals(Arrays.asList("李业务 美居旗舰店 9"), rows(main));
        assertEquals("1/9", myRank(main));

        ListView customers = main.findViewById(R.id.list_2);
        // Position 0 is the followed customer, so the detail intent carries its id "1" and ismark
        // true.
        customers.performItemClick(customers.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertTrue(detail.getBooleanExtra("ismark", false));

        // back from the customer, whose number changed meanwhile: the appointors still show
        Store.db().find("customers", "id", "1").put("mobile", "13900000009");
        // The checks after this resume assert that the reload keeps the appointor ranking chosen
        // with img_scrm rather than going back to the designer ranking.
        screen.pause().resume();
        Host.waitFor("the reloaded customer", () -> Host.texts(main.findViewById(R.id.list_2)).contains("13900000009"));
        assertEquals(Arrays.asList("李业务 美居旗舰店 9"), rows(main));
        assertEquals("1/9", myRank(main));

        // check_all starts MyCustomerActivity with url, title and an isMark extra of "1".
        main.findViewById(R.id.check_all).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCustomerActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("https://app.backend.example/scrm/mobile/customer/list/my", all.getStringExtra("url"));
        assertEquals("我的客户", all.getStringExtra("title"));
        assertEquals("1", all.getStringExtra("isMark"));
    }

    @Test
    public void scrmFunctionPagerOpensTheScreenItNames() {
        MainActivity main = MainSteps.main("sales", "123456");
        main.findViewById(R.id.rb_main_scrm).performClick();
        // Waits until the pager has loaded; "团队管理" must then be absent from the pager for this
        // login, while tapping "客户管理" starts CustomerManagmentActivity.
        Host.waitFor("the function pager", () -> Host.find(main.findViewById(R.id.title_pager), "订单管理") != null);
        assertEquals(null, Host.find(main.findViewById(R.id.title_pager), "团队管理"));
        Host.tap(main.findViewById(R.id.title_pager), "客户管理");
        assertEquals(CustomerManagmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
