/*
 * A tracker whose content is a list of check-box items.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

public class TrackerCheckBox extends ActivityTracker {

	private List<TrackerCheckBoxItem> items;

	@CoachContentObject
	public List<TrackerCheckBoxItem> getItems() {
		return items;
	}

	public void setItems(List<TrackerCheckBoxItem> items) {
		this.items = items;
	}
}
