package com.meldatec.coach.planactivity.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.ActivityTracker;
import com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

/**
 * Holds plan activity related details applicable to client logic.
 */

public class PlanActivityData extends PlanActivityDetails implements
		Log.Loggable {

	protected int titleCntId;

	protected int shortDescCntntId;

	protected int fullDescCntntId;

	protected int imgUrlCntntId;

	protected int videoUrlCntntId;

	protected int trackerGrpCntntId;

	protected int planInstId;

	/**
	 * Starts at -1 rather than 0, so an object whose result type was never set reads -1.
	 */
	protected int rsltExpressionType = -1;

	protected String rsltExpressionStr;
	
	protected int programId;
	
	/**
	 * Third party display name.
	 */
	protected int thirdPartyDisplayNameCntntId;

	/**
	 * Third party logo image.
	 */
	protected int thirdPartyLogoCntntId;

	/**
	 * Third party URL.
	 */
	protected int thirdPartyUrlCntntId;
	   
	/**
	 * Activity title.
	 */
	@CoachContentId(setTextMethod = "setTitle")
	public int getTitleCntId() {
		return titleCntId;
	}

	public void setTitleCntId(int titleCntId) {
		this.titleCntId = titleCntId;
	}

	/**
	 * Activity short description.
	 */
	@CoachContentId(setTextMethod = "setShortDescription")
	public int getShortDescCntntId() {
		return shortDescCntntId;
	}

	public void setShortDescCntntId(int shortDescCntntId) {
		this.shortDescCntntId = shortDescCntntId;
	}

	/**
	 * Activity long description.
	 */
	@CoachContentId(setTextMethod = "setLongDescription")
	public int getFullDescCntntId() {
		return fullDescCntntId;
	}

	public void setFullDescCntntId(int fullDescCntntId) {
		this.fullDescCntntId = fullDescCntntId;
	}

	/**
	 * Activity image URL.
	 */
	@CoachContentId(setTextMethod = "setMultimediaThumbnailImage")
	public int getImgUrlCntntId() {
		return imgUrlCntntId;
	}

	public void setImgUrlCntntId(int imgUrlCntntId) {
		this.imgUrlCntntId = imgUrlCntntId;
	}

	/**
	 * Activity video URL.
	 */
	@CoachContentId(setTextMethod = "setMultiMediaURL")
	public int getVideoUrlCntntId() {
		return videoUrlCntntId;
	}

	public void setVideoUrlCntntId(int videoUrlCntntId) {
		this.videoUrlCntntId = videoUrlCntntId;
	}
	
	/**
	 * Tracker group title.
	 */
	@CoachContentId(setTextMethod = "setTrackerGroupTitle")
	public int getTrackerGrpCntntId() {
		return trackerGrpCntntId;
	}

	public void setTrackerGrpCntntId(int trackerGrpCntntId) {
		this.trackerGrpCntntId = trackerGrpCntntId;
	}

	@Override
	public void logFull(Log.IndentedLog indLog) {
		// The tracker count goes through %s, not %d, because it is null when there is no tracker
		// list; %d would fail on null. The time limit is printed with a trailing "s", for example
		// "120s".
		indLog.printFormatted("Activity %d seq %d (%s %s) with %d of %s trackers completed in time limit %ds",
				getPlanActivityId(), getActivitySeqId(), getPlanActivityStatus(),
				isMandatory() ? "MANDATORY" : "OPTIONAL",
				getNoOfCompletedTrackers(),
				getTrackers() == null ? null : getTrackers().size(),
				getTimerInitialValue());
		// Field and tracker lines are logged one indentation level below the summary line.
		Log.IndentedLog indLog2 = indLog.indented();
		indLog2.printField("      Title", getTitleCntId(), getTitle());
		indLog2.printField(" Short desc", getShortDescCntntId(), getShortDescription());
		indLog2.printField("  Full desc", getFullDescCntntId(), getLongDescription());
		indLog2.printField("Tracker grp", getTrackerGrpCntntId(), getTrackerGroupTitle());
		indLog2.printFieldOrNull("      Image", getImgUrlCntntId(), getMultimediaThumbnailImage());
		indLog2.printField("      Video", getVideoUrlCntntId(), getMultiMediaURL());
		// A null tracker list logs no tracker lines, and the summary above shows null for the
		// count.
		if (getTrackers() != null) {
			for (ActivityTracker tracker : getTrackers()) {
				Log.logObject(tracker, indLog2, "Tracker");
			}
		}
	}
	
	/**
	 * @return int the plan instance identifier.
	 */
	public int getPlanInstId() {
		return planInstId;
	}

	/**
	 * @return int a plan activity result type.
	 */
	public int getRsltExpressionType() {
		return rsltExpressionType;
	}

	/**
	 * @return String a plan activity result string.
	 */
	public String getRsltExpressionStr() {
		return rsltExpressionStr;
	}

	public void setPlanInstId(int planInstId) {
		this.planInstId = planInstId;
	}
	
	/**
	 * Contains the content id of the third party program name.
	 *
	 * @return content id of the third party program name
	 */

	@CoachContentId(setTextMethod = "setThirdPartyDisplayName")
	public int getThirdPartyDisplayNameCntntId() {
		return thirdPartyDisplayNameCntntId;
	}

	public void setThirdPartyDisplayNameCntntId(int thirdPartyDisplayNameCntntId) {
		this.thirdPartyDisplayNameCntntId = thirdPartyDisplayNameCntntId;
	}

	/**
	 * Contains the content id of the third party logo image.
	 *
	 * @return content id of the third party logo image
	 */
	@CoachContentId(setTextMethod = "setThirdPartyLogo")
	public int getThirdPartyLogoCntntId() {
		return thirdPartyLogoCntntId;
	}

	public void setThirdPartyLogoCntntId(int thirdPartyLogoCntntId) {
		this.thirdPartyLogoCntntId = thirdPartyLogoCntntId;
	}

	/**
	 * Contains the content id of the third party URL.
	 *
	 * @return content id of the third party URL
	 */

	@CoachContentId(setTextMethod = "setThirdPartyUrl")
	public int getThirdPartyUrlCntntId() {
		return thirdPartyUrlCntntId;
	}

	public void setThirdPartyUrlCntntId(int thirdPartyUrlCntntId) {
		this.thirdPartyUrlCntntId = thirdPartyUrlCntntId;
	}

	/**
	 * @return the programId
	 */
	public int getProgramId() {
		return programId;
	}

	/**
	 * @param programId the programId to set
	 */
	public void setProgramId(int programId) {
		this.programId = programId;
	}

	/**
	 * @param rsltExpressionType the rsltExpressionType to set
	 */
	public void setRsltExpressionType(int rsltExpressionType) {
		this.rsltExpressionType = rsltExpressionType;
	}

	/**
	 * @param rsltExpressionStr the rsltExpressionStr to set
	 */
	public void setRsltExpressionStr(String rsltExpressionStr) {
		this.rsltExpressionStr = rsltExpressionStr;
	}
	
	
  }
