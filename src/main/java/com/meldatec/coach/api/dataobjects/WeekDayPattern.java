/*
 * Wraps an internal pattern of set days for API callers. The array getter and setter and the
 * per-index setDay and isDaySet all act on the same internal object, and this wrapper does no
 * index checking of its own.
 */
package com.meldatec.coach.api.dataobjects;

public class WeekDayPattern {

	private final com.meldatec.coach.api.internal.dataobjects.WeekDayPattern internalWeekDayPattern;

	public WeekDayPattern(com.meldatec.coach.api.internal.dataobjects.WeekDayPattern internal) {
		internalWeekDayPattern = internal;
	}

	public com.meldatec.coach.api.internal.dataobjects.WeekDayPattern toInternal() {
		return internalWeekDayPattern;
	}

	public WeekDayPattern() {
		this(new com.meldatec.coach.api.internal.dataobjects.WeekDayPattern());
	}

	public boolean[] getDaysSet() {
		return internalWeekDayPattern.getDaysSet();
	}

	public void setDaysSet(boolean[] daysSet) {
		internalWeekDayPattern.setDaysSet(daysSet);
	}

	public void setDay(int index) {
		internalWeekDayPattern.setDay(index);
	}

	public boolean isDaySet(int index) {
		return internalWeekDayPattern.isDaySet(index);
	}
}
