package com.meldatec.coach.rewards.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.PointsInfo;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentTagValue;

/**
 * 
 * Points info
 *
 */
public class PointsInfoData extends PointsInfo {
	
	/**
	 * Each getter's annotation names, only as a string, the setter that takes that content id's
	 * text. These setters must exist on this class or a parent.
	 */
	private int totalEarnedPointsCntntId;
	
	private int earnedPointsInCurrentLevelCntntId;
	
	private int remainingPointsToLevelUpCntntId;

	/**
	 * Value for the POINTS content tag.
	 */
	private int earnedPts;
	
	/**
	 * Value for the RMPOINTS content tag. Both ints read 0 when never set.
	 */
	private int remPts;

	/**
	 * @return the totalEarnedPointsCntntId
	 */
	@CoachContentId(setTextMethod="setTotalEarnedPointsDisplayText")
	public int getTotalEarnedPointsCntntId() {
		return totalEarnedPointsCntntId;
	}

	/**
	 * @param totalEarnedPointsCntntId the totalEarnedPointsCntntId to set
	 */
	public void setTotalEarnedPointsCntntId(int totalEarnedPointsCntntId) {
		this.totalEarnedPointsCntntId = totalEarnedPointsCntntId;
	}

	/**
	 * @return the earnedPointsInCurrentLevelCntntId
	 */
	@CoachContentId(setTextMethod="setEarnedPointsInCurrentLevelDisplayText")
	public int getEarnedPointsInCurrentLevelCntntId() {
		return earnedPointsInCurrentLevelCntntId;
	}

	/**
	 * @param earnedPointsInCurrentLevelCntntId the earnedPointsInCurrentLevelCntntId to set
	 */
	public void setEarnedPointsInCurrentLevelCntntId(
			int earnedPointsInCurrentLevelCntntId) {
		this.earnedPointsInCurrentLevelCntntId = earnedPointsInCurrentLevelCntntId;
	}

	/**
	 * @return the remainingPointsToLevelUpCntntId
	 */
	@CoachContentId(setTextMethod="setRemainingPointsToLevelUpDisplayText")
	public int getRemainingPointsToLevelUpCntntId() {
		return remainingPointsToLevelUpCntntId;
	}

	/**
	 * @param remainingPointsToLevelUpCntntId the remainingPointsToLevelUpCntntId to set
	 */
	public void setRemainingPointsToLevelUpCntntId(
			int remainingPointsToLevelUpCntntId) {
		this.remainingPointsToLevelUpCntntId = remainingPointsToLevelUpCntntId;
	}

	/**
	 * @return the earnedPts
	 */
	@CoachContentTagValue(tagName="POINTS")
	public int getEarnedPts() {
		return earnedPts;
	}

	/**
	 * @param earnedPts the earnedPts to set
	 */
	public void setEarnedPts(int earnedPts) {
		this.earnedPts = earnedPts;
	}

	/**
	 * @return the remPts
	 */
	@CoachContentTagValue(tagName="RMPOINTS")
	public int getRemPts() {
		return remPts;
	}

	/**
	 * @param remPts the remPts to set
	 */
	public void setRemPts(int remPts) {
		this.remPts = remPts;
	}

	
}
