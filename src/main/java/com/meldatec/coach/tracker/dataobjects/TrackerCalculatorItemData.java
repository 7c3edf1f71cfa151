package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem;
import com.meldatec.coach.content.CoachContentId;

/**
 * The Class TrackerCalculatorItemData.
 */
public class TrackerCalculatorItemData extends TrackerCalculatorItem{
	
	/** The title cntnt id. */
	private int titleCntntId;
	
	/** The prompt title cntnt id. */
	private int promptTitleCntntId;
	
	/** The image cntnt id. */
	private int imageCntntId;
	
	/** The stored data. */
	private long storedData; 
	

	/**
	 * Gets the stored data.
	 *
	 * @return the stored data
	 */
	public long getStoredData() {
		// Unlike the int content ids, this value is held as a long. It reads 0 until set.
		return storedData;
	}

	/**
	 * Sets the stored data.
	 *
	 * @param storedData the new stored data
	 */
	public void setStoredData(final long storedData) {
		this.storedData = storedData;
	}

	/**
	 * Gets the title cntnt id.
	 *
	 * @return the title cntnt id
	 */
	@CoachContentId(setTextMethod = "setTitle")
	public int getTitleCntntId() {
	  // Pairs the title id with setTitle by name; renaming that setter needs the same change here.
	  return titleCntntId;
	}

	/**
	 * Sets the title cntnt id.
	 *
	 * @param titleCntntId the new title cntnt id
	 */
	public void setTitleCntntId(final int titleCntntId) {
	  this.titleCntntId = titleCntntId;
	}

	/**
	 * Gets the prompt title cntnt id.
	 *
	 * @return the prompt title cntnt id
	 */
	@CoachContentId(setTextMethod = "setPromptyText")
	public int getPromptTitleCntntId() {
	  // Pairs with a setter named setPromptyText; the string must match that setter's exact name.
	  return promptTitleCntntId;
	}

	/**
	 * Sets the prompt title cntnt id.
	 *
	 * @param promptTitleCntntId the new prompt title cntnt id
	 */
	public void setPromptTitleCntntId(final int promptTitleCntntId) {
	  this.promptTitleCntntId = promptTitleCntntId;
	}

	/**
	 * Gets the image cntnt id.
	 *
	 * @return the image cntnt id
	 */
	@CoachContentId(setTextMethod = "setImage")
	public int getImageCntntId() {
	  // Pairs the image id with setImage by name.
	  return imageCntntId;
	}

	/**
	 * Sets the image cntnt id.
	 *
	 * @param imageCntntId the new image cntnt id
	 */
	public void setImageCntntId(final int imageCntntId) {
	  this.imageCntntId = imageCntntId;
	}

}
