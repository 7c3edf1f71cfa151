/*
 * A text tracker whose single content item is a StaticTrackerItem.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

public class TrackerText extends ActivityTracker {

	private StaticTrackerItem trackerItem;


	@CoachContentObject
	public StaticTrackerItem getTrackerItem() {
		return trackerItem;
	}


	public void setTrackerItem(StaticTrackerItem trackerItem) {
		this.trackerItem = trackerItem;
	}

}
