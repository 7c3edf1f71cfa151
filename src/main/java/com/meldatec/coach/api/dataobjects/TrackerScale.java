/*
 * Extends ActivityTracker with a numeric scale: minimum, maximum, increment and current value,
 * hint texts keyed by int, and one slider tracker item. The slider item is converted between API
 * and internal form on each get and set. The Parcel holds the superclass fields, then the four
 * ints in the order min, max, increment, set, then a hint count followed by key and text pairs,
 * then the slider item as a Parcelable.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TrackerScale extends ActivityTracker implements Parcelable {
	/**
	 * Shares the same instance the superclass holds, typed so the scale fields can be reached.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.TrackerScale internalScale;

	public TrackerScale(com.meldatec.coach.api.internal.dataobjects.TrackerScale internal) {
		super(internal);
		this.internalScale = internal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.TrackerScale toInternal() {
		return internalScale;
	}

	public TrackerScale() {

		this(new com.meldatec.coach.api.internal.dataobjects.TrackerScale());

	}

	@CoachContentObject
	public SliderTrackerItem getTrackerItem() {

		return DataObjectConverter.toApiSliderTrackerItem(internalScale.getTrackerItem());

	}

	public void setTrackerItem(SliderTrackerItem trackerItem) {

		internalScale.setTrackerItem(DataObjectConverter.toInternalSliderTrackerItem(trackerItem));

	}

	public int getMinValue() {

		return internalScale.getMinValue();

	}

	public void setMinValue(int minValue) {

		internalScale.setMinValue(minValue);

	}

	public int getMaxValue() {

		return internalScale.getMaxValue();

	}

	public void setMaxValue(int maxValue) {

		internalScale.setMaxValue(maxValue);

	}

	public int getIncrementValue() {

		return internalScale.getIncrementValue();

	}

	public void setIncrementValue(int incrementValue) {

		internalScale.setIncrementValue(incrementValue);

	}

	public int getSetValue() {

		return internalScale.getSetValue();

	}

	public void setSetValue(int setValue) {

		internalScale.setSetValue(setValue);

	}

	/**
	 * Returns the internal object's map as it is, with no conversion, unlike the slider item.
	 */
	public Map<Integer, String> getHintTexts() {

		return internalScale.getHintTexts();

	}

	public void setHintTexts(Map<Integer, String> hintTexts) {

		internalScale.setHintTexts(hintTexts);

	}

	protected TrackerScale(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerScale());
		internalScale = (com.meldatec.coach.api.internal.dataobjects.TrackerScale) super.toInternal();

		setMinValue(in.readInt());
		setMaxValue(in.readInt());
		setIncrementValue(in.readInt());
		setSetValue(in.readInt());
		// Rebuilds the hints as a HashMap from a count followed by that many int and string pairs.
		// For example, a count of 2 reads int, string, int, string. A key that appears twice keeps
		// the later text. A count of 0 yields an empty map, not null.
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		int size = in.readInt();
		for (int i = 0; i < size; i++){
			map.put(in.readInt(), in.readString());
		}
		setHintTexts(map);
		// readParcelable uses the class name stored by writeParcelable together with this loader
		// to recreate the SliderTrackerItem. It must come after the hint pairs to match the write
		// order.
		setTrackerItem((SliderTrackerItem) in.readParcelable(SliderTrackerItem.class.getClassLoader()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(getMinValue());
		dest.writeInt(getMaxValue());
		dest.writeInt(getIncrementValue());
		dest.writeInt(getSetValue());
		// The count is written before the pairs so that the reader knows how many to consume. For
		// example, {1:"a", 5:"b"} writes 2, 1, "a", 5, "b", with pair order following the map's
		// key iteration.
		if (getHintTexts() != null){
			dest.writeInt(getHintTexts().size());
			Set<Integer> keys = getHintTexts().keySet();
			for (Integer key : keys){
				dest.writeInt(key);
				dest.writeString(getHintTexts().get(key));
			}
		}
		else{
			// the reader always expects a count
			dest.writeInt(0);
		}
		// Written last, matching the final read in the Parcel constructor.
		dest.writeParcelable(getTrackerItem(), flags);
	}

	public static final Parcelable.Creator<TrackerScale> CREATOR = new Parcelable.Creator<TrackerScale>() {
		@Override
		public TrackerScale createFromParcel(Parcel in) {
			return new TrackerScale(in);
		}

		@Override
		public TrackerScale[] newArray(int size) {
			return new TrackerScale[size];
		}
	};
}
