/*
 * A tracker whose content is a list of radio-button items.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

public class TrackerRadio extends ActivityTracker {

	
	private List<TrackerRadioItem> items;


	@CoachContentObject
	public List<TrackerRadioItem> getItems() {
		return items;
	}

	public void setItems(List<TrackerRadioItem> items) {
		this.items = items;
	}
}
