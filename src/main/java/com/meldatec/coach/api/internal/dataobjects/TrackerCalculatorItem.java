/*
 * One option of a calculator tracker: a title, an image, a prompt text and a minute offset. All of
 * them are stored as given.
 */
package com.meldatec.coach.api.internal.dataobjects;

public class TrackerCalculatorItem extends TrackerItem {

	private String title;
	private String image;
	private String promptyText;
	/**
	 * The same kind of minute offset as TrackerCalculator.minuteDifference, but nothing here
	 * copies it between the two objects.
	 */
	private int minuteDifference;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPromptyText() {
		return promptyText;
	}

	public void setPromptyText(String promptyText) {
		this.promptyText = promptyText;
	}

	public int getMinuteDifference() {
		return minuteDifference;
	}

	public void setMinuteDifference(int minuteDifference) {
		this.minuteDifference = minuteDifference;
	}
}
