/*
 * One check box in a tracker. It has a name, a hint, a selected flag and an evaluation that
 * defaults to NEUTRAL.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.ActivityTracker.ContentEval;

public class TrackerCheckBoxItem extends TrackerItem {
	private String itemName;
	private String hintMessage;
	/**
	 * Set for this item alone; changing it does not affect the other items in the list.
	 */
	private boolean userSelected;
	/**
	 * Defaults to ContentEval.NEUTRAL until setEval replaces it.
	 */
	private ContentEval eval = ContentEval.NEUTRAL;

	
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isUserSelected() {
		return userSelected;
	}
	public void setUserSelected(boolean isUserSelected) {
		this.userSelected = isUserSelected;
	}
	public ContentEval getEval() {
		return eval;
	}
	public String getHintMessage() {
		return hintMessage;
	}
	public void setHintMessage(String hintMessage) {
		this.hintMessage = hintMessage;
	}
	public void setEval(ContentEval eval) {
		this.eval = eval;
	}
}
