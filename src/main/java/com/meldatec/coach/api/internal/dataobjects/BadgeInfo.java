/*
 * Summarises a user's badge counts (earned, available and remaining), each paired with a display
 * text. Counts and texts are set independently, and nothing here computes one count from the
 * others.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class BadgeInfo {
	protected static final long serialVersionUID=1L;
	/**
	 * Each count starts at -1, so a count that was never set can be told apart from a real zero.
	 */
	private int earnedBadgesCount=-1;
	private String earnedBadgesDisplayText;
	private int availableBadgesCount=-1;
	private String availableBadgesDisplayText;
	/**
	 * For example, after setting earned to 3 and available to 10, remaining still reads -1 until
	 * setRemainingBadgesCount is called.
	 */
	private int remainingBadgesCount=-1;
	private String remainingBadgesDisplayText;
		
	public int getEarnedBadgesCount() {
		return earnedBadgesCount;
	}
	public void setEarnedBadgesCount(int earnedBadgesCount) {
		this.earnedBadgesCount = earnedBadgesCount;
	}
	public String getEarnedBadgesDisplayText() {
		return earnedBadgesDisplayText;
	}
	public void setEarnedBadgesDisplayText(String earnedBadgesDisplayText) {
		this.earnedBadgesDisplayText = earnedBadgesDisplayText;
	}
	public int getAvailableBadgesCount() {
		return availableBadgesCount;
	}
	public void setAvailableBadgesCount(int availableBadgesCount) {
		this.availableBadgesCount = availableBadgesCount;
	}
	public String getAvailableBadgesDisplayText() {
		return availableBadgesDisplayText;
	}
	public void setAvailableBadgesDisplayText(String availableBadgesDisplayText) {
		this.availableBadgesDisplayText = availableBadgesDisplayText;
	}
	
	public int getRemainingBadgesCount() {
		return remainingBadgesCount;
	}
	public void setRemainingBadgesCount(int remainingBadgesCount) {
		this.remainingBadgesCount = remainingBadgesCount;
	}
	
	public String getRemainingBadgesDisplayText() {
		return remainingBadgesDisplayText;
	}
	public void setRemainingBadgesDisplayText(String remainingBadgesDisplayText) {
		this.remainingBadgesDisplayText = remainingBadgesDisplayText;
	}
}
