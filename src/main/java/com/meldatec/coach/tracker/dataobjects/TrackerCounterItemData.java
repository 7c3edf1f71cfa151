package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

/**
 * The Class TrackerCounterItemData.
 */
public class TrackerCounterItemData extends TrackerCounterItem implements Log.Loggable {

	/** The item cnt it. */
	private int itemCntntIt;
	
	/** The hint text cntnt id. */
	private int hintTextCntntId;

	/**
	 * Gets the hint text cntnt id.
	 *
	 * @return the hint text cntnt id
	 */
	@CoachContentId(setTextMethod="setHintText")
	public int getHintTextCntntId() {
		// Pairs the hint id with setHintText by name.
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
	 * Gets the item cnt it.
	 *
	 * @return the item cnt it
	 */
	@CoachContentId(setTextMethod="setItemName")
	public int getItemCntntIt() {
		// Pairs the item id with setItemName by name.
		return itemCntntIt;
	}

	/**
	 * Sets the item cnt it.
	 *
	 * @param itemCntntIt the new item cnt it
	 */
	public void setItemCntntIt(final int itemCntntIt) {
		this.itemCntntIt = itemCntntIt;
	}

	@Override
	public void logFull(Log.IndentedLog logger) {
		// Any exception thrown while logging is caught here, so this method never passes a failure
		// on to its caller.
		try {
			// Min, max, increment and score are all formatted with %f.
			logger.printFormatted("Counter Item %d (min: %f max: %f inc: %f); score=%f", getTrackerItemId(),
																						 getMinValue(),
																						 getMaxValue(),
																						 getIncrementValue(),
																						 getSetValue());
			Log.IndentedLog indentedLog = logger.indented();

			// Logs the name id and hint id, each next to its resolved text.
			indentedLog.printField("Name", getItemCntntIt(), getItemName());
			indentedLog.printField("Hint", getHintTextCntntId(), getHintText());
		} catch (Exception e) {
		}
	}
}
