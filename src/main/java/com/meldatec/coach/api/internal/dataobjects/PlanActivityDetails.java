package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

/**
 * The Class PlanActivityDetails. 
 */
public class PlanActivityDetails extends PlanActivity {

	/** The trackers. */
	private List<ActivityTracker> trackers;

	/**
	 * Gets the trackers.
	 * 
	 * @return the trackers
	 */
	@CoachContentObject
	public List<ActivityTracker> getTrackers() {
		// Returns the list that was stored, not a copy. It is null until setTrackers is called.
		return trackers;
	}

	/**
	 * Sets the trackers.
	 * 
	 * 
	 */
	public void setTrackers(List<ActivityTracker> trackers) {
		this.trackers = trackers;
	}

}
