/*
 * Adds a list of breathe timer items to an activity tracker, converting the list between API and
 * internal item types through DataObjectConverter on each get and set. Parceling writes the
 * ActivityTracker fields first and then the items as a typed list; the Parcel constructor lets the
 * parent read its part into a new internal timer, then reads the items with the item CREATOR.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * A breathe timer activity tracker made up of a list of timer items.
 */
public class TrackerBreatheTimer extends ActivityTracker implements Parcelable {

	private final com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimer delegate;

	public TrackerBreatheTimer(com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimer delegate) {
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimer toInternal() {
		return delegate;
	}

	public TrackerBreatheTimer() {
		this(new com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimer());
	}

	/**
	 * A list of all the entries in a breathe timer
	 */
	@CoachContentObject
	public List<TrackerBreatheTimerItem> getItems() {
		return DataObjectConverter.toApiTrackerBreatheTimerItems(delegate.getItems());
	}

	public void setItems(List<TrackerBreatheTimerItem> items) {
		delegate.setItems(DataObjectConverter.toInternalTrackerBreatheTimerItems(items));
	}

	protected TrackerBreatheTimer(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimer());

		// Taken from the parent's toInternal because this class's override returns this field,
		// which is still unassigned here.
		this.delegate = (com.meldatec.coach.api.internal.dataobjects.TrackerBreatheTimer) super.toInternal();
		// No presence byte is written for this list, so reading always starts from a new list and
		// always calls setItems with it.
		List<TrackerBreatheTimerItem> items = new ArrayList<TrackerBreatheTimerItem>();
		in.readTypedList(items, TrackerBreatheTimerItem.CREATOR);
		setItems(items);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(getItems());
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<TrackerBreatheTimer> CREATOR = new Parcelable.Creator<TrackerBreatheTimer>() {
		@Override
		public TrackerBreatheTimer createFromParcel(Parcel in) {
			return new TrackerBreatheTimer(in);
		}

		@Override
		public TrackerBreatheTimer[] newArray(int size) {
			return new TrackerBreatheTimer[size];
		}
	};
}
