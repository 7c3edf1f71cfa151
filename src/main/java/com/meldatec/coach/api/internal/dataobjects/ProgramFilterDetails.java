package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;

/**
 * The Class ProgramFilterDetails. This object holds the displayed content for the filter options.
 */
public class ProgramFilterDetails {

	/** The program filter type. */
	private IProgramsAndPlans.ProgramFilterType programFilterType;

	/** The program type display text. */
	private String programTypeDisplayText;

	/** The program type display image. */
	private String programTypeDisplayImage;

	/**
	 * Gets the program filter type.
	 * 
	 * @return the program filter type
	 */
	public IProgramsAndPlans.ProgramFilterType getProgramFilterType() {
		// Filter type, display text and display image are each set separately. All are null until
		// set.
		return programFilterType;
	}

	/**
	 * Sets the program filter type.
	 * 
	 * 
	 */
	public void setProgramFilterType(IProgramsAndPlans.ProgramFilterType programFilterType) {
		this.programFilterType = programFilterType;
	}

	/**
	 * Gets the program type display text.
	 * 
	 * @return the program type display text
	 */
	public String getProgramTypeDisplayText() {
		// Nothing here ties this text to programFilterType.
		return programTypeDisplayText;
	}

	/**
	 * Sets the program type display text.
	 * 
	 * 
	 */
	public void setProgramTypeDisplayText(String programTypeDisplayText) {
		this.programTypeDisplayText = programTypeDisplayText;
	}

	/**
	 * Gets the program type display image.
	 * 
	 * @return the program type display image
	 */
	public String getProgramTypeDisplayImage() {
		return programTypeDisplayImage;
	}

	/**
	 * Sets the program type display image.
	 * 
	 * 
	 */
	public void setProgramTypeDisplayImage(String programTypeDisplayImage) {
		this.programTypeDisplayImage = programTypeDisplayImage;
	}

}
