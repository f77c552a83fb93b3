// Stand-in for the app's backend server (not the real one): the SCRM tab (top five designers or appointors ranked by
// the shop's orders, the user's own rank and followed customers) and the personal centre (info, phone, password).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.CustomerApi.s;

final class MainApi {
    private MainApi() {
    }

    static void register() {
        Backend.route("/scrm/mobile/index", MainApi::index);
        Backend.route("/scrm/user/person/info", MainApi::personInfo);
        Backend.route("/scrm/user/update", MainApi::updatePhone);
        Backend.route("/scrm/user/updatePassword", MainApi::updatePassword);
    }

    private static Store db() {
        return Store.db();
    }

    /**
     * Staff of the shop ranked by the number of the shop's orders (void ones left out) that name them as designer
     * (key "designerId") or appointor ("appointorId"); most orders first, then lower id. Staff without orders are
     * not ranked.
     */
    static List<Map<String, Object>> ranking(String shopId, String key) {
        Map<String, Long> counts = new LinkedHashMap<>();
        for (Map<String, Object> o : db().where("orders", "shopId", shopId)) {
            if ("-1".equals(s(o.get("statue")))) continue;
            String uid = s(o.get(key));
            if (uid.isEmpty()) continue;
            counts.merge(uid, 1L, Long::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : counts.entrySet()) {
            Map<String, Object> u = db().find("users", "id", e.getKey());
            if (u == null || !shopId.equals(s(u.get("shopId")))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s(u.get("id")));
            m.put("name", s(u.get("name")));
            m.put("shopName", s(u.get("branchName")));
            m.put("orderNumber", e.getValue());
            out.add(m);
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> -(Long) m.get("orderNumber"))
                .thenComparing(m -> CustomerApi.parse(s(m.get("id")))));
        return out;
    }

    /** type "1" designers, "2" appointors: the top five, the user's rank in it, and the user's followed customers. */
    private static Object index(Req r) {
        boolean appointors = "2".equals(r.get("type", "1").trim());
        String uid = r.userId();
        List<Map<String, Object>> ranked = ranking(CustomerApi.shopOf(r), appointors ? "appointorId" : "designerId");
        Map<String, Object> myRank = null;
        for (int i = 0; i < ranked.size(); i++) {
            if (uid.equals(ranked.get(i).get("id"))) {
                myRank = new LinkedHashMap<>();
                myRank.put("name", ranked.get(i).get("name"));
                myRank.put("rank", i + 1);
                myRank.put("orderNumber", ranked.get(i).get("orderNumber"));
            }
        }
        List<Map<String, Object>> top = new ArrayList<>(ranked.subList(0, Math.min(5, ranked.size())));

        // the first rows of "我的客户" as the app opens it from here (list/my with isMark=1): the user's followed customers
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : db().where("customers", "shopId", CustomerApi.shopOf(r))) {
            if ("-1".equals(s(c.get("statue"))) || !CustomerApi.mine(c, uid) || !CustomerApi.marked(c, uid)) continue;
            mine.add(c);
        }
        mine.sort(Comparator.comparing((Map<String, Object> m) -> s(m.get("updateTime"))).reversed()
                .thenComparing(m -> -CustomerApi.parse(s(m.get("id")))));
        List<Map<String, Object>> customers = new ArrayList<>();
        for (Map<String, Object> c : mine.subList(0, Math.min(5, mine.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", CustomerApi.parse(s(c.get("id"))));
            m.put("name", s(c.get("name")));
            m.put("mobile", s(c.get("mobile")));
            m.put("ismark", true);
            m.put("appointorName", s(c.get("appointorName")));
            if (!s(c.get("appointorId")).isEmpty()) m.put("appointorId", CustomerApi.parse(s(c.get("appointorId"))));
            m.put("serverName", s(c.get("serverName")));
            m.put("statue", CustomerApi.parse(s(c.get("statue"))));
            m.put("designerName", s(c.get("designerName")));
            m.put("assigned", CustomerApi.parse(s(c.get("assigned"))));
            customers.add(m);
        }
        Map<String, Object> out = Backend.ok(
                "designers", appointors ? new ArrayList<>() : top,
                "appointors", appointors ? top : new ArrayList<>(),
                "customerList", customers);
        if (myRank != null) out.put("myRank", myRank);
        return out;
    }

    /** A staff member of the session user's shop. */
    private static Object personInfo(Req r) {
        Map<String, Object> u = db().find("users", "id", r.get("id", r.userId()).trim());
        if (u == null || !CustomerApi.shopOf(r).equals(s(u.get("shopId")))) return Backend.fail("0", "用户不存在");
        Map<String, Object> shop = db().find("shops", "id", s(u.get("shopId")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s(u.get("id")));
        m.put("username", s(u.get("username")));
        m.put("staffname", s(u.get("name")));
        m.put("mobile", s(u.get("mobile")));
        m.put("logo", s(u.get("logo")));
        m.put("roleName", s(u.get("roleName")));
        m.put("superiorId", s(u.get("superiorId")));
        m.put("superiorName", CustomerApi.userName(s(u.get("superiorId"))));
        m.put("belongs", s(u.get("shopId")));
        m.put("mainShopId", s(u.get("shopId")));
        m.put("belongsBranch", s(u.get("belongsBranch")));
        m.put("directlyUnderShopId", s(u.get("belongsBranch")));
        m.put("directlyUnderShopName", s(u.get("branchName")));
        m.put("expiredTime", shop == null ? "" : s(shop.get("serviceEndDate")));
        m.put("status", "1");
        return Backend.ok("user", m);
    }

    /** The session user's mobile: 11 digits, or empty to clear it. */
    private static Object updatePhone(Req r) {
        String mobile = r.get("mobile", "").trim();
        if (!mobile.isEmpty() && !mobile.matches("\\d{11}")) return Backend.fail("10100", "请输入正确的手机号");
        r.user.put("mobile", mobile);
        return Backend.ok();
    }

    /** The session user's password; the old one must match. The next login takes the new one. */
    private static Object updatePassword(Req r) {
        String old = r.get("password", "");
        String neu = r.get("newPassword", "").trim();
        if (!old.equals(s(r.user.get("password")))) return Backend.fail("10020", "原密码输入错误");
        if (neu.length() < 6 || neu.length() > 20) return Backend.fail("0", "请输入6-20位英文、数字或组合");
        r.user.put("password", neu);
        return Backend.ok();
    }
}
