/*
 * Extends ActivityTracker with a list of radio items. DataObjectConverter translates the list
 * between API wrappers and internal items on each get and set. The Parcel holds the superclass
 * fields followed by a typed list of TrackerRadioItem, which is read back with
 * TrackerRadioItem.CREATOR.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

public class TrackerRadio extends ActivityTracker implements Parcelable {
	private final com.meldatec.coach.api.internal.dataobjects.TrackerRadio internalRadio;

	public TrackerRadio(com.meldatec.coach.api.internal.dataobjects.TrackerRadio internal) {
		super(internal);
		this.internalRadio = internal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.TrackerRadio toInternal() {
		return internalRadio;
	}

	public TrackerRadio() {

		this(new com.meldatec.coach.api.internal.dataobjects.TrackerRadio());

	}

	@CoachContentObject
	public List<TrackerRadioItem> getItems() {

		// Builds the API list from the internal items through DataObjectConverter. setItems runs
		// the reverse conversion before storing.
		return DataObjectConverter.toApiTrackerRadioItems(internalRadio.getItems());

	}

	public void setItems(List<TrackerRadioItem> items) {

		internalRadio.setItems(DataObjectConverter.toInternalTrackerRadioItems(items));

	}

	protected TrackerRadio(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerRadio());
		internalRadio = (com.meldatec.coach.api.internal.dataobjects.TrackerRadio) super.toInternal();

		// Starts from whatever the fresh internal object yields and uses an empty list in place of
		// null, so that readTypedList has a list to fill. readTypedList overwrites the list's
		// entries with the parcelled ones, and setItems then stores the result in internal form.
		List<TrackerRadioItem> items = getItems();
		if (items == null) items = new ArrayList<TrackerRadioItem>();
		in.readTypedList(items, TrackerRadioItem.CREATOR);
		setItems(items);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// writeTypedList writes the item count and then each item's own writeToParcel output,
		// which is the layout readTypedList expects.
		dest.writeTypedList(getItems());
	}

	public static final Parcelable.Creator<TrackerRadio> CREATOR = new Parcelable.Creator<TrackerRadio>() {
		@Override
		public TrackerRadio createFromParcel(Parcel in) {
			return new TrackerRadio(in);
		}

		@Override
		public TrackerRadio[] newArray(int size) {
			return new TrackerRadio[size];
		}
	};
}
