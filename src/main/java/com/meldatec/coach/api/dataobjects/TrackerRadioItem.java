/*
 * Adds item text, a hint message, a user-selected flag, an evaluation value and a result weight to
 * the base tracker item. The Parcel layout is the base id and sequence id, then item string, hint
 * string, selected byte, evaluation through writeValue, and weight int. The Parcel constructor
 * reads these in the same order. The evaluation has only a getter here, so unparcelling sets it on
 * the internal item directly.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

public class TrackerRadioItem extends TrackerItem implements Parcelable {
	/**
	 * Shares the same instance that the superclass holds, typed as the radio item so its extra
	 * fields can be reached.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem internalRadioItem;

	public TrackerRadioItem(com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem internal) {
		super(internal);
		this.internalRadioItem = internal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem toInternal() {
		return internalRadioItem;
	}

	public int getResultWeight() {

		return internalRadioItem.getResultWeight();

	}

	public void setResultWeight(int resultWeight) {

		internalRadioItem.setResultWeight(resultWeight);

	}

	public TrackerRadioItem() {

		this(new com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem());

	}

	public String getItem() {

		return internalRadioItem.getItem();

	}

	public void setItem(String item) {

		internalRadioItem.setItem(item);

	}

	public String getHintMessage() {

		return internalRadioItem.getHintMessage();

	}

	public void setHintMessage(String hintMessage) {

		internalRadioItem.setHintMessage(hintMessage);

	}

	public boolean isUserSelected() {

		return internalRadioItem.isUserSelected();

	}

	public void setUserSelected(boolean userSelected) {

		internalRadioItem.setUserSelected(userSelected);

	}

	/**
	 * Converts the internal evaluation to ActivityTracker.ContentEval through DataObjectConverter.
	 * The reverse conversion is done only in the Parcel constructor.
	 */
	public ActivityTracker.ContentEval getEval() {

		return DataObjectConverter.toApiContentEval(internalRadioItem.getEval());

	}

	protected TrackerRadioItem(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem());
		internalRadioItem = (com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem) super.toInternal();

		setItem(in.readString());
		setHintMessage(in.readString());
		// The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads as
		// true.
		setUserSelected(in.readByte() != 0);
		// readValue needs ContentEval's class loader to rebuild what writeValue stored. A null
		// written by writeValue reads back as null before conversion.
		internalRadioItem.setEval(DataObjectConverter.toInternalContentEval((ActivityTracker.ContentEval) in.readValue(ActivityTracker.ContentEval.class.getClassLoader())));
		setResultWeight(in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(getItem());
		dest.writeString(getHintMessage());
		// Parcel has no plain boolean writer used here, so the flag is packed as 1 or 0 to match
		// the byte check on the reading side.
		dest.writeByte((byte) (isUserSelected() ? 1 : 0));
		dest.writeValue(getEval());
		dest.writeInt(getResultWeight());
	}

	public static final Parcelable.Creator<TrackerRadioItem> CREATOR = new Parcelable.Creator<TrackerRadioItem>() {
		@Override
		public TrackerRadioItem createFromParcel(Parcel in) {
			return new TrackerRadioItem(in);
		}

		@Override
		public TrackerRadioItem[] newArray(int size) {
			return new TrackerRadioItem[size];
		}
	};
}
