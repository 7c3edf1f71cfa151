/*
 * A scale tracker. It holds its own slider range, step, current value and hint texts keyed by an
 * integer, plus a SliderTrackerItem that has a separate range of its own.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.Map;

public class TrackerScale extends ActivityTracker {
	/**
	 * The range runs from minValue 0 to maxValue 0 with a step of 1 until the setters change them.
	 */
	private int minValue = 0; //slider min
	private int maxValue; //slider max
	private int incrementValue = 1; //increment 
	/**
	 * Starts at -1, which is below the default minValue of 0. The setter does not clamp the value
	 * into the range.
	 */
	private int setValue = -1;
	/**
	 * The keys are Integer, so a lookup has to use an int key, such as get(3).
	 */
	private Map<Integer, String> hintTexts; 
	
	/**
	 * This item has its own min, max and step; nothing here keeps them in step with this scale's
	 * fields.
	 */
	private SliderTrackerItem trackerItem;


	@CoachContentObject
	public SliderTrackerItem getTrackerItem() {
		return trackerItem;
	}


	public void setTrackerItem(SliderTrackerItem trackerItem) {
		this.trackerItem = trackerItem;
	}
	
	
	public int getMinValue() {
		return minValue;
	}
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	public int getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	public int getIncrementValue() {
		return incrementValue;
	}
	public void setIncrementValue(int incrementValue) {
		this.incrementValue = incrementValue;
	}
	public int getSetValue() {
		return setValue;
	}
	public void setSetValue(int setValue) {
		this.setValue = setValue;
	}


	public Map<Integer, String> getHintTexts() {
		return hintTexts;
	}


	public void setHintTexts(Map<Integer, String> hintTexts) {
		this.hintTexts = hintTexts;
	}
}
