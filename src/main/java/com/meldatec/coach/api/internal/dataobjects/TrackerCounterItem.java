/*
 * One counter in a tracker: a name, a hint, a range, a step and the current value, all as doubles.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class TrackerCounterItem extends TrackerItem {
	private String itemName;
	/**
	 * The range starts at 0 and the step at 1. maxValue defaults to 0, so unless it is set the
	 * range is 0 to 0.
	 */
	private double minValue = 0;
	private double maxValue;
	private double incrementValue = 1;
	/**
	 * Defaults to 0.0; the setter does not clamp it into the range between minValue and maxValue.
	 */
	private double setValue;
	private String hintText; 

	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public double getMinValue() {
		return minValue;
	}
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}
	public double getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	public double getIncrementValue() {
		return incrementValue;
	}
	public void setIncrementValue(double incrementValue) {
		this.incrementValue = incrementValue;
	}
	public double getSetValue() {
		return setValue;
	}
	public void setSetValue(double setValue) {
		this.setValue = setValue;
	}
	public String getHintText() {
		return hintText;
	}
	public void setHintText(String hintText) {
		this.hintText = hintText;
	}


}
