/*
 * Lets the user pick a clock time and shows that time shifted by a fixed number of minutes from a
 * TrackerCalculator. bindTracker copies the config's title, prompt, offset and user time into
 * fields and views. Tapping the time opens a TimePickerDialog, whose result sets userTime and
 * recomputes resultTime as a copy plus minuteOffset. getTracker writes resultTime back into the
 * calculator before returning it, so it must follow bindTracker.
 */
package com.meldatec.coach.app.trackers.widgets;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.TrackerCalculator;
import com.meldatec.coach.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeCalculatorTrackerWidget extends TrackerWidget {
    ImageView iconView;
    TextView titleView;
    TextView promptView2;
    TextView timeView;
    TextView resultTitleView;
    TextView resultView;

    TrackerCalculator calculator;
    ActivityTracker.CalculationCategory category = ActivityTracker.CalculationCategory.SLEEP;

    /**
     * Formats 12-hour time with an AM/PM marker, such as 9:05 PM, in the default locale.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm aa");

    int minuteOffset;
    String title;
    String prompt;
    Calendar userTime;
    Calendar resultTime;

    String resultTitle;
    String defaultResultText;

    public TimeCalculatorTrackerWidget(Context context) {
        this(context, null);
    }

    public TimeCalculatorTrackerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

		LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(R.layout.tracker_time_calculator_widget, bucket);

        titleView = (TextView)findViewById(R.id.calculator_title);
        iconView = (ImageView)findViewById(R.id.calculator_icon);
        promptView2 = (TextView)findViewById(R.id.calculator_prompt);
        timeView = (TextView)findViewById(R.id.calculator_time);
        resultTitleView = (TextView)findViewById(R.id.calculator_result_title);
        resultView = (TextView)findViewById(R.id.calculator_result_value);

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userTime is null until bindTracker runs, so taps before that do nothing.
                if(userTime != null) {
                    TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Only hour and minute change and the date part stays, so adding the
                            // offset can roll the result into another day.
                            userTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            userTime.set(Calendar.MINUTE, minute);
                            timeView.setText(timeFormat.format(userTime.getTime()));
                            // Cloned so that adding the offset leaves userTime unchanged; 10:30 PM
                            // with an offset of 480 gives 6:30 AM.
                            resultTime = (Calendar) userTime.clone();
                            resultTime.add(Calendar.MINUTE, minuteOffset);
                            resultView.setText(timeFormat.format(resultTime.getTime()));
                        }
                    }, userTime.get(Calendar.HOUR_OF_DAY), userTime.get(Calendar.MINUTE), false);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void bindTracker(ActivityTracker tracker) {
        super.bindTracker(tracker);

        if (tracker instanceof TrackerCalculator) {
            calculator = (TrackerCalculator) tracker;

            category = calculator.getCategory();
            minuteOffset = calculator.getMinuteDifference();
            title = calculator.getTitle();
            prompt = calculator.getPromptTitle();
            userTime = calculator.getUserTime();
            if(userTime == null) {
                // With no saved time, the picker and display start from the current time.
                userTime = Calendar.getInstance();
            }
            resultTitle = calculator.getResultTile();
            defaultResultText = calculator.getDefaultResultText();

            titleView.setText(title);

            // Only SLEEP sets an icon; other categories keep the layout's default image.
            switch(category) {
                case SLEEP:
                    iconView.setImageResource(R.drawable.calculator_sleep_icon);
                    break;
                default:
                    break;
            }
            promptView2.setText(prompt);

            if(userTime == null) {
                userTime = Calendar.getInstance();
            }
            timeView.setText(timeFormat.format(userTime.getTime()));
            resultTitleView.setText(resultTitle);
            // A result time exists only after a time was picked with this widget; otherwise the
            // config's default text is shown.
            if(resultTime != null) {
                resultView.setText(timeFormat.format(resultTime.getTime()));
            } else {
                resultView.setText(defaultResultText);
            }

        } else {
            throw new RuntimeException("Cannot instantiate Calculator tracker without TrackerCalculator config");
        }
    }

    @Override
    public ActivityTracker getTracker() {
        // resultTime is still null if no time was picked, and that null is what gets stored.
        calculator.setResultTime(resultTime);
        return calculator;
    }
}
