package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerScale;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

import java.util.HashMap;

/**
 * The Class SliderTrackerItemProps.
 */
public class SliderTrackerItemProps implements Log.Loggable {
	
	/** The prop id. */
	private int propId;
	
	/** The min value. */
	private int minValue;
	
	/** The max value. */
	private int maxValue;
	
	/** The hint text cntnt id. */
	private int hintTextCntntId;

	/** The tracker. */
	private final TrackerScale tracker;

	/**
	 * Instantiates a new slider tracker item props.
	 *
	 * @param scale the scale
	 */
	public SliderTrackerItemProps(TrackerScale scale) {
		// The tracker is fixed for this object's lifetime. Hint text is read from and written to
		// its map, so every prop built on one scale shares that map.
		this.tracker = scale;
	}

	/**
	 * Gets the prop id.
	 *
	 * @return the prop id
	 */
	public int getPropId() {
		return propId;
	}

	/**
	 * Sets the prop id.
	 *
	 * @param propId the new prop id
	 */
	public void setPropId(final int propId) {
		this.propId = propId;
	}

	/**
	 * Gets the min value.
	 *
	 * @return the min value
	 */
	public int getMinValue() {
		return minValue;
	}

	/**
	 * Sets the min value.
	 *
	 * @param minValue the new min value
	 */
	public void setMinValue(final int minValue) {
		this.minValue = minValue;
	}

	/**
	 * Gets the max value.
	 *
	 * @return the max value
	 */
	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * Sets the max value.
	 *
	 * @param maxValue the new max value
	 */
	public void setMaxValue(final int maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * Gets the hint text cntnt id.
	 *
	 * @return the hint text cntnt id
	 */
	@CoachContentId(setTextMethod="setHintText")
	public int getHintTextCntntId() {
		return hintTextCntntId;
	}

	/**
	 * Sets the hint text cntnt id.
	 *
	 * @param hintTextCntntId the new hint text cntnt id
	 */
	public void setHintTextCntntId(final int hintTextCntntId) {
		this.hintTextCntntId = hintTextCntntId;
	}

	/**
	 * Gets the hint text.
	 *
	 * @return the hint text
	 */
	public String getHintText() {
		// A range's hint is read back at its minValue key. The result is null when the tracker has
		// no hint map or no entry at that key.
		return tracker.getHintTexts() == null ? null : tracker.getHintTexts().get(minValue);
	}

	/**
	 * Sets the hint text.
	 *
	 * @param text the new hint text
	 */
	public void setHintText(final String text) {
		// The map is created on first write, so earlier reads return null instead of failing.
		if (tracker.getHintTexts() == null) {
			tracker.setHintTexts(new HashMap<>());
		}

		// Every integer from min to max inclusive gets the same text. For example, min 3 and max 5
		// writes keys 3, 4 and 5; min greater than max writes nothing. A later prop with an
		// overlapping range overwrites these entries, and changing min or max afterwards does not
		// move them.
		for (int i = minValue; i <= maxValue; ++i) {
			tracker.getHintTexts().put(i, text);
		}
	}

	@Override
	public void logFull(Log.IndentedLog logger) {
		logger.printFormatted("Slider item prop %d (min: %d max: %d)", getPropId(), getMinValue(), getMaxValue());

		Log.IndentedLog indentedLog = logger.indented();

		// Logs the text that getHintText resolves at this prop's minValue.
		indentedLog.printField("Hint", getHintTextCntntId(), getHintText());
	}
}
