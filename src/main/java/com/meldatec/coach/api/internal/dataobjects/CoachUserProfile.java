/*
 * Extends UserProfile with rewards, archetype and engagement mode info. Its logFull first writes
 * the base profile through the superclass and then appends these three parts using shared logging
 * helpers.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.assessment.dataobjects.AssessmentResultItem;
import com.meldatec.coach.utils.Log;

public class CoachUserProfile extends UserProfile {
	private	RewardsInfo rewardsInfo;
	private ArcheTypeInfo archeTypeInfo;
	private EngagementModeInfo engagementModeInfo;

	public ArcheTypeInfo getArcheTypeInfo() {
		return archeTypeInfo;
	}

	public void setArcheTypeInfo(ArcheTypeInfo archeTypeInfo) {
		this.archeTypeInfo = archeTypeInfo;
	}

	public EngagementModeInfo getEngagementModeInfo() {
		return engagementModeInfo;
	}

	public void setEngagementModeInfo(EngagementModeInfo engagementModeInfo) {
		this.engagementModeInfo = engagementModeInfo;
	}

	public RewardsInfo getRewardsInfo() {
		return rewardsInfo;
	}

	public void setRewardsInfo(RewardsInfo rewardsInfo) {
		this.rewardsInfo = rewardsInfo;
	}

    @Override
    public void logFull(Log.IndentedLog log) {
        // Logging the base profile first keeps the added sections after it in the log.
        super.logFull(log);
        AssessmentResultItem.logArcheTypeInfo(getArcheTypeInfo(), log);
        AssessmentResultItem.logEngagementModeInfo(getEngagementModeInfo(), log);
        Log.logObject(getRewardsInfo(), log, "RewardsInfo");
    }

}
