/*
 * Extends BadgeInfo with two badge lists, earned and available, each converted between API and
 * internal form through DataObjectConverter. In the Parcel, each list is preceded by a presence
 * byte, 1 when the list follows and 0 for null. The earned list comes first, then the available
 * list. This keeps null distinct from an empty list across parcelling.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

public class UserBadgeDetails extends BadgeInfo implements Parcelable {


	/**
	 * Shares the same instance the superclass holds, typed so that the badge lists can be reached.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails internalBadgeDetails;

	public UserBadgeDetails(com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails internal) {
		super(internal);
		this.internalBadgeDetails = internal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails toInternal() {
		return internalBadgeDetails;
	}

	public UserBadgeDetails() {

		this(new com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails());

	}

	@CoachContentObject
	public List<Badge> getEarnedBadges() {

		// Converts the internal earned badges to API Badge objects on each call. setEarnedBadges
		// converts back.
		return DataObjectConverter.toApiBadges(internalBadgeDetails.getEarnedBadges());

	}

	public void setEarnedBadges(List<Badge> earnedBadges) {

		internalBadgeDetails.setEarnedBadges(DataObjectConverter.toInternalBadges(earnedBadges));

	}

	@CoachContentObject
	public List<Badge> getAvailableBadges() {

		return DataObjectConverter.toApiBadges(internalBadgeDetails.getAvailableBadges());

	}

	public void setAvailableBadges(List<Badge> availableBadges) {

		internalBadgeDetails.setAvailableBadges(DataObjectConverter.toInternalBadges(availableBadges));

	}

	protected UserBadgeDetails(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails());
		internalBadgeDetails = (com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails) super.toInternal();

		List<Badge> badges = getEarnedBadges();
		// Only a flag byte of 1 means a typed list follows, and any other value restores null. For
		// example, a writer with earned null and available [b1, b2] produces 0, then 1, 2, b1, b2,
		// which reads back as null and a two-badge list.
		if (in.readByte() == 1) {
			badges = new ArrayList<Badge>();
			in.readTypedList(badges, Badge.CREATOR);
			setEarnedBadges(badges);
		}
		else setEarnedBadges(null);
		// The available-badges block must come after the earned block, because the bytes are
		// consumed in the same order they were written.
		badges = getAvailableBadges();
		if (in.readByte() == 1) {
			badges = new ArrayList<Badge>();
			in.readTypedList(badges, Badge.CREATOR);
			setAvailableBadges(badges);
		}
		else setAvailableBadges(null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		// The flag is written before the list so that the reader knows whether to call
		// readTypedList or to restore null.
		if (getEarnedBadges() == null) dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeTypedList(getEarnedBadges());
		}
		// The available list is written second, after the earned list's flag and contents, to
		// match the reading order.
		if (getAvailableBadges() == null) dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeTypedList(getAvailableBadges());
		}
	}

	public static final Parcelable.Creator<UserBadgeDetails> CREATOR = new Parcelable.Creator<UserBadgeDetails>() {
		@Override
		public UserBadgeDetails createFromParcel(Parcel in) {
			return new UserBadgeDetails(in);
		}

		@Override
		public UserBadgeDetails[] newArray(int size) {
			return new UserBadgeDetails[size];
		}
	};
}
