/*
 * A tracker whose content is a list of counter items.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

public class TrackerCounter extends ActivityTracker {
	
	private List<TrackerCounterItem> items;

	@CoachContentObject
	public List<TrackerCounterItem> getItems() {
		return items;
	}

	public void setItems(List<TrackerCounterItem> items) {
		this.items = items;
	}
}
