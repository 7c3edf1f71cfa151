package com.meldatec.coach.rewards.dataobjects;

/**
 * Holder of a user's points and level, keyed by sequence id. Every field is an int that reads 0
 * until set.
 */
public class UserRewardsData {

	/**
	 * Sequence id
	 */
	private int seqId;
	
	/**
	 * User id
	 */
	private int userId;
	
	/**
	 * Points
	 */
	private int points;
	
	/**
	 * Level
	 */
	private int level;

	/**
	 * Get sequence id
	 * @return the seqId
	 */
	public int getSeqId() {
		return seqId;
	}

	/**
	 * Set sequence id
	 * @param seqId the seqId to set
	 */
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	/**
	 * Get user id
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * Set user id
	 * @param userId the userId to set
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @return the points
	 */
	public int getPoints() {
		return points;
	}

	/**
	 * @param points the points to set
	 */
	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	
}
