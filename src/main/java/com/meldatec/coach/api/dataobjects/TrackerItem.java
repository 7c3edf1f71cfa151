/*
 * Wraps an internal tracker-item object and forwards the item id and sequence id to it, so the
 * wrapper holds no values of its own. It is written to a Parcel as two ints, id then sequence id,
 * and the Parcel constructors read them back in that order. Subclasses call the two-argument
 * Parcel constructor with their own internal subtype, so these two ints always come first in a
 * subclass's Parcel layout.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackerItem implements Parcelable {

	/**
	 * Every getter and setter goes through this object, and toInternal returns this same
	 * reference, so a change made through the wrapper or through the internal object is seen by
	 * both.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.TrackerItem internalItem;

	public TrackerItem(com.meldatec.coach.api.internal.dataobjects.TrackerItem internal) {
		this.internalItem = internal;
	}

	public com.meldatec.coach.api.internal.dataobjects.TrackerItem toInternal() {
		return internalItem;
	}

	public TrackerItem() {

		this(new com.meldatec.coach.api.internal.dataobjects.TrackerItem());

	}

	public int getTrackerItemId() {

		return internalItem.getTrackerItemId();

	}

	public void setTrackerItemId(int trackerItemId) {

		internalItem.setTrackerItemId(trackerItemId);

	}

	protected TrackerItem(Parcel in) {
		this(in, new com.meldatec.coach.api.internal.dataobjects.TrackerItem());
	}

	/**
	 * Reads exactly two ints, id then sequence id, which must match the write order in
	 * writeToParcel. Subclasses pass their own internal subtype here so that their later cast of
	 * toInternal() succeeds.
	 */
	protected TrackerItem(Parcel in, com.meldatec.coach.api.internal.dataobjects.TrackerItem internal) {
		this(internal);


		setTrackerItemId(in.readInt());
		setTrackerItemSeqId(in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(getTrackerItemId());
		dest.writeInt(getTrackerItemSeqId());

	}

	public static final Parcelable.Creator<TrackerItem> CREATOR = new Parcelable.Creator<TrackerItem>() {
		@Override
		public TrackerItem createFromParcel(Parcel in) {
			return new TrackerItem(in);
		}

		@Override
		public TrackerItem[] newArray(int size) {
			return new TrackerItem[size];
		}
	};

	public int getTrackerItemSeqId() {
		return internalItem.getTrackerItemSeqId();
	}

	public void setTrackerItemSeqId(int trackerItemSeqId) {
		internalItem.setTrackerItemSeqId(trackerItemSeqId);
	}
}
