// Stand-in for the app's backend server (not the real one): a member's browsing statistics (pages, styles,
// house types), computed from the stored browsing records of table "memberVisits".
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.CustomerApi.s;

final class MemberApi {
    private MemberApi() {
    }

    static void register() {
        Backend.route("/scrm/member/statics/page", r -> statics(r, "page"));
        Backend.route("/scrm/member/statics/style", r -> statics(r, "style"));
        Backend.route("/scrm/member/statics/houseStyle", r -> statics(r, "houseStyle"));
    }

    /** One title's totals. */
    private static final class Stat {
        String title;
        long times;
        long stay;

        double average() {
            return times == 0 ? 0 : (double) stay / times;
        }
    }

    private static Object statics(Req r, String category) {
        Map<String, Object> member = Store.db().find("members", "id", r.get("memberId", ""));
        if (member == null || !CustomerApi.shopOf(r).equals(s(member.get("shopId")))) return Backend.fail("0", "会员不存在");
        Map<String, Stat> byTitle = new LinkedHashMap<>();
        long allTimes = 0, allStay = 0;
        for (Map<String, Object> v : Store.db().where("memberVisits", "memberId", s(member.get("id")))) {
            if (!category.equals(s(v.get("category")))) continue;
            Stat st = byTitle.computeIfAbsent(s(v.get("title")), k -> {
                Stat n = new Stat();
                n.title = k;
                return n;
            });
            long stay = CustomerApi.parse(s(v.get("stayTime")));
            st.times++;
            st.stay += stay;
            allTimes++;
            allStay += stay;
        }
        List<Stat> byTimes = new ArrayList<>(byTitle.values());
        byTimes.sort(Comparator.comparingLong((Stat st) -> st.times).reversed());
        List<Stat> byAverage = new ArrayList<>(byTitle.values());
        byAverage.sort(Comparator.comparingDouble(Stat::average).reversed());
        List<Stat> listOrder = "average_time".equals(r.get("orderString", "times")) ? byAverage : byTimes;
        boolean chart = "0".equals(r.get("viewMode", "1"));
        return Backend.ok(
                "accessPage", json(chart ? byTimes : listOrder, allTimes, allStay),
                "accessTimePage", json(chart ? byAverage : listOrder, allTimes, allStay));
    }

    private static List<Map<String, Object>> json(List<Stat> stats, long allTimes, long allStay) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Stat st : stats) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("statisticsTitle", st.title);
            m.put("accessTimes", String.valueOf(st.times));
            m.put("accessTimesRatio", percent(st.times, allTimes));
            m.put("averageVisitTime", duration(Math.round(st.average())));
            m.put("visitTimeRatio", percent(st.stay, allStay));
            out.add(m);
        }
        return out;
    }

    private static String percent(long part, long whole) {
        return String.format(Locale.ROOT, "%.1f%%", whole == 0 ? 0.0 : part * 100.0 / whole);
    }

    private static String duration(long seconds) {
        if (seconds < 60) return seconds + "秒";
        return (seconds / 60) + "分" + (seconds % 60) + "秒";
    }
}
