/*
 * Builds a flat array of day-of-month strings for one month and renders each entry as a calendar
 * cell. The constructor copies the passed calendar as the reference date, moves that same calendar
 * to the 1st and fills days through populateDays. getCount and getView read that array. Blank
 * leading entries push day 1 into its weekday column.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatec.coach.app.R;

import java.util.ArrayList;
import java.util.Calendar;

class CalendarAdapter extends BaseAdapter {

    /**
     * The sum is 0x55FFFFFF, white with partial alpha, used for the cell that matches the
     * reference date; normalColor is fully transparent.
     */
    private int highlightColor = 0x55000000 + 0x00FFFFFF;
    private int normalColor = 0x00FFFFFF;

    private Calendar month, today;

    public String[] days;

    private Context context;

    private ArrayList<String> entries;

    public CalendarAdapter(Context c, Calendar monthCalendar) {
        month = monthCalendar;
        // The clone is taken before the set call below, so today keeps the original day of month
        // while month, the caller's own object, moves to day 1.
        today = (Calendar) monthCalendar.clone();
        this.context = c;
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.entries = new ArrayList<String>();
        populateDays();
    }

    public int getCount() {
        return days.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.plan_calendar_item, null);
        }

        TextView dayView = (TextView) v.findViewById(R.id.date);

        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
            v.setBackgroundColor(normalColor);
        } else {
            // A cell is highlighted only when month and year match the reference date and its text
            // equals that day, e.g. "14" for the 14th.
            if ((month.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                    && (month.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                    && days[position].equals("" + today.get(Calendar.DAY_OF_MONTH))) {
                v.setBackgroundColor(highlightColor);
            } else {
                v.setBackgroundColor(normalColor);
            }
        }

        dayView.setText(days[position]);

        String day = days[position];
        if (day.length() == 1) {
            day = "0" + day;
        }

        String sMonth = "" + (month.get(Calendar.MONTH) + 1);
        if (sMonth.length() == 1) {
            sMonth = "0" + sMonth;
        }
        TextView displayText = (TextView) v.findViewById(R.id.status_bar);

        return v;
    }

    public void populateDays() {
        int index = 0;
        int datesInMonth = 0;
        this.entries.clear();

        datesInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = month.get(Calendar.DAY_OF_WEEK);

        // Sunday (1) needs no padding; other weekdays need day-1 leading blanks, so a 30-day month
        // starting Wednesday (4) gets 33 cells.
        if (day == Calendar.SUNDAY) {
            days = new String[datesInMonth + 0];
        } else {
            days = new String[datesInMonth + day - 1];
        }

        if (day > Calendar.SUNDAY) {
            for (index = 0; index < (0 + day); index++) {
                days[index] = "";
            }
        } else {
            index = 1;
        }

        int j = 1;
        // This steps back onto the last blank, so numbering starts at index day-1 (index 3 for
        // Wednesday, after blanks at 0..2); for Sunday, index goes from 1 to 0.
        index--;
        while (index < (days.length)) {
            days[index] = "" + j;
            j++;
            index++;
        }
    }
}
