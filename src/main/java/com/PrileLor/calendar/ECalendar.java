/*
 * Draws a month as a fixed 6×7 grid of day cells built once in the constructor and refilled by
 * render() whenever the month, the pressed day or the marked-day list changes. month and selected
 * are the shared state: prev/next shift month and clear selected, a day tap sets selected, and
 * both report a date range through OnButtonPress before redrawing. setAgain resets to the current
 * month without reporting anything.
 */
package com.PrileLor.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.main.fragment.CalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month view of the marketing calendar. It marks the days listed in CalendarFragment.mlist
 * ("yyyy-MM-dd") with a dot. Tapping a day reports (day, day); switching the month reports its
 * first and last day. Both are "yyyy-MM-dd".
 */
public class ECalendar extends LinearLayout implements View.OnClickListener {

    public interface OnButtonPress {
        void onPress(String time, String endTime);
    }

    private OnButtonPress onButtonPress;
    private TextView tvMonth;
    /**
     * Six rows of seven are enough for any month: a 31-day month whose 1st is a Saturday fills
     * cells 6 to 36.
     */
    private TextView[] cells = new TextView[42];
    /** First day of the month shown. */
    private Calendar month;
    /** The pressed day, or null when the whole month is chosen. */
    private String selected;
    /**
     * Cell tags, today and selected all use this pattern, and marks match CalendarFragment.mlist
     * by exact string equality.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);

    public ECalendar(Context context) {
        this(context, null);
    }

    public ECalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ecalendar_view, this, true);
        tvMonth = (TextView) findViewById(R.id.ecalendar_month);
        findViewById(R.id.ecalendar_prev).setOnClickListener(this);
        findViewById(R.id.ecalendar_next).setOnClickListener(this);
        LinearLayout days = (LinearLayout) findViewById(R.id.ecalendar_days);
        // 40 dp converted to pixels; at density 2.0 each row is 80 px tall.
        int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            days.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(15);
                cell.setOnClickListener(this);
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                // Row-major index, so row 2, column 3 is cells[17].
                cells[r * 7 + c] = cell;
            }
        }
        toCurrentMonth();
        render();
    }

    public void setOnButtonPress(OnButtonPress onButtonPress) {
        this.onButtonPress = onButtonPress;
    }

    /**
     * Redraws the day marks from CalendarFragment.mlist. Posted, so a list filled right after this
     * call is the one drawn.
     */
    public void setNotifyDataSetChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    /** Back to the current month with no day pressed. */
    public void setAgain() {
        toCurrentMonth();
        render();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ecalendar_prev || id == R.id.ecalendar_next) {
            // Because month always sits on day 1, the result is the first of the new month, which
            // starts the reported range.
            month.add(Calendar.MONTH, id == R.id.ecalendar_prev ? -1 : 1);
            selected = null;
            // A clone, so month itself stays on day 1; for February in a non-leap year the end is
            // the 28th.
            Calendar last = (Calendar) month.clone();
            last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
            press(dayFormat.format(month.getTime()), dayFormat.format(last.getTime()));
        } else if (v.getTag() != null) {
            selected = (String) v.getTag();
            press(selected, selected);
        }
    }

    private void press(String time, String endTime) {
        if (onButtonPress != null) {
            onButtonPress.onPress(time, endTime);
        }
        // The redraw follows every report so the new month title or the pressed highlight shows at
        // once.
        render();
    }

    private void toCurrentMonth() {
        // Time fields are zeroed and selected is cleared, so after setAgain no cell is
        // highlighted.
        month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        selected = null;
    }

    private void render() {
        tvMonth.setText(monthFormat.format(month.getTime()));
        String today = dayFormat.format(Calendar.getInstance().getTime());
        Calendar day = (Calendar) month.clone();
        // Sunday-first grid: if the 1st is a Wednesday, DAY_OF_WEEK is 4, offset is 3, and cells 0
        // to 2 stay blank.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            // With offset 3 and a 30-day month, cell 3 is day 1 and cell 32 is day 30; cells 33 to
            // 41 are blank.
            int d = i - offset + 1;
            if (d < 1 || d > count) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                // Blank cells are fully reset because the same cells are reused for every month
                // shown.
                cell.setBackgroundResource(0);
                cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                continue;
            }
            // day is a clone of month, so moving its day leaves month untouched.
            day.set(Calendar.DAY_OF_MONTH, d);
            String key = dayFormat.format(day.getTime());
            cell.setText(String.valueOf(d));
            cell.setTag(key);
            cell.setClickable(true);
            boolean marked = CalendarFragment.mlist.contains(key);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    marked ? R.drawable.ecalendar_mark : R.drawable.ecalendar_nomark);
            // The selected highlight wins over the today color; a pressed today shows white on the
            // selected background.
            if (key.equals(selected)) {
                cell.setBackgroundResource(R.drawable.ecalendar_selected);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackgroundResource(0);
                cell.setTextColor(Color.parseColor(key.equals(today) ? "#a97635" : "#333333"));
            }
        }
    }
}
