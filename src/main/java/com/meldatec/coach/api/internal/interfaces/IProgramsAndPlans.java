package com.meldatec.coach.api.internal.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.internal.dataobjects.PlanDetails;
import com.meldatec.coach.api.internal.dataobjects.Program;
import com.meldatec.coach.api.internal.dataobjects.ProgramDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse;
import com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramUserReview;
import com.meldatec.coach.exceptions.CoachException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Retrieve individual programs and plans
 *
 */

public interface IProgramsAndPlans {

    /**
     * Retrieve list of all programs
     *
     * @return All program list
     * @throws CoachException
     */

    CoachResponse<List<Program>> getAllPrograms() throws CoachException;

    /**
     * Retrieve specific program of given {@code programIdentifier}
     *
     * @param programIdentifier
     * @param planIdentifier
     * @return Program Details
     * @throws CoachException
     */

    CoachResponse<Program> getProgram(int programIdentifier, int planIdentifier) throws CoachException;

    /**
     * Get Program details
     *
     * @param programidentifier
     * @param planIdentifier
     * @return Program details
     */

    CoachResponse<ProgramDetails> getProgramDetails(int programidentifier, int planIdentifier) throws CoachException;

    /**
     * Schedule the given program for the user
     *
     * @param programDetails
     */

    CoachResponse<Boolean> scheduleProgram(int programIdentifier, int organizationIdentifier, ProgramDetails programDetails) throws CoachException;

    /**
     * Cancel the given program for the user
     *
     * @param programIdentifier
     * @param organizationIdentifier
     * @param programDetails
     * @throws CoachException
     */

    CoachResponse<Boolean> cancelProgram(int programIdentifier, int organizationIdentifier, ProgramDetails programDetails) throws CoachException;

    /**
     * @return list of the user's active programs
     * @throws CoachException
     */

    CoachResponse<List<Program>> getUserActivePrograms() throws CoachException;

    /**
     * @return list of the user's completed programs
     * @throws CoachException
     */

    CoachResponse<List<Program>> getUserCompletedPrograms() throws CoachException;

    /**
     * api to retrieve the list of filtered programs
     *
     * @param programFilterList {@code List<ProgramFilterType> programFilterList}
     * @return List of {@link Program} List of filtered objects
     * @throws CoachException
     */
    CoachResponse<List<Program>> getFilteredPrograms(List<ProgramFilterType> programFilterList) throws CoachException;

    /**
     * api to retrieve the list of user recommended programs
     *
     * @return List of {@link Program} List of recommended programs object
     * @throws CoachException
     */
    CoachResponse<List<Program>> getUserRecommendedPrograms() throws CoachException;

    /**
     * api to search the list of programs
     *
     * @param searchString {@link String} searchString
     * @return List of {@link Program} List of programs object based on search string
     * @throws CoachException
     */
    CoachResponse<List<Program>> searchPrograms(String searchString) throws CoachException;

    /**
     * api to retrieve the list today's completed plan object
     *
     * @return List of {@link Program} List of todays completed plan object
     * @throws CoachException
     */
    CoachResponse<List<Program>> getTodaysCompletedPrograms() throws CoachException;

    /**
     * api to retrieve the today's uncompleted plan object
     *
     * @return plan
     * @throws CoachException
     */
    CoachResponse<Plan> getTodaysPlanFromProgram(int programId, int planId) throws CoachException;

    /**
     * api to retrieve the all plan object of program id passed
     *
     * @return {@code List<Plan>} List of plans of the program
     * @throws CoachException
     */
    CoachResponse<List<Plan>> getAllPlansForProgram(int programId, int planId) throws CoachException;

    /**
     * fetch previous completed plans and upcoming plans
     *
     * @return List of {@code Plan} previous or upcoming list of plans
     * @throws CoachException
     */
    CoachResponse<List<Plan>> getAllPlansForProgram(int programId, int planId, List<PlanStatus> planStatusFilterList) throws CoachException;

    /**
     * Save the state of plan for the selected program
     *
     * @param planId      PlanId for which status needs to be saved
     * @param programId   ProgramId under which plan needs to be saved
     * @param planDetails Plan object, which needs to be saved
     * @return CoachResponse with ProgramPlanActivityResponse object
     */
    CoachResponse<ProgramPlanActivityResponse> setPlan(int programId, int planId, boolean isActionCancel, PlanDetails planDetails) throws CoachException;

    /**
     * This api updates Plan Activity on any state change.
     *
     * @param planId                planId for which state needs to be saved
     * @param programId             programId for which state needs to be saved
     * @param planActivityDetails planActivityDetails object, which needs to be saved
     * @param isActionCancel        isActionCancel indicates that a plan is cancelled or not
     * @return CoachResponse with ProgramPlanActivityResponse object
     */
    CoachResponse<ProgramPlanActivityResponse> setPlanActivity(int programId, int planId, PlanActivityDetails planActivityDetails, boolean isActionCancel) throws CoachException;

    /**
     * Retrieve activity details
     *
     * @param activityId
     * @param planId
     * @return PlanActivity
     * @throws CoachException
     */
    @Deprecated
    CoachResponse<PlanActivityDetails> getActivityDetails(int activityId, int planId) throws CoachException;

    /**
     * Get Plan details
     *
     * @param planId
     * @param programId
     * @return Plan details
     */

    CoachResponse<PlanDetails> getPlanDetails(int planId, int programId) throws CoachException;

    /**
     * Get Program Status
     *
     * @param planId
     * @param programId
     * @return ProgramStatus
     */

    CoachResponse<ProgramStatus> getProgramStatus(int planId, int programId);

    /**
     * Get Plan Status
     *
     * @param planId
     * @param programId
     * @return PlanStatus
     */

    CoachResponse<PlanStatus> getPlanStatus(int planId, int programId);

    /**
     * Get Activity Status
     *
     * @param activityId
     * @param planId
     * @return ActivityStatus
     */

    CoachResponse<PlanActivityStatus> getActivityStatus(int activityId, int planId);


    /**
     * Alter Program's current Start date
     *
     * @param programDetails - details of the Program
     * @param date           - to be updated date
     * @throws CoachException
     */
    CoachResponse<Boolean> alterProgramStartDate(ProgramDetails programDetails, Calendar date) throws CoachException;

    /**
     * Submits program review to the cloud
     *
     * @param programId           - required to submit the user review
     * @param organizationId      - required to submit the user review
     * @param programUserReviewed - user reviewed
     * @throws CoachException
     */
    CoachResponse<Boolean> submitProgramUserReview(int programId, int organizationId, ProgramUserReview programUserReviewed) throws CoachException;

    /**
     * Program User Review Details
     *
     * @param programId
     * @param organizationId
     * @return ProgramUserReviewDetails
     * @throws CoachException
     */
    CoachResponse<ProgramReviewAndRatingDetails> getProgramReviewAndRatingDetails(int programId, int organizationId) throws CoachException;


    /**
     * Retrieve the list of Filter Details from Cloud
     *
     * @return CoachResponse<List < FilterDetails>>
     * @throws CoachException
     */
    CoachResponse<List<ProgramFilterDetails>> getProgramFilters() throws CoachException;

    /**
     * Enum Type for Program Filters
     */
    enum ProgramFilterType {
        /**
         * One key space mixes ranking (1-2), user state (3-4), RECOMMENDED (5) and category
         * filters (6-10). The category keys differ from FocusCategoryType's: NUTRITION is 6 here
         * but 202 there, so a focus key can't be passed as a filter key.
         */
        TOP_RATED(1), POPULAR(2), ACTIVE(3), COMPLETE(4), RECOMMENDED(5), NUTRITION(6), EXERCISE(7), WEIGHT(8), STRESS(9), SLEEP(10);


        /**
         * Enum constants are constructed before static initializers run, so values() in the block
         * below already holds every constant. The map is filled once during class initialization,
         * so later reads from any thread see all entries.
         */
        private static HashMap<Integer, ProgramFilterType> typesByKey = new HashMap<>();

        static {
            // If two constants ever shared a key, the later one would replace the earlier in the
            // map, and getInstance could never return the earlier one.
            for (ProgramFilterType type : ProgramFilterType.values()) {
                typesByKey.put(type.getProgramFilterType(), type);
            }
        }

        private int key;

        public int getProgramFilterType() {
            return key;
        }

        ProgramFilterType(int prgFilterType) {
            key = prgFilterType;
        }

        /**
         * Returns null, not an exception, for an unlisted key such as 0 or 11. A switch on the
         * result would throw NullPointerException.
         */
        public static ProgramFilterType getInstance(int prgFilterType) {
            return typesByKey.get(prgFilterType);
        }
    }

    /**
     * Enum Type for Program Types
     */
    enum ProgramType {
        /**
         * Only 1 and 2 are mapped, and any other value gives null from getInstance.
         */
        CANNED(1), NICHE(2);


        private static HashMap<Integer, ProgramType> typesByKey = new HashMap<>();

        static {
            for (ProgramType type : ProgramType.values()) {
                typesByKey.put(type.getProgramType(), type);
            }
        }

        private int key;

        public int getProgramType() {
            return key;
        }

        ProgramType(int prgmFilterType) {
            key = prgmFilterType;
        }

        public static ProgramType getInstance(int prgmFilterType) {
            return typesByKey.get(prgmFilterType);
        }
    }


    /**
     * Program rankings wrt Filter Details
     */
    enum ProgramRank {
        /**
         * TOP_RATED and POPULAR keep the same numbers they have in ProgramFilterType (1 and 2). A
         * rank key is therefore also the filter key of the same name.
         */
        TOP_RATED(1), POPULAR(2);

        private static HashMap<Integer, ProgramRank> typesByKey = new HashMap<>();

        static {
            for (ProgramRank type : ProgramRank.values()) {
                typesByKey.put(type.getProgramRank(), type);
            }
        }

        private int key;

        public int getProgramRank() {
            return key;
        }

        ProgramRank(int programRankType) {
            key = programRankType;
        }

        public static ProgramRank getInstance(int programRankType) {
            return typesByKey.get(programRankType);
        }
    }

    /**
     * Enum Type for Program Status
     */

    enum ProgramStatus {
        /**
         * The hex literals are plain sequential codes 1 to 7, not bit flags. ACTIVE (0x3) equals
         * AVAILABLE | RECOMMENDED, so compare codes only with equality and never with masks.
         */
        AVAILABLE(0x1), RECOMMENDED(0x2), ACTIVE(0x3), UPCOMING(0x4), COMPLETED(0x5), USER_CANCELED(0x6), SYSTEM_CANCELLED(0x7);
        private static HashMap<Integer, ProgramStatus> typesByKey = new HashMap<>();

        static {
            for (ProgramStatus type : ProgramStatus.values()) {
                typesByKey.put(type.getProgramStatus(), type);
            }
        }

        private int key;

        public int getProgramStatus() {
            return key;
        }

        ProgramStatus(int progStatus) {
            key = progStatus;
        }

        public static ProgramStatus getInstance(int progStatus) {
            return typesByKey.get(progStatus);
        }
    }

    /**
     * The numbering differs from ProgramStatus for every shared name. ACTIVE is 1 here but 3
     * there, UPCOMING is 2 vs 4, COMPLETED is 3 vs 5, USER_CANCELED is 4 vs 6 and SYSTEM_CANCELLED
     * is 6 vs 7. Convert between the two by name, never by code.
     */
    enum PlanStatus {
        ACTIVE(0x1), UPCOMING(0x2), COMPLETED(0x3), USER_CANCELED(0x4), PAST_DUE(0x5), SYSTEM_CANCELLED(0x6);

        private static HashMap<Integer, PlanStatus> typesByKey = new HashMap<>();

        static {
            for (PlanStatus type : PlanStatus.values()) {
                typesByKey.put(type.getPlanStatus(), type);

            }
        }

        private int key;

        public int getPlanStatus() {
            return key;
        }

        PlanStatus(int progStatus) {
            key = progStatus;
        }

        /**
         * Any code outside 1 to 6, including 0, gives null.
         */
        public static PlanStatus getInstance(int progStatus) {
            return typesByKey.get(progStatus);
        }
    }

    /**
     * These codes also differ from PlanStatus. COMPLETED is 4 here but 3 there, and PAST_DUE is 3
     * here but 5 there, so an activity code can't be read as a plan code.
     */
    enum PlanActivityStatus {
        ACTIVE(0x1), SKIPPED(0x2), PAST_DUE(0x3), COMPLETED(0x4), SYSTEM_CANCELLED(0x5);

        private static HashMap<Integer, PlanActivityStatus> typesByKey = new HashMap<>();

        static {
            for (PlanActivityStatus type : PlanActivityStatus.values()) {
                typesByKey.put(type.getPlanActivityStatus(), type);

            }
        }

        private int key;

        public int getPlanActivityStatus() {
            return key;
        }

        PlanActivityStatus(int progActivityStatus) {
            key = progActivityStatus;
        }

        /**
         * Any code outside 1 to 5, including 0, gives null.
         */
        public static PlanActivityStatus getInstance(int progActivityStatus) {
            return typesByKey.get(progActivityStatus);
        }
    }


    enum ActivityTrackerType {

        /**
         * Keys run contiguously from 1 to 10. A code outside that range gives null from
         * getInstance, so callers must check before switching on it.
         */
        STATIC_TEXT(1), SLIDER(2), COUNTER(3), RADIO(4), CHECKBOX(5), INPUT(6), BREATHE_TIMER(7), SET_TIMER(8), CALCULATOR(9), VALUE_COUNTER(10);

        private static HashMap<Integer, ActivityTrackerType> typesByKey = new HashMap<>();

        static {
            for (ActivityTrackerType type : ActivityTrackerType.values()) {
                typesByKey.put(type.getActivityTrackerType(), type);
            }
        }

        private int key;

        public int getActivityTrackerType() {
            return key;
        }

        ActivityTrackerType(int activityTrackerType) {
            key = activityTrackerType;
        }

        public static ActivityTrackerType getInstance(int activityTrackerType) {
            return typesByKey.get(activityTrackerType);
        }
    }


    enum MultiMediaType {

        /**
         * PHOTO uses 0 and NONE uses -1, so 0 is a real media type rather than an "unset" marker.
         * getInstance(-1) returns NONE, not null.
         */
        NONE(-1), PHOTO(0), VIDEO(1), AUDIO(2);

        private static HashMap<Integer, MultiMediaType> typesByKey = new HashMap<>();

        static {
            for (MultiMediaType type : MultiMediaType.values()) {
                typesByKey.put(type.getActivityTrackerType(), type);
            }
        }

        private int key;

        /**
         * Despite its name, this returns the media type's own key, and the lookup map above is
         * keyed by it.
         */
        public int getActivityTrackerType() {
            return key;
        }

        MultiMediaType(int multiMediaType) {
            key = multiMediaType;
        }

        /**
         * Any code other than -1, 0, 1 or 2 gives null.
         */
        public static MultiMediaType getInstance(int multiMediaType) {
            return typesByKey.get(multiMediaType);
        }
    }

}
