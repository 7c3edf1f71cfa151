package com.meldatec.coach.api.internal.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo;
import com.meldatec.coach.api.internal.dataobjects.MeldatecCoach;
import com.meldatec.coach.api.internal.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo;
import com.meldatec.coach.api.internal.dataobjects.JournalEntry;
import com.meldatec.coach.api.internal.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.internal.dataobjects.Motivation;
import com.meldatec.coach.api.internal.dataobjects.NewsFeed;
import com.meldatec.coach.api.internal.dataobjects.RewardsInfo;
import com.meldatec.coach.api.internal.dataobjects.UserBadgeDetails;
import com.meldatec.coach.api.internal.dataobjects.UserProfileField;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;

/**
 * The interface to get the dashboard,rewards, notifications info.
 *
 */
public interface IMenuAndDashboard {
    /**
     * Journal entry types
     */
    public enum JournalEntryType {
        /**
         * Journal type codes start at 1, so getInstance(0) returns null.
         */
        REGULAR(1),

        SLEEP(2),

        /**
         * Codes run 1 to 3. A new type needs a code not already used, or the lookup keeps only the
         * later constant.
         */
        WEIGHT(3);

        /** The instances by key. */
        private static HashMap<Integer, JournalEntryType> instancesByKey = new HashMap<>();

        static {
            for (final JournalEntryType journalEntryType : JournalEntryType.values()) {
                // The int code is boxed to Integer as the map key.
                JournalEntryType.instancesByKey.put(journalEntryType.getJournalType(), journalEntryType);
            }
        }

        private int journalType;

        /**
         * @return the journal type
         */
        public int getJournalType() {
            return this.journalType;
        }

        private JournalEntryType(final int journalType) {
            this.journalType = journalType;
        }

        /**
         * Gets the instance.
         *
         * @param journalType the journal type
         * @return the instance
         */
        public static JournalEntryType getInstance(final int journalType) {
            // Returns null for any code outside 1 to 3, so callers must check before use.
            return JournalEntryType.instancesByKey.get(journalType);
        }

    }

    /**
     * The Enum MotivationStatus.
     */
    public enum MotivationStatus {
        /**
         * Active status.
         */
        ACTIVE(1),

        /**
         * Achieved status.
         */
        ACHIEVED(2),

        /**
         * Future status.
         */
        FUTURE(3),

        /**
         * Removed status.
         */
        REMOVED(4);

        /** The instances by key. */
        private static HashMap<Integer, MotivationStatus> instancesByKey = new HashMap<>();

        static {
            // Status codes run ACTIVE 1, ACHIEVED 2, FUTURE 3 and REMOVED 4, and each must be
            // unique to keep its lookup entry.
            for (final MotivationStatus motivationStatus : MotivationStatus.values()) {
                // The int status code is boxed to Integer as the map key.
                MotivationStatus.instancesByKey.put(motivationStatus.getMotivationStatus(), motivationStatus);
            }
        }

        private int motivationStatus;

        /**
         * Motivation status.
         *
         * @return the motivation status
         */
        public int getMotivationStatus() {
            return this.motivationStatus;
        }

        private MotivationStatus(final int motivationStatus) {
            this.motivationStatus = motivationStatus;
        }

        /**
         * Gets the instance.
         *
         * @param motivationStatus the motivation status
         * @return the instance
         */
        public static MotivationStatus getInstance(final int motivationStatus) {
            // Returns null for any code outside 1 to 4, such as 0 or 5.
            return MotivationStatus.instancesByKey.get(motivationStatus);
        }
    }

    /**
     * This method returns menu enabled status.
     * @return CoachResponse This is a wrapped response object of type Boolean
     * @throws CoachException The Coach exception
     */
    CoachResponse<Boolean> isMenuEnabled() throws CoachException;
    /**
     * This method returns userOptedIn status.
     * @return CoachResponse This is a wrapped response object of type Boolean
     * @throws CoachException The Coach exception
     */
    CoachResponse<Boolean> isUserOptedIn() throws CoachException;

    /**
     * This method sets User Opt in status
     * @param optedinStatus the opt in status
     * @return CoachResponse This is a wrapped response object of type Boolean
     * @throws CoachException The Coach exception
     */
    public CoachResponse<Boolean> setUserOptIn(boolean optedinStatus) throws CoachException;


    /**
     * This method returns the API version.
     * @return CoachResponse This is a wrapped response
     *         object of type String
     * @throws CoachException The Coach exception
     */
    CoachResponse<String> getAPIVersion() throws CoachException;
    /**
     * Get the EngagementModeInfo.
     *
     * @return CoachResponse This is a wrapped response object of type EngagementModeInfo.
     * @throws CoachException The Coach exception
     */
    CoachResponse<EngagementModeInfo> getEngagementModeInfo() throws CoachException;
    /**
     * This will return the news feed.
     *
     * @return CoachResponse This is a wrapped response object of type NewsFeed.
     * @throws CoachException The Coach exception
     */
    CoachResponse<NewsFeed> getNewsFeed() throws CoachException;
    /**
     * This will return Number of Active Programs.
     * @return CoachResponse This is a wrapped response object of type Integer.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Integer> getNumberOfActivePrograms() throws CoachException;

    /**
     * This will return Number of New Programs.
     * @return CoachResponse This is a wrapped response object of type Integer.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Integer> getNumberOfNewPrograms() throws CoachException;

    /**
     * This will return Number of New Recommended Programs.
     * @return CoachResponse This is a wrapped response object of type Integer.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Integer> getNumberOfNewRecomondedPrograms() throws CoachException;

    /**
     * This will return the list of coaches.
     * @return CoachResponse This is a wrapped response object of type list of MeldatecCoach
     * @throws CoachException The Coach exception
     */
    CoachResponse<List<MeldatecCoach>> getMeldatecCoaches() throws CoachException;
    /**
     * This will return rewards info.
     *
     * @return CoachResponse This is a wrapped response object of type RewardsInfo.
     * @throws CoachException The Coach exception
     */
    CoachResponse<RewardsInfo> getRewardsInfo() throws CoachException;
    /**
     * This will return Active motivation.
     * @return CoachResponse This is a wrapped response object of type Motivation.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Motivation> getActiveMotivation() throws CoachException;
    /**
     * This will return all motivations.
     * @return CoachResponse This is a wrapped response object of type list of all motivation
     * @throws CoachException The Coach exception
     */
    CoachResponse<List<Motivation>> getAllMotivations() throws CoachException;


    /**
     * This will return motivation for the motivation id.
     * @param motivationId The motivation id
     * @return
     *          This is a wrapped response object of {@code Motivation}
     * @throws CoachException The Coach exception
     */
    CoachResponse<Motivation> getMotivation(int motivationId) throws CoachException;


    /**
     * This is used to set or save the motivation.
     * @param motivation Motivation
     * @return CoachResponse This is a wrapped response object of type Integer
     * @throws CoachException The Coach exception
     */
    CoachResponse<Integer> setMotivation(Motivation motivation) throws CoachException;
    /**
     * This is used to remove the motivation.
     * @param motivation Motivation
     * @return CoachResponse This is a wrapped response object of type Boolean
     * @throws CoachException The Coach exception
     */
    CoachResponse<Boolean> removeMotivation(Motivation motivation) throws CoachException;


    /**
     * This will return all journals.
     *
     * @return CoachResponse This is a wrapped response object of type List of {@code JournalEntry}
     *
     * @throws CoachException the coach exception
     */
    CoachResponse<List<JournalEntry>> getAllJournals() throws CoachException;

    /**
     * This will return the journal for the journal id.
     *
     * @param journalId {@code int}
     * @return CoachResponse This is a wrapped response object of type {@code JournalEntry}
     * @throws CoachException the coach exception
     */
    CoachResponse<JournalEntry> getJournal(int journalId) throws CoachException;

    /**
     * This is used to set or save the journal entry.
     *
     * @param journalEntry {@code JournalEntry}
     * @return CoachResponse This is a wrapped response object of type Integer
     * @throws CoachException the coach exception
     */
    CoachResponse<Integer> setJournal(JournalEntry journalEntry) throws CoachException;

    /**
     * This is used to remove the journal.
     *
     * @param journalEntry the JournalEntry
     * @return CoachResponse This is a wrapped response object of type Boolean
     * @throws CoachException the coach exception
     */
    CoachResponse<Boolean> removeJournal(JournalEntry journalEntry) throws CoachException;

    /**
     * This is used to get the archetype information of default avatars and beginner, intermediate,
     * advanced archetype.
     *
     * @return CoachResponse This is a wrapped response object of type ArcheTypeInfo
     * @throws CoachException the coach exception
     */
    CoachResponse<ArcheTypeInfo> getArcheTypeInfo() throws CoachException;

    /**
     * This is used to get the JournalEntryTypeinfo.
     *
     * @return CoachResponse This is a wrapped response object of type java.util.list &lt; JournalEntryTypeInfo &gt; object
     * @throws CoachException The Coach exception
     */
    CoachResponse<List<JournalEntryTypeInfo>> getAllJournalEntryTypesInfo() throws CoachException;
    /**
     * This is used to get the coach user profile details information.
     *
     * @return CoachResponse This is a wrapped response object of type CoachUserProfile
     * @throws CoachException The Coach exception
     */
    CoachResponse<CoachUserProfile> getCoachUserProfileDetails() throws CoachException;
    /**
     * This method will return the userBadges.
     *
     * @return CoachResponse This is a wrapped response object of type UserBadgeDetails
     * @throws CoachException The Coach exception
     */
    CoachResponse<UserBadgeDetails> getUserBadgeDetails() throws CoachException;

    /**
     * This method will return the journal entry configuration for the given journal entry type and plan sequence ids.
     *
     * @param journalEntryType The type of the journal entry
     * @param userPlanSeqId    The user plan sequence id
     * @param indemnitySeqId   The indemnity sequence id
     * @return CoachResponse This is a wrapped response object of type JournalEntry
     * @throws CoachException The Coach exception
     */
    CoachResponse<JournalEntry> getJournalEntryConfig(JournalEntryType journalEntryType, int userPlanSeqId, int
            indemnitySeqId) throws CoachException;
    /**
     * This method will return the motivation entry configuration for the given plan sequence ids.
     *
     * @param userPlanSeqId  The user plan sequence id
     * @param indemnitySeqId The indemnity sequence id
     * @return CoachResponse This is a wrapped response object of type Motivation
     * @throws CoachException The Coach exception
     */
    CoachResponse<Motivation> getMotivationConfig(int userPlanSeqId, int indemnitySeqId) throws CoachException;

    /**
     * This will return the tracker journal for the journal id.
     *
     * @param journalId the journal id
     * @return CoachResponse This is a wrapped response object of type JournalEntry
     * @throws CoachException the coach exception
     */
    @Deprecated
    CoachResponse<JournalEntry> getTrackerJournal(int journalId) throws CoachException;


    /**
     * This will return the tracker motivation for the motivation id.
     *
     * @param motivationId the motivation id
     * @return CoachResponse This is a wrapped response object of type Motivation
     * @throws CoachException The Coach exception
     */
    @Deprecated
    CoachResponse<Motivation> getTrackerMotivation(int motivationId) throws CoachException;


     /**
      * Unlike the other methods, this one declares no CoachException. Implementations cannot throw
      * it, and callers need no handler for it.
      */
     CoachResponse<Boolean> isAWSApplicable();

    /**
     * Returns nothing directly. The outcome is delivered through the given
     * IOnBoarding.IOnResendEmail callback.
     */
    void resendVerificationEmail(IOnBoarding.IOnResendEmail iOnResendEmail) throws CoachException;

    /**
     * Returns nothing directly. The outcome of applying the given profile fields is delivered
     * through the IOnBoarding.IOnUpdateProfile callback.
     */
    void updateUserProfileDetails(List<UserProfileField> userProfileFields, IOnBoarding.IOnUpdateProfile iOnUpdateProfile) throws CoachException;
}
