/*
 * Adds slider settings, namely hint text, column index, maximum, minimum and increment, to a
 * tracker item, forwarding each to an internal slider object that is also passed to the
 * TrackerItem parent. Parceling is layered: writeToParcel lets TrackerItem write its fields first
 * and then appends the slider fields, and the Parcel constructor lets the parent consume its part
 * through its two-argument constructor before reading the slider part.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A slider - a control that allows the user to set a value between two limits.
 * 
 * @see TrackerItem
 */
public class SliderTrackerItem extends TrackerItem implements Parcelable {

	/**
	 * Typed reference to the internal slider object, so the slider-only accessors can call it
	 * without casting.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem delegate;

	public SliderTrackerItem(com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem delegate) {
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem toInternal() {
		return delegate;
	}

	public SliderTrackerItem() {
		this(new com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem());
	}

	/**
	 * Helper text for the slider.
	 */
	public String getHintText() {
		return delegate.getHintText();
	}

	public void setHintText(String hintText) {
		delegate.setHintText(hintText);
	}

	public int getColumnIndex() {
		return delegate.getColumnIndex();
	}

	public void setColumnIndex(int columnIndex) {
		delegate.setColumnIndex(columnIndex);
	}

	public int getMaxValue() {
		return delegate.getMaxValue();
	}

	public void setMaxValue(int maxValue) {
		delegate.setMaxValue(maxValue);
	}

	public int getMinValue() {
		return delegate.getMinValue();
	}

	public void setMinValue(int minValue) {
		delegate.setMinValue(minValue);
	}

	public int getIncrementValue() {
		return delegate.getIncrementValue();
	}

	public void setIncrementValue(int incrementValue) {
		delegate.setIncrementValue(incrementValue);
	}

	protected SliderTrackerItem(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem());

		// The parent's toInternal is used because this class's override returns this field, which
		// has not been assigned yet.
		this.delegate = (com.meldatec.coach.api.internal.dataobjects.SliderTrackerItem) super.toInternal();
		// Read after the parent's fields, in writeToParcel's order: hint text, column index, max,
		// min, increment; swapping the max and min reads would silently exchange the limits, since
		// both are ints.
		setHintText(in.readString());
		setColumnIndex(in.readInt());
		setMaxValue(in.readInt());
		setMinValue(in.readInt());
		setIncrementValue(in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(getHintText());
		dest.writeInt(getColumnIndex());
		dest.writeInt(getMaxValue());
		dest.writeInt(getMinValue());
		dest.writeInt(getIncrementValue());
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<SliderTrackerItem> CREATOR = new Parcelable.Creator<SliderTrackerItem>() {
		@Override
		public SliderTrackerItem createFromParcel(Parcel in) {
			return new SliderTrackerItem(in);
		}

		@Override
		public SliderTrackerItem[] newArray(int size) {
			return new SliderTrackerItem[size];
		}
	};
}
