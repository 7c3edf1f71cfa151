/*
 * Radio-choice tracker item that adds content ids for its item name and hint. It logs a heading
 * with the item id, eval and whether the user selected it, then indented id/text lines for the
 * name and the hint.
 */
package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

public class TrackerRadioItemData extends TrackerRadioItem implements Log.Loggable {

	private int hintTextCntntId;

	private int itemCntntIt;

	@CoachContentId(setTextMethod = "setHintMessage")
	public int getHintTextCntntId() {
		return hintTextCntntId;
	}

	public void setHintTextCntntId(int hintTextCntntId) {
		this.hintTextCntntId = hintTextCntntId;
	}

	/**
	 * The annotation pairs this id with setItem, and logFull pairs it with getItem.
	 */
	@CoachContentId(setTextMethod = "setItem")
	public int getItemCntntIt() {
		return itemCntntIt;
	}

	public void setItemCntntIt(int itemCntntIt) {
		this.itemCntntIt = itemCntntIt;
	}

	@Override
	public void logFull(Log.IndentedLog log) {
		log.printFormatted("Radio Item %d: %s, %s", getTrackerItemId(), getEval(), isUserSelected() ? "SELECTED"
				: "NOT SELECTED");
		Log.IndentedLog indented = log.indented();
		indented.printField("Name", getItemCntntIt(), getItem());
		indented.printField("Hint", getHintTextCntntId(), getHintMessage());
	}
}
