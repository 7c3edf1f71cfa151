/*
 * Carries a weight range with its unit and display text. Nothing here checks that minValue is at
 * most maxValue, and weightUnit stays null until it is set.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class WeightConfig
{
	private double minValue;
	private double maxValue;
	private UserProfile.WeightUnit weightUnit;
	private String displayText;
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
	public UserProfile.WeightUnit getWeightUnit() {
		return weightUnit;
	}
	public void setWeightUnit(UserProfile.WeightUnit weightUnit) {
		this.weightUnit = weightUnit;
	}
	public String getDisplayText() {
		return displayText;
	}
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

}
