/*
 * The base for every tracker item, holding an item id and a sequence id. Both start at -1 until
 * they are set.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class TrackerItem {
	/**
	 * The default of -1 is the value an item carries before setTrackerItemId is called.
	 */
	private int trackerItemId = -1;
	private int trackerItemSeqId = -1;
	public int getTrackerItemId() {
		return trackerItemId;
	}
	public void setTrackerItemId(int trackerItemId) {
		this.trackerItemId = trackerItemId;
	}
	public int getTrackerItemSeqId() {
		return trackerItemSeqId;
	}
	public void setTrackerItemSeqId(int trackerItemSeqId) {
		this.trackerItemSeqId = trackerItemSeqId;
	}
}
