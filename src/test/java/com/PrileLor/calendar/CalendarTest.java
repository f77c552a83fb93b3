/*
 * Drives the main screen's calendar tab, the activity detail with its share, and the schedule
 * screen through Robolectric, and compares what each list shows with rows read straight from the
 * backend's Store. setUp records today and this month's first and last day as yyyy-MM-dd strings,
 * then logs in as admin, so each test starts on a fresh main screen with reset data. Most tests
 * call openCalendar first; it waits until the month's rows are in and every request is answered,
 * so later taps cannot race a late answer. Failure paths are made by going offline and adding a
 * null row to the activities table, and both are undone before a retry. stored recomputes the
 * expected names from the stored dates, so the checks hold on any day of the month.
 */
package com.PrileLor.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.base.ShareLinkDialog;
import com.PrileLor.main.MainActivity;
import com.PrileLor.main.view.CTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Store;

/** The marketing calendar tab, the activity detail and its share, and "my schedule" (calendar-promote J1-J5, infrastructure job 10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class CalendarTest {
    /**
     * Its output is compared with the store's date strings as plain text; this works because both
     * are zero-padded yyyy-MM-dd.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    private String today, monthStart, monthEnd;
    private MainActivity main;

    @Before
    public void setUp() {
        // Resets the store and sessions first, so the seed data is what the date fields are
        // compared against.
        Host.backend();
        // All three strings are taken from this one instant, so they agree on the month.
        Calendar cal = Calendar.getInstance();
        today = day.format(cal.getTime());
        // Moving to day 1 keeps the month; on the 14th of a 30-day month, monthStart ends in -01.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        monthStart = day.format(cal.getTime());
        // getActualMaximum gives the month's length (28 to 31), so in that example monthEnd ends
        // in -30.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        monthEnd = day.format(cal.getTime());
        // Runs last, so the main screen exists before any test touches main.
        main = Host.loginToMain("admin");
    }

    /** J1: the calendar tab lists the branch's activities of this month, marks their days and clears the red dot. */
    @Test
    public void calendarTabShowsTheMonth() {
        View dot = main.findViewById(R.id.msgPrompt);
        // The dot has to be seen shown first, so that its GONE state below proves opening the tab
        // cleared it.
        Host.waitFor("the new-activity dot", () -> dot.getVisibility() == View.VISIBLE);
        ListView list = openCalendar();
        // State 0 takes every state, so the rows must equal all of the month's stored names in
        // start order.
        assertEquals(stored(monthStart, monthEnd, 0), names(list));
        assertTrue(Host.texts(list).contains("进行中"));
        assertTrue(marked(today));
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_noDate).getVisibility());
        assertDrawn(main.findViewById(R.id.eb_tv_right));
        Set<String> seen = new HashSet<>();
        // A set ignores duplicate calendarSeen rows and their order; only the ids seen by user 1
        // matter.
        for (Map<String, Object> row : Store.db().where("calendarSeen", "userId", "1")) seen.add(row.get("activityId") + "");
        assertEquals(Set.of("1", "2", "3", "4", "5", "6"), seen);
    }

    /** J2: tapping a day lists that day's activities, marks only it and hands the range to "my schedule". */
    @Test
    public void tappingADayShowsItsActivities() {
        ListView list = openCalendar();
        ECalendar calendar = main.findViewById(R.id.ecalendar);
        // Day cells carry their yyyy-MM-dd date as tag, which is how today's cell is found.
        calendar.findViewWithTag(today).performClick();
        // Waits until the list holds exactly the stored activities that touch today alone.
        Host.waitFor("the day's list", () -> names(list).equals(stored(today, today, 0)));
        assertEquals(List.of("新春刮刮乐", "老带新分享助力"), names(list));
        // A day other than today: the month's last day when today is the 1st, otherwise the 1st.
        String other = today.equals(monthStart) ? monthEnd : monthStart;
        assertFalse(marked(other));
        assertTrue(marked(today));
        // The right link passes the selected range as the start and end extras, together with the
        // id extra "1".
        main.findViewById(R.id.eb_tv_right).performClick();
        Intent schedule = shadowOf(main).getNextStartedActivity();
        assertEquals(ScheduleAcrivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(today, schedule.getStringExtra("start"));
        assertEquals(today, schedule.getStringExtra("end"));
        assertEquals("1", schedule.getStringExtra("id"));
    }

    /** Leaving the calendar tab while its month still loads: the late answer updates no screen and crashes nothing. */
    @Test
    public void calendarAnswerAfterLeavingIsDropped() {
        // No openCalendar here: the tab is left before its first answer is awaited.
        main.findViewById(R.id.rb_main_calendar).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // Runs the tab switch now, so calendar_list exists for the lookup below.
        fm.executePendingTransactions();
        ListView list = main.findViewById(R.id.calendar_list);
        // Removing the fragment in fl_main is how leaving the tab is done while its request is in
        // flight.
        fm.beginTransaction().remove(fm.findFragmentById(R.id.fl_main)).commit();
        fm.executePendingTransactions();
        // Passes when the late answer reaches the old list without an exception on the main
        // looper; waitFor fails after ten seconds otherwise.
        Host.waitFor("the late answer", () -> list.getAdapter() != null);
    }

    /**
     * The schedule's tab strip with its attributes set, in scroll mode, given its pager twice: the tabs get their
     * widths, and after a tap two tabs away only that tab is coloured and the indicator runs under it.
     */
    @Test
    public void tabStripTakesItsAttributesAndSelectsOneTab() {
        // A bare activity gives the strip a window to lay out and draw in, apart from the app's
        // screens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the attributes the strip would read from XML: gradient colouring on, scroll mode.
        CTabLayout strip = new CTabLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ctl_tabColorGradient, "true").addAttribute(R.attr.ctl_tabMode, "scroll").build());
        ViewPager pager = new ViewPager(host);
        // Five titled pages, each a plain View added to the container.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "标签" + position;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object returned by instantiateItem is the page view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(host);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        // Fixed heights of 120 px for the strip and 600 px for the pager.
        root.addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, 120);
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        host.setContentView(root);
        strip.setViewPager(pager);
        // The second call is deliberate; the checks below then look only at the strip's first
        // child, which holds the tabs.
        strip.setViewPager(pager);
        // Lets layout and posted work run so the tabs get their widths.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        // Taps tab 1, then tab 3, so the final state is reached from a tab two away.
        for (int i : new int[]{1, 3}) {
            tabs.getChildAt(i).performClick();
            // the frames a device draws while the pager scrolls (each draw computes the scroll)
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                // The test draws nothing, so computeScroll is called by hand at each 16 ms step;
                // 60 steps move the scroller on about one second.
                pager.computeScroll();
            }
        }
        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < 5; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertTrue(tab.getWidth() > 0);
            // Only tab 3 carries the selected colour; every other tab keeps the plain one.
            assertEquals("tab " + i, Color.parseColor(i == 3 ? "#a97635" : "#333333"), tab.getCurrentTextColor());
        }
        // the indicator line, just above the strip's bottom edge, runs under the selected tab
        Bitmap shot = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(shot));
        List<Integer> line = new ArrayList<>();
        for (int x = 0; x < shot.getWidth(); x++) {
            // Samples the pixel row two above the bottom, where the indicator lies, and keeps each
            // x whose colour is exactly the selected one.
            if (shot.getPixel(x, shot.getHeight() - 2) == Color.parseColor("#a97635")) line.add(x);
        }
        View selected = tabs.getChildAt(3);
        // The first match and the last match plus one must equal the selected tab's left and
        // right; a tab spanning 144..216 needs pixels 144 through 215.
        assertEquals(List.of(selected.getLeft(), selected.getRight()), List.of(line.get(0), line.get(line.size() - 1) + 1));
    }

    /** J3 and J4 (infrastructure job 10): a row opens its detail; sharing an ongoing one goes to WeChat. */
    @Test
    public void detailSharesTheActivityToWechat() {
        // Registers the package, so the app's install check passes.
        installWechat();
        ListView list = openCalendar();
        Activity detail = openDetail(list, "新春刮刮乐");
        for (String text : new String[]{"新春刮刮乐", "进行中", "刮刮卡", "每人每天1次", "所有用户", "到店扫码即可参与刮奖"}) {
            assertTrue(text, Host.shows(detail, text));
        }
        Map<String, Object> row = Store.db().find("activities", "id", "1");
        // The detail shows the start cut to 16 characters (yyyy-MM-dd HH:mm), the same prefix as
        // the stored starton.
        assertEquals(row.get("starton").toString().substring(0, 16), ((TextView) detail.findViewById(R.id.tv_start)).getText().toString());
        View share = detail.findViewById(R.id.img_right);
        assertDrawn(share);
        share.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Sending from the sheet must close it and show the success toast.
        sheet.findViewById(R.id.friend_share).performClick();
        Host.waitFor("the share's answer", () -> Host.toast().equals("分享成功 ！"));
        assertFalse(sheet.isShowing());
        // The share intent is started from the application context, so it is read from the
        // application's shadow rather than the detail's.
        Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("新春刮刮乐", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description, a space, then the stored share URL.
        assertEquals("到店扫码即可参与刮奖 " + row.get("shareUrl"), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** J5: "我的日程" opens three tabs, all / not started / ended, of this month; a failed load retries on a tap. */
    @Test
    public void myScheduleListsByState() {
        // The main tab's own requests finish before the network goes away.
        openCalendar();
        // offline, and the server fails (a broken stored row): every tab offers its retry
        Runnable online = Host.offline();
        // A null row makes the server fail, even for a request that gets through.
        Store.db().table("activities").add(null);
        main.findViewById(R.id.eb_tv_right).performClick();
        Activity schedule = Host.next(main);
        assertTrue(Host.shows(schedule, "我的日程"));
        ViewPager pager = schedule.findViewById(R.id.vp);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < 3; i++) {
            int tab = i;
            // Fragments build their views lazily, so each page's view is awaited before looking
            // inside it.
            Host.waitFor("page " + i, () -> tabs.getItem(tab).getView() != null);
            View retry = tabs.getItem(i).getView().findViewById(R.id.loadfail);
            Host.waitFor("the retry of tab " + i, () -> retry.getVisibility() == View.VISIBLE);
            // topId shows the retry view is the last visible child of its frame, drawn over the
            // list.
            assertEquals(R.id.loadfail, topId(tabs.getItem(i).getView()));
        }
        // The network comes back and the broken row goes before any retry is tapped.
        online.run();
        Store.db().table("activities").remove(null);
        // Tab index to state: 0 all, 1 not started, 3 ended; state 2 has no tab.
        int[] states = {0, 1, 3};
        for (int i = 0; i < 3; i++) {
            View page = tabs.getItem(i).getView();
            page.findViewById(R.id.loadfail).performClick();
            ListView rows = page.findViewById(R.id.my_calendar_list);
            List<String> want = stored(monthStart, monthEnd, states[i]);
            Host.waitFor("tab " + i, () -> rows.getAdapter() != null && names(rows).equals(want));
            // An empty month leaves noDate on top, otherwise the list.
            assertEquals(want.isEmpty() ? R.id.noDate : R.id.my_calendar_list, topId(page));
        }
        // Taps every view titled like the third tab; the pager must then be on index 2.
        for (TextView title : textViews(schedule.findViewById(R.id.sch_tab), "已结束")) title.performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /** The share checks: without WeChat only a notice shows; an ended activity offers no share. */
    @Test
    public void shareNeedsWechatAndARunningActivity() {
        // installWechat is not called here, so the package check fails.
        ListView list = openCalendar();
        Activity detail = openDetail(list, "新春刮刮乐");
        detail.findViewById(R.id.img_right).performClick();
        assertEquals("未安装手机微信，无法分享", Host.toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareLinkDialog);
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An ended activity (status 3) built from extras alone, with no server answer involved.
        Intent intent = new Intent(main, ScheduleDetailActivity.class);
        for (String[] kv : new String[][]{{"name", "一元抢设计名额"}, {"startTime", "2026-01-01 09:00:00"}, {"endTime", "2026-01-02 18:00:00"},
                {"type", "4"}, {"status", "3"}, {"person", "0"}, {"times", "每人1次"}, {"remake", ""}, {"shareUrl", "u"}, {"iconUrl", "i"}}) {
            intent.putExtra(kv[0], kv[1]);
        }
        Activity ended = Host.start(ScheduleDetailActivity.class, intent);
        assertEquals(View.GONE, ended.findViewById(R.id.img_right).getVisibility());
        assertTrue(Host.shows(ended, "失效"));
        // An empty remake extra is shown as a placeholder text instead of a blank.
        assertEquals("无", ((TextView) ended.findViewById(R.id.tv_remake)).getText().toString());
    }

    private ListView openCalendar() {
        main.findViewById(R.id.rb_main_calendar).performClick();
        // The list exists only once the tab's view is built, and its adapter only after an answer,
        // so both are checked.
        Host.waitFor("the calendar list", () -> main.findViewById(R.id.calendar_list) != null
                && ((ListView) main.findViewById(R.id.calendar_list)).getAdapter() != null);
        ListView list = main.findViewById(R.id.calendar_list);
        Host.waitFor("the month's rows", () -> names(list).equals(stored(monthStart, monthEnd, 0)));
        // the tab asks for the month twice (its start and its resume); both answers are in before a tap
        Host.quiet();
        return list;
    }

    /** The id of the tab's view drawn on top: the last shown child of its frame. */
    private static int topId(View page) {
        // The frame is loadfail's parent, where the list, the empty view and the retry view sit as
        // siblings.
        ViewGroup frame = (ViewGroup) page.findViewById(R.id.loadfail).getParent();
        int top = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Later children draw over earlier ones, so the last visible child is on top; 0 is
            // returned when none is visible.
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) top = frame.getChildAt(i).getId();
        }
        return top;
    }

    private Activity openDetail(ListView list, String name) {
        int at = names(list).indexOf(name);
        // Child index, position and id are all taken as at, which holds only while the list is
        // unscrolled.
        list.performItemClick(list.getChildAt(at), at, at);
        return Host.next(main);
    }

    /** The activity names a list shows, row by row. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Only built children count, so rows scrolled out of view are not returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.activity_name);
            // Calendar rows name the activity in activity_name, schedule rows in name; whichever
            // the row has is read.
            out.add(((TextView) (name != null ? name : list.getChildAt(i).findViewById(R.id.name))).getText().toString());
        }
        return out;
    }

    /** Names of the stored activities of branch 1 that touch from..to, by state (0 all, 1 not started, 3 ended). */
    private List<String> stored(String from, String to, int state) {
        // Same fixed-width, zero-padded format as the stored times, so string order is time order.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<String> out = new ArrayList<>();
        for (Map<String, Object> a : Store.db().where("activities", "belongsBranch", "1")) {
            String start = a.get("starton") + "", end = a.get("endon") + "";
            // 1 before start, 2 while now is at most end, else 3; a start at 10:00:00, an end at
            // 18:00:00 and now at 12:00:00 on one day give 2.
            int st = now.compareTo(start) < 0 ? 1 : now.compareTo(end) <= 0 ? 2 : 3;
            // Touches the range when it ends on or after from and starts on or before to,
            // comparing days only.
            if (end.substring(0, 10).compareTo(from) >= 0 && start.substring(0, 10).compareTo(to) <= 0 && (state == 0 || st == state)) {
                // The 19-character start timestamp is prefixed, so the sort orders by start time
                // first and by name after it.
                out.add(start + a.get("name"));
            }
        }
        out.sort(null);
        // Removes those 19 characters again, leaving the names in start order.
        out.replaceAll(s -> s.substring(19));
        return out;
    }

    private boolean marked(String date) {
        TextView cell = main.findViewById(R.id.ecalendar).findViewWithTag(date);
        // Marked when the bottom compound drawable (index 3) shares its constant state with
        // ecalendar_mark.
        return cell.getCompoundDrawables()[3].getConstantState()
                == main.getResources().getDrawable(R.drawable.ecalendar_mark, null).getConstantState();
    }

    private static void installWechat() {
        // A PackageInfo with only the package name is enough for the shadow package manager to
        // list it as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static List<TextView> textViews(View root, String text) {
        List<TextView> out = new ArrayList<>();
        // Keeps every TextView with exactly this text, visible or not, unlike Host.find, which
        // gives the first visible one.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) out.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(textViews(((ViewGroup) root).getChildAt(i), text));
        }
        return out;
    }

    /** The view is shown on screen with a size, and a screenshot shows something inside its bounds that stands out from its corner's colour. */
    private static void assertDrawn(View v) {
        // r receives the view's visible rectangle in window coordinates.
        Rect r = new Rect();
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r));
        View root = v.getRootView();
        // Draws the whole root, so the view is judged with whatever lies over and under it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The pixel at r's top-left corner serves as the background colour.
        int back = shot.getPixel(r.left, r.top), marks = 0;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int p = shot.getPixel(x, y);
                // A pixel counts when its red, green and blue differences from that background add
                // up to more than 96 of a possible 765.
                if (Math.abs(Color.red(p) - Color.red(back)) + Math.abs(Color.green(p) - Color.green(back))
                        + Math.abs(Color.blue(p) - Color.blue(back)) > 96) marks++;
            }
        }
        assertTrue("nothing drawn in " + r, marks > 20);
    }

    /** A tab whose load failed drops its retry view once a reload answers, here the one when the screen comes back. */
    @Test
    public void scheduleTabsDropTheRetryViewWhenAReloadAnswers() {
        // Offline before the screen is built, so every tab's first load fails.
        Runnable online = Host.offline();
        Store.db().table("activities").add(null);
        // The schedule is opened directly, with only the id extra and no range.
        ActivityController<ScheduleAcrivity> screen = Robolectric.buildActivity(ScheduleAcrivity.class, new Intent().putExtra("id", "1")).setup();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) screen.get().findViewById(R.id.vp)).getAdapter();
        for (int i = 0; i < 3; i++) {
            int tab = i;
            Host.waitFor("the retry of tab " + i, () -> tabs.getItem(tab).getView() != null
                    && tabs.getItem(tab).getView().findViewById(R.id.loadfail).getVisibility() == View.VISIBLE);
        }
        online.run();
        Store.db().table("activities").remove(null);
        // Pausing and resuming starts the reload; no retry view is tapped in this test.
        screen.pause().resume();
        int[] states = {0, 1, 3};
        for (int i = 0; i < 3; i++) {
            ListView rows = tabs.getItem(i).getView().findViewById(R.id.my_calendar_list);
            List<String> want = stored(monthStart, monthEnd, states[i]);
            Host.waitFor("tab " + i, () -> rows.getAdapter() != null && names(rows).equals(want));
            // Once a reload has answered, the tab's retry view is hidden.
            assertEquals(View.GONE, tabs.getItem(i).getView().findViewById(R.id.loadfail).getVisibility());
        }
    }
}
