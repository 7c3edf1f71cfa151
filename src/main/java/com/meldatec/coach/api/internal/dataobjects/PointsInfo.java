package com.meldatec.coach.api.internal.dataobjects;

/**
 * The Class PointsInfo. This object defines various information related to points earned by the
 * user for programs and plan activities compleiton in level. It also defines the remaining points
 * to the next level for gaining a badge.
 * 
 * 
 */
public class PointsInfo {
	/** The total earned points. */
	private int totalEarnedPoints;

	/** The total earned points display text. */
	private String totalEarnedPointsDisplayText;

	/** The earned points in current level. */
	private int earnedPointsInCurrentLevel;

	/** The earned points in current level display text. */
	private String earnedPointsInCurrentLevelDisplayText;

	/** The remaining points to level up. */
	private int remainingPointsToLevelUp;

	/** The remaining points to level up display text. */
	private String remainingPointsToLevelUpDisplayText;

	/**
	 * Gets the total earned points.
	 * 
	 * @return the total earned points
	 */
	public int getTotalEarnedPoints() {
		// The int point fields start at 0 and the display texts at null. Each one is set on its
		// own.
		return totalEarnedPoints;
	}

	/**
	 * Sets the total earned points.
	 * 
	 * 
	 */
	public void setTotalEarnedPoints(int totalEarnedPoints) {
		this.totalEarnedPoints = totalEarnedPoints;
	}

	/**
	 * Gets the total earned points display text, e.g giving the information about points earned
	 * i.e. " earned 75/100 points.", where total number of points for the level would be defined
	 * for e.g to earn a badge.
	 * 
	 * @return the total earned points display text
	 */
	public String getTotalEarnedPointsDisplayText() {
		// This text is stored as given. Nothing here checks it against totalEarnedPoints.
		return totalEarnedPointsDisplayText;
	}

	/**
	 * Sets the total earned points display text, e.g giving the information about points earned
	 * i.e." earned 75/100 points.", where total number of points for the level would be defined for
	 * e.g to earn a badge.
	 * 
	 * 
	 */
	public void setTotalEarnedPointsDisplayText(String totalEarnedPointsDisplayText) {
		this.totalEarnedPointsDisplayText = totalEarnedPointsDisplayText;
	}

	/**
	 * Gets the earned points in current level.
	 * 
	 * @return the earned points in current level
	 */
	public int getEarnedPointsInCurrentLevel() {
		// No relation to totalEarnedPoints is enforced here; a caller may set a level value larger
		// than the total.
		return earnedPointsInCurrentLevel;
	}

	/**
	 * Sets the earned points in current level.
	 * 
	 * 
	 */
	public void setEarnedPointsInCurrentLevel(int earnedPointsInCurrentLevel) {
		this.earnedPointsInCurrentLevel = earnedPointsInCurrentLevel;
	}

	/**
	 * Gets the earned points in current level display text e.g giving information about points in
	 * current rank level, i.e. "You have earned 257 points".
	 * 
	 * @return the earned points in current level display text
	 */
	public String getEarnedPointsInCurrentLevelDisplayText() {
		// This text is stored as given. Nothing here derives it from earnedPointsInCurrentLevel.
		return earnedPointsInCurrentLevelDisplayText;
	}

	/**
	 * Sets the earned points in current level display text e.g giving information about points in
	 * current rank level, i.e. "You have earned 257 points".
	 * 
	 * 
	 */
	public void setEarnedPointsInCurrentLevelDisplayText(
			String earnedPointsInCurrentLevelDisplayText) {
		this.earnedPointsInCurrentLevelDisplayText = earnedPointsInCurrentLevelDisplayText;
	}

	/**
	 * Gets the remaining points to level up.
	 * 
	 * @return the remaining points to level up
	 */
	public int getRemainingPointsToLevelUp() {
		// No range check is made, so zero or negative values are kept as given.
		return remainingPointsToLevelUp;
	}

	/**
	 * Sets the remaining points to level up.
	 * 
	 * 
	 */
	public void setRemainingPointsToLevelUp(int remainingPointsToLevelUp) {
		this.remainingPointsToLevelUp = remainingPointsToLevelUp;
	}

	/**
	 * Gets the remaining points to level up display text, e.g giving information about points
	 * required to gain or advance to next level i.e.
	 * 
	 * @return the remaining points to level up display text i.e. "Total Points 15", "Next Round of
	 *         Note Pad is available in 60 days".
	 */
	public String getRemainingPointsToLevelUpDisplayText() {
		// This text is stored as given. Nothing here checks it against remainingPointsToLevelUp.
		return remainingPointsToLevelUpDisplayText;
	}

	/**
	 * Sets the remaining points to level up display text, e.g giving information about points
	 * required to gain or advance to next level i.e.
	 * 
	 * 
	 */
	public void setRemainingPointsToLevelUpDisplayText(
			String remainingPointsToLevelUpDisplayText) {
		this.remainingPointsToLevelUpDisplayText = remainingPointsToLevelUpDisplayText;
	}



}
