package com.meldatec.coach.api.interfaces;

import com.meldatec.coach.api.dataobjects.ArcheTypeInfo;
import com.meldatec.coach.api.dataobjects.MeldatecCoach;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.dataobjects.EngagementModeInfo;
import com.meldatec.coach.api.dataobjects.JournalEntry;
import com.meldatec.coach.api.dataobjects.JournalEntryTypeInfo;
import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.dataobjects.NewsFeed;
import com.meldatec.coach.api.dataobjects.RewardsInfo;
import com.meldatec.coach.api.dataobjects.UserBadgeDetails;
import com.meldatec.coach.api.dataobjects.UserProfileField;
import com.meldatec.coach.exceptions.CoachException;

import java.util.HashMap;
import java.util.List;

/**
 * Interface to invoke API's related to Menu and Dashboard of Coach
 */

public interface IMenuAndDashboard {

    /**
     * This method is used to check whether a given feature is enabled or not.
     *
     * @return Returns a boolean value to determine if the feature is enabled or disabled.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Boolean> isMenuEnabled() throws CoachException;

    /**
     * This method is used to check whether this feature is enabled or disabled for a Coach user.
     *
     * @return Returns a boolean value to determine if the feature was enabled or disabled and if the API completed with success or error.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Boolean> isUserOptedIn() throws CoachException;

    /**
     * This method is used to fetch the set of name of coaches attached to the user.
     *
     * @return Returns a list of Meldatec coaches.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<List<MeldatecCoach>> getMeldatecCoaches() throws CoachException;

    /**
     * This method is used to Gets the user badge details.It will provide the user's current reward level and also
     * user's progress details towards next reward.
     *
     * @return Returns a object of user rewards information.
     * @throws CoachException - A CoachException is thrown upon failure.
     */

    public CoachResponse<UserBadgeDetails> getUserBadgeDetails() throws CoachException;

    /**
     * This method is used to get the user's rewards information.
     *
     * @return Returns a object of user rewards information.
     * @throws CoachException - A CoachException is thrown upon failure.
     */

    public CoachResponse<RewardsInfo> getRewardsInfo() throws CoachException;

    /**
     * A CoachResponse which gets a Boolean as a response that tells you if the AWS updates are applicable or not.
     * @return - Returns a Response object with true when AWS updates are applicable, else false
     */
    public CoachResponse<Boolean> isAWSApplicable();

    /**
     * This method is used to obtain user profile field values
     *
     * @return CoachResponse<CoachUserProfile> - Returns a Response object with user profile fields to be displayed on UI
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<CoachUserProfile> getCoachUserProfileDetails() throws CoachException;

    /**
     * A CoachResponse which gets a String as a response that tells you the API version of Coach of the respective agreement.
     * @return - A String is returned as the API version of Coach agreement returned as a response.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<String> getAPIVersion() throws CoachException;

    /**
     * This method is used to update the user profile field values on server
     *
     * @param profileFields - List of user profile fields with updated values
     * @param callback      - callback for response
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public void updateUserProfileDetails(List<UserProfileField> profileFields, IOnBoarding.IOnUpdateProfile callback) throws CoachException;

    /**
     * Invokes the call to resend verification email for the user
     * @param callback - callback for response
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public void resendVerificationEmail(IOnBoarding.IOnResendEmail callback) throws CoachException;

    /**
     * This method fetches journal entries for the selected archetype and shows the same on the UI.
     *
     * @param trackerId - id of the tracker associated with journal
     * @return Returns JournalEntry object associated with the tracker id.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    @Deprecated
    public CoachResponse<JournalEntry> getTrackerJournal(int trackerId) throws CoachException;

    /**
     * This method fetches all journal entries for the selected archetype and shows the same on the UI.
     *
     * @return Returns a list of JournalEntry Objects.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<List<JournalEntry>> getAllJournals() throws CoachException;

    /**
     * This method let's you get the details of the Journal Entry type.
     *
     * @return Returns all the details of Journal Entry types.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<List<JournalEntryTypeInfo>> getAllJournalEntryTypesInfo() throws CoachException;

    /**
     * This method fetches active motivation associated with given tracker id.
     *
     * @param trackerId - id of the tracker associated with motivation
     * @return Returns a Motivation object.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    @Deprecated
    public CoachResponse<Motivation> getTrackerMotivation(int trackerId) throws CoachException;

    /**
     * This method fetches active motivation for a user selected Archetype
     *
     * @return Returns a Motivation object which contains the details of the Active Motivation.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Motivation> getActiveMotivation() throws CoachException;

    /**
     * This method removes the given motivation.
     *
     * @param motivationsId - The motivation to be removed.
     * @return returns a success or a failure.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Boolean> removeMotivation(Motivation motivationsId) throws CoachException;

    /**
     * This method fetches all the motivations.
     *
     * @return responses contains list of all motivations.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<List<Motivation>> getAllMotivations() throws CoachException;

    /**
     * This method is used to allow the user to Opt in for the Coach feature.
     *
     * @param shouldOptIn - true to opt in , false to Opt Out
     * @return - Returns a Response object to determine if the user was opted in or out.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Boolean> setUserOptIn(boolean shouldOptIn) throws CoachException;

    /**
     * This method fetches the configuration of a motivation.
     *
     * @param motivationId - Id of the motivation.
     * @return response will return the motivation details.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Motivation> getMotivationConfig(final int motivationId,final int MotivationCategoryId) throws CoachException;

    /**
     * This method lets the user set the journal details associated with given Tracker.
     *
     * @param journalEntry - Details of the journal.
     * @return response will return the Journal Id
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Integer> setJournal(JournalEntry journalEntry) throws CoachException;

    public CoachResponse<EngagementModeInfo> getEngagementModeInfo() throws CoachException;

    public CoachResponse<ArcheTypeInfo> getArcheTypeInfo() throws CoachException;

    /**
     * Takes a journal id, the value setJournal reports back in its response.
     */
    public CoachResponse<JournalEntry> getJournal(int journalId) throws CoachException;

    /**
     * Takes a whole Motivation and answers with an Integer, the same shape as setJournal.
     */
    public CoachResponse<Integer> setMotivation(final Motivation motivation) throws CoachException;

    /**
     * Takes only the motivation id, whereas getMotivationConfig also needs a motivation category
     * id.
     */
    public CoachResponse<Motivation> getMotivation(final int motivationId) throws CoachException;

    /**
     * journalType is the JournalEntryType below (REGULAR 1, SLEEP 2, WEIGHT 3). The journal
     * category id and entry id are passed separately.
     */
    public CoachResponse<JournalEntry> getJournalEntryConfig(JournalEntryType journalType, int journalCategoryId, int journalEntryId)throws CoachException;

    /**
     * Takes the whole JournalEntry rather than an id, as removeMotivation takes a Motivation.
     */
    public CoachResponse<Boolean> removeJournal(JournalEntry journalEntry) throws CoachException;

    public CoachResponse<NewsFeed> getNewsFeed() throws CoachException;

    /**
     * This method is used to get the count of Active Programs of the User.
     *
     * @return CoachResponse<Integer>
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Integer> getNumberOfActivePrograms() throws CoachException;

    /**
     * This method is used to get the count of New Programs of the User.
     *
     * @return CoachResponse<Integer>
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Integer> getNumberOfNewPrograms() throws CoachException;

    /**
     * This method is used to get the number of New recomonded Program set on the User profile.
     *
     * @return CoachResponse<Integer>
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Integer> getNumberOfNewRecomondedPrograms() throws CoachException;

    /**
     * Enum to represent Meldatec Coach different journal entries types.
     */
    enum JournalEntryType {
        /**
         * The int keys start at 1, not at the ordinal: SLEEP has ordinal 1 but key 2. Convert with
         * getJournalType() and getInstance(), never ordinal().
         */
        REGULAR(1),
        SLEEP(2),
        WEIGHT(3);

        /**
         * This map must be declared above the static block. Static initializers run in text order
         * after the constants are built, so moving it below would make the block write to a null
         * map.
         */
        private static HashMap<Integer, JournalEntryType> instancesByKey = new HashMap<>();

        static {
            // Filled here rather than in the constructor because an enum constructor may not read
            // this non-constant static field.
            for (JournalEntryType journalType : JournalEntryType.values())
                instancesByKey.put(journalType.getJournalType(), journalType);
        }

        /**
         * Set once by the constructor and never changed afterwards.
         */
        private int journalType;

        public int getJournalType() {
            return journalType;
        }

        JournalEntryType(int journalType) {
            this.journalType = journalType;
        }

        /**
         * Returns null for any value other than 1 to 3, e.g. 0 or 4.
         */
        public static JournalEntryType getInstance(int journalType) {
            return instancesByKey.get(journalType);
        }
    }

    /**
     * Enum to represent Meldatec Coach different motivation status.
     */
    enum MotivationStatus {
        /**
         * Keys run 1 to 4, each one above the ordinal: ACHIEVED has ordinal 1 but key 2.
         */
        ACTIVE(1),
        ACHIEVED(2),
        FUTURE(3),
        REMOVED(4);

        private static HashMap<Integer, MotivationStatus> instancesByKey = new HashMap<>();

        static {
            for (MotivationStatus motivationStatus : MotivationStatus.values())
                instancesByKey.put(motivationStatus.getMotivationStatus(), motivationStatus);
        }

        private int motivationStatus;

        public int getMotivationStatus() {
            return motivationStatus;
        }

        MotivationStatus(int motivationStatus) {
            this.motivationStatus = motivationStatus;
        }

        /**
         * Returns null for any value outside 1 to 4.
         */
        public static MotivationStatus getInstance(int motivationStatus) {
            return instancesByKey.get(motivationStatus);
        }
    }
}
