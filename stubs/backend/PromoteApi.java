// Stand-in for the app's backend server (not the real one): promotion management. A staff user's promoter
// assistants (table "promoteAssistants", by userId) earn point records (table "pointChecks", by assistantId) at the
// sales phases of the customers they bring (phase 1 沟通中, 2 已邀约, 3 已交定金, 4 已签单); record status 1/5 points
// granted, 2 under review, 3 failed (cause), 4 written off, 6 open for applying. Applying moves 6 or 3 to 2.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.CustomerApi.contains;
import static backend.CustomerApi.s;

final class PromoteApi {
    private static final String P = "/scrm/promotionManage/";

    private PromoteApi() {
    }

    static void register() {
        Backend.route(P + "myAssistants", PromoteApi::assistants);
        Backend.route(P + "pointChecks", PromoteApi::pointChecks);
        Backend.route(P + "apply", PromoteApi::apply);
    }

    private static Store db() {
        return Store.db();
    }

    /** The staff user whose assistants are asked for: param uid (a user of the session's shop), else the session user. */
    private static Map<String, Object> owner(Req r) {
        String uid = r.get("uid", "").trim();
        if (uid.isEmpty()) return r.user;
        Map<String, Object> u = db().find("users", "id", uid);
        return u != null && CustomerApi.shopOf(r).equals(s(u.get("shopId"))) ? u : null;
    }

    private static List<Map<String, Object>> assistantsOf(Map<String, Object> owner) {
        List<Map<String, Object>> rows = db().where("promoteAssistants", "userId", s(owner.get("id")));
        rows.sort(CustomerApi.newestFirst());
        return rows;
    }

    private static Object assistants(Req r) {
        Map<String, Object> owner = owner(r);
        if (owner == null) return Backend.fail("0", "员工不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : Backend.page(assistantsOf(owner), r, "currentPage", "limit")) {
            Set<String> customers = new LinkedHashSet<>();
            for (Map<String, Object> p : db().where("pointChecks", "assistantId", s(a.get("id")))) {
                customers.add(s(p.get("customerName")));
            }
            Map<String, Object> m = CustomerApi.strings(a, "id", "name", "mobile", "createTime");
            m.put("customerNumber", String.valueOf(customers.size()));
            out.add(m);
        }
        String uid = s(owner.get("id"));
        return Backend.ok("aaData", out,
                "url", "http://app.backend.example/mscrm/promote/invite?uid=" + uid,
                "pictureUrl", "http://app.backend.example/mscrm/promote/invite.png");
    }

    /** Point records of the owner's assistants; phase (exact), assistantName and customerName (parts) filter them. */
    private static Object pointChecks(Req r) {
        Map<String, Object> owner = owner(r);
        if (owner == null) return Backend.fail("0", "员工不存在");
        String phase = r.get("phase", "").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, Object> a : assistantsOf(owner)) {
            if (!contains(a.get("name"), r.get("assistantName"))) continue;
            names.put(s(a.get("id")), s(a.get("name")));
            for (Map<String, Object> p : db().where("pointChecks", "assistantId", s(a.get("id")))) {
                if (!phase.isEmpty() && !phase.equals(s(p.get("phase")))) continue;
                if (!contains(p.get("customerName"), r.get("customerName"))) continue;
                rows.add(p);
            }
        }
        rows.sort(CustomerApi.newestFirst());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Backend.page(rows, r, "currentPage", "limit")) {
            Map<String, Object> m = CustomerApi.strings(p, "id", "customerName", "phase", "status", "pointNumber", "cause", "orderAmount");
            m.put("memberName", names.get(s(p.get("assistantId"))));
            out.add(m);
        }
        return Backend.ok("aaData", out, "iTotalRecords", rows.size());
    }

    /** Applies for points on an open (6) or failed (3) record of the session user's assistants: it goes under review (2). */
    private static Object apply(Req r) {
        Map<String, Object> p = db().find("pointChecks", "id", r.get("pointCheckId", "").trim());
        Map<String, Object> a = p == null ? null : db().find("promoteAssistants", "id", s(p.get("assistantId")));
        if (a == null || !r.userId().equals(s(a.get("userId")))) return Backend.fail("27001", "积分记录不存在");
        String st = s(p.get("status"));
        if (!"6".equals(st) && !"3".equals(st)) return Backend.fail("27001", "该记录不能申请积分");
        String point = r.get("point", "").trim();
        if (!point.matches("\\d{1,6}") || Long.parseLong(point) <= 0 || Long.parseLong(point) > 100000) {
            return Backend.fail("27001", "积分金额须为1-100000的整数");
        }
        p.put("status", "2");
        p.put("pointNumber", String.valueOf(Long.parseLong(point)));
        p.put("cause", "");
        p.put("applyTime", Backend.now());
        return Backend.ok();
    }
}
