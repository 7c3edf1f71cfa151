/*
 * Holds one record linking a user to a plan within a program: identifiers, the scheduled and
 * status-update dates, completion percentage, status, result text and completed-activity count.
 * Getters and setters read and write each field directly, and a copy constructor builds a new
 * record from an existing one.
 */
package com.meldatec.coach.plans.dataobject;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;

import java.util.Calendar;

public class UserPlan {

	private int userPlanSeqId;
	private int progId;
	private int progInstinctId;
	private int userId;
	private int planId;
	/**
	 * Calendars are mutable and the setters store them by reference, so a caller who changes a
	 * Calendar after passing it in also changes this record.
	 */
	private Calendar scheduledDate;
	private Calendar statusUpdateDate;
	/**
	 * The setter stores any int exactly as given.
	 */
	private int completionPerc;
	/**
	 * Stays null until setStatus is called.
	 */
	private IProgramsAndPlans.PlanStatus status;
	private String planResult;
    private int noOfCompletedActivities;
	
	public int getUserPlanSeqId() {
		return userPlanSeqId;
	}
	
	public void setUserPlanSeqId(int userPlanSeqId) {
		this.userPlanSeqId = userPlanSeqId;
	}
	
	public int getProgId() {
		return progId;
	}
	
	public void setProgId(int progId) {
		this.progId = progId;
	}
	
	public int getProgInstinctId() {
		return progInstinctId;
	}
	
	public void setProgInstinctId(int progInstinctId) {
		this.progInstinctId = progInstinctId;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public int getPlanId() {
		return planId;
	}
	
	public void setPlanId(int planId) {
		this.planId = planId;
	}
	
	public Calendar getScheduledDate() {
		return scheduledDate;
	}
	
	public void setScheduledDate(Calendar scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
	
	public int getCompletionPerc() {
		return completionPerc;
	}
	
	public void setCompletionPerc(int completionPerc) {
		this.completionPerc = completionPerc;
	}
	
	public String getPlanResult() {
		return planResult;
	}
	
	public void setPlanResult(String planResult) {
		this.planResult = planResult;
	}
	
	public IProgramsAndPlans.PlanStatus getStatus() {
		return status;
	}
	
	public void setStatus(IProgramsAndPlans.PlanStatus status) {
		this.status = status;
	}
	
	public Calendar getStatusUpdateDate() {
		return statusUpdateDate;
	}
	
	public void setStatusUpdateDate(Calendar statusUpdateDate) {
		this.statusUpdateDate = statusUpdateDate;
	}
	
	/**
	 * Copies every field through its setter, and a null argument fails with a NullPointerException
	 * on the first getter call. The two Calendar dates are shared with the source rather than
	 * cloned, so changing one in place shows in both records. Because this is the only declared
	 * constructor, Java generates no no-argument constructor, so each new UserPlan is built from
	 * another one.
	 */
	public UserPlan(UserPlan userPlan) {
		setUserPlanSeqId(userPlan.getUserPlanSeqId());
		setProgId(userPlan.getProgId());
		setProgInstinctId(userPlan.getProgInstinctId());
		setUserId(userPlan.getUserId());
		setPlanId(userPlan.getPlanId());
		setScheduledDate(userPlan.getScheduledDate());
		setStatusUpdateDate(userPlan.getStatusUpdateDate());
		setCompletionPerc(userPlan.getCompletionPerc());
		setPlanResult(userPlan.getPlanResult());
		setStatus(userPlan.getStatus());
		setNoOfCompletedActivities( userPlan.getNoOfCompletedActivities());	
	}

	public int getNoOfCompletedActivities() {
		return noOfCompletedActivities;
	}

	public void setNoOfCompletedActivities(int noOfCompletedActivities) {
		this.noOfCompletedActivities = noOfCompletedActivities;
	}	
}
