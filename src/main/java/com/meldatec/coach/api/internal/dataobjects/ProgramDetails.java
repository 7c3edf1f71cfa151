package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The Class ProgramDetails. Defines a Program Details and includes all the plans and activities
 * related to the program.
 * 
 * 
 */
public class ProgramDetails extends Program {

	/** The plans details list. */
	private List<PlanDetails> plansDetailsList;

	/** The Constant logTag. */
	private static final String logTag = Log.getTag(ProgramDetails.class);

	/**
	 * Moves the program and its plans to a new start date.
	 * 
	 * @param newStartDate the new start date
	 */
	@Deprecated
	public void alterProgramStartDate(Calendar newStartDate) {
		/****** Update Program schedule itself ******/

		/* Set start date */
		this.setStartDate(newStartDate);
		// Precondition: plansDetailsList must be non-null, or the loop below throws
		// NullPointerException.
		if (Log.isD(logTag))
			Log.d(logTag, "start date(" + CalendarUtil.formatCalendarAsString(newStartDate));

		/* Set end date */
		Long startDate = CalendarUtil.fromCalendarToMilliSecs(newStartDate);

		Calendar endDate = Calendar.getInstance();
		endDate = CalendarUtil.fromMilliSecToCalendar(startDate);
		// The end date is the start plus 20 days, for example a start on the 1st of a month gives
		// an end on the 21st.
		endDate.add(Calendar.DAY_OF_MONTH, 20);
		this.setEndDate(endDate);
		if (Log.isD(logTag))
			Log.d(logTag, "End date(" + CalendarUtil.formatCalendarAsString(endDate));

		// seqId is both the list index and the day offset. The plan at index i is scheduled i days
		// after the start, so the third plan (index 2) falls on start plus 2 days.
		int seqId = 0;
		/****** Update Plans schedule ******/
		for (PlanDetails plan : plansDetailsList) {

			Calendar scheduledDateCalendar = Calendar.getInstance();
			scheduledDateCalendar = CalendarUtil.fromMilliSecToCalendar(startDate);
			scheduledDateCalendar.add(Calendar.DATE, seqId);
			/* Set scheduled date */
			plan.setScheduledDate(scheduledDateCalendar);
			/* Replace PlanDetails */
			plansDetailsList.set(seqId, plan);

			if (Log.isD(logTag))
				Log.d(logTag,
						"Schedule date("
								+ CalendarUtil.formatCalendarAsString(scheduledDateCalendar)
								+ "Plan id : " + plan.getPlanId());

			seqId++;
		}
		this.setPlansDetailsList(plansDetailsList);
	}

	/**
	 * Gets the plans details list.
	 * 
	 * @return the plans details list
	 */
	@CoachContentObject
	public List<PlanDetails> getPlansDetailsList() {
		// Sorts the stored list in place by scheduled date on every call, so callers and this
		// object see the new order. A plan with a null scheduled date makes the sort throw
		// NullPointerException.
		if (null != plansDetailsList) {
			Collections.sort(plansDetailsList);
		}
		return plansDetailsList;
	}

	/**
	 * Sets the plans details list.
	 * 
	 * 
	 */
	public void setPlansDetailsList(List<PlanDetails> plansDetailsList) {
		this.plansDetailsList = plansDetailsList;
	}

	/**
	 * Overrode "toString" method for logs
	 * 
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		// A new SimpleDateFormat is made per call. A start of 5 March prints as "Mar05" in an
		// English locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMdd");

		// Null dates print as "null" rather than throwing.
		String theStartDate =
				(null == this.getStartDate()) ? "null" : simpleDateFormat.format(this.getStartDate()
						.getTime());
		String theEndDate =
				(null == this.getEndDate()) ? "null" : simpleDateFormat.format(this.getEndDate()
						.getTime());
		String theActualCompletionDate =
				(null == this.getActualCompletionDate()) ? "null" : simpleDateFormat
						.format(this.getActualCompletionDate().getTime());

		builder.append("{PROGRAM: ");
		builder.append("programId=").append(getProgramId()).append(",");
		builder.append("programInstanceId=").append(getProgramInstanceId()).append(",");
		builder.append("planTitle=").append(getTitle()).append(",");

		builder.append("startDate=").append(theStartDate).append(",");
		builder.append("endDate=").append(theEndDate).append(",");
		builder.append("actualCompletionDate=").append(theActualCompletionDate).append(",");
		builder.append("duration=").append(getDuration()).append(",");
		builder.append("durationDisplayText=").append(getDurationDisplayText()).append(",");
		builder.append("isRepeatable=").append(isRepeat()).append(",");
		builder.append("status=").append(getStatus()).append(",");
		builder.append("percentageComplete=").append(getPercentageComplete());
		builder.append("}");

		return builder.toString();
	}
}
