/*
 * A plain data holder for one review of a program, linked to the program through programId. Each
 * field is read and written through a matching getter and setter, and no check runs on any of
 * them. The reviewDate setter stores the caller's Calendar reference as it is, so if the caller
 * changes that Calendar later, the stored date changes too.
 */
package com.meldatec.coach.api.internal.dataobjects;

import java.util.Calendar;

public class ProgramReview {
	private int reviewId;
	private int programId;
	private String reviewerDisplayName;
	private String reviewerDisplayImage;
	/**
	 * Stored as given; nothing here limits the rating to a range.
	 */
	private int rating;
	private String reviewComment;
	private Calendar reviewDate;

	public int getReviewId() {
		return reviewId;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}
	
	public int getProgramId() {
		return programId;
	}
	
	public void setProgramId(int programId) {
		this.programId = programId;
	}
	
	public String getReviewerDisplayName() {
		return reviewerDisplayName;
	}

	public void setReviewerDisplayName(String reviewerDisplayName) {
		this.reviewerDisplayName = reviewerDisplayName;
	}

	public String getReviewerDisplayImage() {
		return reviewerDisplayImage;
	}

	public void setReviewerDisplayImage(String reviewerDisplayImage) {
		this.reviewerDisplayImage = reviewerDisplayImage;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getReviewComment() {
		return reviewComment;
	}

	public void setReviewComment(String reviewComment) {
		this.reviewComment = reviewComment;
	}

	public Calendar getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(Calendar reviewDate) {
		this.reviewDate = reviewDate;
	}
}
