/*
 * A tracker that holds an ordered set of breathing-timer items.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

public class TrackerBreatheTimer extends ActivityTracker{

	/**
	 * Not sorted here; because the items are Comparable by order, Collections.sort on this list
	 * puts them in ascending order.
	 */
	private List<TrackerBreatheTimerItem> items;

	@CoachContentObject
	public List<TrackerBreatheTimerItem> getItems() {
		return items;
	}


	public void setItems(List<TrackerBreatheTimerItem> items) {
		this.items = items;
	}
}
