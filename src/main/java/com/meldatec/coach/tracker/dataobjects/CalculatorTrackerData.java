package com.meldatec.coach.tracker.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.TrackerCalculator;
import com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem;
import com.meldatec.coach.content.CoachContentId;

import java.util.List;

/**
 * The Class CalculatorTrackerData.
 */
public class CalculatorTrackerData extends TrackerCalculator {
	/** The title cntnt id. */
	private int titleCntntId;
	
	/** The prompt title cntnt id. */
	private int promptTitleCntntId;
	
	/** The result title cntnt id. */
	private int resultTitleCntntId;
	
	/** The default result cntnt id. */
	private int defaultResultCntntId;
	
	/** The desc cnt id. */
	protected int descCntId;
	
	/** The image cntnt id. */
	private int imageCntntId;
	
	/** The calculator item. */
	private List<TrackerCalculatorItem> calculatorItem;
	
	/** The prop lbl cnt id. */
	protected int propLblCntId;

	/**
	 * Gets the calculator item.
	 *
	 * @return the calculator item
	 */
	public List<TrackerCalculatorItem> getCalculatorItem() {
		// Returns the stored list itself, so changes made by callers show up in this object. It is
		// null until set.
		return calculatorItem;
	}

	/**
	 * Sets the calculator item.
	 *
	 * @param calculatorItem the new calculator item
	 */
	public void setCalculatorItem(final List<TrackerCalculatorItem> calculatorItem) {
		// Keeps the caller's list reference as given, null included.
		this.calculatorItem = calculatorItem;
	}


	/**
	 * Gets the image cntnt id.
	 *
	 * @return the image cntnt id
	 */
	@CoachContentId(setTextMethod = "setImage")
	public int getImageCntntId() {
		// The annotation names its text setter by string, so the compiler does not check it.
		// Renaming that setter needs the same change here.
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

	/**
	 * Gets the prompt title cntnt id.
	 *
	 * @return the prompt title cntnt id
	 */
	@CoachContentId(setTextMethod = "setPromptTitle")
	public int getPromptTitleCntntId() {
		// The string must match the setter's exact name, as with the other content ids on this
		// class.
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
	 * Gets the result title cntnt id.
	 *
	 * @return the result title cntnt id
	 */
	@CoachContentId(setTextMethod = "setResultTile")
	public int getResultTitleCntntId() {
		return resultTitleCntntId;
	}

	/**
	 * Sets the result title cntnt id.
	 *
	 * @param resultTitleCntntId the new result title cntnt id
	 */
	public void setResultTitleCntntId(final int resultTitleCntntId) {
		this.resultTitleCntntId = resultTitleCntntId;
	}

	/**
	 * Gets the default result cntnt id.
	 *
	 * @return the default result cntnt id
	 */
	@CoachContentId(setTextMethod = "setDefaultResultText")
	public int getDefaultResultCntntId() {
		// Pairs the default result id with setDefaultResultText by name.
		return defaultResultCntntId;
	}

	/**
	 * Sets the default result cntnt id.
	 *
	 * @param defaultResultCntntId the new default result cntnt id
	 */
	public void setDefaultResultCntntId(final int defaultResultCntntId) {
		this.defaultResultCntntId = defaultResultCntntId;
	}

	/**
	 * Gets the title cntnt id.
	 *
	 * @return the title cntnt id
	 */
	@CoachContentId(setTextMethod = "setTitle")
	public int getTitleCntntId() {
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
	 * Gets the desc cnt id.
	 *
	 * @return the desc cnt id
	 */
	@CoachContentId(setTextMethod="setDescription")
	public int getDescCntId() {
		// The field is protected, so subclasses can change it without going through this setter.
		return descCntId;
	}

	/**
	 * Sets the desc cnt id.
	 *
	 * @param descCntId the new desc cnt id
	 */
	public void setDescCntId(final int descCntId) {
		this.descCntId = descCntId;
	}

	/**
	 * Gets the prop lbl cnt id.
	 *
	 * @return the prop lbl cnt id
	 */
	public int getPropLblCntId() {
		// Unlike the other ids here, this one carries no content annotation, so no text setter is
		// paired with it.
		return propLblCntId;
	}

	/**
	 * Sets the prop lbl cnt id.
	 *
	 * @param propLblCntId the new prop lbl cnt id
	 */
	public void setPropLblCntId(final int propLblCntId) {
		this.propLblCntId = propLblCntId;
	}

}
