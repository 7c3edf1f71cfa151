/*
 * Tracker input item that adds two integer content ids to the inherited fields and logs itself. It
 * prints a heading with the item id, edit type, column and value. Indented lines then pair each id
 * with its text, and those lines print only when the log's logText flag is set.
 */
package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerInputItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

public class TrackerInputItemData extends TrackerInputItem implements Log.Loggable {
	private int labelContentId;
	private int hintTextCntntId;

	/**
	 * The annotation names setValue, and logFull pairs this id with getValue.
	 */
	@CoachContentId(setTextMethod = "setValue")
	public int getLabelContentId() {
		return labelContentId;
	}

	public void setLabelContentId(int labelContentId) {
		this.labelContentId = labelContentId;
	}

	@CoachContentId(setTextMethod = "setHintText")
	public int getHintTextCntntId() {
		return hintTextCntntId;
	}

	public void setHintTextCntntId(int hintTextCntntId) {
		this.hintTextCntntId = hintTextCntntId;
	}

	@Override
	public void logFull(Log.IndentedLog log) {
		log.printFormatted("Input Item %d: %s in column %d; value=%s", getTrackerItemId(), getEditType(),
				getColomnIndex(), getValue());
		Log.IndentedLog indented = log.indented();
		indented.printField("Value", getLabelContentId(), getValue());
		indented.printField(" Hint", getHintTextCntntId(), getHintText());
	}
}
