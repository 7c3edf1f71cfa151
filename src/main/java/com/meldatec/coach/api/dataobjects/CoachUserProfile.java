package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * This class is used to hold the Coach User Profile
 */
public class CoachUserProfile extends UserProfile implements Parcelable {

	/**
	 * Not used; the engagement mode info is held by the internal profile
	 */
	private EngagementModeInfo engagementModeInfo;
	/**
	 * The same object is also handed to the superclass, so both levels read and write one shared
	 * profile.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.CoachUserProfile internalProfile;

	public CoachUserProfile(
			final com.meldatec.coach.api.internal.dataobjects.CoachUserProfile coachUserProfileInternal) {
		super(coachUserProfileInternal);
		internalProfile = coachUserProfileInternal;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.CoachUserProfile toInternal() {
		return internalProfile;
	}

	/**
	 * Reads the superclass fields first, then archetype, engagement mode and rewards. This matches
	 * writeToParcel, where super writes first.
	 */
	protected CoachUserProfile(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.CoachUserProfile());
		internalProfile = (com.meldatec.coach.api.internal.dataobjects.CoachUserProfile) super.toInternal();
		setArcheTypeInfo((ArcheTypeInfo) in.readParcelable(ArcheTypeInfo.class
				.getClassLoader()));
		// The engagement mode read here is passed through setEngagementModeInfo.
		setEngagementModeInfo((EngagementModeInfo) in.readParcelable(EngagementModeInfo.class
				.getClassLoader()));
		setRewardsInfo((RewardsInfo) in.readParcelable(RewardsInfo.class
				.getClassLoader()));

	}

	/**
	 * Constructor without params.
	 */
	public CoachUserProfile() {
		this(new com.meldatec.coach.api.internal.dataobjects.CoachUserProfile());
	}

	/**
	 * ArcheType
	 *
	 * @return the archeTypeInfo
	 */
	public ArcheTypeInfo getArcheTypeInfo() {
		return DataObjectConverter.toApiArcheTypeInfo(internalProfile.getArcheTypeInfo());
	}

	/**
	 * Sets ArcheType
	 *
	 * @param archeTypeInfo the archeTypeInfo to set
	 */
	public void setArcheTypeInfo(final ArcheTypeInfo archeTypeInfo) {
		internalProfile.setArcheTypeInfo(DataObjectConverter.toInternalArcheTypeInfo(archeTypeInfo));
	}

	/**
	 * @return the engagementModeInfo
	 */
	public EngagementModeInfo getEngagementModeInfo() {
		return DataObjectConverter.toApiEngagementModeInfo(internalProfile.getEngagementModeInfo());
	}

	/**
	 * @param engagementModeInfo the engagementModeInfo to set
	 */
	public void setEngagementModeInfo(
			final EngagementModeInfo engagementModeInfo) {
		internalProfile.setEngagementModeInfo(DataObjectConverter.toInternalEngagementModeInfo(engagementModeInfo));
	}

	/**
	 * @return the rewardsInfo
	 */
	public RewardsInfo getRewardsInfo() {
		return DataObjectConverter.toApiRewardsInfo(internalProfile.getRewardsInfo());

	}

	/**
	 * @param rewardsInfo the rewardsInfo to set
	 */
	public void setRewardsInfo(final RewardsInfo rewardsInfo) {
		internalProfile.setRewardsInfo(DataObjectConverter.toInternalRewardsInfo(rewardsInfo));

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass fields must come first in the parcel, because the parcel constructor
		// calls super(in) before reading its own fields.
		super.writeToParcel(dest, flags);
		// writeParcelable records the class name, so readParcelable needs a class loader that can
		// see it. A null value is written as null.
		dest.writeParcelable(getArcheTypeInfo(), flags);
		dest.writeParcelable(getEngagementModeInfo(), flags);
		dest.writeParcelable(getRewardsInfo(), flags);
	}

}
