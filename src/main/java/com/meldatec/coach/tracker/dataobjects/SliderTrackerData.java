package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerScale;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

import java.util.Map;

/**
 * The Class SliderTrackerData.
 */
public class SliderTrackerData extends TrackerScale implements Log.Loggable {
	
	/** The desc cnt id. */
	protected int descCntId;
	
	/** The prop lbl cnt id. */
	protected int propLblCntId;
	
	/** The tracker item2. */
	private SliderTrackerItem trackerItem2;

	
	/**
	 * Gets the desc cnt id.
	 *
	 * @return the desc cnt id
	 */
	@CoachContentId(setTextMethod = "setDescription")
	public int getDescCntId() {
		return descCntId;
	}

	/**
	 * Sets the desc cnt id.
	 *
	 * @param descCntId the new desc cnt id
	 */
	public void setDescCntId(final int descCntId) {
		this.descCntId = descCntId;
	}

	/**
	 * Gets the prop lbl cnt id.
	 *
	 * @return the prop lbl cnt id
	 */
	public int getPropLblCntId() {
		return propLblCntId;
	}

	/**
	 * Sets the prop lbl cnt id.
	 *
	 * @param propLblCntId the new prop lbl cnt id
	 */
	public void setPropLblCntId(final int propLblCntId) {
		this.propLblCntId = propLblCntId;
	}
	
	/**
	 * Gets the tracker item.
	 *
	 * @return the tracker item
	 */
	@Override
	public SliderTrackerItem getTrackerItem() {
		// Reads this class's own field. The getter and setter must stay paired, or an item stored
		// through one is missed by the other.
		return trackerItem2;
	}

	/**
	 * Sets the tracker item.
	 *
	 * @param trackerItem the new tracker item
	 */
	@Override
	public void setTrackerItem(SliderTrackerItem trackerItem) {
		// Stores into the same field the overridden getter reads.
		this.trackerItem2 = trackerItem;
	}

	@Override
	public void logFull(Log.IndentedLog logger) {
		// Unlike the other trackers, the score slot here shows the slider's set value.
		logger.printFormatted("Slider Tracker %d (%s %s, min: %d max: %d inc: %d); score=%d", getTrackerId(),
							  getTemplateTrackerType(),
							  (isMandatory() ? "MANDATORY" : "OPTIONAL"),
							  getMinValue(),
							  getMaxValue(),
							  getIncrementValue(),
							  getSetValue());
		
		Log.IndentedLog indentedLog = logger.indented();

		indentedLog.printField("Description", getDescCntId(), getDescription());
		indentedLog.printField(" Prop Label", getPropLblCntId(), null);

		// A null hint map gets a marker line instead of entries.
		if (getHintTexts() == null) {
			indentedLog.printLine("null hints");
		} else {
			indentedLog.printLine(getHintTexts().size() + " hints:");

			Log.IndentedLog indentedLogIndentedLog = indentedLog.indented();

			// Hints print in the map's own iteration order, keyed by slider value.
			for (Map.Entry<Integer, String> mapEntry : getHintTexts().entrySet()) {
				// Hints have no content id of their own, so -1 fills the id slot.
				indentedLogIndentedLog.printField("Hint " + mapEntry.getKey(), -1, mapEntry.getValue());
			}
		}

		// Uses the overridden getter, so the item logged is the one held in this class's field.
		Log.logObject(getTrackerItem(), indentedLog, "Slider Item");
	}
}
