/*
 * Timed tracker set that adds description and property-label content ids and logs itself
 * recursively. It prints a heading with the tracker id, template type, mandatory flag and item
 * count, then indented id lines. Each item then goes through Log.logObject, which calls logFull on
 * Loggable items and prints a placeholder line for null or non-loggable ones.
 */
package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerSetTimer;
import com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

public class TrackerSetTimerData extends TrackerSetTimer implements Log.Loggable {
	protected int descCntId;
	protected int propLblCntId;


	@CoachContentId(setTextMethod = "setDescription")
	public int getDescCntId() {
		return descCntId;
	}
	public void setDescCntId(int descCntId) {
		this.descCntId = descCntId;
	}
	/**
	 * Unlike the description id, this getter has no CoachContentId annotation, and logFull prints
	 * it with null text.
	 */
	public int getPropLblCntId() {
		return propLblCntId;
	}
	public void setPropLblCntId(int propLblCntId) {
		this.propLblCntId = propLblCntId;
	}
	@Override
	public void logFull(Log.IndentedLog log) {
		log.printFormatted("Set Tracker %d (%s %s) with %s items; score=%d", getTrackerId(),
				getTemplateTrackerType(),
				isMandatory() ? "MANDATORY" : "OPTIONAL", getItems() == null ? null : getItems().size(), -1234);

		Log.IndentedLog indented = log.indented();
		indented.printField("Description", getDescCntId(), getDescription());
		indented.printField(" Prop Label", getPropLblCntId(), null);

		if (getItems() != null) {
			for (TrackerSetTimerItem item : getItems()) {
				Log.logObject(item, indented, "Tracker Set Item");
			}
		}
	}

}
