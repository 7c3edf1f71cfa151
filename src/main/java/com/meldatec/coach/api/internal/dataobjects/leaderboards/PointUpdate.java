/*
 * Carries a points value tied to an archetype and a challengeId. lastUpdated is a plain long,
 * unlike the Timestamp in Leaderboard, and no unit is fixed for it here; nothing checks the range
 * of points.
 */
package com.meldatec.coach.api.internal.dataobjects.leaderboards;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding;

public class PointUpdate implements Cloneable {
	protected static final long serialVersionUID = 1L;

	private int points;
	private IOnBoarding.Archetype archetype;
	private String challengeId;
	private long lastUpdated;
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public IOnBoarding.Archetype getArchetype() {
		return archetype;
	}
	public void setArchetype(IOnBoarding.Archetype archetype) {
		this.archetype = archetype;
	}
	public String getChallengeId() {
		return challengeId;
	}
	public void setChallengeId(String challengeId) {
		this.challengeId = challengeId;
	}
	public long getLastUpdated() {
		return lastUpdated;
	}
	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}	
	
	

}
