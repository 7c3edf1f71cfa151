/*
 * Holds the one query that reads a user's rewards row by user ID, with column names built through
 * RewardsColumns.qualify; RewardsService's row mapper reads the same four columns.
 */
package com.meldatec.coach.rewards;

import com.meldatec.coach.rewards.columns.RewardsColumns;

public class RewardsQueries {
    public final static String selectRewards = "SELECT " + RewardsColumns.qualify("SEQ_ID") + ","
            + RewardsColumns.qualify("USR_ID") + ","
            + RewardsColumns.qualify("LEVEL") + ","
            + RewardsColumns.qualify("TOTAL_POINTS")
            + " FROM USR_REWARDS"
            + " WHERE USR_ID= ?";
}
