/*
 * Tests the team list and staff details screens reached from the "团队管理" tile on the main screen,
 * with orders placed through OrderSteps and users inserted straight into Store before a screen
 * loads. teamList opens the list and waits until either rows or the nodata view appear. rows reads
 * the laid-out rows as text, count counts the data rows in the adapter, and footer fetches the
 * pull-up footer through the adapter. The tests cover the figure chosen in the sort dialog, paging
 * twenty at a time, the empty state, and the details figures.
 */
package com.PrileLor.team;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.main.MainActivity;
import com.PrileLor.main.MainSteps;
import com.PrileLor.order.OrderSteps;
import com.PrileLor.team.staff.StaffDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Team management (J12) and staff details (J13), from the home tile 团队管理. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    @Before
    public void setUp() {
        // Runs before each test; the expected row lists assume the seeded users and no orders
        // beyond those each test places.
        Host.backend();
    }

    /** Opens the team list from the home tile of the logged-in main screen. */
    private static TeamManagmentActivity teamList(MainActivity main) {
        Host.tap(main.findViewById(R.id.fl_main), "团队管理");
        // Host.next gives the activity the tap started; the cast throws ClassCastException if the
        // tile opened some other screen.
        TeamManagmentActivity team = (TeamManagmentActivity) Host.next(main);
        // Waits on rows or on the nodata view, so it also returns for an empty team; isShown also
        // requires the parents to be visible.
        Host.waitFor("the team list", () -> rows(team).size() > 0 || team.findViewById(R.id.nodata).isShown());
        return team;
    }

    /** The rows on screen as "name superior number". */
    private static List<String> rows(Activity team) {
        ListView list = team.findViewById(R.id.zListView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_team_staffname);
            // Children without tv_team_staffname, such as a footer, are skipped.
            if (name != null) {
                out.add(name.getText() + " " + ((TextView) row.findViewById(R.id.tv_team_superior)).getText()
                        + " " + ((TextView) row.findViewById(R.id.tv_team_number)).getText());
            }
        }
        return out;
    }

    private static int count(Activity team) {
        ListView list = team.findViewById(R.id.zListView);
        // Counts data rows in the adapter minus headers and footers, so rows scrolled off screen
        // count too, unlike rows(), which reads only laid-out children.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's pull-up footer (below the rows, off screen for a full page). */
    private static View footer(Activity team) {
        ListView list = team.findViewById(R.id.zListView);
        // Takes the adapter's view at its last position rather than a child of the list, so the
        // footer can be reached while it is off screen.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void teamListShowsTheJuniorsByTheChosenFigure() {
        MainActivity main = MainSteps.main("admin", "123456");
        // Three orders for customer "1" with designers 4, 4 and 3.
        OrderSteps.placeOrder("1", "4", "50000", "", "");
        OrderSteps.placeOrder("1", "4", "50000", "", "");
        OrderSteps.placeOrder("1", "3", "50000", "", "");
        TeamManagmentActivity team = teamList(main);
        assertEquals("我的团队列表", text(team, R.id.eb_tv_title));
        assertEquals("有效客户", text(team, R.id.see));
        // By 有效客户 the salesman has the one customer (1) and everyone else 0.
        assertEquals(Arrays.asList("李业务 王店长 1", "赵设计 王店长 0", "钱设计 王店长 0", "孙导购 王店长 0", "周业务 李业务 0"), rows(team));

        team.findViewById(R.id.see).performClick();
        // Option two in the latest dialog switches the figure to 有效订单, which reloads the list,
        // hence the wait below for the new order.
        ShadowDialog.getLatestDialog().findViewById(R.id.two).performClick();
        assertEquals("有效订单", text(team, R.id.see));
        Host.waitFor("the list by orders", () -> rows(team).get(0).startsWith("李业务") && rows(team).get(1).startsWith("钱设计"));
        // By orders: 3 for the salesman who took all three, then 2 and 1, matching the split of
        // designers 4, 4, 3.
        assertEquals(Arrays.asList("李业务 王店长 3", "钱设计 王店长 2", "赵设计 王店长 1", "孙导购 王店长 0", "周业务 李业务 0"), rows(team));
        team.findViewById(R.id.see).performClick();
        // On reopening the dialog, the chosen option two is drawn in 0xFFA97635 and option one in
        // black.
        assertEquals(0xFFA97635, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.two)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.one)).getCurrentTextColor());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void teamListPagesTwentyAtATimeAndSaysWhenEmpty() {
        // Twenty-one extra juniors, ids 100 to 120, all in shop 1 and all under superior 1.
        for (int i = 0; i < 21; i++) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", String.valueOf(100 + i));
            u.put("username", "staff" + i);
            u.put("name", "员工" + i);
            u.put("shopId", "1");
            u.put("superiorId", "1");
            Store.db().insert("users", u);
        }
        TeamManagmentActivity team = teamList(MainSteps.main("admin", "123456"));
        // First page: the default size of 20.
        assertEquals(20, count(team));
        Host.tap(footer(team), "上拉加载更多");
        // The five seeded rows plus the 21 inserted give 26 once the second page is loaded.
        Host.waitFor("the second page", () -> count(team) == 26);
        assertEquals(Arrays.asList("已加载全部"), Host.texts(footer(team)));

        // a salesman with no juniors, given the team permission, sees the empty list
        ((Map<String, Object>) Store.db().find("users", "id", "3").get("permissionInfo")).put("93", true);
        // A second login, whose team list must have no rows and show the visible "暂无数据" view.
        TeamManagmentActivity empty = teamList(MainSteps.main("designer", "123456"));
        assertEquals(0, count(empty));
        assertEquals("暂无数据", text(empty, R.id.nodata));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void staffDetailsShowTheMembersFiguresFromTheStoredOrders() {
        MainActivity main = MainSteps.main("admin", "123456");
        OrderSteps.placeOrder("1", "4", "50000", "", "");
        // The amounts 50000 + 150050 = 200050 appear below as "2000.50" for both week and month.
        OrderSteps.placeOrder("1", "3", "150050", "", "");
        TeamManagmentActivity team = teamList(main);
        Host.tap(team.findViewById(R.id.zListView), "李业务");
        StaffDetailsActivity details = (StaffDetailsActivity) Host.next(team);
        // The details load after the screen starts, so the test waits for the name before reading
        // the other fields.
        Host.waitFor("the details", () -> text(details, R.id.details_name).equals("李业务"));
        assertEquals("王店长", text(details, R.id.details_superior));
        assertEquals("美居旗舰店", text(details, R.id.branch_shop));
        assertEquals("业务员", text(details, R.id.role));
        assertEquals("1", text(details, R.id.effective_customer));
        assertEquals("2", text(details, R.id.effective_order));
        assertEquals("2000.50", text(details, R.id.order_week_money));
        assertEquals("1", text(details, R.id.deposit_week_money));
        assertEquals("2000.50", text(details, R.id.order_month_money));
        assertEquals("1", text(details, R.id.deposit_month_money));
    }
}
