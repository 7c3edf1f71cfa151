/*
 * Extends ActivityTracker with a list of timed set items. DataObjectConverter maps the list
 * between API and internal form on each get and set. The Parcel holds the superclass fields
 * followed by a typed list of TrackerSetTimerItem, which is restored with
 * TrackerSetTimerItem.CREATOR.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

public class TrackerSetTimer extends ActivityTracker implements Parcelable {
	/**
	 * Shares the same instance the superclass holds, typed so that the item list can be reached.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.TrackerSetTimer internalSetTimer;

	public TrackerSetTimer(com.meldatec.coach.api.internal.dataobjects.TrackerSetTimer internal) {
		super(internal);
		this.internalSetTimer = internal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.TrackerSetTimer toInternal() {
		return internalSetTimer;
	}

	public TrackerSetTimer() {

		this(new com.meldatec.coach.api.internal.dataobjects.TrackerSetTimer());

	}

	@CoachContentObject
	public List<TrackerSetTimerItem> getItems() {

		// Converts the internal items to API wrappers through DataObjectConverter. setItems
		// converts back before storing.
		return DataObjectConverter.toApiTrackerSetTimerItems(internalSetTimer.getItems());

	}

	public void setItems(List<TrackerSetTimerItem> items) {

		internalSetTimer.setItems(DataObjectConverter.toInternalTrackerSetTimerItems(items));

	}

	protected TrackerSetTimer(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerSetTimer());
		internalSetTimer = (com.meldatec.coach.api.internal.dataobjects.TrackerSetTimer) super.toInternal();

		// An empty list replaces null so that readTypedList has a target. readTypedList overwrites
		// its entries with the parcelled items, and setItems stores the result in internal form.
		List<TrackerSetTimerItem> items = getItems();
		if (items == null) items = new ArrayList<TrackerSetTimerItem>();
		in.readTypedList(items, TrackerSetTimerItem.CREATOR);
		setItems(items);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Writes a count and then each item's own writeToParcel output, which is the layout
		// readTypedList expects.
		dest.writeTypedList(getItems());
	}

	public static final Parcelable.Creator<TrackerSetTimer> CREATOR = new Parcelable.Creator<TrackerSetTimer>() {
		@Override
		public TrackerSetTimer createFromParcel(Parcel in) {
			return new TrackerSetTimer(in);
		}

		@Override
		public TrackerSetTimer[] newArray(int size) {
			return new TrackerSetTimer[size];
		}
	};
}
