/*
 * Groups a user's badge, level and points information into one object. Each part is stored and
 * returned as given.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

public class RewardsInfo {
	
	/** Bagdes Information */
	private BadgeInfo badgeInfo;
	/** Level Information */
	private LevelInfo levelInfo;
	/** Points Information */
	private PointsInfo pointsInfo;

	/**
	 * This getter carries CoachContentObject, and so do the level and points getters; none of the
	 * setters do.
	 */
	@CoachContentObject
	public BadgeInfo getBadgeInfo() {
		return badgeInfo;
	}

	public void setBadgeInfo(BadgeInfo badgeInfo) {
		this.badgeInfo = badgeInfo;
	}

	@CoachContentObject
	public PointsInfo getPointsInfo() {
		return pointsInfo;
	}

	public void setPointsInfo(PointsInfo pointsInfo) {
		this.pointsInfo = pointsInfo;
	}

	@CoachContentObject
	public LevelInfo getLevelInfo() {
		return levelInfo;
	}

	public void setLevelInfo(LevelInfo levelInfo) {
		this.levelInfo = levelInfo;
	}

}
