package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.content.CoachContentObject;

/**
 * The Class ProgramPlanActivityResponse. This class handles the response after performing some
 * action on a plan activity
 * 
 * e.g responses are like "Are you sure you want to mark this activity complete?", "Way to go!",
 * "Almost Done", "Your activity is complete." and appropriate badge.
 */
public class ProgramPlanActivityResponse {

	/**
	 * False by default. Callers must set it true for title and message to be meant for display.
	 */
	private boolean shouldShowMessage = false;
	
	private String title;
	
	private String message;

	/**
	 * The plan status.
	 */
	private IProgramsAndPlans.PlanStatus planStatus;

	/**
	 * The program status.
	 */
	private IProgramsAndPlans.ProgramStatus programStatus;

	/**
	 * No Of points earned for the activity completed.
	 */
	private int noOfPointEarned;
	
	/**
	 * Display text for the points earned for the activity completed.
	 */
	private String noOfPointEarnedDisplayText;
	/**
	 * Holds badge information.
	 */
	private Badge badgeEarned;

	/**
	 * Error type
	 */
	private ICoachCallBack.CoachError errorCode;

	/**
	 * Is plan completed by user by performing this action
	 */
	private boolean planCompleted;

	/**
	 * Is program completed by user by performing this action
	 */
	private boolean programCompleted;

	/**
	 * Gets the plan status.
	 * 
	 * @return the planStatus
	 */
	public IProgramsAndPlans.PlanStatus getPlanStatus() {
		return planStatus;
	}

	/**
	 * Sets the plan status.
	 * 
	 * 
	 */
	public void setPlanStatus(IProgramsAndPlans.PlanStatus planStatus) {
		this.planStatus = planStatus;
	}

	/**
	 * Gets the program status.
	 * 
	 * @return the programStatus
	 */
	public IProgramsAndPlans.ProgramStatus getProgramStatus() {
		return programStatus;
	}

	/**
	 * Sets the program status.
	 * 
	 * 
	 */
	public void setProgramStatus(IProgramsAndPlans.ProgramStatus programStatus) {
		this.programStatus = programStatus;
	}

	/**
	 * Gets the points earned on completion of the plan. points earned for the activity completed.
	 * 
	 * @return the pointsEarned
	 */
	public int getNoOfPointEarned() {
		// 0 until setNoOfPointEarned is called.
		return noOfPointEarned;
	}

	/**
	 * Sets the No of points earned for the activity completed.
	 * 
	 * 
	 */
	public void setNoOfPointEarned(int noOfPointEarned) {
		this.noOfPointEarned = noOfPointEarned;
	}

	/**
	 * Gets the pointsNoOfEarned display text. For e.g, one of the values like "Earned 25 points to
	 * get 40% toward next badge, renewed to 50", "You have earned enough points to get the XXX
	 * badge", "You have renewed XXX badge!", "Progress toward next badge!"
	 * 
	 * @return the noOfPointEarnedDisplayText
	 */
	public String getNoOfPointEarnedDisplayText() {
		return noOfPointEarnedDisplayText;
	}

	/**
	 * Sets the noOfPointEarned display text. For e.g, one of the values like "Earned 25 points to
	 * get 40% toward next badge, renewed to 50", "You have earned enough points to get the XXX
	 * badge", "You have renewed XXX badge!", "Progress toward next badge!"
	 * 
	 * 
	 */
	public void setNoOfPointEarnedDisplayText(String noOfPointEarnedDisplayText) {
		this.noOfPointEarnedDisplayText = noOfPointEarnedDisplayText;
	}
	
	/**
	 * Gets the badge earned.
	 * 
	 * @return the badgeEarned
	 */
	@CoachContentObject
	public Badge getBadgeEarned() {
		// Null until setBadgeEarned is called.
		return badgeEarned;
	}

	/**
	 * Sets the badge.
	 * 
	 * 
	 */
	public void setBadgeEarned(Badge badgeEarned) {
		this.badgeEarned = badgeEarned;
	}


	/**
	 * Null until setErrorCode is called.
	 */
	public ICoachCallBack.CoachError getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ICoachCallBack.CoachError errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Checks if is plan completed.
	 * 
	 * @return the planCompleted
	 */
	public boolean isPlanCompleted() {
		// False by default. It is kept apart from planStatus, and nothing here makes the two
		// agree.
		return planCompleted;
	}

	/**
	 * Sets the plan completed.
	 * 
	 * @param planCompleted the planCompleted to set
	 */
	public void setPlanCompleted(boolean planCompleted) {
		this.planCompleted = planCompleted;
	}

	/**
	 * Checks if is program completed.
	 * 
	 * @return the programCompleted
	 */
	public boolean isProgramCompleted() {
		// False by default. It is kept apart from programStatus, and nothing here makes the two
		// agree.
		return programCompleted;
	}

	/**
	 * Sets the program completed.
	 * 
	 * @param programCompleted the programCompleted to set
	 */
	public void setProgramCompleted(boolean programCompleted) {
		this.programCompleted = programCompleted;
	}

	
	
	/**
	 * Gets the message to be displayed on UI.
	 * 
	 * @return the message to be displayed
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the message to be displayed on UI.
	 * 
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Gets the title to be displayed on UI.
	 * 
	 * @return the title to be displayed
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title to be displayed on UI.
	 * 
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Gets the flag, indicating whether the message should be displayed on UI or not
	 * 
	 * @return the shouldShowMessage a flag value
	 */
	public boolean shouldShowMessage() {
		// This getter is named shouldShowMessage rather than isShouldShowMessage.
		return shouldShowMessage;
	}

	/**
	 * Sets the flag, indicating whether the message should be displayed on UI or not
	 * 
	 * @param shouldShowMessage the flag value
	 */
	public void setShouldShowMessage(boolean shouldShowMessage) {
		this.shouldShowMessage = shouldShowMessage;
	}

}
