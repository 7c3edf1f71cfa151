/*
 * Holds a single user's rating and comment for a program, with plain accessors and no validation.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class ProgramUserReview {
	private int userRating;
	private String userComment;

	public int getUserRating() {
		return userRating;
	}

	public void setUserRating(int userRating) {
		this.userRating = userRating;
	}

	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

}
