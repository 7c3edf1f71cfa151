/*
 * Shows a date picker dialog seeded from a caller-supplied Calendar, optionally limited to past or
 * future dates, and writes the chosen date back into that same Calendar before handing it to the
 * listener. The dialog's view is a picker inflated from layout_datepicker; the range limits, the
 * initial date and the reported result all use that inflated picker.
 */
package com.meldatec.coach.app.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import com.meldatec.coach.app.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
	Calendar calendar;
	DateSelectedListener listener;
	DatePicker datePicker;
	private int yearOffset = 0;
	private DateRestriction restriction = DateRestriction.OPEN;

	public enum DateRestriction { PAST_ONLY, FUTURE_ONLY, OPEN }
	
	/**
	 * Defaults to past dates only and moves the initial year back 20 years when the given date is
	 * today.
	 */
	public DatePickerFragment(Calendar c) {
		this(c, DateRestriction.PAST_ONLY);
		this.yearOffset = -20;
	}
	
	public DatePickerFragment(Calendar c, DateRestriction restriction) {
		this.calendar = c;
		this.restriction = restriction;
	}
	
	public DatePickerFragment setListener(DateSelectedListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		datePicker = (DatePicker) LayoutInflater.from(getActivity()).inflate(R.layout.layout_datepicker,null);

		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.setView(datePicker);

		Calendar c = Calendar.getInstance();

		// Both limits are one second before now; the picker works in whole days, so today stays
		// selectable under either restriction.
		if(restriction == DateRestriction.PAST_ONLY) {
			datePicker.setMaxDate(c.getTimeInMillis() - 1000);
		} else if(restriction == DateRestriction.FUTURE_ONLY) {
			datePicker.setMinDate(c.getTimeInMillis() - 1000);
		}

		// Show the given date, or today shifted by the year offset if the given date is today
		if(!CommonUtils.isSameDay(calendar, c)) {
			datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			// Example: with the one-argument constructor and today's date passed in, the picker
			// opens on the same day and month 20 years earlier.
			datePicker.updateDate(c.get(Calendar.YEAR) + yearOffset, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}

        return datePickerDialog;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
    	// Reads the inflated picker rather than the callback arguments and sets only year, month
    	// and day, so the caller's Calendar is changed in place and keeps its time of day.
    	this.calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    	
    	if(listener != null) {
    		listener.onDateSelected(calendar);
    	}
    	
		
	}
	
	public interface DateSelectedListener {
		
		public void onDateSelected(Calendar selectedDate);
	}
	
	
}
