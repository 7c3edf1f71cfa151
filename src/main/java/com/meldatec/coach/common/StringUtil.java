package com.meldatec.coach.common;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * @param value a string, possibly null
     * @return true when the string is null, empty or only whitespace
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
