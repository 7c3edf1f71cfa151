/*
 * Holds one process-wide set of challenge and leaderboard values: the current, pending and default
 * challenges plus a leaderboard title, filter and sort type. Callers reach the object through
 * getInstance and read or replace each value with its getter and setter. Every value starts null.
 */
package com.meldatec.coach.custom;

import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.interfaces.ILeaderboard;

/**
 * Used as a singleton to store state for challenges.
 *
 */
public class ChallengeState {
    /**
     * Created on the first getInstance call and cleared by reset.
     */
    private static ChallengeState instance;

    private Challenge currentChallenge;
    private Challenge pendingChallenge;
    private Challenge defaultChallenge;
    private String leaderboardTitle;
    private String leaderboardFilter;
    private ILeaderboard.LeaderboardSortType leaderboardSortType;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private ChallengeState() {

    }

    public static ChallengeState getInstance() {
        // The first call builds the object; later calls return the same one until reset is called.
        if (instance == null) {
            instance = new ChallengeState();
        }

        return instance;
    }

    public Challenge getCurrentChallenge() {
        return this.currentChallenge;
    }

    public void setCurrentChallenge(Challenge currentChallenge) {
        this.currentChallenge = currentChallenge;
    }

    public Challenge getDefaultChallenge() {
        return defaultChallenge;
    }

    public void setDefaultChallenge(Challenge defaultChallenge) {
        this.defaultChallenge = defaultChallenge;
    }

    public void setPendingChallenge(Challenge pendingChallenge) {
        this.pendingChallenge = pendingChallenge;
    }

    public Challenge getPendingChallenge() {
        return this.pendingChallenge;
    }

    public void setLeaderboardTitle(String leaderboardTitle) {
        this.leaderboardTitle = leaderboardTitle;
    }

    public String getLeaderboardTitle() {
        return this.leaderboardTitle;
    }

    public String getLeaderboardFilter() {
        return this.leaderboardFilter;
    }

    public void setLeaderboardFilter(String leaderboardFilter) {
        this.leaderboardFilter = leaderboardFilter;
    }

    public ILeaderboard.LeaderboardSortType getLeaderboardSortType() {
        return this.leaderboardSortType;
    }

    public void setLeaderboardSortType(ILeaderboard.LeaderboardSortType leaderboardSortType) {
        this.leaderboardSortType = leaderboardSortType;
    }

    /**
     * This drops the shared object rather than its fields, so the next getInstance builds a fresh
     * one with every value null; references callers already hold keep their old values.
     */
    public static void reset() {
        instance = null;
    }

}
