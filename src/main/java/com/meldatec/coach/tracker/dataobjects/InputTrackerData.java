package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerInput;
import com.meldatec.coach.api.internal.dataobjects.TrackerInputItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

import java.util.List;

/**
 * The Class InputTrackerData.
 */
public class InputTrackerData extends TrackerInput implements Log.Loggable {
	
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
	 * Logs a header, the fields, the column configs, then each row with its items one level
	 * deeper.
	 */
	@Override
	public void logFull(Log.IndentedLog logger) {
		// The column-config count and the row count are each null when their list is null.
		logger.printFormatted("Input Tracker %d (%s %s) with %s column configs and %s rows; score=%d", getTrackerId(),
							  getTemplateTrackerType(),
							  (isMandatory() ? "MANDATORY" : "OPTIONAL"),
							  (getColumnCfgs() == null ? null : getColumnCfgs().size()),
							  (getRows() == null ? null : getRows().size()),
							  -1234);

		Log.IndentedLog indentedLog = logger.indented();

		indentedLog.printField("Description", getDescCntId(), getDescription());
		// The label is logged by id only, because this class holds no text for it.
		indentedLog.printField(" Prop Label", getPropLblCntId(), null);

		Log.logList(getColumnCfgs(), indentedLog, "Input column config", "Input column configs");

		// A null row list gets a single marker line instead of row output.
		if (getRows() == null) {
			indentedLog.printLine("***** Null rows *****");
		} else {
			indentedLog.printLine("***** " + getRows().size() + " rows *****");

			Log.IndentedLog rowLog = indentedLog.indented();

			// Numbering starts at 1 and also advances for null rows, so each number matches the
			// row's position in the list.
			int counter = 1;
			for (List<? extends TrackerInputItem> input : getRows()) {
				// Individual rows may be null; such a row is reported and skipped.
				if (input == null) {
					rowLog.printLine("** Row " + (counter++) + ": null **");
				} else {
					rowLog.printLine("** Row " + (counter++) + ": " + input.size() + " items **");
					for (TrackerInputItem item : input) {
						Log.logObject(item, rowLog, "Input item");
					}
				}
			}

			indentedLog.printLine("***** End of rows *****");
		}
	}
}
