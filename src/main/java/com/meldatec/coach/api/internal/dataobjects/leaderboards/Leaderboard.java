/*
 * Holds one leaderboard row: an archetype with its display name, game name, avatar, points, rank,
 * an active flag, a uuid and a last-updated time. Points and rank are both stored exactly as set,
 * and rank is not computed from points here.
 */
package com.meldatec.coach.api.internal.dataobjects.leaderboards;

import com.meldatec.coach.api.internal.interfaces.ILeaderboard;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;

import java.sql.Timestamp;

/**
 * A single user entry of the leaderboard
 */
public class Leaderboard implements Cloneable {
	protected static final long serialVersionUID = 1L;
	private IOnBoarding.Archetype archetype;
	private String archetypeDisplayName;
	private String gameName;
	private ILeaderboard.AvatarType avatar;
	private int points;
	private boolean active;
	private int rank;
	private String uuid;
	private Timestamp lastUpdated;
	
	/**
	 * Static accessor for the constant above, which is 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public IOnBoarding.Archetype getArchetype() {
		return archetype;
	}
	public String getArchetypeDisplayName() {
		return archetypeDisplayName;
	}
	public String getGameName() {
		return gameName;
	}
	public ILeaderboard.AvatarType getAvatar() {
		return avatar;
	}
	public int getPoints() {
		return points;
	}
	/**
	 * The flag is read through getActive; there is no isActive.
	 */
	public boolean getActive() {
		return active;
	}
	/**
	 * Timestamp is mutable and is returned by reference, so changing the returned object changes
	 * this entry.
	 */
	public Timestamp getLastUpdated() {
		return lastUpdated;
	}
	public void setArchetype(IOnBoarding.Archetype archetype) {
		this.archetype = archetype;
	}
	public void setArchetypeDisplayName(String archetypeDisplayName) {
		this.archetypeDisplayName = archetypeDisplayName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public void setAvatar(ILeaderboard.AvatarType avatar) {
		this.avatar = avatar;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setLastUpdated(Timestamp lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	

}
