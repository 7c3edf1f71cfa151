/*
 * A summary of a program's reviews: an average-style rating, a review count and a text for
 * display. The three fields are independent, and nothing here derives one from another.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class ProgramReviewAndRating {
	private float overallRating;
	private int totalNoOfReviews;
	/**
	 * Set apart from totalNoOfReviews; this class does not build the text from the count.
	 */
	private String totalReviewsDisplayText;

	public float getOverallRating() {
		return overallRating;
	}

	public void setOverallRating(float overallRating) {
		this.overallRating = overallRating;
	}

	public int getTotalNoOfReviews() {
		return totalNoOfReviews;
	}

	public void setTotalNoOfReviews(int totalNoOfReviews) {
		this.totalNoOfReviews = totalNoOfReviews;
	}

	public String getTotalReviewsDisplayText() {
		return totalReviewsDisplayText;
	}

	public void setTotalReviewsDisplayText(String totalReviewsDisplayText) {
		this.totalReviewsDisplayText = totalReviewsDisplayText;
	}

}
