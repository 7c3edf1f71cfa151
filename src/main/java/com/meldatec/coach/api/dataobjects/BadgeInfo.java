package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class provides methods to read and write 'Badge Info' object.
 */
public class BadgeInfo implements Parcelable {

	/**
	 * All counts and texts live in this wrapped object. This class does not derive one count from
	 * another, and each is stored exactly as set.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.BadgeInfo internalBadgeInfo;

	public BadgeInfo(
			final com.meldatec.coach.api.internal.dataobjects.BadgeInfo badgeInfoInternal) {
		internalBadgeInfo = badgeInfoInternal;
	}

	public com.meldatec.coach.api.internal.dataobjects.BadgeInfo toInternal() {
		return internalBadgeInfo;
	}

	/**
	 * Default Constructor.
	 */
	public BadgeInfo() {
		this(new com.meldatec.coach.api.internal.dataobjects.BadgeInfo());
	}

	/**
	 * Returns the count of the badges that the user has earned.
	 *
	 * @return integer - the count representing the earned badges.
	 */
	public int getEarnedBadgesCount() {
		return internalBadgeInfo.getEarnedBadgesCount();
	}

	/**
	 * Sets the count of the badges that the user has earned.
	 *
	 * @param earnedBadgesCount - representing the earned badges.
	 */
	public void setEarnedBadgesCount(int earnedBadgesCount) {
		internalBadgeInfo.setEarnedBadgesCount(earnedBadgesCount);
	}

	/**
	 * Returns the String having display text for the earned badges.
	 *
	 * @return String representing displayText for the earned badges.
	 */
	public String getEarnedBadgesDisplayText() {
		return internalBadgeInfo.getEarnedBadgesDisplayText();
	}

	/**
	 * Sets the String with the display text for the earned badges.
	 *
	 * @param earnedBadgesDisplayText - display text for the earned badges.
	 */
	public void setEarnedBadgesDisplayText(String earnedBadgesDisplayText) {
		internalBadgeInfo.setEarnedBadgesDisplayText(earnedBadgesDisplayText);
	}

	/**
	 * Returns the count of the available badges.
	 *
	 * @return integer - the count representing available badges.
	 */
	public int getAvailableBadgesCount() {
		return internalBadgeInfo.getAvailableBadgesCount();
	}

	/**
	 * Sets the count of the available badges.
	 *
	 * @param availableBadgesCount - representing available badges
	 */
	public void setAvailableBadgesCount(int availableBadgesCount) {
		internalBadgeInfo.setAvailableBadgesCount(availableBadgesCount);
	}

	/**
	 * Returns the String having display text for the available badges.
	 *
	 * @return String representing displayText for the available badges.
	 */
	public String getAvailableBadgesDisplayText() {
		return internalBadgeInfo.getAvailableBadgesDisplayText();
	}

	/**
	 * Sets the String with the display text for the available badges.
	 *
	 * @param availableBadgesDisplayText - display text for the available badges.
	 */
	public void setAvailableBadgesDisplayText(String availableBadgesDisplayText) {
		internalBadgeInfo
				.setAvailableBadgesDisplayText(availableBadgesDisplayText);
	}

	/**
	 * Returns the count of the badges remaining.
	 *
	 * @return integer - the count representing remaining badges.
	 */
	public int getRemainingBadgesCount() {
		return internalBadgeInfo.getRemainingBadgesCount();
	}

	/**
	 * Sets the count of the badges remaining.
	 *
	 * @param remainingBadgesCount - representing remaining badges
	 */
	public void setRemainingBadgesCount(int remainingBadgesCount) {
		internalBadgeInfo.setRemainingBadgesCount(remainingBadgesCount);
	}

	/**
	 * Returns the String having display text for the remaining badges.
	 *
	 * @return String representing displayText for the remaining badges.
	 */
	public String getRemainingBadgesDisplayText() {
		return internalBadgeInfo.getRemainingBadgesDisplayText();
	}

	/**
	 * Sets the String with the display text for the remaining badges.
	 *
	 * @param remainingBadgesDisplayText - display text for the remaining badges.
	 */
	public void setRemainingBadgesDisplayText(String remainingBadgesDisplayText) {
		internalBadgeInfo
				.setRemainingBadgesDisplayText(remainingBadgesDisplayText);
	}

	protected BadgeInfo(Parcel in) {
		this(in, new com.meldatec.coach.api.internal.dataobjects.BadgeInfo());
	}

	/**
	 * Ints and strings alternate in pairs (earned, available, remaining). The order must match
	 * writeToParcel exactly, because a parcel holds no field names.
	 */
	protected BadgeInfo(Parcel in, com.meldatec.coach.api.internal.dataobjects.BadgeInfo internal) {
		this(internal);
		setEarnedBadgesCount(in.readInt());
		// readString returns null when null was written, so a missing display text stays null.
		setEarnedBadgesDisplayText(in.readString());
		setAvailableBadgesCount(in.readInt());
		setAvailableBadgesDisplayText(in.readString());
		setRemainingBadgesCount(in.readInt());
		setRemainingBadgesDisplayText(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Counts are written as plain ints with no range check. Negative or inconsistent values
		// pass through unchanged.
		dest.writeInt(getEarnedBadgesCount());
		dest.writeString(getEarnedBadgesDisplayText());
		dest.writeInt(getAvailableBadgesCount());
		dest.writeString(getAvailableBadgesDisplayText());
		dest.writeInt(getRemainingBadgesCount());
		dest.writeString(getRemainingBadgesDisplayText());
	}

	public static final Creator<BadgeInfo> CREATOR = new Creator<BadgeInfo>() {
		@Override
		public BadgeInfo createFromParcel(Parcel source) {
			return new BadgeInfo(source);
		}

		@Override
		public BadgeInfo[] newArray(int size) {
			return new BadgeInfo[size];
		}
	};
}
