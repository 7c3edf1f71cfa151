package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.utils.CalendarUtil;

import java.util.List;

/**
 * The Class PlanDetails. It defines details of the Plan. It included list of plan activities and
 * trackers.
 * 
 * 
 */
public class PlanDetails extends Plan {

	/** The plan activities. */
	private List<PlanActivityDetails> planActivities;

	/*
	 * Methods
	 */
	/**
	 * Gets the plan activities.
	 * 
	 * @return the plan activities
	 */
	@CoachContentObject
	public List<PlanActivityDetails> getPlanActivities() {
		return planActivities;
	}

	/**
	 * Sets the plan activities.
	 * 
	 * 
	 */
	public void setPlanActivities(List<PlanActivityDetails> planActivities) {
		this.planActivities = planActivities;
	}

	/**
	 * Utility method to convert from PlanDetails to row values for the database.
	 * 
	 */
	public RowValues toContentValues(int subsId) {
		// Builds a plan row for the program sequence subsId.
		RowValues rowValues = new RowValues();

		rowValues.putInteger("PRGM_SEQ_ID", Integer.valueOf(subsId));
		rowValues.putInteger("COMPLTN_PCTATGE", Integer.valueOf(getCompletionPercentage()));
		rowValues.putCalendar("SCHEDLD_DT", getScheduledDate());

		/* Set status update date to today */
		rowValues.putLong("STA_UPDT_DT",
				Long.valueOf(CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar())));

		// Status is always written as ACTIVE; getPlanStatus() is not consulted.
		rowValues.putString("STAT_CD",
				String.valueOf(IProgramsAndPlans.PlanStatus.ACTIVE.getPlanStatus()));
		rowValues.putInteger("PLAN_ID", Integer.valueOf(getPlanId()));

		return rowValues;
	}

	/**
	 * "toString" method for logs
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("{PLAN: ");
		builder.append("planId=").append(getPlanId()).append(",");
		builder.append("planInstanceId=").append(getPlanInstanceId()).append(",");
		builder.append("planTitle=").append(getPlanTitle()).append(",");
		builder.append("scheduledDate=").append(getScheduledDate()).append(",");
		builder.append("planCompletionDate=").append(getPlanCompletionDate()).append(",");
		builder.append("completionPercentage=").append(getCompletionPercentage()).append(",");
		builder.append("planStatus=").append(getPlanStatus()).append(",");
		builder.append("planStatusDisplayText=").append(getPlanStatusDisplayText()).append(",");
		builder.append("weekNumber=").append(getWeekNumber()).append(",");
		builder.append("dayOfWeek=").append(getDayOfWeekDisplayText()).append(",");
		builder.append("planVideoThumbnailImage=").append(getMultimediaThumbnailImage()).append(",");
		builder.append("planVideoUrl=").append(getMultiMediaURL());
		builder.append(" dayOfWeekDisplayText=").append(getDayOfWeekDisplayText());
		builder.append("}");

		return builder.toString();
	}

	/**
	 * Orders plans by scheduled date only, so two plans on the same date compare as equal. A null
	 * scheduled date on either side throws NullPointerException. Sorting in
	 * ProgramDetails.getPlansDetailsList depends on this.
	 */
	@Override
	public int compareTo(Plan other) {
		return getScheduledDate().compareTo(other.getScheduledDate());
	}

}
