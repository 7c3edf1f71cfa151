/*
 * Holds a user's archetype plus an animal metaphor and a mythical metaphor, each with display
 * text, image and description. The three type fields start at NONE and are write-once. Their
 * setters assign only while the field is still NONE and return whether the value was taken, so the
 * first caller wins and later calls are ignored. The text, image and description fields have
 * ordinary setters and start as null.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding;

public class ArcheTypeInfo {
	private String archeTypeDisplayImage;
	/**
	 * NONE is the not-yet-set marker that setArcheType checks before assigning.
	 */
	private IOnBoarding.Archetype archeType=IOnBoarding.Archetype.NONE;
	private String archeTypeDisplayText;
	private String animalMetaphoreDisplayText;
	private String animalMetaphoreDisplayImage;
	private IOnBoarding.AnimalMetaphoreType animalMetaphoreType=IOnBoarding.AnimalMetaphoreType.NONE;
	private String mythicalMetaphoreDisplayText;
	private String mythicalMetaphoreDisplayImage;
	private IOnBoarding.MythicalMetaphoreType mythicalMetaphoreType=IOnBoarding.MythicalMetaphoreType.NONE;
	private String archeTypeDescription;
	private String animalMetaphoreDescription;
	private String mythicalMetaphoreDescription;
	
	public IOnBoarding.Archetype getArcheType() {
		return archeType;
	}
	// Sets the archetype only once; returns false if it was already set
	public boolean setArcheType(IOnBoarding.Archetype archeType){
		// Example: on a fresh object, setArcheType(X) stores X and returns true; a second call
		// setArcheType(Y) returns false and X stays. Passing NONE returns true but leaves the
		// field open to a later set. Passing null stores null, after which the check against NONE
		// fails and every later call returns false.
		boolean archetype_set = false;
		if (this.archeType == IOnBoarding.Archetype.NONE) {
			this.archeType = archeType;
			archetype_set = true;
		}
		return archetype_set;
	}
	
	public String getArcheTypeDisplayText() {
		return archeTypeDisplayText;
	}

	public void setArcheTypeDisplayText(String archeTypeDisplayText) {
		this.archeTypeDisplayText = archeTypeDisplayText;
	}
	public String getArcheTypeDisplayImage() {
		return archeTypeDisplayImage;
	}
	public void setArcheTypeDisplayImage(String archeTypeDisplayImage) {
		this.archeTypeDisplayImage = archeTypeDisplayImage;
	}
	public String getArcheTypeDescription() {
		return archeTypeDescription;
	}
	public void setArcheTypeDescription(String archeTypeDescription) {
		this.archeTypeDescription = archeTypeDescription;
	}
	public IOnBoarding.AnimalMetaphoreType getAnimalMetaphoreType() {
		return animalMetaphoreType;
	}
	/**
	 * Follows the same write-once rule as setArcheType: it assigns and returns true only while
	 * animalMetaphoreType is still NONE, and otherwise returns false and keeps the old value.
	 */
	public boolean setAnimalMetaphoreType(IOnBoarding.AnimalMetaphoreType animalMetaphoreType){
		boolean animalMetaphoreType_set = false;
		if (this.animalMetaphoreType == IOnBoarding.AnimalMetaphoreType.NONE) {
			this.animalMetaphoreType = animalMetaphoreType;
			animalMetaphoreType_set = true;
		}
		return animalMetaphoreType_set;
	}
	public String getAnimalMetaphoreDisplayText() {
		return animalMetaphoreDisplayText;
	}

	public void setAnimalMetaphoreDisplayText(String animalMetaphoreDisplayText) {
		this.animalMetaphoreDisplayText = animalMetaphoreDisplayText;
	}

	public String getAnimalMetaphoreDisplayImage() {
		return animalMetaphoreDisplayImage;
	}
	public void setAnimalMetaphoreDisplayImage(String animalMetaphoreDisplayImage) {
		this.animalMetaphoreDisplayImage = animalMetaphoreDisplayImage;
	}
	public String getAnimalMetaphoreDescription() {
		return animalMetaphoreDescription;
	}
	public void setAnimalMetaphoreDescription(String animalMetaphoreDescription) {
		this.animalMetaphoreDescription = animalMetaphoreDescription;
	}
	public IOnBoarding.MythicalMetaphoreType getMythicalMetaphoreType() {
		return mythicalMetaphoreType;
	}
	/**
	 * Follows the same write-once rule for mythicalMetaphoreType: the first call on a NONE field
	 * wins and returns true, and any later call returns false without changing the field.
	 */
	public boolean setMythicalMetaphoreType(IOnBoarding.MythicalMetaphoreType mythicalMetaphoreType){
		boolean mythicaloetaphoreType_set = false;
		if (this.mythicalMetaphoreType == IOnBoarding.MythicalMetaphoreType.NONE) {
			this.mythicalMetaphoreType = mythicalMetaphoreType;
			mythicaloetaphoreType_set = true;
		}
		return mythicaloetaphoreType_set;
	}

	public String getMythicalMetaphoreDisplayText() {
		return mythicalMetaphoreDisplayText;
	}

	public void setMythicalMetaphoreDisplayText(String mythicalMetaphoreDisplayText) {
		this.mythicalMetaphoreDisplayText = mythicalMetaphoreDisplayText;
	}

	public String getMythicalMetaphoreDisplayImage() {
		return mythicalMetaphoreDisplayImage;
	}
	public void setMythicalMetaphoreDisplayImage(String mythicalMetaphoreDisplayImage) {
		this.mythicalMetaphoreDisplayImage = mythicalMetaphoreDisplayImage;
	}
	public String getMythicalMetaphoreDescription() {
		return mythicalMetaphoreDescription;
	}
	public void setMythicalMetaphoreDescription(String mythicalMetaphoreDescription) {
		this.mythicalMetaphoreDescription = mythicalMetaphoreDescription;
	}
}
