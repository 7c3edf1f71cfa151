/*
 * A journal tracker, holding a journal id and a date.
 */
package com.meldatec.coach.api.internal.dataobjects;

import java.util.Calendar;

public class TrackerJournal extends ActivityTracker{

	/**
	 * Stays -1 until setJournalId is called.
	 */
	private int journalId = -1;
	private Calendar date;

	public int getJournalId() {
		return journalId;
	}
	public void setJournalId(int journalId) {
		this.journalId = journalId;
	}
	public Calendar getDate() {
		return date;
	}
	public void setDate(Calendar date) {
		this.date = date;
	}
	
	
}
