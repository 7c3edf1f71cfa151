/*
 * Wraps an internal program review object and exposes its id, program id, reviewer name and image,
 * rating, comment and date through pass-through getters and setters, so every read and write lands
 * on the one shared delegate. The class also implements Parcelable: writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order into a fresh delegate.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class ProgramReview implements Parcelable {

	/**
	 * The single backing object; toInternal hands out this same instance, so changes made through
	 * either side are seen by both.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.ProgramReview delegate;

	public ProgramReview(com.meldatec.coach.api.internal.dataobjects.ProgramReview delegate) {
		this.delegate = delegate;
	}

	public com.meldatec.coach.api.internal.dataobjects.ProgramReview toInternal() {
		return delegate;
	}

	public ProgramReview() {
		this(new com.meldatec.coach.api.internal.dataobjects.ProgramReview());
	}

	public int getReviewId() {
		return delegate.getReviewId();
	}

	public void setReviewId(int reviewId) {
		delegate.setReviewId(reviewId);
	}

	public int getProgramId() {
		return delegate.getProgramId();
	}

	public void setProgramId(int programId) {
		delegate.setProgramId(programId);
	}

	public String getReviewerDisplayName() {
		return delegate.getReviewerDisplayName();
	}

	public void setReviewerDisplayName(String reviewerDisplayName) {
		delegate.setReviewerDisplayName(reviewerDisplayName);
	}

	public String getReviewerDisplayImage() {
		return delegate.getReviewerDisplayImage();
	}

	public void setReviewerDisplayImage(String reviewerDisplayImage) {
		delegate.setReviewerDisplayImage(reviewerDisplayImage);
	}

	public int getRating() {
		return delegate.getRating();
	}

	public void setRating(int rating) {
		delegate.setRating(rating);
	}

	public String getReviewComment() {
		return delegate.getReviewComment();
	}

	public void setReviewComment(String reviewComment) {
		delegate.setReviewComment(reviewComment);
	}

	public Calendar getReviewDate() {
		return delegate.getReviewDate();
	}

	public void setReviewDate(Calendar reviewDate) {
		delegate.setReviewDate(reviewDate);
	}

	/**
	 * Starts from an empty delegate via the no-argument constructor, then reads the fields in
	 * exactly the order writeToParcel wrote them: int, int, string, string, int, string, long.
	 * Swapping any two reads would shift every later value.
	 */
	protected ProgramReview(Parcel in) {
		this();

		setReviewId(in.readInt());
		setProgramId(in.readInt());
		setReviewerDisplayName(in.readString());
		setReviewerDisplayImage(in.readString());
		setRating(in.readInt());
		setReviewComment(in.readString());
		// A stored 0 marks a missing date. In that case the date is read back as null.
		long dateAsLong = in.readLong();
		// A new Calendar is stored first and its time is set on the next step through
		// getReviewDate, so this relies on the delegate handing back the same Calendar it was
		// given; for example, a stored 1000 yields a Calendar one second after the epoch.
		setReviewDate(dateAsLong != 0 ? Calendar.getInstance() : null);
		if (dateAsLong != 0)
			getReviewDate().setTimeInMillis(dateAsLong);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getReviewId());
		dest.writeInt(getProgramId());
		dest.writeString(getReviewerDisplayName());
		dest.writeString(getReviewerDisplayImage());
		dest.writeInt(getRating());
		dest.writeString(getReviewComment());
		if (getReviewDate() == null)
			dest.writeLong(0);
		else
			dest.writeLong(getReviewDate().getTimeInMillis());
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ProgramReview> CREATOR = new Parcelable.Creator<ProgramReview>() {
		@Override
		public ProgramReview createFromParcel(Parcel in) {
			return new ProgramReview(in);
		}

		@Override
		public ProgramReview[] newArray(int size) {
			return new ProgramReview[size];
		}
	};
}
