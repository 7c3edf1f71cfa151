/*
 * Extends the review summary with the reviewed program and its list of individual reviews. Nothing
 * here keeps the list size equal to the inherited review count.
 */
package com.meldatec.coach.api.internal.dataobjects;

import java.util.List;

public class ProgramReviewAndRatingDetails extends ProgramReviewAndRating{

	private Program programInfo;
	/**
	 * Holds the caller's list reference; the setter does not copy it.
	 */
	private List<ProgramReview> programReviews;

	public Program getProgramInfo() {
		return programInfo;
	}

	public void setProgramInfo(Program programInfo) {
		this.programInfo = programInfo;
	}

	public List<ProgramReview> getProgramReviews() {
		return programReviews;
	}

	public void setProgramReviews(List<ProgramReview> programReviews) {
		this.programReviews = programReviews;
	}

}
