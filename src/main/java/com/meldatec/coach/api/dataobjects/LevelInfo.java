/*
 * Wraps an internal level info and forwards the id, count and display text to it, so changes made
 * through the wrapper or through toInternal's object are seen by both. The Parcelable part writes
 * the id, the count and then the text, and the Parcel constructor reads them back in that same
 * order into a new internal object.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * This data object holds the information of a coach level:
 * its id, display text and count.
 */
public class LevelInfo implements Parcelable {

	/**
	 * Holds all of this object's state; the wrapper has no fields besides it.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.LevelInfo delegate;

	public LevelInfo(
			com.meldatec.coach.api.internal.dataobjects.LevelInfo levelInfoInternal) {
		delegate = levelInfoInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.LevelInfo toInternal() {
		return delegate;
	}

	public LevelInfo() {
		this(new com.meldatec.coach.api.internal.dataobjects.LevelInfo());
	}

	public int getLevelCount() {
		return delegate.getLevelCount();
	}

	public void setLevelCount(int levelCount) {
		delegate.setLevelCount(levelCount);
	}

	public String getLevelDisplayText() {
		return delegate.getLevelDisplayText();
	}

	public void setLevelDisplayText(String levelDisplayText) {
		delegate.setLevelDisplayText(levelDisplayText);
	}

	public int getLevelId() {
		return delegate.getLevelId();
	}

	public void setLevelId(int levelId) {
		delegate.setLevelId(levelId);
	}

	/**
	 * Parcelable implementation
	 */
	public static final Parcelable.Creator<LevelInfo> CREATOR = new Parcelable.Creator<LevelInfo>() {
		@Override
		public LevelInfo createFromParcel(Parcel in) {
			return new LevelInfo(in);
		}

		@Override
		public LevelInfo[] newArray(int size) {
			return new LevelInfo[size];
		}
	};

	/**
	 * Both leading fields are ints, so reading them out of order would not fail: a written id 3
	 * and count 10 would come back as id 10 and count 3.
	 */
	protected LevelInfo(Parcel in) {
		this();
		this.setLevelId(in.readInt());
		this.setLevelCount(in.readInt());
		this.setLevelDisplayText(in.readString());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This id, count, text order is what the Parcel constructor expects.
		dest.writeInt(this.getLevelId());
		dest.writeInt(this.getLevelCount());
		dest.writeString(this.getLevelDisplayText());
	}

	/**
	 * End Parcelable implementation
	 */
}
