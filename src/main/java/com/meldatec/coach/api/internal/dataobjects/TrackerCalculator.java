/*
 * A calculator tracker. It holds a user-entered time, a minute offset, a category, and the texts
 * and result time shown for it. Every field is set and read through plain accessors. Nothing here
 * computes resultTime from userTime and minuteDifference, so the caller has to fill in resultTime
 * itself.
 */
package com.meldatec.coach.api.internal.dataobjects;

import java.util.Calendar;

public class TrackerCalculator extends ActivityTracker {

	/**
	 * A signed minute count kept as an int; no unit conversion happens here.
	 */
	private int minuteDifference;
	/**
	 * Starts as CalculationCategory.SLEEP, so a calculator on which setCategory is never called
	 * reports that category.
	 */
	private CalculationCategory category = CalculationCategory.SLEEP;

	private String title;
	private String image;
	private String promptTitle;
	/**
	 * The setter stores the caller's Calendar reference, so later changes to that Calendar show
	 * through here.
	 */
	private Calendar userTime;
	/**
	 * Title text for the result. The field keeps its spelling, and so do the getter and setter
	 * that match it.
	 */
	private String resultTile;
	private Calendar resultTime;
	/**
	 * Text kept alongside resultTime; this class itself never chooses between the two.
	 */
	private String defaultResultText;

	public int getMinuteDifference() {
		return minuteDifference;
	}

	public void setMinuteDifference(int minuteDifference) {
		this.minuteDifference = minuteDifference;
	}

	public CalculationCategory getCategory() {
		return category;
	}

	public void setCategory(CalculationCategory category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPromptTitle() {
		return promptTitle;
	}

	public void setPromptTitle(String promptTitle) {
		this.promptTitle = promptTitle;
	}

	public Calendar getUserTime() {
		return userTime;
	}

	public void setUserTime(Calendar userTime) {
		this.userTime = userTime;
	}

	public String getResultTile() {
		return resultTile;
	}

	public void setResultTile(String resultTile) {
		this.resultTile = resultTile;
	}

	public Calendar getResultTime() {
		return resultTime;
	}

	public void setResultTime(Calendar resultTime) {
		this.resultTime = resultTime;
	}

	public String getDefaultResultText() {
		return defaultResultText;
	}

	public void setDefaultResultText(String defaultResultText) {
		this.defaultResultText = defaultResultText;
	}

}
