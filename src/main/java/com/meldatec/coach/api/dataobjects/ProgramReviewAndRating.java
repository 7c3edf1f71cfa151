/*
 * Wraps an internal aggregate of a program's overall rating, review count and review-count display
 * text, forwarding each getter and setter to that delegate. Parceling writes float, int, string in
 * that order and reads them back in the same order. The two-argument Parcel constructor lets a
 * subclass supply its own internal object, so the parent fields are read into it before the
 * subclass reads its own.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramReviewAndRating implements Parcelable {

	private final com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating delegate;

	public ProgramReviewAndRating(
			com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating delegate) {
		this.delegate = delegate;
	}

	public com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating toInternal() {
		return delegate;
	}

	public ProgramReviewAndRating() {
		this(new com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating());
	}

	/**
	 * Overall rating
	 */
	public float getOverallRating() {
		return delegate.getOverallRating();
	}

	public void setOverallRating(float overallRating) {
		delegate.setOverallRating(overallRating);
	}

	/**
	 * Total no of reviews
	 */
	public int getTotalNoOfReviews() {
		return delegate.getTotalNoOfReviews();
	}

	public void setTotalNoOfReviews(int totalNoOfReviews) {
		delegate.setTotalNoOfReviews(totalNoOfReviews);
	}

	/**
	 * Display text for the total number of reviews
	 */
	public String getTotalReviewsDisplayText() {
		return delegate.getTotalReviewsDisplayText();
	}

	public void setTotalReviewsDisplayText(String totalReviewsDisplayText) {
		delegate.setTotalReviewsDisplayText(totalReviewsDisplayText);
	}

	/**
	 * Reads into a plain internal object; subclasses call the two-argument form instead.
	 */
	protected ProgramReviewAndRating(Parcel in) {
		this(in, new com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating());
	}

	/**
	 * The caller passes the internal object to fill and a parcel positioned at this class's
	 * fields; the three reads consume exactly what writeToParcel wrote, leaving the parcel at any
	 * subclass data that follows.
	 */
	protected ProgramReviewAndRating(Parcel in, com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating internal) {
		this(internal);

		setOverallRating(in.readFloat());
		setTotalNoOfReviews(in.readInt());
		setTotalReviewsDisplayText(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(getOverallRating());
		dest.writeInt(getTotalNoOfReviews());
		dest.writeString(getTotalReviewsDisplayText());
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ProgramReviewAndRating> CREATOR = new Parcelable.Creator<ProgramReviewAndRating>() {
		@Override
		public ProgramReviewAndRating createFromParcel(Parcel in) {
			return new ProgramReviewAndRating(in);
		}

		@Override
		public ProgramReviewAndRating[] newArray(int size) {
			return new ProgramReviewAndRating[size];
		}
	};
}
