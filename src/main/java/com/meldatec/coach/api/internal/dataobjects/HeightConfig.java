package com.meldatec.coach.api.internal.dataobjects;

/**
 * This class holds the Height related configuration.
 *
 */

public class HeightConfig {

    /**
     * Both bounds start at 0.0. Nothing here keeps minValue at or below maxValue, so callers set
     * both.
     */
    private double minValue;

    private double maxValue;

    /**
     * minValue and maxValue only have meaning together with this unit.
     */
    private UserProfile.HeightUnit heightUnit;

    private String displayText;

    /** This method returns the minimum height */
    public double getMinValue() {
        return minValue;
    }

    /** This method sets the minimum height. */
    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    /** This method gets the maximum height. */
    public double getMaxValue() {
        return maxValue;
    }

    /** This method sets the maximum height. */
    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    /** The height unit for max and min value */
    public UserProfile.HeightUnit getHeightUnit() {
        return heightUnit;
    }

    /** Sets the height unit for max and min value. */
    public void setHeightUnit(UserProfile.HeightUnit heightUnit) {
        this.heightUnit = heightUnit;
    }

    /** This method returns the Height display text. */
    public String getDisplayText() {
        return displayText;
    }

    /**
     * This method sets the Height display text.
     *
     * @param displayText
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

}
