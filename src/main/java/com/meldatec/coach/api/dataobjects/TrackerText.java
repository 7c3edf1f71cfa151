/*
 * Extends ActivityTracker with a single static tracker item, converted between API and internal
 * form through DataObjectConverter on each get and set. The Parcel holds the superclass fields
 * followed by that item as a Parcelable.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

public class TrackerText extends ActivityTracker implements Parcelable {

	/**
	 * Shares the same instance the superclass holds, typed so that the static item can be reached.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.TrackerText internalText;

	public TrackerText(com.meldatec.coach.api.internal.dataobjects.TrackerText internal) {
		super(internal);
		this.internalText = internal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.TrackerText toInternal() {
		return internalText;
	}

	@CoachContentObject
	public StaticTrackerItem getTrackerItem() {

		// Converts the internal item to its API wrapper on each call. setTrackerItem does the
		// reverse.
		return DataObjectConverter.toApiStaticTrackerItem(internalText.getTrackerItem());

	}

	public void setTrackerItem(StaticTrackerItem trackerItem) {

		internalText.setTrackerItem(DataObjectConverter.toInternalStaticTrackerItem(trackerItem));

	}


	public TrackerText() {
		this(new com.meldatec.coach.api.internal.dataobjects.TrackerText());
	}


	protected TrackerText(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerText());
		internalText = (com.meldatec.coach.api.internal.dataobjects.TrackerText) super.toInternal();
		// Puts a default StaticTrackerItem in place when the fresh internal object has none. The
		// next line replaces it with the parcelled item in every case.
		if (getTrackerItem() == null) setTrackerItem(new StaticTrackerItem());
		// readParcelable rebuilds the item from the class name and contents written by
		// writeParcelable, using StaticTrackerItem's class loader.
		setTrackerItem((StaticTrackerItem) in.readParcelable(StaticTrackerItem.class.getClassLoader()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// writeParcelable stores the class name before the contents, which is what readParcelable
		// needs on the reading side.
		dest.writeParcelable(getTrackerItem(), flags);
	}

	public static final Parcelable.Creator<TrackerText> CREATOR = new Parcelable.Creator<TrackerText>() {
		@Override
		public TrackerText createFromParcel(Parcel in) {
			return new TrackerText(in);
		}

		@Override
		public TrackerText[] newArray(int size) {
			return new TrackerText[size];
		}
	};
}
