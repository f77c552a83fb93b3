/*
 * Robolectric tests of MemberStatisticsActivity, opened before each test from the vip_statistics
 * view of customer 1's 会员信息 tab, logged in as admin. Tests read chart labels and list rows as text
 * and compare them with shares computed from the seeded records. Visit shares divide by total
 * visits: 首页 9 of 20 is 45.0%. Stay shares divide by total stay: 首页 451 of 1438 s is 31.4%.
 * Average stay is total stay over visits, rounded to the nearest second: 451/9 gives 50秒, 247/2
 * gives 2分4秒.
 */
package com.PrileLor.member;

import static com.PrileLor.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.CustomerDetailActivity;
import com.PrileLor.customer.fragment.BaseInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/**
 * A member's browsing statistics, opened from the customer's 会员信息 tab, computed by the backend stand-in from the
 * seeded browsing records of member 1 (customer 陈先生): pages 首页 9 visits / 451 s, 案例展示 6 / 629 s, 优惠活动 3 / 111 s,
 * 设计师团队 2 / 247 s; styles 新中式 7, 现代简约 4, 北欧 2.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberStatisticsTest {
    private MemberStatisticsActivity stats;

    @Before
    public void openFromTheVipTab() {
        Host.backend();
        Host.loginToMain("admin");
        // Clears the static BaseInfoFragment.mbeans before the detail screen is built, so a value
        // left by an earlier test in the same process is not reused.
        BaseInfoFragment.mbeans = null;
        CustomerDetailActivity customer = Host.start(CustomerDetailActivity.class,
                new Intent().putExtra("id", "1").putExtra("ismark", false));
        tap(customer, "会员信息");
        Host.waitFor("the member", () -> Host.shows(customer, "陈哥"));
        customer.findViewById(R.id.vip_statistics).performClick();
        stats = (MemberStatisticsActivity) Host.next(customer);
        // The member id reaches the statistics screen as the "memberId" string extra.
        assertEquals("1", stats.getIntent().getStringExtra("memberId"));
    }

    /** The rows of the list that shows: page name, count(ratio), average stay(ratio). */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        ListView lv = stats.findViewById(R.id.lv_visit_list);
        for (int i = 0; i < lv.getChildCount(); i++) {
            out.add(String.join(" ", Host.texts(lv.getChildAt(i))));
        }
        return out;
    }

    @Test
    public void chartsShowVisitAndStayShares() {
        // Chart labels put two spaces between the name and the share, and a full-width comma
        // before the count.
        Host.waitFor("the visit charts", () -> Host.shows(stats, "首页  45.0%，访问次数9"));
        List<String> shown = Host.texts(stats.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("案例展示  30.0%，访问次数6"));
        assertTrue(shown.toString(), shown.contains("设计师团队  10.0%，访问次数2"));
        int longest = shown.indexOf("设计师团队  17.2%，平均停留时间2分4秒");
        // In the stay chart, 设计师团队, with an average of 2分4秒, comes before 首页 at 50秒.
        assertTrue(shown.toString(), longest >= 0 && longest < shown.indexOf("首页  31.4%，平均停留时间50秒"));
        // While charts show, the right title view offers 查看列表. On the list it changes to 查看统计图.
        assertEquals("查看列表", ((TextView) stats.findViewById(R.id.eb_tv_right)).getText().toString());

        // The style chart uses 13 visits in all: 新中式 7 gives 53.8% and 北欧 2 gives 15.4%. The page
        // labels must be gone.
        stats.findViewById(R.id.rb_style_img).performClick();
        Host.waitFor("the style charts", () -> Host.shows(stats, "新中式  53.8%，访问次数7"));
        assertTrue(Host.shows(stats, "北欧  15.4%，访问次数2"));
        assertFalse(Host.shows(stats, "首页  45.0%，访问次数9"));
    }

    /** Seven pages and seven styles: the legend colours repeat after the sixth. */
    @Test
    public void chartsShowASeventhPageAndStyle() {
        // Three extra pages and four extra styles, each with one visit of 30 s for member 1.
        String[][] more = {{"page", "装修攻略"}, {"page", "报价计算"}, {"page", "联系我们"},
                {"style", "欧式"}, {"style", "美式"}, {"style", "日式"}, {"style", "工业风"}};
        for (String[] v : more) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("memberId", "1");
            row.put("category", v[0]);
            row.put("title", v[1]);
            row.put("stayTime", "30");
            row.put("visitTime", "2025-03-30 10:00:00");
            Store.db().insert("memberVisits", row);
        }
        // A new screen with the same intent fetches the records again, including the new rows.
        MemberStatisticsActivity seven = Host.start(MemberStatisticsActivity.class, stats.getIntent());
        // Pages now total 23 visits, so 联系我们 with 1 visit gives 4.3%. Styles total 17, so 工业风
        // gives 5.9%.
        Host.waitFor("the seventh page", () -> Host.shows(seven, "联系我们  4.3%，访问次数1"));
        assertTrue(Host.shows(seven, "平均停留时间30秒"));
        seven.findViewById(R.id.rb_style_img).performClick();
        Host.waitFor("the seventh style", () -> Host.shows(seven, "工业风  5.9%，访问次数1"));
    }

    @Test
    public void listsSortByVisitsOrByStayTime() {
        Host.waitFor("the visit charts", () -> Host.shows(stats, "首页  45.0%，访问次数9"));
        stats.findViewById(R.id.eb_tv_right).performClick();
        assertEquals("查看统计图", ((TextView) stats.findViewById(R.id.eb_tv_right)).getText().toString());
        Host.waitFor("the visit list", () -> rows().size() == 4);
        assertEquals("[首页 9(45.0%) 50秒(31.4%), 案例展示 6(30.0%) 1分45秒(43.7%), 优惠活动 3(15.0%) 37秒(7.7%), "
                + "设计师团队 2(10.0%) 2分4秒(17.2%)]", rows().toString());

        stats.findViewById(R.id.ll_stay_time).performClick();
        // Sorting by stay orders the rows by average stay, descending: 124, 105, 50 and 37
        // seconds. Sorting by the stay share would put 案例展示, at 43.7%, first.
        Host.waitFor("the list by stay time", () -> rows().size() == 4 && rows().get(0).startsWith("设计师团队"));
        assertEquals("[设计师团队, 案例展示, 首页, 优惠活动]", titles().toString());
        // The active sort header is disabled and the other one is enabled.
        assertFalse(stats.findViewById(R.id.ll_stay_time).isEnabled());
        assertTrue(stats.findViewById(R.id.ll_visit_count).isEnabled());

        stats.findViewById(R.id.eb_tv_right).performClick();
        assertEquals("查看列表", ((TextView) stats.findViewById(R.id.eb_tv_right)).getText().toString());
        Host.waitFor("the visit charts again", () -> Host.shows(stats, "首页  45.0%，访问次数9"));
        // Back on the charts, the list container is no longer shown.
        assertFalse(stats.findViewById(R.id.fl_list).isShown());
    }

    /** Recreated (a rotation), the screen takes up its restored charts instead of adding a second set; leaving it before
     *  the house-type charts answer is quiet. */
    @Test
    public void recreatedOrLeftEarlyTheChartsHold() {
        ActivityController<MemberStatisticsActivity> screen = Robolectric.buildActivity(MemberStatisticsActivity.class, stats.getIntent()).setup();
        Host.waitFor("the visit charts", () -> Host.shows(screen.get(), "首页  45.0%，访问次数9"));
        screen.recreate();
        Host.waitFor("the visit charts again", () -> Host.shows(screen.get(), "首页  45.0%，访问次数9"));
        // After recreate there must be one chart view in fl_img and one fragment.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fl_img)).getChildCount());
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        // The house-type request is started, and then the screen is destroyed before its answer is
        // handled.
        screen.get().findViewById(R.id.rb_house_type_img).performClick();
        screen.pause().stop().destroy();
        Host.quiet();
    }

    /**
     * Takes each row's text up to its first space, i.e. the page name. A row without a space would
     * make substring throw.
     */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (String row : rows()) {
            out.add(row.substring(0, row.indexOf(' ')));
        }
        return out;
    }
}
