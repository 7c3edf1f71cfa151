/*
 * Keeps seven flags that all start false; setDay only ever sets a flag, and a position outside the
 * array throws ArrayIndexOutOfBoundsException.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class WeekDayPattern {
	
	private boolean[]  daysSet = 
	{
 		false,false,false,false,false,false,false
	};
	
	public boolean[] getDaysSet() {
		return daysSet;
	}

	public void setDaysSet(boolean[] daysSet) {
		this.daysSet = daysSet;
	}

	public void setDay(int pos)
	{
		daysSet[pos] = true;
	}	
	
	public boolean isDaySet(int pos)
	{
		return daysSet[pos];
	}	

}
