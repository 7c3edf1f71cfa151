/*
 * Holds one page of leaderboard rows, a separate Leaderboard in user, totals for rows and pages,
 * and the current page number. All counts come from the caller; nothing here checks that
 * currentPage lies within totalPage or that the list length matches totalElement.
 */
package com.meldatec.coach.api.internal.dataobjects.leaderboards;

import java.util.List;

public class LeaderboardPage implements Cloneable {
	protected static final long serialVersionUID = 1L;	
	private List<Leaderboard> leaderboardList;
	private Leaderboard user;
	private int totalElement;
	private int currentPage;
	private int totalPage;
	

	public List<Leaderboard> getLeaderboardList() {
		return leaderboardList;
	}
	public void setLeaderboardList(List<Leaderboard> leaderboardList) {
		this.leaderboardList = leaderboardList;
	}
	public int getTotalElement() {
		return totalElement;
	}
	public void setTotalElement(int totalElement) {
		this.totalElement = totalElement;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public Leaderboard getUser() {
		return user;
	}

	public void setUser(Leaderboard user) {
		this.user = user;
	}
}
