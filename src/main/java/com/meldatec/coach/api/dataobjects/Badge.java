package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * This class provides methods to read and write 'Badge' object.
 */
public class Badge implements Parcelable {

	/**
	 * All state lives in this wrapped object. Getters and setters only pass values through to it.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.Badge internalBadge;

	public Badge(
			final com.meldatec.coach.api.internal.dataobjects.Badge badgeInternal) {
		internalBadge = badgeInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.Badge toInternal() {

		return internalBadge;
	}

	/**
	 * Default Constructor.
	 */
	public Badge() {
		this(new com.meldatec.coach.api.internal.dataobjects.Badge());
	}

	/**
	 * Returns the badge.
	 *
	 * @return String representing the badge.
	 */
	public String getBadge() {
		return internalBadge.getBadge();
	}

	/**
	 * Sets the badge.
	 *
	 * @param badge - the badge.
	 */

	public void setBadge(String badge) {
		internalBadge.setBadge(badge);
	}

	/**
	 * Returns the Badge Background Image.
	 *
	 * @return String representing the badge Background Image.
	 */
	public String getBadgeBackgroundImage() {
		return internalBadge.getBadgeBackgroundImage();
	}

	public void setBadgeBackgroundImage(String badgeBackgroundImage) {
		internalBadge.setBadgeBackgroundImage(badgeBackgroundImage);
	}

	/**
	 * Returns the badge Description.
	 *
	 * @return String representing badge Description.
	 */
	public String getBadgeDescription() {
		return internalBadge.getBadgeDescription();
	}

	public void setBadgeDescription(String badgeDescription) {
		internalBadge.setBadgeDescription(badgeDescription);
	}

	/**
	 * returns badge id.
	 *
	 * @return int representing the badge id.
	 */
	public int getBadgeId() {
		return internalBadge.getBadgeId();
	}

	/**
	 * Sets the badge id.
	 *
	 * @param badgeId - the badge id.
	 */
	public void setBadgeId(int badgeId) {
		internalBadge.setBadgeId(badgeId);
	}

	/**
	 * returns badge earned date.
	 *
	 * @return Calendar representing the badge earned date.
	 */
	public Calendar getBadgeEarnedDate() {
		return internalBadge.getBadgeEarnedDate();
	}

	/**
	 * Sets the badge earned date.
	 *
	 * @param badgeEarnedDate - the badge earned date.
	 */
	public void setBadgeEarnedDate(Calendar badgeEarnedDate) {
		internalBadge.setBadgeEarnedDate(badgeEarnedDate);
	}

	/**
	 * returns badge image.
	 *
	 * @return String representing the badge image.
	 */
	public String getBadgeImage() {
		return internalBadge.getBadgeImage();
	}

	public void setBadgeImage(String badgeImage) {
		internalBadge.setBadgeImage(badgeImage);
	}

	/**
	 * returns badge earned date display text.
	 *
	 * @return String representing the badge earned date display text.
	 */
	public String getBadgeEarnedDateDisplayText() {
		return internalBadge.getBadgeEarnedDateDisplayText();
	}

	/**
	 * Sets the badge earned date display text.
	 *
	 * @param badgeEarnedDateDisplayText - the badge earned date display text.
	 */
	public void setBadgeEarnedDateDisplayText(String badgeEarnedDateDisplayText) {
		internalBadge.setBadgeEarnedDateDisplayText(badgeEarnedDateDisplayText);
	}

	/**
	 * The read order must match writeToParcel: id, badge, background image, description,
	 * earned-date millis, date display text, image.
	 */
	protected Badge(Parcel in) {
		this();
		setBadgeId(in.readInt());
		setBadge(in.readString());
		setBadgeBackgroundImage(in.readString());
		setBadgeDescription(in.readString());

		// After reading, the earned date is never null. A zero from the parcel leaves it at the
		// current time at the moment of reading.
		setBadgeEarnedDate(Calendar.getInstance());
		long dateInMSec = in.readLong();
		// Zero is what writeToParcel writes for a null date. A date of exactly zero millis also
		// reads back as the current time.
		if (dateInMSec != 0) {
			getBadgeEarnedDate().setTimeInMillis(dateInMSec);
		}

		setBadgeEarnedDateDisplayText(in.readString());
		setBadgeImage(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(getBadgeId());
		dest.writeString(getBadge());
		dest.writeString(getBadgeBackgroundImage());
		dest.writeString(getBadgeDescription());
		// A null date is written as 0 so the slot always holds one long and the fields after it
		// stay aligned.
		if (getBadgeEarnedDate() == null) {
			dest.writeLong(0);
		} else {
			dest.writeLong(getBadgeEarnedDate().getTimeInMillis());
		}
		dest.writeString(getBadgeEarnedDateDisplayText());
		dest.writeString(getBadgeImage());
	}

	public static final Creator<Badge> CREATOR = new Creator<Badge>() {
		@Override
		public Badge createFromParcel(Parcel source) {
			return new Badge(source);
		}

		@Override
		public Badge[] newArray(int size) {
			return new Badge[size];
		}
	};
}
