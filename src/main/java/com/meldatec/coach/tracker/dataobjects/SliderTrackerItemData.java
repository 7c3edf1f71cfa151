package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.utils.Log;

import java.util.List;

/**
 * The Class SliderTrackerItemData.
 */
public class SliderTrackerItemData extends SliderTrackerItem implements Log.Loggable {
	
	/** The hint text cntnt id. */
	private int hintTextCntntId;
	
	/** The properties. */
	private List<SliderTrackerItemProps> properties;

	
	/**
	 * Gets the hint text cntnt id.
	 *
	 * @return the hint text cntnt id
	 */
	@CoachContentId(setTextMethod="setHintText")
	public int getHintTextCntntId() {
		// Pairs the hint id with setHintText by name; the string must match that setter exactly.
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
	 * Gets the properties.
	 *
	 * @return the properties
	 */
	@CoachContentObject
	public List<SliderTrackerItemProps> getProperties() {
		// Returns the stored list itself; it is null until set.
		return properties;
	}

	/**
	 * Sets the properties.
	 *
	 * @param properties the new properties
	 */
	public void setProperties(final List<SliderTrackerItemProps> properties) {
		this.properties = properties;
	}

	@Override
	public void logFull(Log.IndentedLog logger) {
		// The column index is logged alongside the range.
		logger.printFormatted("Slider Item %d (min: %d max: %d inc: %d); col=%d; score=%d", getTrackerItemId(),
							  getMinValue(),
							  getMaxValue(),
							  getIncrementValue(),
							  getColumnIndex(),
							  -1);

		Log.IndentedLog indentedLog = logger.indented();

		// Logs the hint id next to the hint text it resolves to.
		indentedLog.printField("Hint", getHintTextCntntId(), getHintText());
		// The list is logged with singular and plural labels.
		Log.logList(getProperties(), indentedLog, "Slider Item Property", "Slider Item Properties");
	}
}
