package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

/**
 * Adds earned and available badge lists to BadgeInfo. The two are set separately, and nothing here
 * stops a badge from appearing in both.
 */
public class UserBadgeDetails extends BadgeInfo {

	/** List of badges that user has earned **/
	private List<Badge> earnedBadges;

	/** List of badges that user can earn **/
	private List<Badge> availableBadges;

	@CoachContentObject
	public List<Badge> getEarnedBadges() {
		return earnedBadges;
	}

	public void setEarnedBadges(List<Badge> earnedBadges) {
		this.earnedBadges = earnedBadges;
	}

	@CoachContentObject
	public List<Badge> getAvailableBadges() {
		return availableBadges;
	}

	public void setAvailableBadges(List<Badge> availableBadges) {
		this.availableBadges = availableBadges;
	}

}
