// Stand-in for the app's backend server (not the real one): team management. The team is the user's juniors (all
// levels down); each member's figures come from the stored customers and orders of the shop.
package backend;

import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.CustomerApi.s;

final class TeamApi {
    /**
     * The team list's filters (param "type", the dialog's radio buttons one..six, in the staff details' order):
     * 1 有效客户 customers, 2 有效订单 orderNumber, 3 本周订单金额 weekMoney, 4 本周交定客户 weekCustomers,
     * 5 本月订单金额 monthMoney, 6 本月交定客户 monthCustomers. The list is sorted by that figure, highest first,
     * and "number" carries it (money in yuan with two decimals, counts as integers).
     */
    private static final String[] FILTERS = {"customers", "orderNumber", "weekMoney", "weekCustomers", "monthMoney", "monthCustomers"};

    private TeamApi() {
    }

    static void register() {
        Backend.route("/scrm/mobile/team/list", TeamApi::list);
        Backend.route("/scrm/mobile/team/info", TeamApi::info);
    }

    private static Store db() {
        return Store.db();
    }

    /**
     * A staff member's figures: customers (the member's customers not invalid), orderNumber (orders not void that the
     * member placed, appointed or designs), weekMoney/monthMoney (sum in cents of those orders created this week /
     * month: the order total, or the deposit while no total is set), weekCustomers/monthCustomers (customers with such
     * an order created this week / month, i.e. who paid a deposit).
     */
    static Map<String, Long> figures(String uid, String shopId) {
        LocalDate today = LocalDate.now();
        String week = today.with(DayOfWeek.MONDAY).format(DateTimeFormatter.ISO_LOCAL_DATE);
        String month = today.withDayOfMonth(1).format(DateTimeFormatter.ISO_LOCAL_DATE);
        long customers = 0, orders = 0, weekMoney = 0, monthMoney = 0;
        Set<String> weekCustomers = new HashSet<>(), monthCustomers = new HashSet<>();
        for (Map<String, Object> c : db().where("customers", "shopId", shopId)) {
            if (!"-1".equals(s(c.get("statue"))) && CustomerApi.mine(c, uid)) customers++;
        }
        for (Map<String, Object> o : db().where("orders", "shopId", shopId)) {
            if ("-1".equals(s(o.get("statue")))) continue;
            if (!uid.equals(s(o.get("signUid"))) && !uid.equals(s(o.get("appointorId"))) && !uid.equals(s(o.get("designerId")))) continue;
            orders++;
            String created = s(o.get("createTime"));
            long amount = CustomerApi.parse(s(o.get("money")).isEmpty() ? s(o.get("earnestMoney")) : s(o.get("money")));
            if (created.compareTo(week) >= 0) {
                weekMoney += amount;
                weekCustomers.add(s(o.get("customerId")));
            }
            if (created.compareTo(month) >= 0) {
                monthMoney += amount;
                monthCustomers.add(s(o.get("customerId")));
            }
        }
        Map<String, Long> m = new LinkedHashMap<>();
        m.put("customers", customers);
        m.put("orderNumber", orders);
        m.put("weekMoney", weekMoney);
        m.put("weekCustomers", (long) weekCustomers.size());
        m.put("monthMoney", monthMoney);
        m.put("monthCustomers", (long) monthCustomers.size());
        return m;
    }

    private static Object list(Req r) {
        int type = r.getInt("type", 1);
        String key = FILTERS[type >= 1 && type <= FILTERS.length ? type - 1 : 0];
        String shopId = CustomerApi.shopOf(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : CustomerApi.juniors(r.userId())) {
            Map<String, Object> u = db().find("users", "id", id);
            if (u == null || !shopId.equals(s(u.get("shopId")))) continue;
            long value = figures(id, shopId).get(key);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("number", key.endsWith("Money") ? new DecimalFormat("##0.00").format(value / 100.0) : String.valueOf(value));
            m.put("staffname", s(u.get("name")));
            m.put("superiorName", CustomerApi.userName(s(u.get("superiorId"))));
            m.put("value", value);
            rows.add(m);
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> -(Long) m.get("value"))
                .thenComparing(m -> CustomerApi.parse(s(m.get("id")))));
        List<Map<String, Object>> out = Backend.page(rows, r, "currentPage", "limit");
        for (Map<String, Object> m : out) m.remove("value");
        return Backend.ok("aaData", out, "iTotalRecords", rows.size());
    }

    private static Object info(Req r) {
        Map<String, Object> u = db().find("users", "id", r.get("userid", "").trim());
        if (u == null || !CustomerApi.shopOf(r).equals(s(u.get("shopId")))) return Backend.fail("0", "员工不存在");
        Map<String, Object> out = Backend.ok(
                "staffName", s(u.get("name")),
                "superiorName", CustomerApi.userName(s(u.get("superiorId"))),
                "shopName", s(u.get("branchName")),
                "roleName", s(u.get("roleName")),
                "nowTime", Backend.now());
        for (Map.Entry<String, Long> e : figures(s(u.get("id")), CustomerApi.shopOf(r)).entrySet()) {
            out.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }
}
