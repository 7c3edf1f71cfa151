/*
 * Holds one assessment question with its answers, adding content ids for the title, the text and
 * the image, plus the category type. Each content-id getter is annotated with the name of the
 * setter that pairs with it. A static factory builds a one-answer weight response from a user
 * profile's BMI, without asking the user. Equality and hashing use only the question id and the
 * type. The logging hook prints the question line and then each answer one level deeper.
 */
package com.meldatec.coach.assessment.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.Answer;
import com.meldatec.coach.api.internal.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;

public class QuestionAnswersData extends QuestionAnswers implements Log.Loggable {
	private static final String tag = Log.getTag(QuestionAnswersData.class);

	/**
	 * Content id for the question title; its getter's annotation pairs it with setQuestionTitle.
	 */
	protected int titleCntntId;
	protected int cntntId;
	protected int imgCntntId;
	/**
	 * Assessment category; it is part of equals and hashCode.
	 */
	private IOnBoarding.AssessmentCategoryType type;

	@Override
	public void setAttemptId(int attemptId) {
		// Writes the inherited field directly.
		this.attemptId = attemptId;
	}

	@CoachContentId(setTextMethod="setQuestionTitle")
	public int getTitleCntntId() {
		return titleCntntId;
	}

	public void setTitleCntntId(int titleCntntId) {
		this.titleCntntId = titleCntntId;
	}

	@CoachContentId(setTextMethod="setQuestion")
	public int getCntntId() {
		return cntntId;
	}

	public void setCntntId(int cntntId) {
		this.cntntId = cntntId;
	}

	@CoachContentId(setTextMethod="setQuestionImage")
	public int getImgCntntId() {
		return imgCntntId;
	}

	public void setImgCntntId(int imgCntntId) {
		this.imgCntntId = imgCntntId;
	}

	public IOnBoarding.AssessmentCategoryType getType() {
		return type;
	}

	public void setType(IOnBoarding.AssessmentCategoryType type) {
		this.type = type;
	}

	/**
	 * Narrows the inherited result with a cast, so selecting an answer that is not an AnswerData
	 * fails here with ClassCastException.
	 */
	@Override
	public AnswerData getSelectedAnswer() {
		return (AnswerData) super.getSelectedAnswer();
	}

	/**
	 * pf must be non-null, since getBMI is called on it straight away; attemptId is copied
	 * unchanged into the result.
	 */
	public static QuestionAnswersData synthesizeWeightResponse(int attemptId, UserProfile pf) {
		if (Log.isD(tag)) Log.d(tag, "synthesizeWeightResponse(): START");

		// For example, a BMI of 24.9 gives pole 1, and a BMI of exactly 25.0 gives pole 0.
		double bmiValue = pf.getBMI();
		if (Log.isD(tag)) Log.d(tag, "synthesizeWeightResponse(): height: " + pf.getHeightInCentimeters() + "cm; weight: " + pf.getWeightInGrams() + "g; bmi: " + bmiValue);
		QuestionAnswersData qad = new QuestionAnswersData();
		qad.setAnswerCadinality(1);
		qad.setAttemptId(attemptId);
		qad.setType(IOnBoarding.AssessmentCategoryType.FOCUS);
		AnswerData a = new AnswerData();
		a.setSpectrum(IOnBoarding.AssessmentSubCategoryType.WEIGHT);
		// A BMI below 25 selects pole 1, anything else pole 0
		a.setSpectrumPole(bmiValue < 25 ? 1 : 0);
		ArrayList<Answer> al = new ArrayList<>();
		al.add(a);
		qad.setAnswerList(al);
		// The selected answer is the same object as the only list entry, so a change to one shows
		// in the other.
		qad.setSelectedAnswer(a);

		if (Log.isD(tag)) Log.d(tag, "synthesizeWeightResponse(): END");
		return qad;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal objects hash alike; a null type counts as
		// 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + getQuestionId();
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Needs the exact same runtime class, so a subclass instance never equals this one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		QuestionAnswersData other = (QuestionAnswersData) obj;
		if (getQuestionId() != other.getQuestionId()) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}

	/*
	 * Logging facilities
	 */

	@Override
	public void logFull(Log.IndentedLog log) {
		log.printFormatted("Question %-2d, attempt %d (%s, respons type %s, %s answers)", getQuestionId(), getAttemptId(), getType(), getAnswerCadinality(), getAnswerList() == null ? null : getAnswerList().size());
		Log.IndentedLog il1 = log.indented();
		il1.printField("Title", getTitleCntntId(), getQuestionTitle());
		il1.printField(" Text", getCntntId(), getQuestion());
		// The image is optional, so this call also prints when it is absent.
		il1.printFieldOrNull("Image", getImgCntntId(), getQuestionImage());
		if (getAnswerList() != null) {
			for (Answer a : getAnswerList()) {
				Log.logObject(a, il1, "Answer");
			}
		}
	}
}
