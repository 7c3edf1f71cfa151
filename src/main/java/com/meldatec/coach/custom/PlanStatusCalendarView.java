/*
 * Draws a month grid and keeps three pieces of state: the shown month, the selected day, and a map
 * of coloured marks. The previous and next buttons, scrollToDate and the setters change that state
 * and then call refresh, which repaints all 42 day cells from it. Each cell's tag holds its day
 * number, and a tap reads it back to call selectDay. Selection changes go out through two listener
 * interfaces. The layout is built once in the constructor, so rows and cells are reused for every
 * month.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One month at a time, with buttons for the previous and next month. Each day can carry a status
 * colour; when several are marked on one day, the one with the lowest sort order shows. Months
 * are reported 0-based, as Calendar.MONTH counts them.
 */
public class PlanStatusCalendarView extends LinearLayout {

    /**
     * Called both when a day is tapped and when setSelectedDate runs.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(PlanStatusCalendarView calendarView, int year, int month, int day);
    }

    /**
     * Called only from selectDay, so only a tapped day reaches this listener.
     */
    public interface OnDateChangeListener {
        void onSelectedDayChange(PlanStatusCalendarView calendarView, int year, int month, int day);
    }

    /**
     * The colour for one day, together with the sort order that decides which of several marks for
     * that day wins.
     */
    private static class Mark {
        final int color;
        final int sortOrder;

        Mark(int color, int sortOrder) {
            this.color = color;
            this.sortOrder = sortOrder;
        }
    }

    /**
     * Keyed by year * 10000 + month * 100 + day.
     */
    private final Map<Integer, Mark> marks = new HashMap<Integer, Mark>();
    /**
     * The 1st of the month shown.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    /**
     * Starts at the current moment, so today is outlined until another day is selected.
     */
    private final Calendar selectedDate = Calendar.getInstance();
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final TextView monthTitle;
    /**
     * Six rows of seven cells, because a month can touch six weeks. For example, a 31-day month
     * whose 1st is a Saturday uses cells 6 to 36.
     */
    private final TextView[] dayCells = new TextView[6 * 7];
    private OnDateSelectedListener dateSelectedListener;
    private OnDateChangeListener dateChangeListener;

    public PlanStatusCalendarView(Context context) {
        this(context, null);
    }

    /**
     * Rows are added in order: header, weekday names, then six week rows, because newWeekRow adds
     * each row to this view as soon as it is created.
     */
    public PlanStatusCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // shownMonth always sits on the 1st, so stepping a month never rolls the day over.
                // Without that, a 31st stepped to a 30-day month would land in the month after.
                shownMonth.add(Calendar.MONTH, -1);
                refresh();
            }
        });
        header.addView(previous);
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shownMonth.add(Calendar.MONTH, 1);
                refresh();
            }
        });
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        LinearLayout dayNames = newWeekRow(context);
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7), so the columns
            // always start on Sunday whatever the locale. This matches the cell offset used in
            // refresh.
            dayNames.addView(newCell(context, weekdays[Calendar.SUNDAY + i]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        // Blank cells have a null tag, so tapping them does nothing. The year and month come from
        // the month on screen.
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    selectDay(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH), (Integer) v.getTag());
                }
            }
        };
        for (int week = 0; week < 6; week++) {
            LinearLayout row = newWeekRow(context);
            for (int i = 0; i < 7; i++) {
                TextView cell = newCell(context, "");
                cell.setOnClickListener(dayClick);
                dayCells[week * 7 + i] = cell;
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }

        // Must happen before the first refresh, because refresh works out the first cell from
        // DAY_OF_WEEK of shownMonth.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    private LinearLayout newWeekRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // Converts 8 dp to pixels. On a density of 2.0 this gives 16 px above and below.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setText(text);
        return cell;
    }

    /**
     * Month is 0 to 11 and day is 1 to 31, so each takes its own two digits. For example, month 11
     * and day 31 of year Y give Y * 10000 + 1131.
     */
    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * Colours the day of date. An existing mark with a lower sort order is kept.
     */
    public void markDate(Calendar date, int color, int sortOrder) {
        if (date == null) return;
        int key = key(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        Mark mark = marks.get(key);
        // An equal sort order keeps the existing mark. With an existing order of 2, a new order of
        // 1 replaces it, but a new 2 or 3 is ignored. The view is repainted only when the map
        // actually changes.
        if (mark == null || sortOrder < mark.sortOrder) {
            marks.put(key, new Mark(color, sortOrder));
            refresh();
        }
    }

    /**
     * Selects the day of date, shows its month and reports it to the OnDateSelectedListener.
     */
    public void setSelectedDate(long date) {
        // Only OnDateSelectedListener is called here. A tap also calls OnDateChangeListener.
        selectedDate.setTimeInMillis(date);
        scrollToDate(date, false);
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(this, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                    selectedDate.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Shows the month of date first.
     */
    public void setInitialDate(long date) {
        scrollToDate(date, false);
    }

    /**
     * Shows the month of date; the selection stays.
     */
    public void scrollToDate(long date, boolean animate) {
        shownMonth.setTimeInMillis(date);
        // Resetting to the 1st keeps the invariant that refresh and the month buttons depend on.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    /**
     * A tapped day: selected and reported to both listeners.
     */
    private void selectDay(int year, int month, int day) {
        // Only year, month and day are set, so the time of day from the earlier selection stays as
        // it was.
        selectedDate.set(year, month, day);
        refresh();
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(this, year, month, day);
        }
        if (dateChangeListener != null) {
            dateChangeListener.onSelectedDayChange(this, year, month, day);
        }
    }

    private void refresh() {
        monthTitle.setText(monthFormat.format(shownMonth.getTime()));
        int year = shownMonth.get(Calendar.YEAR);
        int month = shownMonth.get(Calendar.MONTH);
        // Sunday is 1, so the 1st goes into the cell after DAY_OF_WEEK - 1 blank cells.
        int firstCell = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A 2 dp outline, converted to pixels, marks the selected day.
        int stroke = (int) (2 * getResources().getDisplayMetrics().density);

        for (int i = 0; i < dayCells.length; i++) {
            TextView cell = dayCells[i];
            // Cell i shows day i - firstCell + 1. With the 1st on a Wednesday, firstCell is 3, so
            // cell 3 shows 1 and cells 0 to 2 are blank.
            int day = i - firstCell + 1;
            // Cells are reused across months, so blank cells must also lose their tag and
            // background. Otherwise they would stay clickable or coloured.
            if (day < 1 || day > daysInMonth) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                continue;
            }
            cell.setText(String.valueOf(day));
            cell.setTag(day);
            Mark mark = marks.get(key(year, month, day));
            GradientDrawable background = new GradientDrawable();
            background.setColor(mark != null ? mark.color : Color.TRANSPARENT);
            // The selected day is compared field by field, so it is outlined only while its own
            // month is on screen.
            if (selectedDate.get(Calendar.YEAR) == year && selectedDate.get(Calendar.MONTH) == month
                    && selectedDate.get(Calendar.DAY_OF_MONTH) == day) {
                background.setStroke(stroke, Color.DKGRAY);
            }
            cell.setBackground(background);
        }
    }
}
