package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;

/**
 * The Class PlanActivity. Defines a PlanActivity
 * 
 * 
 */
public class PlanActivity {


	/** The activity result value. */
	protected int activityResultValue;

	/** The short desc. */
	protected String shortDescription;

	/** The long desc. */
	protected String longDescription;

	/** The tracker group title. */
	protected String trackerGroupTitle;

	protected String title;

	protected String multimediaThumbnailImage;

	/** The timer initial value. */
	protected int timerInitialValue = -1;

	protected boolean isLocked = false;

	/**
	 * -1 means no plan activity id has been set yet.
	 */
	protected int planActivityId = -1;

	/**
	 * Activities are mandatory by default; only setMandatory(false) makes one optional.
	 */
	protected boolean isMandatory = true;

	/**
	 * Starts at zero. Nothing here checks it against the number of trackers.
	 */
	protected int noOfCompletedTrackers = 0;

	/**
	 * There is no initializer, so this is 0 until setActivitySeqId is called.
	 */
	protected int activitySeqId;

	/**
	 * The plan activity status.
	 */
	protected IProgramsAndPlans.PlanActivityStatus planActivityStatus;

	/** The plan activity inst id. */
	protected int planActivityInstId = -1;
	
	/**
	 * Defaults to VIDEO, so an activity that never sets a type still reports VIDEO.
	 */
	protected IProgramsAndPlans.MultiMediaType multimediaType = IProgramsAndPlans.MultiMediaType.VIDEO;
	
	protected String multiMediaURL;
	
	/**
	 * False by default. The thirdParty display name, logo and URL stay null unless they are set
	 * separately.
	 */
	protected boolean isThirdPartyPlanActivity = false;

	protected String thirdPartyDisplayName;

	protected String thirdPartyLogo;

	protected String thirdPartyUrl;
	
	/**
	 * Gets the short description.
	 * 
	 * @return the short desc
	 */
	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * Sets the short description.
	 * 
	 * @param shortDesc the new short desc
	 */
	public void setShortDescription(String shortDesc) {
		this.shortDescription = shortDesc;
	}

	/**
	 * Gets the long description.
	 * 
	 * @return the long desc
	 */
	public String getLongDescription() {
		return longDescription;
	}

	/**
	 * Sets the long description.
	 * 
	 * @param longDesc the new long desc
	 */
	public void setLongDescription(String longDesc) {
		this.longDescription = longDesc;
	}

	/**
	 * Gets the tracker group title, name of the tracker
	 * 
	 * @return the tracker group title
	 */
	public String getTrackerGroupTitle() {
		return trackerGroupTitle;
	}

	/**
	 * Sets the tracker group title.
	 * 
	 * @param trackerGroupTitle the new tracker group title
	 */
	public void setTrackerGroupTitle(String trackerGroupTitle) {
		this.trackerGroupTitle = trackerGroupTitle;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title the new title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the timer initial value.
	 * 
	 * @return the timer initial value
	 */
	public int getTimerInitialValue() {
		return timerInitialValue;
	}

	/**
	 * The matching setter is setIsLocked, not setLocked. The flag is false until that setter is
	 * called.
	 */
	public boolean isLocked() {
		return isLocked;
	}

	/**
	 * Sets the timer initial value.
	 * 
	 * @param timer the new timer initial value
	 */
	public void setTimerInitialValue(int timer) {
		this.timerInitialValue = timer;
	}

	/**
	 * Gets the plan activity id.
	 * 
	 * @return the plan activity id
	 */
	public int getPlanActivityId() {
		return planActivityId;
	}

	/**
	 * Sets the plan activity id.
	 * 
	 * @param planActivityId the new plan activity id
	 */
	public void setPlanActivityId(int planActivityId) {
		this.planActivityId = planActivityId;
	}

	/**
	 * Checks if is mandatory.
	 * 
	 * @return true, if is mandatory
	 */
	public boolean isMandatory() {
		return isMandatory;
	}

	/**
	 * Sets the mandatory.
	 * 
	 * @param isMandatory the new mandatory
	 */
	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	/**
	 * Gets the number of completed trackers.
	 * 
	 * @return the number of completed trackers
	 */
	public int getNoOfCompletedTrackers() {
		return noOfCompletedTrackers;
	}

	/**
	 * Sets the number of completed trackers.
	 * 
	 * @param noOfCompletedTrackers the new number of completed trackers
	 */
	public void setNoOfCompletedTrackers(int noOfCompletedTrackers) {
		this.noOfCompletedTrackers = noOfCompletedTrackers;
	}

	/**
	 * Gets the activity sequence id.
	 * 
	 * @return the activity sequence id
	 */
	public int getActivitySeqId() {
		return activitySeqId;
	}

	/**
	 * Sets the activity sequence id.
	 * 
	 * @param paramActivitySeqId the new activity sequence id
	 */
	public void setActivitySeqId(int paramActivitySeqId) {
		this.activitySeqId = paramActivitySeqId;
	}
	
	
	public IProgramsAndPlans.PlanActivityStatus getPlanActivityStatus() {
		return planActivityStatus;
	}

	public void setPlanActivityStatus(IProgramsAndPlans.PlanActivityStatus planActivityStatus) {
		this.planActivityStatus = planActivityStatus;
	}

	public int getPlanActivityInstId() {
		return planActivityInstId;
	}

	public void setPlanActivityInstId(int planActivityInstId) {
		this.planActivityInstId = planActivityInstId;
	}
	
	public IProgramsAndPlans.MultiMediaType getMultimediaType() {
		return multimediaType;
	}

	public void setMultimediaType(IProgramsAndPlans.MultiMediaType multimediaType) {
		this.multimediaType = multimediaType;
	}

	public String getMultimediaThumbnailImage() {
		return multimediaThumbnailImage;
	}

	public void setMultimediaThumbnailImage(String multimediaThumbnailImage) {
		this.multimediaThumbnailImage = multimediaThumbnailImage;
	}

	public String getMultiMediaURL() {
		return multiMediaURL;
	}

	public void setMultiMediaURL(String multiMediaURL) {
		this.multiMediaURL = multiMediaURL;
	}
	
	public boolean isThirdPartyPlanActivity() {
		return isThirdPartyPlanActivity;
	}

	public void setThirdPartyPlanActivity(boolean isThirdPartyPlanActivity) {
		this.isThirdPartyPlanActivity = isThirdPartyPlanActivity;
	}

	public String getThirdPartyDisplayName() {
		return thirdPartyDisplayName;
	}

	public void setThirdPartyDisplayName(String thirdPartyDisplayName) {
		this.thirdPartyDisplayName = thirdPartyDisplayName;
	}

	public String getThirdPartyLogo() {
		return thirdPartyLogo;
	}

	public void setThirdPartyLogo(String thirdPartyLogo) {
		this.thirdPartyLogo = thirdPartyLogo;
	}

	public String getThirdPartyUrl() {
		return thirdPartyUrl;
	}

	public void setThirdPartyUrl(String thirdPartyUrl) {
		this.thirdPartyUrl = thirdPartyUrl;
	}
	
	/**
	 * activityResultValue has no initializer, so it reads as 0 until this setter runs.
	 */
	public void setActivityResultValue(int activityResultValue) {
		this.activityResultValue = activityResultValue;
	}
	
	public int getActivityResultValue() {
		return activityResultValue;
	}

	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	
}
