// Stand-in for the app's backend server (not the real one): the marketing calendar. Activities of table "activities"
// belong to a branch and run from starton to endon; the list is filtered by branch, date range and state
// (1 not started, 2 ongoing, 3 ended). Opening the calendar of one's own branch marks its activities as seen; one not
// seen yet and not ended lights the main screen's red dot (SessionApi's hasNewCalendar).
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.CustomerApi.s;

final class CalendarApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The range the app sends: yyyy-MM-dd (a single-digit month or day is read too). */
    private static final DateTimeFormatter PARAM = DateTimeFormatter.ofPattern("yyyy-M-d");

    private CalendarApi() {
    }

    static void register() {
        Backend.route("/scrm/mobile/calendar/list", CalendarApi::list);
        SessionApi.hasNewCalendar = CalendarApi::hasNew;
    }

    /**
     * The activity's start and end. A seed row may give them as days from today ("startDays"/"endDays", with
     * "startClock"/"endClock" HH:mm:ss) so the seed stays current; they are fixed into starton/endon on first use.
     */
    private static void fix(Map<String, Object> a) {
        if (s(a.get("starton")).isEmpty()) {
            a.put("starton", LocalDate.now().plusDays(CustomerApi.parse(s(a.get("startDays")))).format(DAY)
                    + " " + clock(a.get("startClock"), "00:00:00"));
        }
        if (s(a.get("endon")).isEmpty()) {
            a.put("endon", LocalDate.now().plusDays(CustomerApi.parse(s(a.get("endDays")))).format(DAY)
                    + " " + clock(a.get("endClock"), "23:59:59"));
        }
    }

    private static String clock(Object v, String def) {
        return s(v).isEmpty() ? def : s(v);
    }

    /** 1 not started, 2 ongoing, 3 ended, from the current time. */
    static int state(Map<String, Object> a) {
        fix(a);
        String now = Backend.now();
        if (now.compareTo(s(a.get("starton"))) < 0) return 1;
        if (now.compareTo(s(a.get("endon"))) <= 0) return 2;
        return 3;
    }

    /** Activities of the user's shop for a branch ("0" or empty: the user's own branch). */
    private static List<Map<String, Object>> ofBranch(Map<String, Object> user, String branch) {
        if (branch == null || branch.trim().isEmpty() || "0".equals(branch.trim())) branch = s(user.get("belongsBranch"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : Store.db().where("activities", "belongsBranch", branch.trim())) {
            if (s(user.get("shopId")).equals(s(a.get("shopId")))) {
                fix(a);
                out.add(a);
            }
        }
        return out;
    }

    /** status: "0"/empty all, "1" not started, "2" ongoing, "3" ended; start/end (yyyy-MM-dd) bound the dates. */
    private static Object list(Req r) {
        String want = r.get("status", "0").trim();
        String start = r.get("start", "").trim();
        String end = r.get("end", "").trim();
        LocalDate from = start.isEmpty() ? null : LocalDate.parse(start, PARAM);
        LocalDate to = end.isEmpty() ? null : LocalDate.parse(end, PARAM);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : ofBranch(r.user, r.get("belongsBranch"))) {
            LocalDate first = LocalDateTime.parse(s(a.get("starton")), TIME).toLocalDate();
            LocalDate last = LocalDateTime.parse(s(a.get("endon")), TIME).toLocalDate();
            if (from != null && last.isBefore(from)) continue;
            if (to != null && first.isAfter(to)) continue;
            int st = state(a);
            if (!want.isEmpty() && !"0".equals(want) && !want.equals(String.valueOf(st))) continue;
            rows.add(a);
        }
        rows.sort(Comparator.comparing((Map<String, Object> a) -> s(a.get("starton")))
                .thenComparing(a -> CustomerApi.parse(s(a.get("id")))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : rows) {
            LocalDate first = LocalDateTime.parse(s(a.get("starton")), TIME).toLocalDate();
            LocalDate last = LocalDateTime.parse(s(a.get("endon")), TIME).toLocalDate();
            if (from != null && first.isBefore(from)) first = from;
            if (to != null && last.isAfter(to)) last = to;
            List<String> days = new ArrayList<>();
            for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) days.add(d.format(DAY));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s(a.get("id")));
            m.put("name", s(a.get("name")));
            m.put("starton", s(a.get("starton")));
            m.put("endon", s(a.get("endon")));
            m.put("type", CustomerApi.parse(s(a.get("type"))));
            m.put("status", state(a));
            m.put("newbieExclusive", CustomerApi.parse(s(a.get("newbieExclusive"))));
            m.put("attendOption", s(a.get("attendOption")));
            m.put("remark", s(a.get("remark")));
            m.put("shareUrl", s(a.get("shareUrl")));
            m.put("iconUrl", s(a.get("iconUrl")));
            m.put("date", days);
            out.add(m);
        }
        String branch = r.get("belongsBranch", "").trim();
        if (branch.isEmpty() || "0".equals(branch) || branch.equals(s(r.user.get("belongsBranch")))) {
            for (Map<String, Object> a : ofBranch(r.user, null)) seen(r.userId(), s(a.get("id")));
        }
        return Backend.ok("aaData", out);
    }

    private static void seen(String uid, String activityId) {
        for (Map<String, Object> row : Store.db().where("calendarSeen", "userId", uid)) {
            if (activityId.equals(s(row.get("activityId")))) return;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", uid);
        row.put("activityId", activityId);
        Store.db().insert("calendarSeen", row);
    }

    /** Whether the user's branch has an activity not ended that the user has not been shown yet. */
    private static boolean hasNew(Req r) {
        List<Map<String, Object>> seen = Store.db().where("calendarSeen", "userId", r.userId());
        outer:
        for (Map<String, Object> a : ofBranch(r.user, null)) {
            if (state(a) == 3) continue;
            for (Map<String, Object> row : seen) if (s(a.get("id")).equals(s(row.get("activityId")))) continue outer;
            return true;
        }
        return false;
    }
}
