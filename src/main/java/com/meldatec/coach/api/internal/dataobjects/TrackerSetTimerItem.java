/*
 * One timed step of a set timer. It has a position (order), a name, a value stored as text, a hint
 * and a duration in seconds. compareTo looks only at order, so steps with the same order compare
 * as equal.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class TrackerSetTimerItem extends TrackerItem implements Comparable<TrackerSetTimerItem>{

	private int order;
	private String itemName;
	/**
	 * Stored as a String with no parsing.
	 */
	private String itemValue;
	private String hintMessage;
	private int durationInSeconds;

	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemValue() {
		return itemValue;
	}
	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
	public String getHintMessage() {
		return hintMessage;
	}
	public void setHintMessage(String hintMessage) {
		this.hintMessage = hintMessage;
	}
	/**
	 * Time in Seconds
	 */
	public int getDurationInSeconds() {
		return durationInSeconds;
	}
	/**
	 * Time in Seconds
	 * @param durationInSeconds
	 */
	public void setDurationInSeconds(int durationInSeconds) {
		this.durationInSeconds = durationInSeconds;
	}
	@Override
	public int compareTo(TrackerSetTimerItem timerItem) {
		// The result is the difference of the two orders. For example, this.order 4 against
		// timerItem.order 1 gives 3, so this item sorts after that one.
		int result = timerItem.getOrder();
		return order - result;
	}

	
}
