/*
 * A tracker whose content is a list of set-timer items.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

public class TrackerSetTimer extends ActivityTracker {

 	/**
 	 * Not sorted here; because the items are Comparable by order, Collections.sort on this list
 	 * puts them in ascending order.
 	 */
 	private List<TrackerSetTimerItem> items;

	@CoachContentObject
	public List<TrackerSetTimerItem> getItems() {
		return items;
	}


	public void setItems(List<TrackerSetTimerItem> items) {
		this.items = items;
	}

}
