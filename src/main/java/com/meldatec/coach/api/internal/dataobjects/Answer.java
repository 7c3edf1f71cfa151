/*
 * Carries one answer option: its text, id, type, summary and preselected flag. The text and
 * summary start as empty strings and the id starts as -1 until set.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding;

public class Answer implements Cloneable{
	protected static final long serialVersionUID=1L;
	private String answer="";
	private int answerId =-1;
	private IOnBoarding.AnswerType answerType ;
    private String answerSummary= "";
    private boolean preselected;

	/**
	 * Performs a field-by-field copy through Object.clone; the String and enum references are
	 * shared with the source, while the int and boolean values are copied.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		
		return super.clone();
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public int getAnswerId() {
		return answerId;
	}
	
	
	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}
	public IOnBoarding.AnswerType getAnswerType() {
		return answerType;
	}
	
	public void setAnswerType(IOnBoarding.AnswerType answerType) {
		this.answerType=answerType;
	}

	public String getAnswerSummary() {
		return answerSummary;
	}

	public void setAnswerSummary(String answerSummary) {
		this.answerSummary = answerSummary;
	}

	public boolean isPreselected() {
		return preselected;
	}

	public void setPreselected(boolean isPreselected) {
		this.preselected = isPreselected;
	}

}
