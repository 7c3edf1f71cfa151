/*
 * Shows a plan's progress as either a progress ring or a status icon, with a month-and-day label
 * row and a status line beneath. buildViews creates every child view from the constructor, and
 * setStatusColor tints the texts and the ring. setPlan chooses between ring and icon from the plan
 * status and completion, fills the date and status texts, and hides all text when hideText is set.
 * setCircleVisible lets callers hide the ring without collapsing its space.
 */
package com.meldatec.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The Status Widget
 */
public class StatusWidget extends LinearLayout
{
	/** The context of the activity that instantiates this class */
	private Context context;
	
	/** The views constituting the circular widget */
	private ProgressCircleView circle;
	private TextView monthText;
	private TextView dayText;
	private TextView statusText;
	private ImageView statusIcon;
	
	/** The percent completion */
	private int completionPercent = 0;

	/** The date formats */
	SimpleDateFormat monthFormat = new SimpleDateFormat("MMM ");
	/**
	 * Field initializers run after LinearLayout's constructor returns, so getResources is usable
	 * here. The monthFormat pattern ends in a space, so the month and day texts read as one label
	 * side by side.
	 */
	SimpleDateFormat dayFormat = new SimpleDateFormat(getResources().getString(com.meldatec.coach.app.R.string.date_format_day));
	
	/** The dimensions of the circle */
	private int circleSize = 220;
	
	/** The spacing between the month, day, and status text elements */
	private int spacing = 20;
	
	/** Whether to hide all text */
	private boolean hideText = false;
	
	LinearLayout labelRow;
	
	
	public StatusWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		buildViews();
		// These calls come after buildViews and replace the CENTER_VERTICAL gravity it set, so the
		// final gravity is TOP with horizontal centring.
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public StatusWidget(Context context) {
		this(context, null);
	}
	
	/**
	 * Creates the internal views of the StatusWidget
	 */
	private void buildViews() {
		removeAllViews();
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		// The circle progress view
		circleSize = getResources().getDimensionPixelSize(R.dimen.status_circle_dimen);
		circle = new ProgressCircleView(context, circleSize);
		LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(circleSize + spacing, circleSize + spacing);
		circle.setLayoutParams(circleParams);
		addView(circle);
		
		// The status icon
		statusIcon = new ImageView(context);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(circleSize + spacing, circleSize + spacing);
		statusIcon.setLayoutParams(iconParams);
		addView(statusIcon);
		
		// The month text
		monthText = new TextView(context);
		LinearLayout.LayoutParams monthParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		monthText.setPadding(0, spacing, 0, 0);
		monthText.setLayoutParams(monthParams);	
		monthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.summary_text_sm));

		// The day text
		dayText = new TextView(context);
		LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dayText.setPadding(0, spacing, 0, 0);
		dayText.setLayoutParams(dayParams);
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.summary_text));

		// The status text
		statusText = new TextView(context);
		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusText.setGravity(Gravity.CENTER);
		statusText.setPadding(0, spacing, 0, 0);
		statusText.setLayoutParams(statusParams);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.summary_text));
		
		// labelRow keeps the default horizontal orientation, placing month then day on one line.
		// statusText is added after it as its own row of this vertical layout.
		labelRow = new LinearLayout(context);
		labelRow.setGravity(Gravity.CENTER);
		labelRow.addView(monthText);
		labelRow.addView(dayText);
		addView(labelRow);
		addView(statusText);
		
	}
	
	public void setStatusColor(int color) {
		monthText.setTextColor(color);
		dayText.setTextColor(color);
		statusText.setTextColor(color);
		circle.setRingColor(color);
	}
	
	/**
	 * Set the plan on which this widget operates
	 * 
	 * @param plan
	 */
	public void setPlan(Plan plan) {
		completionPercent = plan.getCompletionPercentage();
		circle.setProgress(completionPercent);
		// Text visibility is reset on every call. When the scheduled date is null, the month and
		// day keep whatever text they held before.
		monthText.setVisibility(View.VISIBLE);
		dayText.setVisibility(View.VISIBLE);
		if (plan.getScheduledDate() != null) {
			monthText.setText(formatMonth(plan.getScheduledDate().getTime()));
			dayText.setText(formatDay(plan.getScheduledDate().getTime()));
		}
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(plan.getPlanStatusDisplayText());
		
		// Statuses not listed below leave the ring and icon visibility as the previous call left
		// them.
		switch (plan.getPlanStatus()) {
		case ACTIVE:
		case UPCOMING:
			circle.setVisibility(View.VISIBLE);
			statusIcon.setVisibility(View.GONE);
			break;
		case COMPLETED:
			// A fully completed plan shows the completed icon. A completed plan under 100 percent
			// keeps the ring and dates its labels by completion date instead of scheduled date.
			if (completionPercent == 100) {
				statusIcon.setImageResource(R.drawable.icon_plan_completed);
				circle.setVisibility(View.GONE);
				statusIcon.setVisibility(View.VISIBLE);
			} else {
				circle.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.GONE);
				monthText.setText(formatMonth(plan.getPlanCompletionDate().getTime()));
				dayText.setText(formatDay(plan.getPlanCompletionDate().getTime()));
			}
			break;
		case PAST_DUE:
			circle.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.icon_program_status_past_due);
			break;
		case USER_CANCELED:
			circle.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.icon_program_status_skipped);
			break;
		case SYSTEM_CANCELLED:
			// When the date comparison against the current calendar is negative, a
			// system-cancelled plan is shown as past due with an icon; otherwise it is shown as
			// to-do with the ring. In both cases the fixed status string replaces the display text
			// set above.
			if (CommonUtils.compareDatesIgnoringTime(plan.getScheduledDate(), Calendar.getInstance()) < 0)
			{
				circle.setVisibility(View.GONE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.icon_program_status_past_due);
				statusText.setText("Past Due");
			}
			else
			{
				circle.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.GONE);
				statusText.setText("To Do");
			}
		}	
		
		// Hiding runs last, so it overrides every visibility set above, including the whole label
		// row.
		if (hideText)
		{
			monthText.setVisibility(View.GONE);
			dayText.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
			labelRow.setVisibility(View.GONE);
		}
	}
	
	private String formatMonth(Date date) {
		return monthFormat.format(date);
	}
	
	private String formatDay(Date date) {
		return dayFormat.format(date);
	}
	
	/**
	 * Toggle the circle
	 * 
	 * @param visible
	 */
	public void setCircleVisible(boolean visible) {
		if (visible) {
			circle.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the ring's space, so the views below it do not move
			// up.
			circle.setVisibility(View.INVISIBLE);
		}
	}
}
