// Stand-in for the app's backend server (not the real one): login, index and logout (the session itself lives in Backend).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

final class SessionApi {
    /** Whether the session user has a calendar item not seen yet; the calendar area may replace it in its register(). */
    static Predicate<Req> hasNewCalendar = r -> false;

    private SessionApi() {
    }

    static void register() {
        Backend.route("/scrm/login", SessionApi::login);
        Backend.route("/scrm/index", SessionApi::index);
        Backend.route("/scrm/logout", SessionApi::logout);
    }

    private static Object login(Req r) {
        String username = r.get("username", "").trim();
        String password = r.get("password", "");
        Map<String, Object> user = Store.db().find("users", "username", username);
        if (user == null || username.isEmpty()) return Backend.fail("11111", "用户名不存在");
        if (!password.equals(String.valueOf(user.get("password")))) return Backend.fail("10001", "密码错误");
        Map<String, Object> shop = Store.db().find("shops", "id", user.get("shopId"));
        if (shop != null && expired(shop)) return Backend.fail("10031", "店铺服务已到期");
        Backend.openSession(r, user);
        return answer(user, shop);
    }

    private static Object index(Req r) {
        Map<String, Object> shop = Store.db().find("shops", "id", r.user.get("shopId"));
        if (shop != null && expired(shop)) return Backend.fail("10031", "店铺服务已到期");
        Map<String, Object> m = answer(r.user, shop);
        m.put("hasNewCalendar", hasNewCalendar.test(r));
        return m;
    }

    private static Object logout(Req r) {
        Backend.closeSession(r);
        return Backend.ok();
    }

    /** The session answer: user, shop and both permission maps. */
    static Map<String, Object> answer(Map<String, Object> user, Map<String, Object> shop) {
        return Backend.ok(
                "user", userJson(user),
                "shop", shopJson(shop),
                "softType", flags(user.get("softType"), 88),
                "permissionInfo", flags(user.get("permissionInfo"), 94));
    }

    static Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", num(u.get("id")));
        m.put("username", u.get("username"));
        m.put("staffname", u.get("name"));
        m.put("mobile", u.get("mobile"));
        m.put("belongsBranch", num(u.get("belongsBranch")));
        m.put("branchName", u.get("branchName"));
        m.put("roleName", u.get("roleName"));
        m.put("superiorId", u.get("superiorId"));
        m.put("shopId", u.get("shopId"));
        return m;
    }

    static Map<String, Object> shopJson(Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (s == null) return m;
        m.put("id", s.get("id"));
        m.put("name", s.get("name"));
        m.put("serviceStartDate", s.get("serviceStartDate"));
        m.put("serviceEndDate", s.get("serviceEndDate"));
        return m;
    }

    /** "1".."n" → boolean, false for anything the row does not grant. */
    private static Map<String, Boolean> flags(Object granted, int n) {
        Map<String, Boolean> m = new LinkedHashMap<>();
        Map<?, ?> g = granted instanceof Map ? (Map<?, ?>) granted : null;
        for (int i = 1; i <= n; i++) {
            Object v = g == null ? null : g.get(String.valueOf(i));
            m.put(String.valueOf(i), Boolean.TRUE.equals(v) || "true".equals(String.valueOf(v)));
        }
        return m;
    }

    static boolean expired(Map<String, Object> shop) {
        Object end = shop.get("serviceEndDate");
        if (end == null) return false;
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(end));
            return d.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static Object num(Object v) {
        if (v == null) return null;
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return v;
        }
    }
}
