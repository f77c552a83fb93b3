// Stand-in for the app's backend server (not the real one): customers, their follow records, status history,
// revisits, bookings, allotment, forms and member data; staff and store choosers.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CustomerApi {
    private static final String P = "/scrm/mobile/customer/";

    private CustomerApi() {
    }

    static void register() {
        Backend.route(P + "list/my", r -> list(r, "my"));
        Backend.route(P + "list/team", r -> list(r, "team"));
        Backend.route(P + "list/disable", r -> list(r, "disable"));
        Backend.route(P + "list/marked", r -> list(r, "marked"));
        Backend.route(P + "disable", CustomerApi::disable);
        Backend.route(P + "star", r -> star(r, true));
        Backend.route(P + "unstar", r -> star(r, false));
        Backend.route(P + "detail", CustomerApi::detail);
        Backend.route(P + "groups", CustomerApi::groups);
        Backend.route(P + "add", r -> save(r, false));
        Backend.route(P + "edit", r -> save(r, true));
        Backend.route(P + "statue/records", CustomerApi::statusRecords);
        Backend.route(P + "forms", CustomerApi::forms);
        Backend.route(P + "member", CustomerApi::member);
        Backend.route(P + "server/change", CustomerApi::serverChange);
        Backend.route(P + "record/add", CustomerApi::recordAdd);
        Backend.route(P + "record/list", CustomerApi::recordList);
        Backend.route(P + "revisit/add", CustomerApi::revisitAdd);
        Backend.route(P + "revisit/list", CustomerApi::revisitList);
        Backend.route(P + "appointShop", CustomerApi::appointShop);
        Backend.route(P + "allocation/list", CustomerApi::allocationList);
        Backend.route(P + "appointor/records", CustomerApi::allotRecords);
        Backend.route(P + "appointor/change", CustomerApi::allotChange);
        Backend.route("/scrm/user/choose/list", CustomerApi::chooseUsers);
        Backend.route("/scrm/shop/choose/list", CustomerApi::chooseStores);
        Backend.route("/scrm/user/juniors", CustomerApi::juniorsList);
    }

    // ---- shared helpers (OrderApi uses them too) ----

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static Store db() {
        return Store.db();
    }

    /** Ids of the user's juniors, all levels down (not the user). */
    static Set<String> juniors(String uid) {
        Set<String> out = new LinkedHashSet<>();
        List<String> todo = new ArrayList<>();
        todo.add(uid);
        while (!todo.isEmpty()) {
            String id = todo.remove(0);
            for (Map<String, Object> u : db().where("users", "superiorId", id)) {
                String jid = s(u.get("id"));
                if (!jid.equals(uid) && out.add(jid)) todo.add(jid);
            }
        }
        return out;
    }

    static String userName(String uid) {
        Map<String, Object> u = db().find("users", "id", uid);
        return u == null ? "" : s(u.get("name"));
    }

    static String shopOf(Req r) {
        return s(r.user.get("shopId"));
    }

    /** A customer of the session user's shop, or null. */
    static Map<String, Object> customer(Req r, String id) {
        Map<String, Object> c = db().find("customers", "id", id);
        return c != null && shopOf(r).equals(s(c.get("shopId"))) ? c : null;
    }

    static boolean mine(Map<String, Object> c, String uid) {
        return uid.equals(s(c.get("appointorId"))) || uid.equals(s(c.get("serverId")));
    }

    static boolean ofTeam(Map<String, Object> c, Set<String> team) {
        return team.contains(s(c.get("appointorId"))) || team.contains(s(c.get("serverId")));
    }

    @SuppressWarnings("unchecked")
    static boolean marked(Map<String, Object> c, String uid) {
        Object m = c.get("marks");
        if (!(m instanceof List)) return false;
        for (Object o : (List<Object>) m) if (uid.equals(s(o))) return true;
        return false;
    }

    /** Adds a follow record (the customer's timeline). */
    static Map<String, Object> record(String customerId, String description, Req r, Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("customerId", customerId);
        row.put("description", description);
        row.put("optorId", r.userId());
        row.put("optorName", s(r.user.get("name")));
        row.put("createTime", Backend.now());
        for (int i = 0; i + 1 < kv.length; i += 2) row.put(String.valueOf(kv[i]), kv[i + 1]);
        return db().insert("customerRecords", row);
    }

    /** Sets the customer's status and writes both the status history and the follow record. */
    static void setStatue(Map<String, Object> c, String statue, Req r, String remark) {
        c.put("statue", statue);
        c.put("updateTime", Backend.now());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("customerId", s(c.get("id")));
        row.put("statue", statue);
        row.put("remark", remark);
        row.put("createTime", Backend.now());
        row.put("serverName", s(c.get("serverName")));
        row.put("shopName", s(c.get("preappointShopName")));
        row.put("optorName", s(r.user.get("name")));
        db().insert("customerStatus", row);
        record(s(c.get("id")), "客户状态：" + statueText(statue), r,
                "uname", "-1".equals(statue) ? s(c.get("serverName")) : "2".equals(statue) ? s(c.get("appointorName")) : s(c.get("serverName")),
                "remark", remark, "preappointShop", s(c.get("preappointShopName")), "serverName", s(c.get("serverName")));
    }

    static String statueText(String statue) {
        switch (statue) {
            case "-1": return "无效";
            case "1": return "分单中";
            case "2": return "沟通中";
            case "3": return "已邀约";
            case "4": return "已到店";
            default: return statue;
        }
    }

    static Comparator<Map<String, Object>> newestFirst() {
        return Comparator.comparing((Map<String, Object> m) -> s(m.get("createTime"))).reversed()
                .thenComparing(m -> -parse(s(m.get("id"))));
    }

    static long parse(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean contains(Object value, String part) {
        return part == null || part.trim().isEmpty() || s(value).contains(part.trim());
    }

    // ---- customers ----

    private static Object list(Req r, String kind) {
        String uid = r.userId();
        Set<String> team = juniors(uid);
        Set<String> statues = new HashSet<>();
        for (String st : r.get("statues", "").split(",")) if (!st.trim().isEmpty()) statues.add(st.trim());
        String isMark = r.get("isMark", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : db().table("customers")) {
            if (!shopOf(r).equals(s(c.get("shopId")))) continue;
            String st = s(c.get("statue"));
            boolean invalid = "-1".equals(st);
            switch (kind) {
                case "my":
                    if (!mine(c, uid) || invalid) continue;
                    break;
                case "team":
                    if (!ofTeam(c, team) || invalid) continue;
                    break;
                case "marked":
                    if (!marked(c, uid) || invalid) continue;
                    break;
                default: // disable
                    if (!invalid || !(mine(c, uid) || ofTeam(c, team))) continue;
            }
            if (!"disable".equals(kind) && !statues.isEmpty() && !statues.contains(st)) continue;
            if ("1".equals(isMark) && !marked(c, uid)) continue;
            if ("-1".equals(isMark) && marked(c, uid)) continue;
            if (!contains(c.get("name"), r.get("name"))) continue;
            String uname = r.get("uname");
            if (uname != null && !uname.trim().isEmpty()
                    && !(contains(c.get("appointorName"), uname) || contains(c.get("serverName"), uname)
                    || contains(c.get("designerName"), uname))) continue;
            rows.add(c);
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> s(m.get("updateTime"))).reversed()
                .thenComparing(m -> -parse(s(m.get("id")))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Backend.page(rows, r, "currentPage", "limit")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s(c.get("id")));
            m.put("name", s(c.get("name")));
            m.put("mobile", s(c.get("mobile")));
            m.put("statue", parse(s(c.get("statue"))));
            m.put("ismark", marked(c, uid));
            m.put("serverName", s(c.get("serverName")));
            m.put("designerName", s(c.get("designerName")));
            m.put("appointorName", s(c.get("appointorName")));
            m.put("appointorId", s(c.get("appointorId")));
            m.put("assigned", s(c.get("assigned")));
            out.add(m);
        }
        return Backend.ok("aaData", out, "iTotalRecords", rows.size());
    }

    @SuppressWarnings("unchecked")
    private static Object star(Req r, boolean on) {
        Map<String, Object> c = customer(r, r.get("id", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        List<Object> marks = c.get("marks") instanceof List ? (List<Object>) c.get("marks") : new ArrayList<>();
        c.put("marks", marks);
        marks.removeIf(o -> r.userId().equals(s(o)));
        if (on) marks.add(r.userId());
        return Backend.ok();
    }

    private static Object disable(Req r) {
        Map<String, Object> c = customer(r, r.get("id", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        String reason = r.get("reason", "").trim();
        if (reason.isEmpty()) return Backend.fail("0", "请输入无效原因");
        if ("-1".equals(s(c.get("statue")))) return Backend.fail("0", "客户已是无效状态");
        c.put("disableReason", reason);
        setStatue(c, "-1", r, reason);
        for (Map<String, Object> o : db().where("orders", "customerId", s(c.get("id")))) {
            if (!"-1".equals(s(o.get("statue")))) OrderApi.voidOrder(o, r, "客户已标记无效：" + reason);
        }
        return Backend.ok();
    }

    private static Object detail(Req r) {
        Map<String, Object> c = customer(r, r.get("id", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : Arrays.asList("id", "name", "mobile", "address", "birthday", "job", "remark", "appointorId",
                "appointorName", "statue", "groupId", "groupName", "preappointShopId", "preappointShopName", "serverId",
                "serverName", "designerName", "disableReason", "createTime")) {
            m.put(k, s(c.get(k)));
        }
        String st = s(c.get("statue"));
        boolean active = "2".equals(st) || "3".equals(st) || "4".equals(st);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("placeOrder", active && granted(r, "softType", 85));
        b.put("disable", active);
        b.put("preappoint", "2".equals(st));
        b.put("modifyAppoint", "3".equals(st) || "4".equals(st));
        return Backend.ok("customer", m, "buttons", b, "ismark", marked(c, r.userId()));
    }

    static boolean granted(Req r, String map, int id) {
        Object m = r.user.get(map);
        return m instanceof Map && "true".equals(s(((Map<?, ?>) m).get(String.valueOf(id))));
    }

    private static Object groups(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : db().where("customerGroups", "shopId", shopOf(r))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s(g.get("id")));
            m.put("name", s(g.get("name")));
            out.add(m);
        }
        return Backend.ok("aaData", out);
    }

    private static Object save(Req r, boolean edit) {
        Map<String, Object> c = null;
        String id = r.get("id", "");
        if (edit || !id.isEmpty()) {
            c = customer(r, id);
            if (c == null) return Backend.fail("0", "客户不存在");
        }
        String name = r.get("name", "").trim();
        String mobile = r.get("mobile", "").trim();
        if (name.isEmpty()) return Backend.fail("0", "name不能为空");
        if (name.length() > 20) return Backend.fail("0", "姓名不能超过20个字");
        if (!mobile.matches("\\d{11}")) return Backend.fail("0", "手机号码请输入11位阿拉伯数字");
        for (Map<String, Object> o : db().where("customers", "mobile", mobile)) {
            if (shopOf(r).equals(s(o.get("shopId"))) && o != c) return Backend.fail("0", "手机号已被注册");
        }
        String birthday = r.get("birthday", "").trim();
        if (birthday.matches("\\d{4}-\\d{2}-\\d{2}")) birthday += " 00:00:00";
        String groupId = r.get("groupId", "");
        String groupName = r.get("groupName", "");
        Map<String, Object> g = db().find("customerGroups", "id", groupId);
        if (g != null) groupName = s(g.get("name"));
        String now = Backend.now();
        boolean added = c == null;
        if (added) {
            c = new LinkedHashMap<>();
            c.put("shopId", shopOf(r));
            c.put("appointorId", r.userId());
            c.put("appointorName", s(r.user.get("name")));
            c.put("serverId", r.userId());
            c.put("serverName", s(r.user.get("name")));
            c.put("assigned", "1");
            c.put("marks", new ArrayList<>());
            c.put("createTime", now);
        }
        c.put("name", name);
        c.put("mobile", mobile);
        c.put("address", r.get("address", "").trim());
        c.put("groupId", groupId);
        c.put("groupName", groupName);
        c.put("birthday", birthday);
        c.put("job", r.get("job", "").trim());
        c.put("remark", r.get("remark", "").trim());
        c.put("updateTime", now);
        String statue = r.get("statue", "");
        if (added) {
            if (!"3".equals(statue)) statue = "2";
            db().insert("customers", c);
            setStatue(c, statue, r, "");
        } else if (!statue.isEmpty() && !statue.equals(s(c.get("statue")))) {
            setStatue(c, statue, r, "");
        }
        return Backend.ok("id", s(c.get("id")));
    }

    private static Object statusRecords(Req r) {
        Map<String, Object> c = customer(r, r.get("id", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        List<Map<String, Object>> rows = db().where("customerStatus", "customerId", s(c.get("id")));
        rows.sort(newestFirst());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(strings(row, "statue", "remark", "createTime", "serverName", "shopName", "optorName"));
        return Backend.ok("aaData", out);
    }

    static Map<String, Object> strings(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, s(row.get(k)));
        return m;
    }

    private static Object forms(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        List<Map<String, Object>> rows = db().where("forms", "customerId", s(c.get("id")));
        rows.sort(newestFirst());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : rows) {
            Map<String, Object> m = strings(f, "id", "name", "createTime");
            m.put("components", f.get("components") instanceof List ? f.get("components") : new ArrayList<>());
            out.add(m);
        }
        return Backend.ok("aaData", out);
    }

    private static Object member(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        Map<String, Object> shop = db().find("shops", "id", shopOf(r));
        Map<String, Object> mem = db().find("members", "customerId", s(c.get("id")));
        Object member = "";
        if (mem != null) {
            member = strings(mem, "id", "customerId", "nickname", "mobile", "gradeName", "point", "remark", "address",
                    "birthday", "job", "uid", "uName", "sourceStr");
        }
        return Backend.ok("member", member,
                "hasGrade", shop != null && Boolean.TRUE.equals(shop.get("memberGrade")),
                "hasPoint", shop != null && Boolean.TRUE.equals(shop.get("memberPoint")));
    }

    private static Object serverChange(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        Map<String, Object> u = db().find("users", "id", r.get("userId", ""));
        if (u == null || !shopOf(r).equals(s(u.get("shopId")))) return Backend.fail("0", "请选择跟进人员");
        String previous = s(c.get("serverName"));
        c.put("serverId", s(u.get("id")));
        c.put("serverName", s(u.get("name")));
        c.put("updateTime", Backend.now());
        record(s(c.get("id")), "修改跟进人员", r, "previousUname", previous, "uname", s(u.get("name")),
                "remark", r.get("remark", "").trim());
        return Backend.ok();
    }

    private static Object recordAdd(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        String remark = r.get("remark", "");
        if (remark.trim().isEmpty()) return Backend.fail("0", "请输入跟进内容");
        c.put("updateTime", Backend.now());
        record(s(c.get("id")), "添加跟进记录", r, "uname", s(r.user.get("name")), "remark", remark);
        return Backend.ok();
    }

    private static Object recordList(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        List<Map<String, Object>> rows = db().where("customerRecords", "customerId", s(c.get("id")));
        rows.sort(newestFirst());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(strings(row, "id", "description", "orderNumber", "appointorName", "uname", "designerName", "remark",
                    "createTime", "optorName", "preappointShop", "previousShop", "previousUname", "serverName"));
        }
        boolean active = !"-1".equals(s(c.get("statue")));
        String uid = r.userId();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("adjustStaff", active && (uid.equals(s(c.get("appointorId"))) || ofTeam(c, juniors(uid))));
        b.put("addRecord", active);
        return Backend.ok("aaData", out, "buttons", b);
    }

    private static Object revisitAdd(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        int score = r.getInt("score", 0);
        if (score < 1 || score > 5) return Backend.fail("0", "请选择评分");
        String remark = r.get("remark", "").trim();
        if (remark.isEmpty()) return Backend.fail("0", "请输入回访内容");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("customerId", s(c.get("id")));
        row.put("score", String.valueOf(score));
        row.put("remark", remark);
        row.put("optorId", r.userId());
        row.put("optorName", s(r.user.get("name")));
        row.put("createTime", Backend.now());
        db().insert("revisits", row);
        return Backend.ok();
    }

    private static Object revisitList(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        List<Map<String, Object>> rows = db().where("revisits", "customerId", s(c.get("id")));
        rows.sort(newestFirst());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(strings(row, "id", "score", "createTime", "remark", "optorName"));
        return Backend.ok("aaData", out);
    }

    private static Object appointShop(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        Map<String, Object> store = db().find("stores", "id", r.get("shopid", ""));
        if (store == null || !shopOf(r).equals(s(store.get("shopId")))) return Backend.fail("0", "请选择预约门店");
        Map<String, Object> u = db().find("users", "id", r.get("userId", ""));
        if (u == null || !shopOf(r).equals(s(u.get("shopId")))) return Backend.fail("0", "请选择门店人员");
        String remark = r.get("remark", "").trim();
        String previousShop = s(c.get("preappointShopName"));
        String previousUname = s(c.get("serverName"));
        c.put("preappointShopId", s(store.get("id")));
        c.put("preappointShopName", s(store.get("name")));
        c.put("serverId", s(u.get("id")));
        c.put("serverName", s(u.get("name")));
        if ("2".equals(s(c.get("statue"))) || "1".equals(s(c.get("statue")))) {
            setStatue(c, "3", r, remark);
        } else {
            c.put("updateTime", Backend.now());
            record(s(c.get("id")), "修改预约门店", r, "previousShop", previousShop, "preappointShop", s(store.get("name")),
                    "previousUname", previousUname, "uname", s(u.get("name")), "remark", remark);
        }
        return Backend.ok();
    }

    // ---- allotment ----

    private static Object allocationList(Req r) {
        String assigned = r.get("assigned", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : db().where("customers", "shopId", shopOf(r))) {
            if ("-1".equals(s(c.get("statue")))) continue;
            if (!assigned.isEmpty() && !assigned.equals(s(c.get("assigned")))) continue;
            if (!contains(c.get("name"), r.get("name"))) continue;
            if (!contains(c.get("appointorName"), r.get("uname"))) continue;
            rows.add(c);
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> s(m.get("assigned")))
                .thenComparing(Comparator.comparing((Map<String, Object> m) -> s(m.get("createTime"))).reversed()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Backend.page(rows, r, "currentPage", "limit")) {
            out.add(strings(c, "id", "name", "mobile", "statue", "appointorName", "assigned"));
        }
        return Backend.ok("aaData", out, "iTotalRecords", rows.size());
    }

    private static Object allotRecords(Req r) {
        Map<String, Object> c = customer(r, r.get("customerId", ""));
        if (c == null) return Backend.fail("0", "客户不存在");
        List<Map<String, Object>> rows = db().where("allotRecords", "customerId", s(c.get("id")));
        rows.sort(newestFirst());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(strings(row, "id", "appointorName", "previousName", "optorName", "createTime"));
        return Backend.ok("aaData", out);
    }

    private static Object allotChange(Req r) {
        Map<String, Object> u = db().find("users", "id", r.get("userId", ""));
        if (u == null || !shopOf(r).equals(s(u.get("shopId")))) return Backend.fail("0", "请选择员工");
        List<Map<String, Object>> targets = new ArrayList<>();
        for (String id : r.get("customerIds", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            Map<String, Object> c = customer(r, id.trim());
            if (c == null) return Backend.fail("0", "客户不存在");
            targets.add(c);
        }
        if (targets.isEmpty()) return Backend.fail("0", "请选择客户");
        String name = s(u.get("name"));
        for (Map<String, Object> c : targets) {
            String previous = s(c.get("appointorName"));
            c.put("appointorId", s(u.get("id")));
            c.put("appointorName", name);
            if (s(c.get("serverId")).isEmpty()) {
                c.put("serverId", s(u.get("id")));
                c.put("serverName", name);
            }
            c.put("assigned", "1");
            c.put("updateTime", Backend.now());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("customerId", s(c.get("id")));
            row.put("appointorId", s(u.get("id")));
            row.put("appointorName", name);
            row.put("previousName", previous);
            row.put("optorName", s(r.user.get("name")));
            row.put("createTime", Backend.now());
            db().insert("allotRecords", row);
            record(s(c.get("id")), "修改业务员分配", r, "previousUname", previous, "uname", name);
            if ("1".equals(s(c.get("statue")))) setStatue(c, "2", r, "");
        }
        return Backend.ok();
    }

    // ---- choosers ----

    static Map<String, Object> staffJson(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s(u.get("id")));
        m.put("staffname", s(u.get("name")));
        m.put("roleName", s(u.get("roleName")));
        m.put("number", s(u.get("number")));
        m.put("mobile", s(u.get("mobile")));
        m.put("belongsBranch", s(u.get("belongsBranch")));
        m.put("branchName", s(u.get("branchName")));
        m.put("superiorName", userName(s(u.get("superiorId"))));
        return m;
    }

    /** type "1": staff of a store (belongsBranch, else the store shopid); "2": follow staff; "3": designers. */
    private static Object chooseUsers(Req r) {
        String type = r.get("type", "");
        String branch = r.get("belongsBranch", "");
        if ("1".equals(type) && branch.isEmpty()) {
            Map<String, Object> store = db().find("stores", "id", r.get("shopid", ""));
            branch = store == null ? "" : s(store.get("branchId"));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : db().where("users", "shopId", shopOf(r))) {
            String role = s(u.get("roleType"));
            if ("1".equals(type) && (!branch.equals(s(u.get("belongsBranch"))) || "designer".equals(role))) continue;
            if ("2".equals(type) && "designer".equals(role)) continue;
            if ("3".equals(type) && !"designer".equals(role)) continue;
            rows.add(u);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : Backend.page(rows, r, "currentPage", "limit")) out.add(staffJson(u));
        return Backend.ok("aaData", out, "iTotalRecords", rows.size());
    }

    private static Object chooseStores(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : db().where("stores", "shopId", shopOf(r))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s(st.get("id")));
            m.put("name", s(st.get("name")));
            m.put("userId", s(st.get("branchId")));
            m.put("address", s(st.get("address")));
            out.add(m);
        }
        return Backend.ok("aaData", out);
    }

    private static Object juniorsList(Req r) {
        String id = r.get("id", r.userId());
        Map<String, Object> who = db().find("users", "id", id);
        if (who == null || !shopOf(r).equals(s(who.get("shopId")))) return Backend.fail("0", "员工不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("true".equals(r.get("addself", "false"))) rows.add(who);
        Set<String> ids = "false".equals(r.get("isjunior", "true")) ? new HashSet<>() : juniors(id);
        for (String j : ids) {
            Map<String, Object> u = db().find("users", "id", j);
            if (u != null) rows.add(u);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : Backend.page(rows, r, "currentPage", "limit")) out.add(staffJson(u));
        return Backend.ok("aaData", out, "iTotalRecords", rows.size());
    }
}
