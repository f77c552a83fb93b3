/*
 * Drives the order screens under Robolectric, from the home tile and from a customer's screen, and
 * checks both what they show and the rows kept in the backend Store. Each test logs in fresh and
 * seeds orders through OrderSteps, which goes through the app's own billing controller. It then
 * walks list, filter, detail, edit, void and designer screens in order, taking each started screen
 * with Host.next and handing child results back with giveResult. Amounts are kept as cent strings
 * and shown with two decimals, so 1234567 shows as 12345.67. Load failures are made by putting a
 * null row into a Store table and taking it out again before retrying.
 */
package com.PrileLor.order;

import static com.PrileLor.Host.tap;
import static com.PrileLor.Host.quiet;
import static com.PrileLor.order.OrderSteps.click;
import static com.PrileLor.order.OrderSteps.confirm;
import static com.PrileLor.order.OrderSteps.giveResult;
import static com.PrileLor.order.OrderSteps.order;
import static com.PrileLor.order.OrderSteps.pick;
import static com.PrileLor.order.OrderSteps.pickYearsBack;
import static com.PrileLor.order.OrderSteps.placeFullOrder;
import static com.PrileLor.order.OrderSteps.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.BillingActivity;
import com.PrileLor.customer.CustomerDetailActivity;
import com.PrileLor.customer.CustomerOrderActivity;
import com.PrileLor.customer.fragment.BaseInfoFragment;
import com.PrileLor.main.MainActivity;
import com.PrileLor.order.fragment.AllOrderFragment;
import com.PrileLor.order.fragment.EarnestMoneyFragment;
import com.PrileLor.order.fragment.ObsoleteFragment;
import com.PrileLor.order.model.Order;
import com.PrileLor.publicview.NewOptionDialog;
import com.PrileLor.order.fragment.SignedBillFragment;
import com.PrileLor.publicview.swipelistview.widget.ZListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Store;

/** The order jobs, from the home tile 订单管理 and a customer's 下单, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private MainActivity main;

    @Before
    public void login() {
        Host.backend();
        main = Host.loginToMain("admin");
        // Tapping by label needs the tile text to exist, so the wait holds until the home tiles
        // have rendered after login.
        Host.waitFor("the home tiles", () -> Host.find(main.getWindow().getDecorView(), "订单管理") != null);
    }

    /**
     * Host.next gives the activity the home screen started; the cast fails if the tile opened any
     * other screen.
     */
    private OrderManagementActivity orderTile() {
        tap(main, "订单管理");
        return (OrderManagementActivity) Host.next(main);
    }

    /**
     * Works for edit fields too, since EditText is a TextView; a view of another type throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly with no key events, so the screen's checks only run when save or
     * search is tapped.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the order detail the way the lists do: extra id. */
    private static OrderDetailActivity detail(String id) {
        // Opens the detail screen the way the lists do. The order number is empty until the screen
        // has filled in the loaded order, so waiting on it means the load is done.
        OrderDetailActivity d = Host.start(OrderDetailActivity.class, new Intent().putExtra("id", id));
        Host.waitFor("the order detail", () -> text(d, R.id.tv_order_number).length() > 0);
        return d;
    }

    /** The order's edit screen, opened from its detail, with its lists loaded. */
    private static OrderAlterActivity alter(OrderDetailActivity d) {
        // OrderSteps.click idles the main looper 600 ms first so the fast-click guard lets the tap
        // through. The quiet call lets the edit screen finish loading its lists before a test
        // reads its fields.
        click(d, R.id.tv_order_alter);
        OrderAlterActivity alter = (OrderAlterActivity) Host.next(d);
        quiet();
        return alter;
    }

    /** Signs an order on its detail screen (setup for the lists). */
    private static void sign(String id) {
        // Taps sign, confirms the dialog, and waits for the stored statue to become "2", the value
        // a signed order has throughout these tests.
        detail(id).findViewById(R.id.tv_order_confirm).performClick();
        confirm();
        Host.waitFor("the sign", () -> "2".equals(order(id).get("statue")));
    }

    /**
     * Returns the first attached fragment of the given type. A ViewPager only attaches pages near
     * the current one, so callers select a page before looking up its fragment.
     */
    private static Fragment tab(OrderManagementActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void orderTabsListOrdersGroupedByDayAndByStatus() {
        // The older order is for customer 1 with a 500.00 deposit and a 12345.67 total (50000 and
        // 1234567 cents) and no designer. The other is a full order for customer 2, which is then
        // signed.
        String older = placeOrder("1", "", "50000", "1234567", "");
        String signed = placeFullOrder("2");
        // The stand-in stamps an order with the time it is placed; setup moves this one to an earlier day.
        order(older).put("createTime", "2025-03-20 10:00:00");
        sign(signed);

        OrderManagementActivity list = orderTile();
        Fragment all = tab(list, AllOrderFragment.class);
        Host.waitFor("the rows", () -> Host.texts(all.getView()).contains("陈先生"));
        List<String> rows = Host.texts(all.getView());
        // createTime reads "yyyy-MM-dd HH:mm:ss", so its first 10 characters are the day label the
        // list prints as a header row.
        String today = String.valueOf(order(signed).get("createTime")).substring(0, 10);
        // Together with the next two checks this fixes the row order: today's header, customer 2's
        // order, the earlier day's header, then customer 1's order. So days run newest first and
        // each order sits under its day.
        assertTrue(rows.toString(), rows.indexOf(today) < rows.indexOf("林女士"));
        assertTrue(rows.toString(), rows.indexOf("林女士") < rows.indexOf("2025-03-20"));
        assertTrue(rows.toString(), rows.indexOf("2025-03-20") < rows.indexOf("陈先生"));
        // Cent amounts are formatted with two decimals: 1234567 becomes "¥ 12345.67" and the 50000
        // deposit becomes "定金金额:500.00".
        assertTrue(rows.contains("¥ 12345.67") && rows.contains("定金金额:500.00"));

        ((ViewPager) list.findViewById(R.id.vp_order)).setCurrentItem(2);
        // Page 2 is the signed tab. Only customer 2's signed order appears there, with the status
        // label 已签单.
        Fragment signedTab = tab(list, SignedBillFragment.class);
        Host.waitFor("the signed tab", () -> Host.texts(signedTab.getView()).contains("林女士"));
        assertFalse(Host.texts(signedTab.getView()).contains("陈先生"));
        assertTrue(Host.texts(signedTab.getView()).contains("已签单"));
    }

    @Test
    public void filterFindsOrdersByCustomerAndStatusAndRejectsEndBeforeStart() {
        // Three orders are seeded: customer 1 with a 500.00 deposit, customer 2 unsigned with
        // 300.00, and customer 2 full and signed with 2000.00 (200000 cents).
        placeOrder("1", "", "50000", "", "");
        placeOrder("2", "", "30000", "", "");
        sign(placeFullOrder("2"));
        OrderManagementActivity list = orderTile();
        click(list, R.id.img_right);
        OrderFiltrateActivity filter = (OrderFiltrateActivity) Host.next(list);

        // The name fragment and the status 已收定金 should leave only customer 2's unsigned order. Its
        // 300.00 deposit shows, the signed 2000.00 one does not, and customer 1 drops out by name.
        type(filter, R.id.et_customer_name, "林");
        click(filter, R.id.rl_order_status);
        pick("已收定金");
        assertEquals("已收定金", text(filter, R.id.tv_order_status));
        click(filter, R.id.btn_search_order);
        FiltrateResultActivity result = (FiltrateResultActivity) Host.next(filter);
        Host.waitFor("the results", () -> Host.shows(result, "林女士"));
        List<String> rows = Host.texts(result.getWindow().getDecorView());
        assertFalse(rows.toString(), rows.contains("陈先生"));
        assertTrue(rows.toString(), rows.contains("定金金额:300.00"));
        assertFalse(rows.toString(), rows.contains("定金金额:2000.00"));

        // A mistake the screen checks: an end date before the start date.
        click(filter, R.id.rl_start_date);
        // The start date keeps the picker's current year, while the end date is turned back one
        // year, so the end falls before the start.
        pickYearsBack(0);
        click(filter, R.id.rl_end_date);
        pickYearsBack(1);
        click(filter, R.id.btn_search_order);
        assertEquals("结束时间不能早于开始时间", Host.toast());
        // The refused search must not start a new screen.
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    @Test
    public void tappingAnOrderRowOpensItsDetail() {
        // The remark 先付定金 must come back on the detail screen unchanged.
        String id = placeOrder("1", "", "50000", "1234567", "先付定金");
        OrderManagementActivity list = orderTile();
        Fragment all = tab(list, AllOrderFragment.class);
        Host.waitFor("the rows", () -> Host.texts(all.getView()).contains("陈先生"));
        // The tap is aimed inside the list view so it hits the order row and no other text that
        // matches.
        tap(all.getView().findViewById(R.id.lv_all_order), "陈先生");
        OrderDetailActivity d = (OrderDetailActivity) Host.next(list);
        Host.waitFor("the order detail", () -> text(d, R.id.tv_order_number).length() > 0);

        Map<String, Object> o = order(id);
        assertEquals(o.get("number"), text(d, R.id.tv_order_number));
        // A freshly placed order is stored with statue "1" and shows as 已收定金.
        assertEquals("已收定金", text(d, R.id.tv_order_status));
        assertEquals("500.00", text(d, R.id.tv_order_money));
        assertEquals("12345.67", text(d, R.id.tv_order_total));
        assertEquals("陈先生", text(d, R.id.tv_customer_name));
        // The order was placed while logged in as admin, and that user's name is what the detail
        // shows as the taker.
        assertEquals("王店长", text(d, R.id.tv_order_down_person));
        assertEquals("先付定金", text(d, R.id.tv_order_remark));
        // An unsigned order offers all three actions: void, edit and sign.
        for (String action : new String[]{"作废", "修改", "签单"}) {
            assertTrue(action, Host.find(d.getWindow().getDecorView(), action) != null);
        }
    }

    @Test
    public void signingAnOrderStoresItAndShowsSigned() {
        // A full order passes the completeness check that the sign button runs first; compare the
        // refused case below.
        String id = placeFullOrder("1");
        OrderDetailActivity d = detail(id);
        d.findViewById(R.id.tv_order_confirm).performClick();
        confirm();
        Host.waitFor("the signed order", () -> "已签单".equals(text(d, R.id.tv_order_status)));
        assertEquals("2", order(id).get("statue"));
        // The sign time must be stored, and the detail must show the stored value verbatim. After
        // signing, the sign action is gone.
        assertFalse(String.valueOf(order(id).get("signTime")).isEmpty());
        assertEquals(order(id).get("signTime"), text(d, R.id.tv_order_write_time));
        assertNull(Host.find(d.getWindow().getDecorView(), "签单"));
    }

    @Test
    public void signingAnOrderWithMissingFieldsIsRefusedOnTheScreen() {
        // This order has no designer, style or address, so signing stops at a toast. No confirm
        // dialog opens and the stored statue stays "1".
        String id = placeOrder("1", "", "50000", "1234567", "");
        OrderDetailActivity d = detail(id);
        d.findViewById(R.id.tv_order_confirm).performClick();
        assertEquals("请将订单信息补充完\n整后进行确认签单", Host.toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewOptionDialog);
        assertEquals("1", order(id).get("statue"));
    }

    @Test
    public void voidingAnOrderWithAReasonStoresItAndShowsTheReason() {
        String id = placeOrder("1", "", "50000", "", "");
        OrderDetailActivity d = detail(id);
        click(d, R.id.tv_order_cancellation);
        OrderObsoleteActivity obsolete = (OrderObsoleteActivity) Host.next(d);

        // A mistake the screen checks: a reason longer than 50 characters.
        type(obsolete, R.id.et_cancel_reason, new String(new char[51]).replace('\0', '长'));
        obsolete.findViewById(R.id.eb_tv_right).performClick();
        assertEquals("作废原因不超过50个字", Host.toast());
        // The confirm dialog never opened, so nothing was sent.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewOptionDialog);

        // The reason is padded with spaces; the stored value must be trimmed.
        type(obsolete, R.id.et_cancel_reason, "  客户改选别家  ");
        obsolete.findViewById(R.id.eb_tv_right).performClick();
        confirm();
        // The void completes asynchronously and the screen closes itself on success, so its
        // finishing marks completion.
        Host.waitFor("the void", obsolete::isFinishing);
        assertEquals("订单作废成功", Host.toast());
        assertEquals("-1", order(id).get("statue"));
        assertEquals("客户改选别家", order(id).get("reason"));

        // Once the result is fed back, the detail reloads: it shows 已作废 and the reason, and the
        // edit action disappears.
        giveResult(d, obsolete);
        Host.waitFor("the voided order", () -> "已作废".equals(text(d, R.id.tv_order_status)));
        assertEquals("客户改选别家", text(d, R.id.tv_order_reason));
        assertNull(Host.find(d.getWindow().getDecorView(), "修改"));
    }

    @Test
    public void editingAnOrderStoresStyleHouseTypeAndAmountsInCents() {
        String id = placeOrder("1", "", "50000", "1234567", "");
        OrderDetailActivity d = detail(id);
        OrderAlterActivity alter = alter(d);
        assertEquals("500.00", text(alter, R.id.et_alter_money));
        assertEquals("12345.67", text(alter, R.id.et_alter_total));

        // A mistake the screen checks: a community name longer than 15 characters.
        type(alter, R.id.et_alter_home, "幸福小区幸福小区幸福小区幸福小区");
        // The name typed above is four copies of 幸福小区, 16 characters, one over the limit. The save
        // is refused and livingArea stays empty.
        alter.findViewById(R.id.btn_save_order).performClick();
        assertEquals("小区名称不能超过15个字", Host.toast());
        // Any pending work is let run, so the empty livingArea proves nothing was saved late.
        quiet();
        assertEquals("", order(id).get("livingArea"));

        // 150000.29 is saved as 15000029 cents. The deposit is left alone and stays 50000.
        type(alter, R.id.et_alter_total, "150000.29");
        type(alter, R.id.et_alter_home, "幸福小区");
        type(alter, R.id.et_alter_address, "3栋502");
        type(alter, R.id.et_alter_area, "128.5");
        // The style and house type pickers store both a name and an id: 北欧 stores styleId "2", and
        // 复式 stores houseTypeId "5".
        alter.findViewById(R.id.rl_alter_style).performClick();
        pick("北欧");
        alter.findViewById(R.id.rl_alter_type).performClick();
        pick("复式");
        assertEquals("北欧", text(alter, R.id.tv_alter_style));
        alter.findViewById(R.id.btn_save_order).performClick();
        Host.waitFor("the save", alter::isFinishing);
        // The edit screen finishes with result code 300, which giveResult later hands back to the
        // detail.
        assertEquals(300, shadowOf(alter).getResultCode());

        Map<String, Object> o = order(id);
        assertEquals("15000029", o.get("money"));
        assertEquals("50000", o.get("earnestMoney"));
        assertEquals("2", o.get("styleId"));
        assertEquals("北欧", o.get("style"));
        assertEquals("5", o.get("houseTypeId"));
        assertEquals("复式", o.get("houseType"));
        assertEquals("幸福小区", o.get("livingArea"));
        // The area is stored as typed, not converted to cents.
        assertEquals("128.5", o.get("acreage"));

        giveResult(d, alter);
        Host.waitFor("the edited order", () -> "150000.29".equals(text(d, R.id.tv_order_total)));
        assertEquals("复式", text(d, R.id.tv_order_house_type));
        assertEquals("3栋502", text(d, R.id.tv_order_address));
    }

    @Test
    public void choosingADesignerForAnOrder() {
        String id = placeOrder("1", "", "50000", "", "");
        OrderDetailActivity d = detail(id);
        OrderAlterActivity alter = alter(d);
        // With no designer on the order, the row shows the placeholder text.
        assertEquals("请选择设计师", text(alter, R.id.tv_alter_designer));
        alter.findViewById(R.id.rl_alter_designer).performClick();
        ChoiceDesignerActivity choose = (ChoiceDesignerActivity) Host.next(alter);
        Host.waitFor("the designers", () -> Host.shows(choose, "钱设计"));
        // The choice list shows designers only; the sales user is not offered.
        assertTrue(Host.shows(choose, "赵设计"));
        assertFalse(Host.shows(choose, "李业务"));

        tap(choose.findViewById(R.id.lv_choice_designer), "钱设计");
        // Picking a row finishes the chooser with result code 500, and giveResult passes it to the
        // edit screen.
        assertEquals(500, shadowOf(choose).getResultCode());
        giveResult(alter, choose);
        assertEquals("钱设计", text(alter, R.id.tv_alter_designer));
        alter.findViewById(R.id.btn_save_order).performClick();
        Host.waitFor("the save", alter::isFinishing);
        // Saving stores the designer's id and name on the order and also writes the name to
        // customer 1's record.
        assertEquals("4", order(id).get("designerId"));
        assertEquals("钱设计", order(id).get("designerName"));
        assertEquals("钱设计", Store.db().find("customers", "id", "1").get("designerName"));

        giveResult(d, alter);
        Host.waitFor("the edited order", () -> "钱设计".equals(text(d, R.id.tv_order_design)));
    }

    @Test
    public void customerOrdersListTheOrderPlacedWithXiaDan() {
        // mbeans is static and outlives a single test, so it is cleared before the customer screen
        // opens.
        BaseInfoFragment.mbeans = null;
        CustomerDetailActivity customer = Host.start(CustomerDetailActivity.class,
                new Intent().putExtra("id", "1").putExtra("ismark", false));
        tap(customer, "下单");
        BillingActivity billing = (BillingActivity) Host.next(customer);
        quiet();
        // The billing form takes yuan: 300 is stored as 30000 cents and 88000.5 as 8800050.
        type(billing, R.id.dingjin, "300");
        type(billing, R.id.order_all, "88000.5");
        type(billing, R.id.community, "幸福小区");
        billing.findViewById(R.id.rl_style).performClick();
        pick("新中式");
        billing.findViewById(R.id.save).performClick();
        Host.waitFor("the order", billing::isFinishing);
        List<Map<String, Object>> orders = Store.db().where("orders", "customerId", "1");
        // Exactly one stored order for customer 1 shows that the save ran once.
        assertEquals(1, orders.size());
        assertEquals("30000", orders.get(0).get("earnestMoney"));
        assertEquals("8800050", orders.get(0).get("money"));
        assertEquals("新中式", orders.get(0).get("style"));

        customer.findViewById(R.id.rl_customer_order).performClick();
        CustomerOrderActivity mine = (CustomerOrderActivity) Host.next(customer);
        // The customer's list formats 8800050 cents as ¥ 88000.50.
        Host.waitFor("the customer's orders", () -> Host.shows(mine, "¥ 88000.50"));
        assertTrue(Host.shows(mine, "定金金额:300.00"));
        assertTrue(Host.shows(mine, String.valueOf(orders.get(0).get("createTime")).substring(0, 10)));
        tap(mine.findViewById(R.id.lv_all_order), "陈先生");
        OrderDetailActivity d = (OrderDetailActivity) Host.next(mine);
        Host.waitFor("the order detail", () -> text(d, R.id.tv_order_number).length() > 0);
        assertEquals(orders.get(0).get("number"), text(d, R.id.tv_order_number));
        assertEquals("新中式", text(d, R.id.tv_order_design_style));
    }

    /** A load-more that fails is asked for again: each order tab and the filter's result still get their second page. */
    @Test
    public void orderListsLoadMoreAgainAfterAFailure() {
        // Index 0 ("") stands for all orders, and indexes 1 to 3 are the statues of the other
        // three tabs in the order of the tabs array below. n % 3 cycles through them, so the 63
        // orders split into 21 per statue.
        String[] statues = {"", "1", "2", "-1"};
        Map<String, List<String>> newest = new LinkedHashMap<>();
        for (String statue : statues) newest.put(statue, new ArrayList<>());
        // Each order's minute grows with n: n / 60 gives the hour and n % 60 the minute, so n = 62
        // is 01:02. Adding each id at index 0 keeps every list newest first.
        for (int n = 0; n < 63; n++) {
            String statue = statues[1 + n % 3];
            Map<String, Object> o = Store.db().insert("orders", new LinkedHashMap<>(Map.of("shopId", "1", "statue", statue, "signUid", "1",
                    "customerName", "客户" + n, "createTime", String.format("2025-01-01 %02d:%02d:00", n / 60, n % 60))));
            newest.get("").add(0, String.valueOf(o.get("id")));
            newest.get(statue).add(0, String.valueOf(o.get("id")));
        }
        OrderManagementActivity list = orderTile();
        Class<?>[] tabs = {AllOrderFragment.class, EarnestMoneyFragment.class, SignedBillFragment.class, ObsoleteFragment.class};
        for (int i = 0; i < 4; i++) {
            ((ViewPager) list.findViewById(R.id.vp_order)).setCurrentItem(i);
            Fragment tab = tab(list, tabs[i]);
            // One page holds 20 orders, so 20 ids means the first page is in.
            Host.waitFor("the first page of " + tabs[i].getSimpleName(), () -> tab.getView() != null && ids(tab.getView(), R.id.lv_all_order).size() == 20);
            // Each tab fragment is itself the load-more listener.
            loadMoreAgainAfterAFailure((ZListView.IXListViewListener) tab, tab.getView(), R.id.lv_all_order, newest.get(statues[i]));
        }
        // The result screen gets statue "1" and every other criterion empty, so it lists the same
        // orders as the deposit tab.
        Intent search = new Intent().putExtra("statue", "1");
        for (String k : new String[]{"startOn", "endOn", "customerName", "mobile", "signName", "designerName", "appointorName"}) search.putExtra(k, "");
        FiltrateResultActivity result = Host.start(FiltrateResultActivity.class, search);
        View root = result.getWindow().getDecorView();
        Host.waitFor("the first page of the result", () -> ids(root, R.id.lv_filtrate_result).size() == 20);
        loadMoreAgainAfterAFailure(result, root, R.id.lv_filtrate_result, newest.get("1"));
    }

    /** Fails one load-more of the list, then loads more again: the list holds the first two pages of the stored ids. */
    private static void loadMoreAgainAfterAFailure(ZListView.IXListViewListener screen, View root, int list, List<String> stored) {
        // Pending loads settle first, so the failing load-more is the only request in flight.
        quiet();
        // A null row in the table makes the next load fail. Removing it lets the retry succeed.
        Store.db().table("orders").add(null);
        screen.onLoadMore();
        quiet();
        Store.db().table("orders").remove(null);
        screen.onLoadMore();
        // Two pages at most: with 63 stored this is 40 ids, and with 21 stored it is all 21.
        List<String> want = stored.subList(0, Math.min(40, stored.size()));
        Host.waitFor("the second page", () -> ids(root, list).size() == want.size());
        assertEquals(want, ids(root, list));
    }

    /** The ids of the orders a list holds (not its day rows), top to bottom. */
    private static List<String> ids(View root, int list) {
        // The ListView wraps its adapter in a HeaderViewListAdapter because of its header and
        // footer, so it is unwrapped to reach the Order items.
        Adapter rows = ((HeaderViewListAdapter) ((ListView) root.findViewById(list)).getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows tagged 1 are the day headers the list inserts and are skipped.
            if (((Order) rows.getItem(i)).getTag() != 1) out.add(((Order) rows.getItem(i)).getId());
        }
        return out;
    }

    /** A signed order without a style: its style row waits for the style list, and saving asks for the style. */
    @Test
    public void editingASignedOrderWithoutAStyleAsksForIt() {
        // The order gets a designer but no style and is marked signed in the store. The null row
        // in styles makes the style list fail to load.
        String id = placeOrder("1", "3", "50000", "1234567", "");
        order(id).put("statue", "2");
        Store.db().table("styles").add(null);
        OrderAlterActivity alter = alter(detail(id));
        // Without a loaded style list, tapping the style row leaves the placeholder in place.
        alter.findViewById(R.id.rl_alter_style).performClick();
        assertEquals("请选择设计风格", text(alter, R.id.tv_alter_style));
        type(alter, R.id.et_alter_home, "幸福小区");
        type(alter, R.id.et_alter_address, "3栋502");
        alter.findViewById(R.id.btn_save_order).performClick();
        // The save is refused with a request for the style, and livingArea stays empty.
        assertEquals("请选择设计风格", Host.toast());
        quiet();
        assertEquals("", order(id).get("livingArea"));
    }

    /** Under a locale that writes a decimal comma the amounts still show with a point and save. */
    @Test
    public void editingAnOrderUnderADecimalCommaLocale() {
        // The default locale is global to the JVM, so it is restored in the finally block.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String id = placeOrder("1", "", "50000", "1234567", "");
            OrderAlterActivity alter = alter(detail(id));
            // Under a locale with a decimal comma, String.format would give 12345,67; the field
            // must still show a point.
            assertEquals("12345.67", text(alter, R.id.et_alter_total));
            alter.findViewById(R.id.btn_save_order).performClick();
            Host.waitFor("the save", alter::isFinishing);
            // Saving unchanged values keeps 1234567 cents.
            assertEquals("1234567", order(id).get("money"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
