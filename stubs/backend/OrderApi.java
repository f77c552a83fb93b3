// Stand-in for the app's backend server (not the real one): orders placed for customers, listed by tab and
// grouped by day, filtered, shown, signed, voided and edited; design styles and house types.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.CustomerApi.contains;
import static backend.CustomerApi.s;

final class OrderApi {
    private static final String P = "/scrm/mobile/order/";
    private static final String[] DETAIL_KEYS = {"id", "number", "statue", "reason", "createTime", "signTime", "signUname",
            "customerId", "customerName", "mobile", "designerId", "designerName", "livingArea", "address", "earnestMoney",
            "money", "styleId", "style", "houseTypeId", "houseType", "acreage", "remark"};
    private static final String[] LIST_KEYS = {"id", "number", "createTime", "statue", "customerName", "mobile",
            "earnestMoney", "money", "signUname", "designerName", "appointorName"};

    private OrderApi() {
    }

    static void register() {
        Backend.route(P + "add", OrderApi::add);
        Backend.route(P + "list", OrderApi::list);
        Backend.route(P + "customer", OrderApi::ofCustomer);
        Backend.route(P + "detail", OrderApi::detail);
        Backend.route(P + "sigin", OrderApi::sign);
        Backend.route(P + "disable", OrderApi::disable);
        Backend.route(P + "edit", OrderApi::edit);
        Backend.route(P + "getStyleList", r -> choices("styles"));
        Backend.route(P + "getHouseTypList", r -> choices("houseTypes"));
    }

    private static Store db() {
        return Store.db();
    }

    private static Map<String, Object> order(Req r, String id) {
        Map<String, Object> o = db().find("orders", "id", id);
        return o != null && CustomerApi.shopOf(r).equals(s(o.get("shopId"))) ? o : null;
    }

    private static boolean cents(String v) {
        return v.matches("\\d{1,12}");
    }

    /** Takes the editable fields of an order from the request; returns an error text or null. */
    private static String fill(Map<String, Object> o, Req r) {
        String earnest = r.get("earnestMoney", s(o.get("earnestMoney"))).trim();
        String money = r.get("money", s(o.get("money"))).trim();
        if (earnest.isEmpty()) return "请输入定金";
        if (!cents(earnest)) return "定金格式不正确";
        if (!money.isEmpty() && !cents(money)) return "订单总额格式不正确";
        String designerId = r.get("designerId", s(o.get("designerId"))).trim();
        Map<String, Object> designer = designerId.isEmpty() ? null : db().find("users", "id", designerId);
        designerId = designer == null ? "" : s(designer.get("id"));
        String designerName = designer == null ? "" : s(designer.get("name"));
        String styleId = r.get("styleId", s(o.get("styleId"))).trim();
        Map<String, Object> style = styleId.isEmpty() ? null : db().find("styles", "id", styleId);
        String houseTypeId = r.get("houseTypeId", s(o.get("houseTypeId"))).trim();
        Map<String, Object> house = houseTypeId.isEmpty() ? null : db().find("houseTypes", "id", houseTypeId);
        o.put("earnestMoney", earnest);
        o.put("money", money);
        o.put("designerId", designerId);
        o.put("designerName", designerName);
        o.put("address", r.get("address", s(o.get("address"))).trim());
        o.put("livingArea", r.get("livingArea", s(o.get("livingArea"))).trim());
        o.put("acreage", r.get("acreage", s(o.get("acreage"))).trim());
        o.put("remark", r.get("remark", s(o.get("remark"))).trim());
        o.put("styleId", style == null ? "" : s(style.get("id")));
        o.put("style", style == null ? "" : s(style.get("text")));
        o.put("houseTypeId", house == null ? "" : s(house.get("id")));
        o.put("houseType", house == null ? "" : s(house.get("text")));
        return null;
    }

    private static Object add(Req r) {
        Map<String, Object> c = CustomerApi.customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        if ("-1".equals(s(c.get("statue")))) return Backend.fail("0", "无效客户不能下单");
        Map<String, Object> o = new LinkedHashMap<>();
        String err = fill(o, r);
        if (err != null) return Backend.fail("0", err);
        String now = Backend.now();
        String id = db().nextId("orders");
        o.put("id", id);
        o.put("number", "DD" + now.substring(0, 10).replace("-", "") + String.format("%04d", Long.parseLong(id)));
        o.put("shopId", CustomerApi.shopOf(r));
        o.put("statue", "1");
        o.put("reason", "");
        o.put("createTime", now);
        o.put("signTime", "");
        o.put("signUid", r.userId());
        o.put("signUname", s(r.user.get("name")));
        o.put("customerId", s(c.get("id")));
        o.put("customerName", s(c.get("name")));
        o.put("mobile", s(c.get("mobile")));
        o.put("appointorId", s(c.get("appointorId")));
        o.put("appointorName", s(c.get("appointorName")));
        db().insert("orders", o);
        if (!s(o.get("designerName")).isEmpty()) {
            c.put("designerId", o.get("designerId"));
            c.put("designerName", o.get("designerName"));
        }
        c.put("updateTime", now);
        String st = s(c.get("statue"));
        if ("1".equals(st) || "2".equals(st) || "3".equals(st)) CustomerApi.setStatue(c, "4", r, "");
        orderRecord(o, "订单状态：已收定金", r, s(o.get("remark")));
        return Backend.ok("id", id);
    }

    private static void orderRecord(Map<String, Object> o, String description, Req r, String remark) {
        Map<String, Object> c = db().find("customers", "id", s(o.get("customerId")));
        CustomerApi.record(s(o.get("customerId")), description, r, "orderNumber", s(o.get("number")),
                "appointorName", s(o.get("appointorName")), "designerName", s(o.get("designerName")),
                "serverName", c == null ? "" : s(c.get("serverName")), "uname", c == null ? "" : s(c.get("serverName")),
                "remark", remark);
    }

    /** Orders of the user's shop that the user or one of the user's juniors placed, sells or designs. */
    private static List<Map<String, Object>> visible(Req r) {
        Set<String> who = CustomerApi.juniors(r.userId());
        who.add(r.userId());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : db().where("orders", "shopId", CustomerApi.shopOf(r))) {
            if (who.contains(s(o.get("signUid"))) || who.contains(s(o.get("appointorId"))) || who.contains(s(o.get("designerId")))) {
                out.add(o);
            }
        }
        return out;
    }

    private static Object list(Req r) {
        String statue = r.get("statue", "");
        String startOn = r.get("startOn", "");
        String endOn = r.get("endOn", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : visible(r)) {
            String created = s(o.get("createTime"));
            if (!statue.isEmpty() && !statue.equals(s(o.get("statue")))) continue;
            if (!startOn.isEmpty() && created.compareTo(startOn) < 0) continue;
            if (!endOn.isEmpty() && created.compareTo(endOn) > 0) continue;
            if (!contains(o.get("customerName"), r.get("customerName"))) continue;
            if (!contains(o.get("mobile"), r.get("mobile"))) continue;
            if (!contains(o.get("signUname"), r.get("signName"))) continue;
            if (!contains(o.get("designerName"), r.get("designerName"))) continue;
            if (!contains(o.get("appointorName"), r.get("appointorName"))) continue;
            rows.add(o);
        }
        rows.sort(CustomerApi.newestFirst());
        return Backend.ok("aaData", byDay(Backend.page(rows, r, "currentPage", "limit")), "iTotalRecords", rows.size());
    }

    private static Object ofCustomer(Req r) {
        Map<String, Object> c = CustomerApi.customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        List<Map<String, Object>> rows = db().where("orders", "customerId", s(c.get("id")));
        rows.sort(CustomerApi.newestFirst());
        return Backend.ok("aaData", byDay(rows));
    }

    /** [{time: "yyyy-MM-dd", list: [order...]}], newest day first; rows come newest first. */
    private static List<Map<String, Object>> byDay(List<Map<String, Object>> rows) {
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        for (Map<String, Object> o : rows) {
            String created = s(o.get("createTime"));
            String day = created.length() >= 10 ? created.substring(0, 10) : created;
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(CustomerApi.strings(o, LIST_KEYS));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : days.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("time", e.getKey());
            g.put("list", e.getValue());
            out.add(g);
        }
        return out;
    }

    private static Object detail(Req r) {
        Map<String, Object> o = order(r, r.get("id", ""));
        if (o == null) return Backend.fail("0", "订单不存在");
        String st = s(o.get("statue"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("cancel", "1".equals(st) || "2".equals(st));
        b.put("modify", "1".equals(st) || "2".equals(st));
        b.put("sign", "1".equals(st));
        return Backend.ok("order", CustomerApi.strings(o, DETAIL_KEYS), "buttons", b);
    }

    private static Object sign(Req r) {
        Map<String, Object> o = order(r, r.get("orderId", ""));
        if (o == null) return Backend.fail("0", "订单不存在");
        if (!"1".equals(s(o.get("statue")))) return Backend.fail("0", "只有已收定金的订单可以签单");
        for (String k : new String[]{"designerName", "livingArea", "address", "money", "earnestMoney", "style", "houseType", "acreage"}) {
            if (s(o.get(k)).isEmpty()) return Backend.fail("0", "请将订单信息补充完整后进行确认签单");
        }
        o.put("statue", "2");
        o.put("signTime", Backend.now());
        orderRecord(o, "订单状态：已签单", r, "");
        return Backend.ok();
    }

    private static Object disable(Req r) {
        Map<String, Object> o = order(r, r.get("id", ""));
        if (o == null) return Backend.fail("0", "订单不存在");
        if ("-1".equals(s(o.get("statue")))) return Backend.fail("0", "订单已作废");
        String remark = r.get("remark", "").trim();
        if (remark.length() > 50) return Backend.fail("0", "作废原因不能超过50个字");
        voidOrder(o, r, remark);
        return Backend.ok();
    }

    /** Voids an order with a reason and writes the customer's follow record. */
    static void voidOrder(Map<String, Object> o, Req r, String reason) {
        o.put("statue", "-1");
        o.put("reason", reason);
        orderRecord(o, "订单状态：已作废", r, reason);
    }

    private static Object edit(Req r) {
        Map<String, Object> o = order(r, r.get("id", ""));
        if (o == null) return Backend.fail("0", "订单不存在");
        if ("-1".equals(s(o.get("statue")))) return Backend.fail("0", "已作废的订单不能修改");
        Map<String, Object> copy = new LinkedHashMap<>(o);
        String err = fill(copy, r);
        if (err != null) return Backend.fail("0", err);
        o.putAll(copy);
        Map<String, Object> c = db().find("customers", "id", s(o.get("customerId")));
        if (c != null && !s(o.get("designerName")).isEmpty()) {
            c.put("designerId", o.get("designerId"));
            c.put("designerName", o.get("designerName"));
        }
        return Backend.ok();
    }

    private static Object choices(String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : db().table(table)) out.add(CustomerApi.strings(row, "id", "text"));
        return Backend.ok("aaData", out);
    }
}
