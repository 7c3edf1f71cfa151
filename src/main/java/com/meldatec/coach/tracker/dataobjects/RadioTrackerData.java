package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerRadio;
import com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

/**
 * The Class RadioTrackerData.
 */
public class RadioTrackerData extends TrackerRadio implements Log.Loggable {
	
	/** The desc cnt id. */
	protected int descCntId;
	
	/** The prop lbl cnt id. */
	protected int propLblCntId;

	/**
	 * Gets the desc cnt id.
	 *
	 * @return the desc cnt id
	 */
	@CoachContentId(setTextMethod="setDescription")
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
	 * Logs a header line, then the description and property label one level in, then each item at
	 * that same level.
	 */
	@Override
	public void logFull(Log.IndentedLog logger) {
		// The item count is null when there is no item list.
		logger.printFormatted("Radio Tracker %d (%s %s) with %s items; score=%d", getTrackerId(),
							  getTemplateTrackerType(),
							  (isMandatory() ? "MANDATORY" : "OPTIONAL"),
							  (getItems() == null ? null : getItems().size()),
							  -1234);

		// Nested fields use a deeper indent than the header line.
		Log.IndentedLog indentedLog = logger.indented();

		indentedLog.printField("Description", getDescCntId(), getDescription());
		// The label is logged by id only, because this class holds no text for it.
		indentedLog.printField(" Prop Label", getPropLblCntId(), null);

		// With a null item list, only the header and fields are logged.
		if (getItems() != null) {
			for (TrackerRadioItem item : getItems()) {
				Log.logObject(item, indentedLog, "Radio Item");
			}
		}
	}
}
