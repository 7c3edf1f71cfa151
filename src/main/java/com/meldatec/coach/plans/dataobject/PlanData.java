/*
 * Extends the inherited plan details with integer content ids for its texts, images, video and
 * third-party details, plus day and week numbers and a program id, and can write itself to an
 * indented log. Each content-id getter carries an annotation that pairs the id with the name of a
 * text setter, such as setPlanTitle, whose matching getter is used when logging. The day and week
 * getters carry tag-name annotations instead. logFull prints a one-line summary, then an indented
 * block of id and text pairs, then each plan activity.
 */
package com.meldatec.coach.plans.dataobject;

import com.meldatec.coach.api.internal.dataobjects.PlanActivity;
import com.meldatec.coach.api.internal.dataobjects.PlanDetails;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentTagValue;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

/**
 * Plan Data Object
 * This object represents a Plan available.
 *
 */

public class PlanData extends PlanDetails implements Log.Loggable {

	/**
	 * Content ids are plain ints, so an id that was never set reads as 0; each getter below pairs
	 * its id with a setter name through its annotation.
	 */
	private int titleCntntId;
	private int shortDescCntntId;
	private int longDescCntntId;
	private int activityGroupCntntId;
	private int defaultImageUrlCntntId;
	private int videoImageUrlCntntId;
	private int dayOfWeekDisplayTxtCntntId;
	/**
	 * Day and week are plain numbers rather than content ids; their getters pair them with the tag
	 * names DAY and WEEK.
	 */
	private int day;
	private int week;
	private int planStatusDisplayTextCntntId;
	/**
	 * Protected, unlike the fields above, so subclasses can read and write the program id and the
	 * third-party content ids directly.
	 */
	protected int programId;
	protected int thirdPartyDisplayNameCntntId;
	protected int thirdPartyLogoCntntId;
	protected int thirdPartyUrlCntntId;
	

	/**
	 * Pairs the title id with the setter name setPlanTitle; logFull prints this id next to
	 * getPlanTitle().
	 */
	@CoachContentId(setTextMethod = "setPlanTitle")
	public int getTitleCntntId() {
		return titleCntntId;
	}

	public void setTitleCntntId(int titleCntntId) {
		this.titleCntntId = titleCntntId;
	}

	@CoachContentId(setTextMethod = "setPlanShortDesc")
	public int getShortDescCntntId() {
		return shortDescCntntId;
	}

	public void setShortDescCntntId(int shortDescCntntId) {
		this.shortDescCntntId = shortDescCntntId;
	}

	@CoachContentId(setTextMethod = "setPlanFullDesc")
	public int getLongDescCntntId() {
		return longDescCntntId;
	}

	public void setLongDescCntntId(int longDescCntntId) {
		this.longDescCntntId = longDescCntntId;
	}

	/**
	 * Carries the same setter name as the long description id, so both ids are paired with
	 * setPlanFullDesc.
	 */
	@CoachContentId(setTextMethod = "setPlanFullDesc")
	public int getActivityGroupCntntId() {
		return activityGroupCntntId;
	}

	public void setActivityGroupCntntId(int activityGroupCntntId) {
		this.activityGroupCntntId = activityGroupCntntId;
	}

	@CoachContentId(setTextMethod = "setPlanTitleImage")
	public int getDefaultImageUrlCntntId() {
		return defaultImageUrlCntntId;
	}

	public void setDefaultImageUrlCntntId(int defaultImageUrlCntntId) {
		this.defaultImageUrlCntntId = defaultImageUrlCntntId;
	}

	@CoachContentId(setTextMethod = "setMultiMediaURL")
	public int getVideoImageUrlCntntId() {
		return videoImageUrlCntntId;
	}

	public void setVideoImageUrlCntntId(int videoImageUrlCntntId) {
		this.videoImageUrlCntntId = videoImageUrlCntntId;
	}
	
	@CoachContentId(setTextMethod = "setDayOfWeekDisplayText")
	public int getDayOfWeekDisplayTxtCntntId() {
		return dayOfWeekDisplayTxtCntntId;
	}

	public void setDayOfWeekDisplayTxtCntntId(int dayOfDisplayTxtCntntId) {
		this.dayOfWeekDisplayTxtCntntId = dayOfDisplayTxtCntntId;
	}

	/**
	 * Marks the day with the tag name DAY rather than a setter name, so the number itself is
	 * handed over, not looked up as a content id.
	 */
	@CoachContentTagValue(tagName = "DAY")
	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	@CoachContentTagValue(tagName = "WEEK")
	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	@Override
	public void logFull(Log.IndentedLog log) {
		// With plan id 12, instance 3, week number 2, day 4, week 5, 40 percent, 2 completed and 5
		// activities, this prints "Plan 12 inst 3 wk 2 day 4 of 5 (status 40%) with 2 of 5
		// activities done"; the doubled percent sign gives a literal %, and a null activity list
		// prints null for the count.
		log.printFormatted("Plan %d inst %d wk %d day %d of %d (%s %d%%) with %d of %s activities done", 
				getPlanId(), getPlanInstanceId(), getWeekNumber(), getDay(), getWeek(), 
				getPlanStatus(),getCompletionPercentage(), getNoOfCompletedActivities(), getPlanActivities() == null?null:getPlanActivities().size());
		// Every later line goes to this nested log, so the dates, fields and activities all sit
		// below the summary.
		Log.IndentedLog indentedLog = log.indented();
		indentedLog.printFormatted("Scheduled date: %s; Completion date: %s", CalendarUtil.formatCalendarAsString(getScheduledDate()), CalendarUtil.formatCalendarAsString(getPlanCompletionDate()));
		indentedLog.printField("      Title", getTitleCntntId(), getPlanTitle());
		indentedLog.printField(" Short desc", getShortDescCntntId(), getPlanShortDesc());
		indentedLog.printField("  Full desc", getLongDescCntntId(), getPlanFullDesc());
		indentedLog.printField(" Acty group", getActivityGroupCntntId(), getPlanFullDesc());
		indentedLog.printField("       Days", getDayOfWeekDisplayTxtCntntId(), getDayOfWeekDisplayText());
		indentedLog.printFieldOrNull("      Image", getDefaultImageUrlCntntId(), getPlanTitleImage());
		indentedLog.printField("     Status", -1, getPlanStatusDisplayText());
		indentedLog.printField("      Video", getVideoImageUrlCntntId(), getMultiMediaURL());
		indentedLog.printFieldOrNull("Video Thumb", -1, getMultimediaThumbnailImage());
		indentedLog.printField("Day Of Week Display Text ", getDayOfWeekDisplayTxtCntntId(), getDayOfWeekDisplayText());
		// The null check stops the loop from failing when no activity list has been set; in that
		// case the summary above already shows null for the count.
		if (getPlanActivities() != null)
			for (PlanActivity planActivity : getPlanActivities()) {
				Log.logObject(planActivity, indentedLog, "Activity");
			}
	}

	/**
	 * Pairs the status display id with the setter name setPlanStatusDisplayText.
	 */
	@CoachContentId(setTextMethod="setPlanStatusDisplayText")
	public int getPlanStatusDisplayTextCntntId() {
		return planStatusDisplayTextCntntId;
	}

	public void setPlanStatusDisplayTextCntntId(int planStatusDisplayTextCntntId) {
		this.planStatusDisplayTextCntntId = planStatusDisplayTextCntntId;
	}

	@CoachContentId(setTextMethod = "setThirdPartyDisplayName")
	public int getThirdPartyDisplayNameCntntId() {
		return thirdPartyDisplayNameCntntId;
	}

	public void setThirdPartyDisplayNameCntntId(int thirdPartyDisplayNameCntntId) {
		this.thirdPartyDisplayNameCntntId = thirdPartyDisplayNameCntntId;
	}

	@CoachContentId(setTextMethod = "setThirdPartyLogo")
	public int getThirdPartyLogoCntntId() {
		return thirdPartyLogoCntntId;
	}

	public void setThirdPartyLogoCntntId(int thirdPartyLogoCntntId) {
		this.thirdPartyLogoCntntId = thirdPartyLogoCntntId;
	}

	@CoachContentId(setTextMethod = "setThirdPartyUrl")
	public int getThirdPartyUrlCntntId() {
		return thirdPartyUrlCntntId;
	}

	public void setThirdPartyUrlCntntId(int thirdPartyUrlCntntId) {
		this.thirdPartyUrlCntntId = thirdPartyUrlCntntId;
	}

	/**
	 * The program id has no annotation, so it is not paired with any text setter.
	 */
	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}
}
