/*
 * Shows a grid whose cells come from a CalendarAdapter built at construction for the current date.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.Calendar;

public class PlanCalendarView extends GridView {

    public PlanCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAdapter(new CalendarAdapter(getContext(), Calendar.getInstance()));
    }

}
