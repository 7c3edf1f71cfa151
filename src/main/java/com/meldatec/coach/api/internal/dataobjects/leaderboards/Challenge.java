/*
 * Holds one challenge: its id and code, short and long descriptions, start and end dates, status,
 * participant count, total points, a reference URL, a userActive flag and an employer. Every
 * member is a plain getter or setter with no checks or derived values, so each field a caller
 * reads must first have been set by someone.
 */
package com.meldatec.coach.api.internal.dataobjects.leaderboards;

import com.meldatec.coach.api.internal.interfaces.ILeaderboard;

/**
 * Encapsulates the information regarding the Challenge.
 *
 */
public class Challenge implements Cloneable {
	protected static final long serialVersionUID = 1L;
	private String challengeId;
	private String code;
	private String shortDescription;
	private String longDescription;
	/**
	 * Both dates are kept as text. Nothing here parses or compares them, so their format is
	 * whatever the caller stores.
	 */
	private String challengeStartDateStr;
	private String challengeEndDateStr;
	/**
	 * Null until setStatus is called, since no default is given.
	 */
	private ILeaderboard.ChallengeStatus status;
	/**
	 * A stored count that is not derived from any list of participants here.
	 */
	private int participants;
	private long totalPoints;
	private String refUrl;
	private boolean userActive;
	private String employer;

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getChallengeStartDateStr() {
		return challengeStartDateStr;
	}

	public void setChallengeStartDateStr(String challengeStartDateStr) {
		this.challengeStartDateStr = challengeStartDateStr;
	}

	public String getChallengeEndDateStr() {
		return challengeEndDateStr;
	}

	public void setChallengeEndDateStr(String challengeEndDateStr) {
		this.challengeEndDateStr = challengeEndDateStr;
	}

	public ILeaderboard.ChallengeStatus getStatus() {
		return status;
	}

	public void setStatus(ILeaderboard.ChallengeStatus status) {
		this.status = status;
	}

	public int getParticipants() {
		return participants;
	}

	public void setParticipants(int participants) {
		this.participants = participants;
	}

	public String getChallengeId() {
		return challengeId;
	}

	public void setChallengeId(String challengeId) {
		this.challengeId = challengeId;
	}

	public long getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(long totalPoints) {
		this.totalPoints = totalPoints;
	}

	public boolean isUserActive() {
		return userActive;
	}

	public void setUserActive(boolean userActive) {
		this.userActive = userActive;
	}

	public void setEmployer(String employer){
		this.employer = employer;
	}

	public String getEmployer(){
		return employer;
	}
}
