package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimerItem;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

/**
 * The Class TrackerBreatheTimerItemData.
 */
public class TrackerBreatheTimerItemData extends TrackerBreatheTimerItem implements Log.Loggable {
	
	/** The hint text cntnt id. */
	private int hintTextCntntId;

	/**
	 * Gets the hint text cntnt id.
	 *
	 * @return the hint text cntnt id
	 */
	@CoachContentId(setTextMethod = "setHintMessage")
	public int getHintTextCntntId() {
		// Pairs the hint id with setHintMessage by name. That is the same text the log reads back
		// through getHintMessage.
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

	@Override
	public void logFull(Log.IndentedLog logger) {
		logger.printFormatted("Meditation tracker Item %d", getTrackerItemId());

		Log.IndentedLog indentedLog = logger.indented();

		// Logs the hint id next to its resolved message.
		indentedLog.printField("Hint", getHintTextCntntId(), getHintMessage());
	}
}
