/*
 * A tracker item for a slider: the hint text, the column it belongs to, and the range and step of
 * the slider. All the values are stored as given.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class SliderTrackerItem extends TrackerItem {
	private String hintText; //Hint text on the slider
	/**
	 * Which column this item belongs to; nothing here checks it against any other object.
	 */
	private int columnIndex;
	/**
	 * The setters do not enforce minValue <= maxValue or a positive incrementValue, so callers
	 * must supply a consistent range.
	 */
	private int maxValue; //slider max
	private int minValue; //slider min
	private int incrementValue; //increment

	public String getHintText() {
		return hintText;
	}
	public void setHintText(String hintText) {
		this.hintText = hintText;
	}
	public int getColumnIndex() {
		return columnIndex;
	}
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	public int getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	public int getMinValue() {
		return minValue;
	}
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	public int getIncrementValue() {
		return incrementValue;
	}
	public void setIncrementValue(int incrementValue) {
		this.incrementValue = incrementValue;
	}


}
