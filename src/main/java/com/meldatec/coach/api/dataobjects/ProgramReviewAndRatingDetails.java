/*
 * Extends the rating summary with the program's details and its list of reviews, keeping a second,
 * more specific reference to the same internal object the parent wraps. Conversion between API and
 * internal types goes through DataObjectConverter on every get and set. Parceling writes the
 * parent's three fields first, then the program as a tagged value, then a presence byte and, if
 * present, the review list.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

public class ProgramReviewAndRatingDetails extends ProgramReviewAndRating implements Parcelable {

	/**
	 * Same instance as the parent's delegate, typed as the details class so its extra accessors
	 * can be reached without casts.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails delegate;

	public ProgramReviewAndRatingDetails(
			com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails delegate) {
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails toInternal() {
		return delegate;
	}

	public ProgramReviewAndRatingDetails() {
		this(new com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails());
	}

	/**
	 * The program details
	 */
	public Program getProgramInfo() {
		return DataObjectConverter.toApiProgram(delegate.getProgramInfo());
	}

	public void setProgramInfo(Program programInfo) {
		delegate.setProgramInfo(DataObjectConverter.toInternalProgram(programInfo));
	}

	/**
	 * The list of program reviews
	 */
	public List<ProgramReview> getProgramReviews() {
		return DataObjectConverter.toApiProgramReviews(delegate.getProgramReviews());
	}

	public void setProgramReviews(List<ProgramReview> programReviews) {
		delegate.setProgramReviews(DataObjectConverter.toInternalProgramReviews(programReviews));
	}

	protected ProgramReviewAndRatingDetails(Parcel in) {
		super(in, new com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails());

		// The parent's toInternal is called because this class's override returns this field,
		// which is still unassigned at this point.
		this.delegate = (com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails) super.toInternal();

		setProgramInfo((Program) in.readValue(Program.class.getClassLoader()));
		List<ProgramReview> programReviews = getProgramReviews();
		// Byte 1 means writeToParcel found a non-null list and wrote it; otherwise the value the
		// new delegate already reports is handed back to setProgramReviews.
		if (in.readByte() == 0x01) {
			programReviews = new ArrayList<ProgramReview>();
			in.readList(programReviews, ProgramReview.class.getClassLoader());
		}
		setProgramReviews(programReviews);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(getProgramInfo());
		if (getProgramReviews() == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(getProgramReviews());
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ProgramReviewAndRatingDetails> CREATOR = new Parcelable.Creator<ProgramReviewAndRatingDetails>() {
		@Override
		public ProgramReviewAndRatingDetails createFromParcel(Parcel in) {
			return new ProgramReviewAndRatingDetails(in);
		}

		@Override
		public ProgramReviewAndRatingDetails[] newArray(int size) {
			return new ProgramReviewAndRatingDetails[size];
		}
	};
}
