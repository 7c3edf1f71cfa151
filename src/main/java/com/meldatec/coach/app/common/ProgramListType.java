/*
 * Kinds of program list, each given an integer code from 0 to 4.
 */
package com.meldatec.coach.app.common;

public enum ProgramListType {
    ALL_PROGRAMS(0),
    RECOMMENDED_PROGRAMS(1),
    COMPLETED_PROGRAMS(2),
    ACTIVE_PROGRAMS(3),
    SINGLE(4);

    private int value;

    private ProgramListType(int value) {
        this.value = value;
    }
}
