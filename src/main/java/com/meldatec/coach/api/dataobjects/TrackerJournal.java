/*
 * Extends ActivityTracker with a journal id and a Calendar date, both stored on the internal
 * journal object. In the Parcel, the superclass fields come first, then an int journal id, then a
 * long millisecond time in which 0 stands for no date. The Parcel constructor and writeToParcel
 * must keep this order.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class TrackerJournal extends ActivityTracker implements Parcelable {
	/**
	 * The same instance is passed to super, so super.toInternal() and this field refer to one
	 * object.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.TrackerJournal internalJournal;

	public TrackerJournal(com.meldatec.coach.api.internal.dataobjects.TrackerJournal internal) {
		super(internal);
		this.internalJournal = internal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.TrackerJournal toInternal() {
		return internalJournal;
	}

	public TrackerJournal(){

		this(new com.meldatec.coach.api.internal.dataobjects.TrackerJournal());

	}

	public int getJournalId() {

		return internalJournal.getJournalId();

	}

	public void setJournalId(int journalId) {

		internalJournal.setJournalId(journalId);

	}

	public Calendar getDate() {

		return internalJournal.getDate();

	}

	public void setDate(Calendar date) {

		internalJournal.setDate(date);

	}

	public TrackerJournal(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerJournal());
		// The cast expects super.toInternal() to return the TrackerJournal created on the previous
		// line, so the typed field and the superclass share it.
		internalJournal = (com.meldatec.coach.api.internal.dataobjects.TrackerJournal) super.toInternal();

		setJournalId(in.readInt());
		// The date is always set to a fresh Calendar at the current time before reading. A stored
		// 0 leaves it at the moment of unparcelling, so a null date written as 0 comes back as the
		// time of reading.
		setDate(Calendar.getInstance());
		long timeInMillis = in.readLong();
		if (timeInMillis != 0){
			getDate().setTimeInMillis(timeInMillis);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(getJournalId());
		// A null date is encoded as 0 millis because a Parcel long cannot be null. The reader uses
		// 0 to mean that no time was stored.
		if (getDate() == null){
			dest.writeLong(0L);
		}
		else{
			dest.writeLong(getDate().getTimeInMillis());
		}

	}

	public static final Parcelable.Creator<TrackerJournal> CREATOR = new Parcelable.Creator<TrackerJournal>() {
		@Override
		public TrackerJournal createFromParcel(Parcel in) {
			return new TrackerJournal(in);
		}

		@Override
		public TrackerJournal[] newArray(int size) {
			return new TrackerJournal[size];
		}
	};
}
