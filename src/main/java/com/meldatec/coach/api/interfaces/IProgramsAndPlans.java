package com.meldatec.coach.api.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.dataobjects.ProgramFilterDetails;
import com.meldatec.coach.api.dataobjects.ProgramPlanActivityResponse;
import com.meldatec.coach.api.dataobjects.ProgramReviewAndRatingDetails;
import com.meldatec.coach.api.dataobjects.ProgramUserReview;
import com.meldatec.coach.exceptions.CoachException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * This interface provides support for Program and Useractivity capabilities in the Coach core platform such as
 * selecting a program for the user, setting the next activity, and updating appropriate status.
 * It also provides resources to enable queries to Coach core to provide status and information
 * about the user's current program and activities.
 *
 */
public interface IProgramsAndPlans {

    /**
     * Enum for keeping track of the Status of the Program.
     *
     */
    enum ProgramStatus {
        /**
         * Program status codes run from 1 to 7. The same names carry different codes in the other
         * status enums: ACTIVE is 3 here but 1 in PlanStatus and PlanActivityStatus, and COMPLETED
         * is 5 here, 3 in PlanStatus and 4 in PlanActivityStatus. A status code is only meaningful
         * with the enum of the entity it describes.
         */
        AVAILABLE(1),
        RECOMMENDED(2),
        ACTIVE(3),
        UPCOMING(4),
        COMPLETED(5),
        USER_CANCELED(6),
        SYSTEM_CANCELLED(7);

        private static HashMap<Integer, ProgramStatus> statusByKey = new HashMap<>();

        static {
            // The map is filled once during class initialization. Constructors of an enum cannot
            // touch it, so it is filled here. A repeated code would make the earlier constant
            // unreachable through getInstance. statusByKey must stay declared above this block,
            // because a use before its declaration does not compile.
            for (ProgramStatus status : ProgramStatus.values()) {
                statusByKey.put(status.getProgramStatus(), status);
            }
        }


        public int getProgramStatus() {
            return statusKey;
        }

        private int statusKey;

        ProgramStatus(int programStatus) {
            this.statusKey = programStatus;
        }

        /**
         * This returns null for any code outside 1 to 7, for example 0.
         */
        public static ProgramStatus getInstance(final int programStatus) {
            return statusByKey.get(programStatus);
        }

    }

    /**
     * Enum for keeping track of the Status of the Plan.
     *
     */
    enum PlanStatus {
        /**
         * Plan status codes run from 1 to 6. PAST_DUE is 5 here but 3 in PlanActivityStatus, so
         * plan and activity codes cannot be passed to each other's getInstance.
         */
        ACTIVE(1),
        UPCOMING(2),
        COMPLETED(3),
        USER_CANCELED(4),
        PAST_DUE(5),
        SYSTEM_CANCELLED(6);

        private static HashMap<Integer, PlanStatus> statusByKey = new HashMap<>();

        static {
            for (PlanStatus status : PlanStatus.values()) {
                statusByKey.put(status.getPlanStatus(), status);
            }
        }


        public int getPlanStatus() {
            return statusKey;
        }

        private int statusKey;

        PlanStatus(int planStatus) {
            this.statusKey = planStatus;
        }

        /**
         * This returns null for any code outside 1 to 6.
         */
        public static PlanStatus getInstance(final int planStatus) {
            return statusByKey.get(planStatus);
        }

    }

    /**
     * Enum for keeping track of the Status of the Activity.
     *
     */
    enum PlanActivityStatus {
        /**
         * Activity status codes run from 1 to 5. There is no constant for 0, so an unset int
         * decodes to null.
         */
        ACTIVE(1),
        SKIPPED(2),
        PAST_DUE(3),
        COMPLETED (4),
        SYSTEM_CANCELLED(5);

        private static HashMap<Integer, PlanActivityStatus> statusByKey = new HashMap<>();

        static {
            for (PlanActivityStatus status : PlanActivityStatus.values()) {
                statusByKey.put(status.getPlanActivityStatus(), status);
            }
        }


        public int getPlanActivityStatus() {
            return statusKey;
        }

        private int statusKey;

        PlanActivityStatus(int planActivityStatus) {
            this.statusKey = planActivityStatus;
        }

        /**
         * This returns null for any code outside 1 to 5.
         */
        public static PlanActivityStatus getInstance(final int planActivityStatus) {
            return statusByKey.get(planActivityStatus);
        }

    }

    /**
     * Enum for keeping track of the Types of Programs.
     *
     */
    enum ProgramType {
        /**
         * Only 1 and 2 resolve. Any other code returns null from getInstance.
         */
        CANNED(1),
        NICHE(2);

        private static HashMap<Integer, ProgramType> typeByKey = new HashMap<>();

        static {
            for (ProgramType type : ProgramType.values()) {
                typeByKey.put(type.getProgramType(), type);
            }
        }


        public int getProgramType() {
            return typeKey;
        }

        private int typeKey;

        ProgramType(int programType) {
            this.typeKey = programType;
        }

        public static ProgramType getInstance(final int programType) {
            return typeByKey.get(programType);
        }

    }

    /**
     * Enum for the Types of Media supported in the SDK for Program/Activity Objects.
     *
     */
    public enum MultiMediaType {
        /**
         * PHOTO uses 0 and NONE uses -1. An int left at its default therefore decodes to PHOTO, so
         * "no media" has to be written as -1 to come back as NONE.
         */
        NONE(-1),
        PHOTO(0),
        VIDEO(1),
        AUDIO(2);

        private static HashMap<Integer, MultiMediaType> mediaByKey = new HashMap<>();

        static {
            for (MultiMediaType trackerType : MultiMediaType.values()) {
                mediaByKey.put(trackerType.getActivityTrackerType(), trackerType);
            }
        }

        private int mediaKey;

        /**
         * This getter has the same name as ActivityTrackerType's, but it returns a media code with
         * unrelated values. For example, 1 is VIDEO here but STATIC_TEXT there.
         */
        public int getActivityTrackerType() {
            return mediaKey;
        }

        MultiMediaType(int mediaType) {
            this.mediaKey = mediaType;
        }


        /**
         * -1 gives NONE. Any code outside -1 to 2 gives null.
         */
        public static MultiMediaType getInstance(final int activityTrackerType) {
            return mediaByKey.get(activityTrackerType);
        }
    }

    /**
     * Enum for keeping track of the Rank of a Program.
     *
     */
    enum ProgramRank {
        /**
         * Keys 1 and 2 equal those of TOP_RATED and POPULAR in ProgramFilterType.
         * ProgramFilterType.getInstance(rank.getProgramRank()) therefore yields the filter with
         * the same name.
         */
        TOP_RATED(1),
        POPULAR(2);

        private static HashMap<Integer, ProgramRank> rankByKey = new HashMap<>();

        static {
            for (ProgramRank rank : ProgramRank.values()) {
                rankByKey.put(rank.getProgramRank(), rank);
            }
        }


        public int getProgramRank() {
            return rankKey;
        }

        private int rankKey;

        ProgramRank(int programRank) {
            this.rankKey = programRank;
        }

        /**
         * This returns null for any code other than 1 and 2.
         */
        public static ProgramRank getInstance(final int programRank) {
            return rankByKey.get(programRank);
        }

    }

    /**
     * Enum for keeping track of the Types of Activity Trackers.
     *
     */
    public enum ActivityTrackerType {
        /**
         * Tracker codes run from 1 to 10 with no NONE constant, so 0 and every code above 10
         * return null.
         */
        STATIC_TEXT (1),
        SLIDER (2),
        COUNTER (3),
        RADIO(4),
        CHECKBOX(5),
        INPUT(6),
        BREATHE_TIMER(7),
        SET_TIMER(8),
        CALCULATOR(9),
        VALUE_COUNTER(10);

        private static HashMap<Integer, ActivityTrackerType> trackerByKey = new HashMap<>();

        static {
            // The map is keyed by getActivityTrackerType(). Duplicate codes would overwrite
            // earlier constants here.
            for (ActivityTrackerType trackerType : ActivityTrackerType.values()) {
                trackerByKey.put(trackerType.getActivityTrackerType(), trackerType);
            }
        }

        private int trackerKey;

        public int getActivityTrackerType() {
            return trackerKey;
        }

        ActivityTrackerType(int activityTrackerType) {
        this.trackerKey = activityTrackerType;
        }


        public static ActivityTrackerType getInstance(final int activityTrackerType) {
            return trackerByKey.get(activityTrackerType);
        }
    }

    /**
     * Enum for the Types of Filters to be used for a Program.
     *
     */
    public enum ProgramFilterType {
        /**
         * Codes 1 to 5 select by rank or status, and 6 to 10 select by category. The category
         * order differs from FocusCategoryType: NUTRITION is 6 and EXERCISE is 7 here, but 202 and
         * 201 there. No fixed offset converts between the two enums, so they have to be matched by
         * name.
         */
        TOP_RATED(1),
        POPULAR(2),
        /**
         * ACTIVE matches ProgramStatus.ACTIVE at 3, but COMPLETE is 4 here while
         * ProgramStatus.COMPLETED is 5, and RECOMMENDED is 5 here but 2 there. Filter codes cannot
         * be read as program status codes.
         */
        ACTIVE(3),
        COMPLETE(4),
        RECOMMENDED(5),
        NUTRITION(6),
        EXERCISE(7),
        WEIGHT(8),
        STRESS(9),
        SLEEP(10);

        private static HashMap<Integer, ProgramFilterType> filterByKey = new HashMap<>();

        static {
            for (ProgramFilterType filterType : ProgramFilterType.values()) {
                filterByKey.put(filterType.getProgramFilterType(), filterType);
            }
        }

        private int filterKey;

        public int getProgramFilterType() {
            return filterKey;
        }

        ProgramFilterType(int programFilterType) {
        this.filterKey = programFilterType;
        }


        /**
         * This returns null for any code outside 1 to 10.
         */
        public static ProgramFilterType getInstance(final int programFilterType) {
            return filterByKey.get(programFilterType);
        }
    }


    /**
     * This method allows the Coach Application Host to get a list of all the available programs in the system.
     * The list will contain objects of the following structure.
     * <Programs>
     * <Program>
     *  * the first attribute, known as 'tag' =   <programId>   Integer Type
     *  |  < programTitle>  String Type value
     *  |  < programTagline>  String Type value
     *  |  < programDescription>  String Type value
     *  |  <program.getImageIcon()>  String Type value
     *  |  < programCategory>  ProgramCategory Type value
     *  |  <programType >  String Type value
     *  |  <isMyProgram >  Boolean Type value
     *  |  <isAlterable >  Boolean Type value
     *  |  < daysRemaining>  Integer Type value
     *  |  <program.getProgramSearchProxies()>  List <ProgramSearchProxyItem > Object
     * </Programs>
     *
     * @throws CoachException
     */
    CoachResponse<List<Program>> getAllPrograms()  throws CoachException;


    /**
     * This method allows the Coach Application Host to get a list of the program filters types available for a program.
     * The CoachResponse object returned by this method will contain objects of the following structure.
     * List<filter> collection:
     * <ProgramFilters>
     * <Filter>
     * |  <programFilterType>   ProgramFilterType Type. <
     * </ProgramFilters>
     * @return CoachResponse<List<ProgramFilterDetails>> :List of ProgramFilterDetail objects
     * @throws CoachException
     */
    CoachResponse<List<ProgramFilterDetails>> getProgramFilters() throws CoachException;

    /**
     * This method allows the Coach Application Host to search all the available programs in the system based on the
     * given string.
     * The CoachResponse object returned by this method will contain objects of the following structure.
     * List<Programs> collection:
     * <Programs>
     * <Program>
     *  * the first attribute, known as 'tag' =   <programId>   Integer Type
     *  |  < programTitle>  String Type value
     *  |  < programTagline>  String Type value
     *  |  < programDescription>  String Type value
     *  |  <program.getImageIcon()>  String Type value
     *  |  < programCategory>  ProgramCategory Type value
     *  |  <programType >  String Type value
     *  |  <isMyProgram >  Boolean Type value
     *  |  <isAlterable >  Boolean Type value
     *  |  < daysRemaining>  Integer Type value
     *  |  <program.getProgramSearchProxies()>  List <ProgramSearchProxyItem > Object
     * </Programs>
     * @throws CoachException
     */
    CoachResponse<List<Program>> searchPrograms (String programSearchString) throws CoachException;

    /**
     * This method allows the Coach Application Host to get a list of filtered programs in the system based on the
     * given selection of ProgramFilterType argument.
     * The CoachResponse object returned by this method will contain objects of the following structure.
     * List<Programs> collection:
     * <Programs>
     * <Program>
     *  * the first attribute, known as 'tag' =   <programId>   Integer Type
     *  |  < programTitle>  String Type value
     *  |  < programTagline>  String Type value
     *  |  < programDescription>  String Type value
     *  |  <program.getImageIcon()>  String Type value
     *  |  < programCategory>  ProgramCategory Type value
     *  |  <programType >  String Type value
     *  |  <isMyProgram >  Boolean Type value
     *  |  <isAlterable >  Boolean Type value
     *  |  < daysRemaining>  Integer Type value
     *  |  <program.getProgramSearchProxies()>  List <ProgramSearchProxyItem > Object
     * </Programs>
     * @param selectedFilters the filters the programs are to be selected by
     * @throws CoachException
     */
    CoachResponse<List<Program>> getFilteredPrograms(final List<ProgramFilterType> selectedFilters) throws CoachException;

    /**
     * This method allows the Coach Application Host to get a list of ACTIVE programs for the user.
     * The CoachResponse object returned by this method will contain objects of the following structure.
     * List<Programs> collection:
     * <Programs>
     * <Program>
     *  * the first attribute, known as 'tag' =   <programId>   Integer Type
     *  |  < programTitle>  String Type value
     *  |  < programTagline>  String Type value
     *  |  < programDescription>  String Type value
     *  |  <program.getImageIcon()>  String Type value
     *  |  < programCategory>  ProgramCategory Type value
     *  |  <programType >  String Type value
     *  |  <isMyProgram >  Boolean Type value
     *  |  <isAlterable >  Boolean Type value
     *  |  < daysRemaining>  Integer Type value
     *  |  <program.getProgramSearchProxies()>  List <ProgramSearchProxyItem > Object
     * </Programs>
     * @throws CoachException
     */
    CoachResponse<List<Program>> getUserActivePrograms() throws CoachException;

    /**
     * This method allows the Coach Application Host to get a list of RECOMMENDED programs for the user.
     * The CoachResponse object returned by this method will contain objects of the following structure.
     * List<Programs> collection:
     * <Programs>
     * <Program>
     *  * the first attribute, known as 'tag' =   <programId>   Integer Type
     *  |  < programTitle>  String Type value
     *  |  < programTagline>  String Type value
     *  |  < programDescription>  String Type value
     *  |  <program.getImageIcon()>  String Type value
     *  |  < programCategory>  ProgramCategory Type value
     *  |  <programType >  String Type value
     *  |  <isMyProgram >  Boolean Type value
     *  |  <isAlterable >  Boolean Type value
     *  |  < daysRemaining>  Integer Type value
     *  |  <program.getProgramSearchProxies()>  List <ProgramSearchProxyItem > Object
     * </Programs>
     * @throws CoachException
     */
    CoachResponse<List<Program>> getUserRecommendedPrograms() throws CoachException;

    /**
     * This method allows the Coach Application Host to get a list of COMPLETED programs for the user.
     * The CoachResponse object returned by this method will contain objects of the following structure.
     * List<Programs> collection:
     * <Programs>
     * <Program>
     *  * the first attribute, known as 'tag' =   <programId>   Integer Type
     *  |  < programTitle>  String Type value
     *  |  < programTagline>  String Type value
     *  |  < programDescription>  String Type value
     *  |  <program.getImageIcon()>  String Type value
     *  |  < programCategory>  ProgramCategory Type value
     *  |  <programType >  String Type value
     *  |  <isMyProgram >  Boolean Type value
     *  |  <isAlterable >  Boolean Type value
     *  |  < daysRemaining>  Integer Type value
     *  |  <program.getProgramSearchProxies()>  List <ProgramSearchProxyItem > Object
     * </Programs>
     * @throws CoachException
     */
    CoachResponse<List<Program>> getUserCompletedPrograms() throws CoachException;

    /**
     * This method allows the Coach Application Host to get a list of COMPLETED programs for the user today.
     * The CoachResponse object returned by this method will contain objects of the following structure.
     * List<Programs> collection:
     * <Programs>
     * <Program>
     *  * the first attribute, known as 'tag' =   <programId>   Integer Type
     *  |  < programTitle>  String Type value
     *  |  < programTagline>  String Type value
     *  |  < programDescription>  String Type value
     *  |  <program.getImageIcon()>  String Type value
     *  |  < programCategory>  ProgramCategory Type value
     *  |  <programType >  String Type value
     *  |  <isMyProgram >  Boolean Type value
     *  |  <isAlterable >  Boolean Type value
     *  |  < daysRemaining>  Integer Type value
     *  |  <program.getProgramSearchProxies()>  List <ProgramSearchProxyItem > Object
     * </Programs>
     * @throws CoachException
     */
    CoachResponse<List<Program>> getTodaysCompletedPrograms() throws CoachException;

    /**
     * This method allows the Coach Application Host to retrieve details of a particular Program based on the provided ProgramId.
     * This data is returned in a Program object of the following structure.
     * <Program>
     *  * the first attribute, known as 'tag' =   <programId>   Integer Type
     *  |  < programTitle>  String Type value
     *  |  < programTagline>  String Type value
     *  |  < programDescription>  String Type value
     *  |  <program.getImageIcon()>  String Type value
     *  |  < programCategory>  ProgramCategory Type value
     *  |  <programType >  String Type value
     *  |  <isMyProgram >  Boolean Type value
     *  |  <isAlterable >  Boolean Type value
     *  |  < daysRemaining>  Integer Type value
     *  |  <program.getProgramSearchProxies()>  List <ProgramSearchProxyItem > Object
     * </Program>
     *
     * @param programId   the Id of the program to be shown.
     * @param planId      the Id of the program plan.
     * @return a program object to be shown to the user.
     * @throws CoachException
     *             The call could throw an CoachException if the Coach application is not yet initialized
     *             with a UserProfile record.
     */
    CoachResponse<Program> getProgram(final int programId, final int planId)
            throws CoachException;

    /**
     * This method allows the Coach Application Host to get details of a program and its plans from the program repository.
     *
     * @param programId  the Id of the program from which the plans are to be fetched.
     * @param planId     the Id of the program plan from which the details are to be fetched.
     * @return a ProgramDetails object representing the current state of the selected program.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<ProgramDetails> getProgramDetails(final int programId, final int planId)
            throws CoachException;

    /**
     * This method allows the Coach Application Host to get the plans of a program from the plan repository, limited to
     * plans in one of the given statuses.
     *
     * @param programId   the Id of the program from which the plans are to be fetched.
     * @param planId      the Id of the program plan.
     * @param statusList  the status list of plans to be fetched
     * @return the list of Plan objects of the program.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<List<Plan>> getAllPlansForProgram(final int programId, final int planId, List<PlanStatus> statusList)
            throws CoachException;

    /**
     * This method allows the Coach Application Host to get all the plans of a program from the plan repository.
     *
     * @param programId  the Id of the program from which the plans are to be fetched.
     * @param planId     the Id of the program plan.
     * @return the list of Plan objects of the program.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<List<Plan>> getAllPlansForProgram(final int programId, final int planId)
            throws CoachException;

    /**
     * This method allows the Coach Application Host to retrieve details of a particular Plan based on the provided ProgramId and PlanId.
     * This will include details of the plan, it's activities, it's audit details.
     *
     * @param programId     the program Id for which the associated plan is to be retrieved.
     * @param programPlanId the plan Id for which the details are to be retrieved.
     * @return a PlanDetails object representing the current state of the program plan.
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<PlanDetails> getPlanDetails(final int programId, final int programPlanId)
            throws CoachException;

    /**
     * This method allows the Coach Application Host to get today's Plan of an active program.
     *
     * @param programId
     *            The Id of the program from which the plans are to be fetched.
     * @param programPlanId
     *            The Id of the program plan from which the details are to be fetched.
     * @return a CoachResponse object containing today's plan for the provided program.
     *
     * @throws CoachException
     *             If the App has not been initialized properly, an illegal state exception will be thrown
     */
    CoachResponse<Plan> getTodaysPlanFromProgram(final int programId, final int programPlanId)
            throws CoachException;

    /**
     * This method provides the current status of a program. The possible status types are encapsulated
     * in the ProgramStatus enum.
     *
     * @param programId  the Id of the program from which the plans are to be fetched.
     * @param planId     the Id of the program plan from which the details are to be fetched.
     * @return Current Status of the program represented by its program Id. A CoachResponse object is returned.
     */
    CoachResponse<ProgramStatus> getProgramStatus(final int programId, final int planId);


    /**
     * This method provides the current status of a plan associated with a specific program. in the Coach system.
     * The possible status types are encapsulated in the PlanStatus enum.
     *
     * @param programId  the Id of the program from which the plans are to be fetched.
     * @param planId     the Id of the program plan from which the details are to be fetched.
     * @return Current Status of the plan represented by its program Id and plan Id. A CoachResponse object is returned.
     */
    CoachResponse<PlanStatus> getPlanStatus(final int programId, final int planId);


    /**
     * This method provides the current status of a plan activity. The possible status types are encapsulated
     * in the PlanActivityStatus enum.
     *
     * @param programId  the Id of the program from which the plans are to be fetched.
     * @param planId     the Id of the program plan from which the details are to be fetched.
     * @return Current Status of the plan activity. A CoachResponse object is returned.
     */
    CoachResponse<PlanActivityStatus> getActivityStatus(final int programId, final int planId);

    /**
     * This method is used to post the response of a ProgramPlan.
     *
     * @param programId   The Id of the program from which the plans are to be fetched.
     * @param planId      The Id of the program plan from which the details are to be fetched.
     * @param isOptInForStart  This is applicable only to interactive plan activity.
     * @param planDetails    plan details of the plan
     **/
    CoachResponse<ProgramPlanActivityResponse> setPlan(int programId, int planId, boolean isOptInForStart, PlanDetails planDetails) throws CoachException;

    /**
     * This method is used to post the response of a PlanActivity.
     *
     * @param programId   The Id of the program from which the plans are to be fetched.
     * @param planId      The Id of the program plan from which the details are to be fetched.
     * @param planActivityDetails response of planactivity
     * @param isPlanActivityResponseRequired  This is applicable only to interactive plan activity.
     **/
    CoachResponse<ProgramPlanActivityResponse> setPlanActivity(int programId, int planId, PlanActivityDetails planActivityDetails, boolean isPlanActivityResponseRequired) throws CoachException;


    /**
     * This method allows the Coach Application Host to PUT a request to the Coach server to schedule the program from
     * the above saved date.
     *
     * @param programId   The Id of the program from which the plans are to be fetched.
     * @param planId      The Id of the program plan from which the details are to be fetched.
     * @param programInstanceDetails The program instance details
     **/
    CoachResponse<Boolean> scheduleProgram(final int programId, final int planId, ProgramDetails programInstanceDetails) throws CoachException;

    /**
     * This method allows the Coach Application Host to PATCH a request to the Coach server to set the start date of the
     * an active program to the given date.
     *
     * @param programInstanceDetails The program instance details
     * @param startDate   The new start date of the program.
     **/
    CoachResponse<Boolean> alterProgramStartDate(ProgramDetails programInstanceDetails, Calendar startDate) throws CoachException;

    /**
     * This method allows the Coach Application Host to cancel a Program ie; which is in either upcoming/active mode.
     * @param programId   The Id of the program from which the plans are to be fetched.
     * @param planId      The Id of the program plan from which the details are to be fetched.
     * @param programInstanceDetails The program instance details
     */
    CoachResponse<Boolean> cancelProgram(final int programId, final int planId, ProgramDetails programInstanceDetails) throws CoachException;

    /**
     * This method allows the Coach Application Host to submit a user review of a program to the Coach server.
     *
     * @param programId   The Id of the program from which the plans are to be fetched.
     * @param planId      The Id of the program plan from which the details are to be fetched.
     * @param programUserReview The ProgramUserReview object
     **/
    CoachResponse<Boolean> submitProgramUserReview(int programId, int planId, ProgramUserReview programUserReview) throws CoachException;

    /**
     * This reads back the review and rating details for a program. It is keyed by the same
     * programId and planId pair that submitProgramUserReview takes.
     */
    CoachResponse<ProgramReviewAndRatingDetails> getProgramReviewAndRatingDetails (int programId, int planId) throws CoachException;

    /**
     * This is marked deprecated, so callers get a compiler deprecation warning. It takes the same
     * programId and planId pair as getActivityStatus.
     */
    @Deprecated
    CoachResponse<PlanActivityDetails> getActivityDetails(final int programId, final int planId)
            throws CoachException;

}
