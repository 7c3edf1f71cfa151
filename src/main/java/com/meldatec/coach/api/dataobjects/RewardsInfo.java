/*
 * Wraps an internal rewards object and exposes its badge, points and level info, converting each
 * between API and internal types through DataObjectConverter on every get and set. It implements
 * Parcelable by writing the three objects as tagged values and reading them back through CREATOR
 * into a fresh delegate. The parcel order is points, level, badge, which differs from the order
 * the accessors are declared in.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * This bean contains Rewards Information details: points, levels and badges
 */
public class RewardsInfo implements Parcelable {

	private final com.meldatec.coach.api.internal.dataobjects.RewardsInfo delegate;

	public RewardsInfo(com.meldatec.coach.api.internal.dataobjects.RewardsInfo delegate) {
		this.delegate = delegate;
	}

	public com.meldatec.coach.api.internal.dataobjects.RewardsInfo toInternal() {
		return delegate;
	}

	public RewardsInfo() {
		this(new com.meldatec.coach.api.internal.dataobjects.RewardsInfo());
	}

	/**
	 * Badge info object
	 */
	@CoachContentObject
	public BadgeInfo getBadgeInfo() {
		return DataObjectConverter.toApiBadgeInfo(delegate.getBadgeInfo());
	}

	public void setBadgeInfo(BadgeInfo badgeInfo) {
		delegate.setBadgeInfo(DataObjectConverter.toInternalBadgeInfo(badgeInfo));
	}

	/**
	 * Points info object
	 */
	@CoachContentObject
	public PointsInfo getPointsInfo() {
		return DataObjectConverter.toApiPointsInfo(delegate.getPointsInfo());
	}

	public void setPointsInfo(PointsInfo pointsInfo) {
		delegate.setPointsInfo(DataObjectConverter.toInternalPointsInfo(pointsInfo));
	}

	/**
	 * Level info object
	 */
	@CoachContentObject
	public LevelInfo getLevelInfo() {
		return DataObjectConverter.toApiLevelInfo(delegate.getLevelInfo());
	}

	public void setLevelInfo(LevelInfo levelInfo) {
		delegate.setLevelInfo(DataObjectConverter.toInternalLevelInfo(levelInfo));
	}

	/**
	 * readValue uses each type's class loader to recreate the object from the tag written by
	 * writeValue; the three reads must stay in the points, level, badge order of writeToParcel, or
	 * a cast would meet the wrong type and throw.
	 */
	protected RewardsInfo(Parcel in) {
		this();

		setPointsInfo((PointsInfo) in.readValue(PointsInfo.class.getClassLoader()));
		setLevelInfo((LevelInfo) in.readValue(LevelInfo.class.getClassLoader()));
		setBadgeInfo((BadgeInfo) in.readValue(BadgeInfo.class.getClassLoader()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag before each object, which is what lets readValue rebuild
		// it.
		dest.writeValue(getPointsInfo());
		dest.writeValue(getLevelInfo());
		dest.writeValue(getBadgeInfo());
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<RewardsInfo> CREATOR = new Parcelable.Creator<RewardsInfo>() {
		@Override
		public RewardsInfo createFromParcel(Parcel in) {
			return new RewardsInfo(in);
		}

		@Override
		public RewardsInfo[] newArray(int size) {
			return new RewardsInfo[size];
		}
	};
}
