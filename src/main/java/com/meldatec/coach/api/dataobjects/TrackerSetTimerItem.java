/*
 * Adds an order number, item name, item value, hint message and duration in seconds to the base
 * tracker item. Comparison is delegated to the internal item. The Parcel layout is the base id and
 * sequence id, then order int, name, value and hint strings, then duration int, and the Parcel
 * constructor reads them in the same order.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * Comparable lets lists of these items be sorted with the internal item's ordering rule.
 */
public class TrackerSetTimerItem extends TrackerItem implements Parcelable, Comparable<TrackerSetTimerItem> {
	/**
	 * Shares the same instance the superclass holds, typed so that the set-timer fields can be
	 * reached.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem internalSetTimerItem;

	public TrackerSetTimerItem(com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem internal) {
		super(internal);
		this.internalSetTimerItem = internal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem toInternal() {
		return internalSetTimerItem;
	}

	public TrackerSetTimerItem() {

		this(new com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem());

	}

	public int getOrder() {

		return internalSetTimerItem.getOrder();

	}

	public void setOrder(int order) {

		internalSetTimerItem.setOrder(order);

	}

	public String getItemName() {

		return internalSetTimerItem.getItemName();

	}

	public void setItemName(String itemName) {

		internalSetTimerItem.setItemName(itemName);

	}

	public String getItemValue() {

		return internalSetTimerItem.getItemValue();

	}

	public void setItemValue(String itemValue) {

		internalSetTimerItem.setItemValue(itemValue);

	}

	public String getHintMessage() {

		return internalSetTimerItem.getHintMessage();

	}

	public void setHintMessage(String hintMessage) {

		internalSetTimerItem.setHintMessage(hintMessage);

	}

	/**
	 * The value is kept as a whole number of seconds.
	 */
	public int getDurationInSeconds() {

		return internalSetTimerItem.getDurationInSeconds();

	}

	public void setDurationInSeconds(int durationInSeconds) {

		internalSetTimerItem.setDurationInSeconds(durationInSeconds);

	}

	protected TrackerSetTimerItem(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem());
		internalSetTimerItem = (com.meldatec.coach.api.internal.dataobjects.TrackerSetTimerItem) super.toInternal();

		// The read order must follow writeToParcel exactly, because Parcel fields carry no names.
		// Swapping two string reads would silently exchange name, value or hint.
		setOrder(in.readInt());
		setItemName(in.readString());
		setItemValue(in.readString());
		setHintMessage(in.readString());
		setDurationInSeconds(in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(getOrder());
		dest.writeString(getItemName());
		dest.writeString(getItemValue());
		dest.writeString(getHintMessage());
		dest.writeInt(getDurationInSeconds());
	}

	public static final Parcelable.Creator<TrackerSetTimerItem> CREATOR = new Parcelable.Creator<TrackerSetTimerItem>() {
		@Override
		public TrackerSetTimerItem createFromParcel(Parcel in) {
			return new TrackerSetTimerItem(in);
		}

		@Override
		public TrackerSetTimerItem[] newArray(int size) {
			return new TrackerSetTimerItem[size];
		}
	};

	@Override
	public int compareTo(TrackerSetTimerItem another) {
		// Converts the other wrapper to its internal form through DataObjectConverter and lets the
		// internal compareTo decide. The ordering rule therefore lives entirely in the internal
		// class.
		return internalSetTimerItem.compareTo(DataObjectConverter.toInternalTrackerSetTimerItem(another));
	}
}
