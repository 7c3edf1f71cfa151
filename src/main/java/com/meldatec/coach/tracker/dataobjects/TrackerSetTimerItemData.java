/*
 * Single entry of a timed tracker set that adds content ids for its name, value and hint. Each
 * annotated getter names the setter for the matching text. logFull prints a heading with the item
 * id and duration in seconds, then one indented id/text line per field.
 */
package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

public class TrackerSetTimerItemData extends TrackerSetTimerItem implements Log.Loggable {
	private int  hintTextCntntId;
	private int  itemNameCntntId ;
	private int itemValueCntntId ;

	@CoachContentId(setTextMethod = "setHintMessage")
	public int getHintTextCntntId() {
		return hintTextCntntId;
	}
	public void setHintTextCntntId(int hintTextCntntId) {
		this.hintTextCntntId = hintTextCntntId;
	}

	@CoachContentId(setTextMethod = "setItemName")
	public int getItemNameCntntId() {
		return itemNameCntntId;
	}
	public void setItemNameCntntId(int itemNameCntntId) {
		this.itemNameCntntId = itemNameCntntId;
	}
	@CoachContentId(setTextMethod = "setItemValue")
	public int getItemValueCntntId() {
		return itemValueCntntId;
	}
	public void setItemValueCntntId(int itemValueCntntId) {
		this.itemValueCntntId = itemValueCntntId;
	}
	/**
	 * When reached from TrackerSetTimerData.logFull, the log passed in is already indented, so
	 * these field lines sit one level deeper again.
	 */
	@Override
	public void logFull(Log.IndentedLog log) {
		log.printFormatted("Set tracker Item %d: %d sec", getTrackerItemId(), getDurationInSeconds());
		Log.IndentedLog indented = log.indented();

		indented.printField("Name", getItemNameCntntId(), getItemName());
		indented.printField("Value", getItemValueCntntId(), getItemValue());
		indented.printField("Hint", getHintTextCntntId(), getHintMessage());
	}

}
