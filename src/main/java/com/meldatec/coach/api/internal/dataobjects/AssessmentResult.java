/*
 * Bundles the outcome of an assessment: archetype info, engagement mode info, and a customized and
 * a recommended FocusMix. Each getter carries the CoachContentObject annotation. The no-argument
 * constructor leaves all four fields null until their setters run.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.content.CoachContentObject;

public class AssessmentResult {
	private ArcheTypeInfo archeTypeInfo;
	private EngagementModeInfo engagementModeInfo;
	/**
	 * The customized and recommended mixes are held in separate fields, so setting one never
	 * changes the other.
	 */
	private FocusMix customizedFocusMix;
	private FocusMix recommendedFocusMix;
			
	public AssessmentResult() {
	}
	
	@CoachContentObject
	public ArcheTypeInfo getArcheTypeInfo() {
		return archeTypeInfo;
	}

	public void setArcheTypeInfo(ArcheTypeInfo archeTypeInfo) {
		this.archeTypeInfo = archeTypeInfo;
	}

	@CoachContentObject
	public EngagementModeInfo getEngagementModeInfo() {
		return engagementModeInfo;
	}

	public void setEngagementModeInfo(EngagementModeInfo engagementModeInfo) {
		this.engagementModeInfo = engagementModeInfo;
	}

	@CoachContentObject
	public FocusMix getCustomizedFocusMix() {
		return customizedFocusMix;
	}

	public void setCustomizedFocusMix(FocusMix customizedFocusMix) {
		this.customizedFocusMix = customizedFocusMix;
	}

	@CoachContentObject
	public FocusMix getRecommendedFocusMix() {
		return recommendedFocusMix;
	}

	public void setRecommendedFocusMix(FocusMix recommendedFocusMix) {
		this.recommendedFocusMix = recommendedFocusMix;
	}

	

}
