/*
 * One radio option in a tracker: a label, a hint, a result weight, a selected flag and an
 * evaluation.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.ActivityTracker.ContentEval;

public class TrackerRadioItem extends TrackerItem {
	/**
	 * An int stored as given; nothing here adds it up or compares it.
	 */
	private int resultWeight;
	private String item;
	private String hintMessage;
	/**
	 * Setting this on one item does not clear it on the other items, so keeping only one option
	 * selected is up to the caller.
	 */
	private boolean userSelected;
	/**
	 * Defaults to ContentEval.NEUTRAL until setEval replaces it.
	 */
	private ContentEval eval = ContentEval.NEUTRAL;

	public int getResultWeight() {
		return resultWeight;
	}
	public void setResultWeight(int resultWeight) {
		this.resultWeight = resultWeight;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getHintMessage() {
		return hintMessage;
	}
	public void setHintMessage(String hintMessage) {
		this.hintMessage = hintMessage;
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
	public void setEval(ContentEval eval) {
		this.eval = eval;
	}

}
