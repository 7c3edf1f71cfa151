/*
 * Describes one badge: its name, description, id, earned date, foreground and background images,
 * and a ready-made display text for the earned date.
 */
package com.meldatec.coach.api.internal.dataobjects;

import java.util.Calendar;

public class Badge {
	protected static final long serialVersionUID=1L;
	private String badge; 
	private String badgeDescription;
	private int badgeId;
	/**
	 * The earned date is a mutable Calendar stored and returned by reference, so a caller who
	 * changes the returned object also changes this badge's date.
	 */
	private Calendar badgeEarnedDate;
	private String badgeImage;
	private String badgeBackgroundImage;
	/**
	 * This display text is set on its own and is not derived here from badgeEarnedDate, so the two
	 * can disagree if only one of them is updated.
	 */
	private String badgeEarnedDateDisplayText;
	
	public String getBadge() {
		return badge;
	}
	public void setBadge(String badge) {
		this.badge = badge;
	}
	public String getBadgeBackgroundImage() {
		return badgeBackgroundImage;
	}
	public void setBadgeBackgroundImage(String badgeBackgroundImage) {
		this.badgeBackgroundImage = badgeBackgroundImage;
	}
	public String getBadgeDescription() {
		return badgeDescription;
	}
	public void setBadgeDescription(String badgeDescription) {
		this.badgeDescription = badgeDescription;
	}
	public int getBadgeId() {
		return badgeId;
	}
	public void setBadgeId(int badgeId) {
		this.badgeId = badgeId;
	}
	public Calendar getBadgeEarnedDate() {
		return badgeEarnedDate;
	}
	
	public void setBadgeEarnedDate(Calendar badgeEarnedDate) {
		this.badgeEarnedDate = badgeEarnedDate;
	}
	public String getBadgeImage() {
		return badgeImage;
	}
	public void setBadgeImage(String badgeImage) {
		this.badgeImage = badgeImage;
	}
	public String getBadgeEarnedDateDisplayText() {
		return badgeEarnedDateDisplayText;
	}
	public void setBadgeEarnedDateDisplayText(String badgeEarnedDateDisplayText) {
		this.badgeEarnedDateDisplayText = badgeEarnedDateDisplayText;
	}
}
