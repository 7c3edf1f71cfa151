/*
 * Shows a selected date and a help label, and opens a calendar dialog when the view is tapped.
 * selectedDate is a single Calendar: the constructor sets it to today, setSelectedDate overwrites
 * it by day, and each tap in the calendar updates it at once, limited by minDate. The OK button
 * only closes the dialog and runs the optional callback, which can then read getSelectedDate.
 */
package com.meldatec.coach.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.app.R;
import com.meldatec.coach.custom.PlanStatusCalendarView;
import com.meldatec.coach.utils.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Wrapper widget displaying a date and a helper message. Clicking the whole thing shows a calendar dialog for
 * picking the date.
 */
public class DatePickerView extends LinearLayout {

    private SimpleDateFormat dateFormat;
    TextView dateText;
    TextView helpText;
    /**
     * Changed in place rather than replaced, so getSelectedDate hands out the same instance the
     * widget keeps editing.
     */
    Calendar selectedDate = Calendar.getInstance();
    /**
     * Run after OK is pressed; any exception it throws is logged and swallowed.
     */
    Callable callback = null;
    Calendar initialDate = null;
    /**
     * Null means no lower bound; see the date listener below.
     */
    Calendar minDate = null;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.date_picker_view, this);
        dateText = (TextView) findViewById(R.id.dateText);
        helpText = (TextView) findViewById(R.id.helpText);
        dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        setSelectedDate(Calendar.getInstance());

        this.setClickable(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    public void setCallback(Callable lambda) {
        callback = lambda;
    }

    public void setMinDate(Calendar date) {
        this.minDate= date;
    }

    public void showPicker() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh calendar layout is inflated on each call, so each dialog starts from
        // selectedDate and minDate as they are at that moment.
        LinearLayout calendarView = (LinearLayout) inflater.inflate(R.layout.picker_calendar, null, false);
        final PlanStatusCalendarView cal = (PlanStatusCalendarView) calendarView.findViewById(R.id.calendar_v);
        ViewTreeObserver vto = cal.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the scroll happens once, after the calendar has
                // a size to scroll in.
                cal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Calendar truncatedNow = Calendar.getInstance();
                truncatedNow.set(Calendar.HOUR,0);
                truncatedNow.set(Calendar.MINUTE,0);
                truncatedNow.set(Calendar.SECOND,1);
                // Scrolls to the current day, not to selectedDate.
                cal.scrollToDate(truncatedNow.getTime().getTime(),true);
            }
        });
        if (initialDate != null) {
            cal.setInitialDate(initialDate.getTimeInMillis());
        }
        // Highlights the stored date before the dialog opens.
        cal.setSelectedDate(selectedDate.getTime().getTime());
            cal.setOnDateChangeListener(new PlanStatusCalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(PlanStatusCalendarView calendarView, int year, int month, int day) {
                    Calendar current = Calendar.getInstance();
                    current.set(year, month, day, 0, 0);
                    DateFormat df = DateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.getDefault());
                    // Picks after minDate are kept; any other pick is replaced by minDate's day.
                    // E.g. with minDate on the 10th, tapping the 5th shows the 10th and tapping
                    // the 12th shows the 12th. With no minDate every pick is kept.
                    if (minDate == null || current.getTime().after(minDate.getTime())){
                        // selectedDate and the text change on each tap, so leaving the dialog
                        // without OK still keeps the last pick.
                        selectedDate.set(year, month, day);
                        dateText.setText(df.format(selectedDate.getTime()));
                    } else {
                        selectedDate.set(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DATE));
                        dateText.setText(df.format(selectedDate.getTime()));
                    }
                }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        // The title is the help text with its punctuation removed.
        builder.setTitle(getHelpText()).setView(calendarView).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int arg1) {
                dlg.dismiss();
                if (callback != null) {
                    try {
                        // Called after dismiss, so the callback sees the final selectedDate.
                        callback.call();
                    } catch (Exception e) {
                        Log.e("DatePickerView", "Exception trying to invoke the callback function: " + e.getMessage());
                    }
                }
            }
        }).show();
    }

    public String getHelpText() {
        String tmp;
        tmp = helpText.getText().toString();
        if (tmp == null) {
            tmp = "";
        } else {
            // Strips colons, dots and hyphens, escaping the dot because replaceAll takes a regex,
            // e.g. "Start date:" becomes "Start date".
            tmp = tmp.replaceAll(":", "").replaceAll("\\.", "").replaceAll("-", "");
        }
        return tmp ;
    }

    public void setHelpText(String txt) {
        helpText.setText(txt);;
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Calendar cal) {
        if (cal != null) {
            DateFormat df = DateFormat.getDateInstance(SimpleDateFormat.MEDIUM,Locale.getDefault());
            // Copies only year, month and day into the kept Calendar, so its time of day is left
            // as it was; a null argument is ignored.
            selectedDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            dateText.setText(df.format(selectedDate.getTime()));
        }
    }

}
