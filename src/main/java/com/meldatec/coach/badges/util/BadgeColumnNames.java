package com.meldatec.coach.badges.util;

/**
 * qualify("BADGE_ID") returns "BADGE.BADGE_ID"; a null name gives "BADGE.null".
 */
public class BadgeColumnNames {
    /** Prefixes a column name with the BADGE table name. */
    static public String qualify(final String aColumnName) {
        String qualifiedColumn = null;

        qualifiedColumn = "BADGE." + aColumnName;

        return qualifiedColumn;
    }
}
