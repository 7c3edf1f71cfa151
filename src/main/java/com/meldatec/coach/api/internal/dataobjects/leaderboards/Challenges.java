/*
 * Pairs a list of challenges with a separately set totalElement. The two are not kept in step
 * here, so totalElement may differ from the list's size, and the list is null until it is set.
 */
package com.meldatec.coach.api.internal.dataobjects.leaderboards;

import java.util.List;

/**
 * Encapsulates list of challenges and the number of element in the list 
 */
public class Challenges implements Cloneable {
	protected static final long serialVersionUID = 1L;	
	private List<Challenge> challengeList;
	private int totalElement;
	
	public List<Challenge> getChallengeList() {
		return challengeList;
	}
	public void setChallengeList(List<Challenge> challengeList) {
		this.challengeList = challengeList;
	}
	public int getTotalElement() {
		return totalElement;
	}
	public void setTotalElement(int totalElement) {
		this.totalElement = totalElement;
	}
	
	
		
}
