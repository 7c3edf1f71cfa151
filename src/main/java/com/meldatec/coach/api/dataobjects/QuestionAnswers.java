/*
 * Wraps an internal question-with-answers object, forwarding the question text, title, image, id,
 * answer cardinality and attempt id, and converting the answer list and selected answer through
 * DataObjectConverter. It implements Parcelable: writeToParcel writes the scalar fields in a fixed
 * order, then a presence byte and the answers as a typed list, and the Parcel constructor reads
 * them back in the same order. The selected answer is not carried through the parcel.
 */
package com.meldatec.coach.api.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldatec.coach.content.CoachContentObject;
import com.meldatec.coach.sys.android.DataObjectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a question with its answers.
 */
public class QuestionAnswers implements Parcelable {

	/**
	 * The sole backing object; every accessor below reads or writes it, and toInternal returns it
	 * as is.
	 */
	private final com.meldatec.coach.api.internal.dataobjects.QuestionAnswers delegate;

	public QuestionAnswers(com.meldatec.coach.api.internal.dataobjects.QuestionAnswers delegate) {
		this.delegate = delegate;
	}

	public com.meldatec.coach.api.internal.dataobjects.QuestionAnswers toInternal() {
		return delegate;
	}

	public QuestionAnswers() {
		this(new com.meldatec.coach.api.internal.dataobjects.QuestionAnswers());
	}

	protected static final long serialVersionUID = 1L;
	public static final int RESPONSE_SINGLE_CHOICE = 1;
	public static final int RESPONSE_PRIORITIZE = 5;

	/**
	 * Returns the question
	 */
	public String getQuestion() {
		return delegate.getQuestion();
	}

	/**
	 * Sets the question
	 */
	public void setQuestion(String question) {
		delegate.setQuestion(question);
	}

	/**
	 * Returns the answerList collection
	 */

	@CoachContentObject
	public List<Answer> getAnswerList() {
		return DataObjectConverter.toApiAnswers(delegate.getAnswerList());
	}

	/**
	 * Returns the selected answer
	 */

	public Answer getSelectedAnswer() {
		return DataObjectConverter.toApiAnswer(delegate.getSelectedAnswer());
	}

	/**
	 * Sets the selected answer
	 */

	public void setSelectedAnswer(Answer selectedAnswer) {
		delegate.setSelectedAnswer(DataObjectConverter.toInternalAnswer(selectedAnswer));
	}

	/**
	 * Sets the answerList collection
	 */

	public void setAnswerList(List<Answer> answerList) {
		delegate.setAnswerList(DataObjectConverter.toInternalAnswers(answerList));
	}

	public int getAttemptId() {
		return delegate.getAttemptId();
	}

	/**
	 * Returns the question id
	 */
	public int getQuestionId() {
		return delegate.getQuestionId();
	}

	public void setQuestionId(int questionId) {
		delegate.setQuestionId(questionId);
	}

	/**
	 * Returns the image for the question
	 */
	public String getQuestionImage() {
		return delegate.getQuestionImage();
	}

	public void setQuestionImage(String questionImage) {
		delegate.setQuestionImage(questionImage);
	}

	/**
	 * Returns the answer cardinality, such as RESPONSE_SINGLE_CHOICE or
	 * RESPONSE_PRIORITIZE
	 */
	public int getAnswerCadinality() {
		return delegate.getAnswerCadinality();
	}

	public void setAnswerCadinality(int answerCadinality) {
		delegate.setAnswerCadinality(answerCadinality);
	}

	/**
	 * Returns the title
	 */
	public String getQuestionTitle() {
		return delegate.getQuestionTitle();
	}

	public void setQuestionTitle(String questionTitle) {
		delegate.setQuestionTitle(questionTitle);
	}

	/**
	 * Reads in the exact order writeToParcel writes: question id, title, question, image,
	 * cardinality, attempt id, then the answer flag.
	 */
	protected QuestionAnswers(Parcel in) {
		this();

		setQuestionId(in.readInt());
		setQuestionTitle(in.readString());
		setQuestion(in.readString());
		setQuestionImage(in.readString());
		setAnswerCadinality(in.readInt());
		// This class has no public setter for the attempt id, so the value is written to the
		// delegate directly.
		delegate.setAttemptId(in.readInt());

		// Byte 1 means a list follows; it is rebuilt with Answer.CREATOR and stored. Any other
		// byte leaves the answer list null, matching the 0 written for a null list.
		if (in.readByte() == 0x01) {
			List<Answer> answerList = new ArrayList<Answer>();
			in.readTypedList(answerList, Answer.CREATOR);
			setAnswerList(answerList);
		} else {
			setAnswerList(null);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getQuestionId());
		dest.writeString(getQuestionTitle());
		dest.writeString(getQuestion());
		dest.writeString(getQuestionImage());
		dest.writeInt(getAnswerCadinality());
		dest.writeInt(getAttemptId());
		// getAnswerList runs the converter on each call, so the null check and the write each
		// convert the delegate's list separately.
		if (getAnswerList() == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeTypedList(getAnswerList());
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<QuestionAnswers> CREATOR = new Parcelable.Creator<QuestionAnswers>() {
		@Override
		public QuestionAnswers createFromParcel(Parcel in) {
			return new QuestionAnswers(in);
		}

		@Override
		public QuestionAnswers[] newArray(int size) {
			return new QuestionAnswers[size];
		}
	};
}
