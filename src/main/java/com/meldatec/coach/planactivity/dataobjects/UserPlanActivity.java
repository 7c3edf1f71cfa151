/*
 * Plain mutable record of one user's progress on one activity: its sequence id, the user and
 * activity ids, a status with the calendar time it last changed, and a free-text result. It holds
 * no logic, so int fields read 0 and object fields read null until their setters run.
 */
package com.meldatec.coach.planactivity.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;

import java.util.Calendar;

/**
 * Data object contains the user program activity details
 */

public class UserPlanActivity  {
	
	
	//user program activity sequence
	protected int userActivitySeqId;
	
	//user identifier
	protected int userId;
	
	//activity identifier
	protected int activityId;
	
	//activity status
	protected IProgramsAndPlans.PlanActivityStatus status;
	
	//activity status update date
	protected Calendar statusUpdateDate;
	
	//activity result
	protected String activityResult;

	
	public int getUserActivitySeqId() {
		return userActivitySeqId;
	}

	public void setUserActivitySeqId(int userActivitySeqId) {
		this.userActivitySeqId = userActivitySeqId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public IProgramsAndPlans.PlanActivityStatus getStatus() {
		return status;
	}

	public void setStatus(IProgramsAndPlans.PlanActivityStatus status) {
		this.status = status;
	}

	public Calendar getStatusUpdateDate() {
		return statusUpdateDate;
	}

	/**
	 * The Calendar reference is stored as given, so later changes the caller makes to that same
	 * instance show through getStatusUpdateDate.
	 */
	public void setStatusUpdateDate(Calendar statusUpdateDate) {
		this.statusUpdateDate = statusUpdateDate;
	}

	public String getActivityResult() {
		return activityResult;
	}

	public void setActivityResult(String activityResult) {
		this.activityResult = activityResult;
	}
	   
}
