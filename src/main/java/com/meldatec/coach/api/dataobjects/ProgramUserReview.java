/*
 * Wraps an internal user review holding a rating and a comment, forwarding each getter and setter
 * to that delegate. It implements Parcelable by writing the rating then the comment, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order into a fresh
 * delegate.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramUserReview implements Parcelable {

	private final com.meldatec.coach.api.internal.dataobjects.ProgramUserReview delegate;

	public ProgramUserReview(com.meldatec.coach.api.internal.dataobjects.ProgramUserReview delegate) {
		this.delegate = delegate;
	}

	public com.meldatec.coach.api.internal.dataobjects.ProgramUserReview toInternal() {
		return delegate;
	}

	public ProgramUserReview() {
		this(new com.meldatec.coach.api.internal.dataobjects.ProgramUserReview());
	}

	/**
	 * The user's rating
	 */
	public int getUserRating() {
		return delegate.getUserRating();
	}

	public void setUserRating(int userRating) {
		delegate.setUserRating(userRating);
	}

	/**
	 * Value of user comments
	 */
	public String getUserComment() {
		return delegate.getUserComment();
	}

	public void setUserComment(String userComment) {
		delegate.setUserComment(userComment);
	}

	/**
	 * Builds an empty delegate first, then fills it; the int must be read before the string to
	 * match writeToParcel.
	 */
	protected ProgramUserReview(Parcel in) {
		this();

		setUserRating(in.readInt());
		setUserComment(in.readString());
	}

	/**
	 * Returns 0 because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getUserRating());
		dest.writeString(getUserComment());
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ProgramUserReview> CREATOR = new Parcelable.Creator<ProgramUserReview>() {
		@Override
		public ProgramUserReview createFromParcel(Parcel in) {
			return new ProgramUserReview(in);
		}

		@Override
		public ProgramUserReview[] newArray(int size) {
			return new ProgramUserReview[size];
		}
	};
}
