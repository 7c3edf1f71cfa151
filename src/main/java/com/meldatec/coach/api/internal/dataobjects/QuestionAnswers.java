package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

import java.util.List;

public class QuestionAnswers {
	
	protected static final long serialVersionUID = 1L;
	
	/**
	 * Only RESPONSE_SINGLE_CHOICE allows getSelectedAnswer and setSelectedAnswer. Any other
	 * cardinality makes both throw.
	 */
	public static final int RESPONSE_SINGLE_CHOICE = 1;
	public static final int RESPONSE_PRIORITIZE = 5;
	
	/**
	 * Starts at -1 until a question id is set.
	 */
	private int questionId = -1;
	
	private String questionTitle = "";
	
	private String question = "";
	
	private String questionImage = "";
	
	/**
	 * Defaults to single choice, so the selection methods work until another cardinality is set.
	 */
	private int answerCadinality = RESPONSE_SINGLE_CHOICE;
	
    /**
     * Null until setAnswerList is called. While it is null, both selection methods throw
     * NullPointerException.
     */
    private List<Answer> answerList;
    
	protected int attemptId;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	/**
	 * @return List&lt;{@link Answer}&gt; with all answers; which of them have
	 * {@link Answer#isPreselected()} set to true is not checked here.
	 * @see #getSelectedAnswer()
	 * @see #getAnswerCadinality()
	 */
	@CoachContentObject
	public List<Answer> getAnswerList() {
		return answerList;
	}

	/**
	 * Returns the answer that is selected by the user.
	 * 
	 * @return The answer with {@link Answer#isPreselected()} is set to true or null if nothing 
	 * was selected
	 * 
	 * @throws IllegalStateException
	 * <ul>
	 * <li> If {@link #getAnswerCadinality()} is not equal to {@link #RESPONSE_SINGLE_CHOICE}</li>
	 * <li> If more than one answer is preselected</li>
	 * </ul>
	 */
	public Answer getSelectedAnswer() {
		if (getAnswerCadinality() != RESPONSE_SINGLE_CHOICE) {
			throw new IllegalStateException("not a single choice question");
		}
		Answer selected = null;
		// The loop runs to the end so that a second preselected answer is caught rather than the
		// first being returned.
		for (Answer theAnswer : answerList) {
			if (theAnswer.isPreselected()) {
				if (selected != null) {
					throw new IllegalStateException("More than one answer is selected");
				}
				selected = theAnswer;
			}
		}
		return selected;
	}

	/**
	 * Sets that this answer is selected by the user. Sets {@link Answer#setPreselected(boolean)} 
     * to false for all other answers.
     * 
	 * @param answer 
	 * The answer that the user selected. The {@link Answer#equals(Object)} method is used to compare
	 * all other answers. 
	 * 
	 * @throws IllegalStateException
	 * If {@link #getAnswerCadinality()} is not equal to {@link #RESPONSE_SINGLE_CHOICE}
	 * @throws IllegalArgumentException
	 * If {@code answer} is not included in this object
	 */
	public void setSelectedAnswer(Answer answer) {
		if (getAnswerCadinality() != RESPONSE_SINGLE_CHOICE) {
			throw new IllegalStateException("not a single choice question");
		}
		boolean seen = false;
		// Every answer is set to true or false. If several entries equal the argument, all of them
		// end up preselected.
		for (Answer theAnswer : answerList) {
			if (seen) {
				theAnswer.setPreselected(false);
			}
			if (theAnswer.equals(answer)) {
				theAnswer.setPreselected(true);
				seen = true;
			} else {
				theAnswer.setPreselected(false);
			}
		}
		// When this throws, the list has already been changed and every answer is unselected.
		if (!seen) {
			throw new IllegalArgumentException("The selected answer is not in my list: " + answer);
		}
	}

	/**
	 * The list is stored, not copied, and the selection methods change the preselected flags on
	 * its elements.
	 */
	public void setAnswerList(List<Answer> answerList) {
		
		this.answerList = answerList;
	}

	public int getAttemptId() {
		return attemptId;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getQuestionImage() {
		return questionImage;
	}

	public void setQuestionImage(String questionImage) {
		this.questionImage = questionImage;
	}

	public int getAnswerCadinality() {
		return answerCadinality;
	}

	public void setAnswerCadinality(int answerCadinality) {
		this.answerCadinality = answerCadinality;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}
	
	 
	public void setAttemptId(int attemptId) {
		this.attemptId = attemptId;
	}
}
