/*
 * One step of a breathing timer. It has a position (order), a start and end percentage, a hint and
 * a duration in seconds. compareTo looks only at order, so sorting a list of steps arranges them
 * by that field. Two steps with the same order compare as equal, whatever their other values are.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class TrackerBreatheTimerItem extends TrackerItem implements Comparable<TrackerBreatheTimerItem>{

	/**
	 * The only field that compareTo reads.
	 */
	private int order;
	/**
	 * fromPercent and toPercent are stored as given, with no check that they fall within 0 to 100.
	 */
	private int fromPercent;
	private int toPercent;
	private String hintMessage;
	private int durationInSeconds;

	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public int getFromPercent() {
		return fromPercent;
	}
	public void setFromPercent(int fromPercent) {
		this.fromPercent = fromPercent;
	}
	public int getToPercent() {
		return toPercent;
	}
	public void setToPercent(int toPercent) {
		this.toPercent = toPercent;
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
	public int compareTo(TrackerBreatheTimerItem timerItem) {
		// The result is the difference of the two orders. For example, this.order 2 against
		// timerItem.order 5 gives -3, so this item sorts first.
		int result = timerItem.getOrder();
		return order - result;
	}

}
