package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

/**
 * The Class TrackerCheckBoxItemData.
 */
public class TrackerCheckBoxItemData extends TrackerCheckBoxItem implements Log.Loggable {
	
	/** The item cnt it. */
	private int itemCntntIt;
	
	/** The hint text cntnt id. */
	private int hintTextCntntId;

	/**
	 * Gets the hint text cntnt id.
	 *
	 * @return the hint text cntnt id
	 */
	@CoachContentId(setTextMethod = "setHintMessage")
	public int getHintTextCntntId() {
		// Pairs the hint id with setHintMessage by name.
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
		// Pairs the item id with setItemName by name; the log reads that text back through
		// getItemName.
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
		// The header shows the id, the eval and whether the user selected the item.
		logger.printFormatted("Checkbox Item %d: %s, %s", getTrackerItemId(),
													getEval(),
													(isUserSelected() ? "SELECTED" : "NOT SELECTED"));

		Log.IndentedLog indentedLog = logger.indented();

		// Logs the item-name id next to its resolved name.
		indentedLog.printField("Name", getItemCntntIt(), getItemName());
	}
}
