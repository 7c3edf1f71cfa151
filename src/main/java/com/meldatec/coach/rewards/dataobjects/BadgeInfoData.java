package com.meldatec.coach.rewards.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentTagValue;

/**
 * 
 * Badge info
 *
 */
public class BadgeInfoData extends UserBadgeDetails {
	
	/**
	 * Each content id getter names, as a string, the setter that receives the looked-up text.
	 * Renaming such a setter is not caught by the compiler.
	 */
	private int earnedBadgesDisplayCntntId;
	
	private int availableBadgesDisplayCntntId;
	
	private int remainingBadgesDisplayCntntId;

	/**
	 * Its getter supplies the value for the BADGES content tag; it reads 0 until set.
	 */
	private int erndBadges;

	/**
	 * @return the earnedBadgesDisplayCntntId
	 */
	@CoachContentId(setTextMethod="setEarnedBadgesDisplayText")
	public int getEarnedBadgesDisplayCntntId() {
		return earnedBadgesDisplayCntntId;
	}

	/**
	 * @param earnedBadgesDisplayCntntId the earnedBadgesDisplayCntntId to set
	 */
	public void setEarnedBadgesDisplayCntntId(int earnedBadgesDisplayCntntId) {
		this.earnedBadgesDisplayCntntId = earnedBadgesDisplayCntntId;
	}

	/**
	 * @return the availableBadgesDisplayCntntId
	 */
	@CoachContentId(setTextMethod="setAvailableBadgesDisplayText")
	public int getAvailableBadgesDisplayCntntId() {
		return availableBadgesDisplayCntntId;
	}

	/**
	 * @param availableBadgesDisplayCntntId the availableBadgesDisplayCntntId to set
	 */
	public void setAvailableBadgesDisplayCntntId(
			int availableBadgesDisplayCntntId) {
		this.availableBadgesDisplayCntntId = availableBadgesDisplayCntntId;
	}

	/**
	 * @return the remainingBadgesDisplayCntntId
	 */
	@CoachContentId(setTextMethod="setRemainingBadgesDisplayText")
	public int getRemainingBadgesDisplayCntntId() {
		return remainingBadgesDisplayCntntId;
	}

	/**
	 * @param remainingBadgesDisplayCntntId the remainingBadgesDisplayCntntId to set
	 */
	public void setRemainingBadgesDisplayCntntId(int remainingBadgesDisplayCntntId) {
		this.remainingBadgesDisplayCntntId = remainingBadgesDisplayCntntId;
	}

	/**
	 * @return the erndBadges
	 */
	@CoachContentTagValue(tagName="BADGES")
	public int getErndBadges() {
		return erndBadges;
	}

	/**
	 * @param erndBadges the erndBadges to set
	 */
	public void setErndBadges(int erndBadges) {
		this.erndBadges = erndBadges;
	}

	
}
