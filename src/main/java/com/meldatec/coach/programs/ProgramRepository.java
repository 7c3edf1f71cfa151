/*
 * Reads and writes the current user's programs in the local database and ranks programs to
 * recommend to that user. The listing methods join PRGM, PRGM_INST, USR_PRGM, MELDATEC_COACHES and
 * THIRD_PARTY_PROGRAM_INFO, and map each row through ProgramDataMapper. Most of them then replace
 * the id-only coach with the full coach, add status text and image, and add a focus mix. Most
 * listings hide suppressed programs unless a SUPRESSION exception row matches the user's language,
 * country, OS and manufacturer. Recommendation runs in two steps: computeRecommendedPrograms
 * scores programs and stores up to five as RECOMMENDED, with the score in the ERROR column, and
 * queryRecommendedPrograms later reads them back lowest score first.
 */
package com.meldatec.coach.programs;

import com.meldatec.coach.api.internal.dataobjects.MeldatecCoach;
import com.meldatec.coach.api.internal.dataobjects.FocusItem;
import com.meldatec.coach.api.internal.dataobjects.FocusMix;
import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.Program;
import com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRating;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramFilterType;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.ProgramStatus;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.cignacoaches.MeldatecCoachDao;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.plans.PlanRepository;
import com.meldatec.coach.plans.dataobject.PlanData;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.profile.dataobjects.UserMetricData.UsrMetricType;
import com.meldatec.coach.programs.dataobjects.FocusMixData;
import com.meldatec.coach.programs.dataobjects.ProgramData;
import com.meldatec.coach.programs.dataobjects.ProgramFocusItemData;
import com.meldatec.coach.programs.dataobjects.ThirdPartyProgramInfoData;
import com.meldatec.coach.status.StatusLoader;
import com.meldatec.coach.status.dataobjects.StatusInfo;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *
 * The ProgramRepository responsible to retrieving the programs from database
 * and update the status and other details of the program. ProgramRepository is
 * also responsible to recommend the best fit programs for the user.
 *
 */

public class ProgramRepository extends AbstractCoachComponent {

    private static final String TAG = Log.getTag(ProgramRepository.class);
    /**
     * ProgramDataMapper keeps no fields, so this one static instance is shared by every query in
     * the class.
     */
    private final static RowMapper<ProgramData> MAPPER = new ProgramDataMapper();

    /**
     * Bound to A.ACTV_IND in the program queries, so only programs whose PRGM row has this active
     * indicator are returned.
     */
    String activeIndicator = "1";

    /**
     * Caps how many rows computeRecommendedPrograms marks as RECOMMENDED in one run; programs it
     * skips do not count toward the cap.
     */
    private final int maxRecommendations = 5;

    public ProgramRepository(CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * Returns all programs.
     *
     * @return All programs
     */

    public java.util.List<Program> getPrograms() {
        // Same list as getAllPrograms, including its behaviour of returning the rows mapped so far
        // when a RuntimeException occurs.
        return getAllPrograms();
    }

    /* API to return the user metric defined in the enum */
    public String getUserMetric(UserMetricData.UsrMetricType metricName) {
        // Builds a new UserProfileDao on each call, so repeated metric reads in one method each go
        // back to the profile store.
        return (new UserProfileDao(coachContext)).getCurrentUserMetric(metricName);
    }

    /**
     * Returns the list of all the programs, this method gets all localized
     * programs from database.
     *
     * @return List of programs
     */
    public List<Program> getAllPrograms() {

        ArrayList<Program> allPrograms = new ArrayList<Program>();
        // Integer.valueOf throws NumberFormatException when the session user id is not numeric;
        // this parse sits outside the try block, so that exception reaches the caller instead of
        // giving an empty list.
        int currentUserId = Integer.valueOf(AuthSession.getUserIdString());

        String country = (String) getUserMetric(UsrMetricType.COUNTRY);
        String language = getUserMetric(UsrMetricType.LANGUAGE);
        String locale = language + "_" + country;
        String osName = getUserMetric(UsrMetricType.OS_NAME);
        String manufacturerName = getUserMetric(UsrMetricType.MANUFACTURER_NAME);
        try
        {
            // The ten parameters bind in order: language, country, OS and manufacturer for the
            // exception-type-1 subquery, the same four again for the EXCEPT part, then the active
            // indicator and user id. Because each stored code is the right side of LIKE, a stored
            // code can be a pattern such as one with % that matches many values. The B.USR_ID
            // filter keeps only instances that have a user program row for this user. The GROUP BY
            // gives one row per program instance, and the ORDER BY puts the most recently updated
            // ones first.
            List<RowValues> result = getDatabase().query(
                            "SELECT  A.PRGM_ID, A.TYPE_ID, A.TITLE_CNTNT_ID, A.SHRT_DESC_CNTNT_ID, A.SMRY_CNTNT_ID, A.MIME_TY_CD, A.IMG_CNTNT_ID, A.VID_URL_CNTNT_ID, A.VID_IMG_CNTNT_ID, A.ACT_DFLT_VID_TMBNAIL_CNTNT_ID, A.LVL_CNTNT_ID, A.DURATION, A.DURATION_CNTNT_ID, A.NO_PLANS_PER_WEEK, B.USR_PRGM_INST_ID, B.USR_ID, B.PRGM_INST_ID, B.USR_PRGM_INST_STRT_DT, B.USR_PRGM_INST_STA_CD, B.USR_PRGM_INST_STA_UPDT_DT, B.USR_PRGM_INST_PRCNT_CMP, B.SPRSN_ENBLD, B.RATING, B.RATING_DT, C.COACH_ID, C.THIRD_PARTY_PROGRAM_INFO, C.RANK, C.USERS_ENROLLED, C.STRT_DT, C.PRGM_INST_STA_CD, C.STA_UPDT_DT, D.NM_CNTNT_ID, E.LOGO_IMAGE_CNTNT_ID, E.NAME_CNTNT_ID, E.URL_CNTNT_ID,MAX(B.USR_PRGM_INST_STA_UPDT_DT) FROM  PRGM A INNER JOIN PRGM_INST C ON A.PRGM_ID = C.PRGM_ID  LEFT OUTER JOIN USR_PRGM B ON B.PRGM_INST_ID = C.PRGM_INST_ID INNER JOIN MELDATEC_COACHES D On D.COACH_ID = C.COACH_ID LEFT OUTER JOIN THIRD_PARTY_PROGRAM_INFO E ON C.PRGM_INST_ID = E.PRGM_ID WHERE (B.SPRSN_ENBLD=0 OR C.PRGM_INST_ID IN (SELECT DISTINCT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 1 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD EXCEPT SELECT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 0 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD)) AND  A.ACTV_IND = ? AND B.USR_ID = ?  group by B.PRGM_INST_ID ORDER BY B.USR_PRGM_INST_STA_UPDT_DT desc,C.STA_UPDT_DT",
                            new String[]{
                                    language, country, osName, manufacturerName,
                                    language, country, osName, manufacturerName,
                                    activeIndicator, String.valueOf(currentUserId)

                            });

            for (RowValues rowValue : result)
            {
                // The cast is needed because Program is the declared list type, while the mapper
                // always produces a ProgramData.
                Program program  = (Program)MAPPER.mapRow(rowValue);

                // Calculating for ongoing programs
                if (program.getStatus().equals(ProgramStatus.ACTIVE))
                {
                    // A non-positive day or week is raised to 1 before it is stored, so a program
                    // starting later this week shows as day 1, week 1. For example, a day of 0
                    // becomes 1. Only ACTIVE programs get these values; others keep whatever
                    // ProgramData defaults to.
                    int day = CalendarUtil.getDayOfWeek(program.getStartDate(), Calendar.getInstance(), Calendar.SATURDAY);
                    ((ProgramData) program).setDay(day > 0 ? day : 1);

                    int week = CalendarUtil.getNoOfWeeks(program.getStartDate(), Calendar.getInstance(), Calendar.SATURDAY);
                    ((ProgramData) program).setWeek(week > 0 ? week : 1);
                }

                // attachCoach must run after mapping, because it reads the coach id from the
                // placeholder coach that the mapper set.
                attachCoach(program);
                attachStatus(program);
                attachFocusMix(program);
                allPrograms.add(program);
            }
        }
        catch (RuntimeException e)
        {
            // Only RuntimeException is caught here, so a failure partway through the loop returns
            // the programs that were already built and added.
            Log.e(TAG, "RuntimeException in getAllPrograms *** " + e.toString());
        }
        return allPrograms;
    }

    /**
     * Returns the program object by program instance id.
     *
     * @param programId
     *
     * @return program object based on program Id.
     */
    public ProgramData getProgram(int programId) {

        List<RowValues> result;
        ProgramData program = null;

        int currentUserId = Integer.valueOf(AuthSession.getUserIdString());

        // Unlike the listing queries, this one has no suppression filter and no ORDER BY
        // tie-breaker on the instance date. The id is matched against B.PRGM_INST_ID, so callers
        // pass a program instance id, not a PRGM_ID.
        result = getDatabase().query(
                "SELECT  A.PRGM_ID, A.TYPE_ID, A.TITLE_CNTNT_ID, A.SHRT_DESC_CNTNT_ID, A.SMRY_CNTNT_ID, A.MIME_TY_CD, A.IMG_CNTNT_ID, A.VID_URL_CNTNT_ID, A.VID_IMG_CNTNT_ID, A.ACT_DFLT_VID_TMBNAIL_CNTNT_ID, A.LVL_CNTNT_ID, A.DURATION, A.DURATION_CNTNT_ID, A.NO_PLANS_PER_WEEK, B.USR_PRGM_INST_ID, B.USR_ID, B.PRGM_INST_ID, B.USR_PRGM_INST_STRT_DT, B.USR_PRGM_INST_STA_CD, B.USR_PRGM_INST_STA_UPDT_DT, B.USR_PRGM_INST_PRCNT_CMP, B.SPRSN_ENBLD, B.RATING, B.RATING_DT, C.COACH_ID, C.THIRD_PARTY_PROGRAM_INFO, C.RANK, C.USERS_ENROLLED, C.STRT_DT, C.PRGM_INST_STA_CD, C.STA_UPDT_DT, D.NM_CNTNT_ID, E.LOGO_IMAGE_CNTNT_ID, E.NAME_CNTNT_ID, E.URL_CNTNT_ID FROM  PRGM A INNER JOIN PRGM_INST C ON A.PRGM_ID = C.PRGM_ID  LEFT OUTER JOIN USR_PRGM B ON B.PRGM_INST_ID = C.PRGM_INST_ID INNER JOIN MELDATEC_COACHES D On D.COACH_ID = C.COACH_ID LEFT OUTER JOIN THIRD_PARTY_PROGRAM_INFO E ON C.PRGM_INST_ID = E.PRGM_ID WHERE A.ACTV_IND = ? AND B.USR_ID = ? AND B.PRGM_INST_ID = ?  group by B.PRGM_INST_ID ORDER BY B.USR_PRGM_INST_STA_UPDT_DT desc",
                new String[]{activeIndicator, String.valueOf(currentUserId), programId + ""});

        for (RowValues rowValue : result)
        {
            program  = (ProgramData)MAPPER.mapRow(rowValue);
            // Only the first row is mapped, which is the one with the most recent user status
            // update. The result has no full coach, status text or focus mix attached, and it is
            // null when the user has no row for that instance.
            break;
        }

        return program;
    }

    /**
     * Attaches coach instance to program which is by given coachId.
     *
     * @param program
     *
     */
    private void attachCoach(Program program) {

        // The mapper sets a coach holding only its id. This step replaces it with the full coach,
        // so getMeldatecCoach() must not be null here.
        program.setMeldatecCoach((new MeldatecCoachDao(coachContext))
                .getMeldatecCoach(program.getMeldatecCoach().getCoachId()));
    }

    /**
     * Attaches status object related to the program.
     *
     * @param program
     */
    private void attachStatus(Program program) {

        // Nothing is set when the program has no status, so the display text and image stay at
        // their defaults.
        StatusLoader statusLoader = new StatusLoader(coachContext);

        if (program.getStatus() != null) {
            StatusInfo statusInfo = statusLoader.loadStatus(StatusLoader.StatusType.PROGRAM_STATUS.getCode(),
                    program.getStatus().getProgramStatus());

            // A content lookup failure is only logged; the status image and text are then copied
            // from statusInfo as it stands.
            try {
                new ContentManager(getCoachContext()).setContent(statusInfo);
            } catch (CoachException e) {
                Log.logException(e, TAG, "getStatusDetails()");
            }

            program.setStatusDisplayImage(statusInfo.getStatusImage());
            program.setStatusDisplayText(statusInfo.getStatusText());
        }
    }

    private void attachFocusMix(final Program program) {

        FocusMix focusmix=new FocusMixData(11805);
        // The focus items are looked up by PRGM_ID through getProgramId, not by the program
        // instance id.
        focusmix.setFocusItems(loadFocusItems(program.getProgramId()));
        program.setProgramFocusMix(focusmix);
    }

    //Private method to load focus Items by using program Id
    private List<FocusItem> loadFocusItems(int programId) {

        List<FocusItem> focusItemList=new ArrayList<FocusItem>();
        // Joins each program weight row to its learning-assessment result on both the type id and
        // the result id, so a weight with no matching result row produces no focus item.
        List<RowValues> focusItemResult=getDatabase().query("SELECT LA_RSLT.RSLT_TITLE_CNTNT_ID,LA_RSLT.RSLT_DTL_CNTNT_ID,LA_RSLT.RSLT_IMG_CNTNT_ID, PRGM_WT_DT.LA_RSLT_ID,WT FROM PRGM_WT_DT INNER JOIN LA_RSLT ON LA_RSLT.LA_TY_ID= PRGM_WT_DT.LA_TY_ID AND LA_RSLT.LA_RSLT_ID=PRGM_WT_DT.LA_RSLT_ID WHERE PRGM_ID=?",""+programId);
        List<ProgramFocusItemData> mappedFocusItemList= ProgramFocusItemData.rowMapper.mapTable(focusItemResult);

        // Each mapped row is copied into a fresh ProgramFocusItemData. Its value is moved into the
        // focus value field, and its content, detail, image and category ids are carried over
        // unchanged.
        for (ProgramFocusItemData mappedFocusItem : mappedFocusItemList)
        {
            ProgramFocusItemData focusItem = new ProgramFocusItemData(); // ContentID, DetailContentID, ImageContentID are to be set by ProgramFocusItemData mappedFocusItem
            focusItem.setFocusValue(mappedFocusItem.getValue());
            focusItem.setContentId(mappedFocusItem.getContentId());
            focusItem.setDetailContentId(mappedFocusItem.getDetailContentId());
            focusItem.setImageContentId(mappedFocusItem.getImageContentId());
            focusItem.setFocusCategoryType(mappedFocusItem.getFocusCategoryType());
            focusItemList.add(focusItem);
        }
        try {
            // Content is filled for the whole list at once; if that fails the error is logged and
            // the items are returned without the content.
            new ContentManager(getCoachContext()).setContent(focusItemList);
        } catch (CoachException e) {
            Log.logException(e, TAG, "getProgramFocusMix()");
        }

        return focusItemList;
    }

    /**
     * Returns the list of programs based on the given program filter types,
     * programs which are filtered based upon program filter types.
     *
     * @param programFilterType Program filter types
     * @return List of program for given program filter type
     */
    public List<Program> getFilteredPrograms(List<ProgramFilterType> programFilterType) {
        ArrayList<Program> filteredProgList = new ArrayList<Program>();

        try {
            // Only the user id is bound here, so the query built for the filter types must contain
            // exactly one placeholder. Unlike getAllPrograms, the programs get a coach and status
            // but no focus mix and no day or week values.
            String query = ProgramQueries.buildUserProgramsQuery(programFilterType);
            List<RowValues> result = getDatabase().query(query, new String[]{AuthSession.getUserIdString()});
            for (RowValues row : result) {
                Program program = MAPPER.mapRow(row);
                attachCoach(program);
                attachStatus(program);
                filteredProgList.add(program);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "RuntimeException in getFilteredPrograms *** " + e.toString());
        }
        return filteredProgList;
    }


    /* Updates the USR_PRGM record for the given user program instance and program instance;
     * if no such record exists a new one is inserted.
     *
     * @param usrPrgmInstId
     * @param programId
     * @param startDate
     * @param statusCode
     * @param userId
     */
    public Boolean scheduleProgram(int usrPrgmInstId, int programId, Calendar startDate, String statusCode, int userId) {

        Boolean result = false;

        try {
            RowValues scheduleProgram = new RowValues();

            // The start date is stored as epoch milliseconds. The status update date is set to
            // today, so completion and status dates read back through the mapper start from the
            // day this call is made.
            scheduleProgram.putLong("USR_PRGM_INST_STRT_DT", CalendarUtil.fromCalendarToMilliSecs(startDate));
            scheduleProgram.putInteger("USR_PRGM_INST_PRCNT_CMP", 0);
            scheduleProgram.putInteger("RATING", 0);
            scheduleProgram.putInteger("RATING_DT", 0);
            scheduleProgram.putInteger("USR_ID", userId);

            scheduleProgram.putString("USR_PRGM_INST_STA_CD", statusCode);
            scheduleProgram.putLong("USR_PRGM_INST_STA_UPDT_DT", CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
            scheduleProgram.putInteger("USR_PRGM_INST_ID", usrPrgmInstId);
            scheduleProgram.putInteger("PRGM_INST_ID", programId);

            // The row is matched on both the user program instance id and the program instance id.
            // A match of zero rows falls through to the insert below, so calling this twice with
            // the same ids updates the row instead of adding a second one.
            if (getDatabase().update(
                    "USR_PRGM",
                    scheduleProgram,
                    "USR_PRGM_INST_ID = ? AND PRGM_INST_ID = ?",
                    usrPrgmInstId + "",
                    programId + "") > 0) {
                result = true;
            } else {
                // no existing record, add new status for this user and program
                scheduleProgram.putInteger("ERROR", 0);
                if (getDatabase().insert("USR_PRGM", scheduleProgram) > 0)
                    result = true;
            }
        } catch (Throwable t) {
            Log.e(TAG, "scheduleProgram() failed! *** " + t.toString());
            result = false;
        }
        return result;
    }


    /**
     * Inserts the programs returned by the available programs query as
     * AVAILABLE user programs of the current user.
     */
    public void refreshAvailablePrograms() {
        if (Log.isD(TAG)) Log.d(TAG, "refreshAvailablePrograms(): START");

        String userId = AuthSession.getUserIdString();

        List<RowValues> available_programs_temp;

        // Only the user id is bound. Each returned row is extended in place with the user program
        // columns and then written back as a new USR_PRGM row.
        available_programs_temp = getDatabase().query(ProgramQueries.availableProgramsQuery, new String[]{userId});

        for (RowValues row_value: available_programs_temp)
        {
            row_value.putString("USR_ID", userId);
            row_value.putInteger("USR_PRGM_INST_STA_CD", ProgramStatus.AVAILABLE.getProgramStatus());
            // Start and status update dates of 0 make the mapper leave the start date unset.
            // Rating fields and ERROR start at 0 as well.
            row_value.putInteger("USR_PRGM_INST_STRT_DT", 0);
            row_value.putInteger("USR_PRGM_INST_STA_UPDT_DT", 0);
            row_value.putInteger("USR_PRGM_INST_PRCNT_CMP", 0);
            row_value.putInteger("RATING", 0);
            row_value.putInteger("RATING_DT", 0);
            row_value.putInteger("ERROR", 0);
        }
        // All rows go in with one insertAll call. An empty query result means nothing is inserted,
        // and nothing here checks for rows that already exist for this user.
        getDatabase().insertAll("USR_PRGM", available_programs_temp);

        if (Log.isD(TAG)) Log.d(TAG, "refreshAvailablePrograms(): END");
    }

    public void computeRecommendedPrograms() {
        if (Log.isD(TAG)) Log.d(TAG, "computeRecommendedPrograms(): START");

        String userId = AuthSession.getUserIdString();
        // Scores come back ordered from lowest to highest, and a lower score means a closer match.
        // The loop below therefore tries the best-fitting programs first.
        TreeMap<Integer, Integer> programScores = computeRankedScores();
        int count = 0;

        RowValues recommendedProgramsValues = new RowValues();

        // reset the previous recommendations of the user to available
        recommendedProgramsValues.putInteger("USR_PRGM_INST_STA_CD", ProgramStatus.AVAILABLE.getProgramStatus());
        // Every current RECOMMENDED row of this user is first set back to AVAILABLE, so
        // recommendations from an earlier run do not pile up with the new ones.
        getDatabase().update("USR_PRGM", recommendedProgramsValues, "USR_PRGM_INST_STA_CD = ? AND USR_ID = ?", ProgramStatus.RECOMMENDED.getProgramStatus() + "", AuthSession.getUserIdString());

        for (Map.Entry<Integer, Integer> entry : programScores.entrySet()) {
            // getProgram reads after the reset above, so a program that was recommended before now
            // comes back as AVAILABLE. It returns null when the user has no USR_PRGM row for that
            // id, and such programs are skipped.
            ProgramData currProgram = getProgram(entry.getKey());

            // Programs with no status and ACTIVE programs are never recommended, so a program the
            // user is running keeps its row untouched.
            if (!(currProgram == null) && !(currProgram.getStatus() == null || currProgram.getStatus() == ProgramStatus.ACTIVE)) {

                RowValues row = new RowValues();
                row.putInteger("PRGM_INST_ID", entry.getKey());
                row.putInteger("USR_PRGM_INST_STA_CD", ProgramStatus.RECOMMENDED.getProgramStatus());
                row.putLong("USR_PRGM_INST_STRT_DT", CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
                row.putInteger("USR_PRGM_INST_PRCNT_CMP", 0);
                row.putInteger("RATING", 0);
                row.putInteger("RATING_DT", 0);
                row.putString("USR_ID", userId);
                row.putLong("USR_PRGM_INST_STA_UPDT_DT", CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
                // The ERROR column holds the program's score; queryRecommendedPrograms sorts on it
                // ascending to show the best match first.
                row.putInteger("ERROR", entry.getValue());

                // AVAILABLE or RECOMMENDED rows are updated in place, matched on the user, program
                // instance and user program instance ids. Any other allowed status, such as
                // COMPLETED or USER_CANCELED, gets a new RECOMMENDED row instead, and the old row
                // is kept.
                if (!(currProgram == null || currProgram.getStatus() == null) && (currProgram.getStatus() == ProgramStatus.RECOMMENDED || currProgram.getStatus() == ProgramStatus.AVAILABLE)) {
                    getDatabase().update("USR_PRGM",row, "USR_ID = ? AND PRGM_INST_ID = ? AND USR_PRGM_INST_ID = ?  ", userId, entry.getKey()+ "", currProgram.getProgramInstanceId()+"");
                } else {
                    getDatabase().insert("USR_PRGM", row);
                }

                count++;

                // The method returns as soon as five programs are written, so the END debug line
                // is logged only when fewer than five qualified.
                if (count >= this.maxRecommendations) {
                    return;
                }
            }
        }

        if (Log.isD(TAG)) Log.d(TAG, "computeRecommendedPrograms(): END");
    }

    /**
     * A program's score sums two squared-difference terms over the user's five spectrum keys. The
     * first compares the user's profile value with the program's weight, and the second compares
     * the user's spectrum rank with the program's rank. A lower total means the program fits the
     * user better.
     */
    private TreeMap<Integer, Integer> computeRankedScores()
    {
        Map<Integer, Integer> programScores = new HashMap<Integer, Integer>();

        //Load Learning Weight Details
        List<Map<Integer, Map<Integer, Integer>>> quest6Program = loadLearningWeights();
        Map<Integer, Map<Integer, Integer>> programWeights;
        Map<Integer, Map<Integer, Integer>> program_results;
        // Index 0 holds each program's per-result ranks and index 1 its raw weights, as built by
        // loadLearningWeights.
        if (quest6Program.size()>=1) {
            program_results = quest6Program.get(0);
            programWeights = quest6Program.get(1);
        } else {
            programWeights = null;
            program_results = null;
        }

        //Load Profile and Spectrum Weight Details
        List<Map<Integer, Integer>> profileAndSpectrum = loadProfileResults();
        Map<Integer, Integer> result_properties_rank;
        Map<Integer, Integer> result_spectrum_rank;
        Map<Integer, Integer> result_spectrum_rank_weight;
        Map<Integer, Integer> scaled_spectrum_rank_weight;
        // Index 0 holds profile values, 1 spectrum ranks, 2 spectrum weights from 5 down to 1, and
        // 3 those weights times 100, as built by loadProfileResults.
        if (profileAndSpectrum.size()>=3)
        {
            result_properties_rank = profileAndSpectrum.get(0);
            result_spectrum_rank = profileAndSpectrum.get(1);
            result_spectrum_rank_weight = profileAndSpectrum.get(2);
            scaled_spectrum_rank_weight = profileAndSpectrum.get(3);
        } else {
            result_spectrum_rank_weight = null;
            scaled_spectrum_rank_weight = null;
            result_spectrum_rank = null;
            result_properties_rank = null;
        }

        if (program_results != null) {
            // keeps its last value when no spectrum data is present
            int result_quest_score_spectrum = 0;
            // Every key lookup below uses the spectrum ids from the user's answers. Each program's
            // rank and weight maps, and the profile map, must contain those same ids; a missing
            // one makes get return null and the intValue call throw NullPointerException.
            for (Integer prog_id : program_results.keySet()) {
                if (result_spectrum_rank_weight != null) {
                    int program_score = 0;
                    for (Integer key : result_spectrum_rank_weight.keySet()) {
                        // This term counts only when the user's profile value is above the
                        // program's weight. For example, value 8, weight 5 and spectrum weight 5
                        // give (8-5)^2 × 5 = 45; a value at or below the weight gives 0.
                        int result_quest_score = result_properties_rank != null
                                && result_properties_rank.get(key).intValue() > programWeights.get(prog_id).get(key).intValue()
                                ? (int) (Math.pow(result_properties_rank.get(key).intValue()
                                - programWeights.get(prog_id).get(key).intValue(), 2.0) * result_spectrum_rank_weight.get(key).intValue()) : 0;

                        if (result_spectrum_rank != null && scaled_spectrum_rank_weight != null) {
                            // For example, a user who ranks a spectrum 1st, for a program that
                            // ranks that result 3rd, with scaled weight 500, gives (1-3)^2 × 500 =
                            // 2000. This term is 100 times heavier than the profile term for the
                            // same difference, so rank agreement dominates the score.
                            result_quest_score_spectrum = (int) (Math.pow(result_spectrum_rank.get(key).intValue()
                                    - program_results.get(prog_id).get(key).intValue(), 2.0) * scaled_spectrum_rank_weight.get(key).intValue());
                        }

                        // With the two examples above, this key adds 45 + 2000 = 2045 to the
                        // program's running total. A program whose score map stays empty is never
                        // stored.
                        program_score = result_quest_score + result_quest_score_spectrum + program_score;
                    }

                    programScores.put(prog_id, program_score);
                }
            }
        }

        ProgramScoreComparator programScoreComparator = new ProgramScoreComparator(
                programScores);
        // The TreeMap sorts its keys, which are program ids, by their score in the map passed to
        // the comparator. putAll therefore yields the programs in ascending score order.
        TreeMap<Integer, Integer> programScoreResults = new TreeMap<Integer, Integer>(
                programScoreComparator);
        programScoreResults.putAll(programScores);

        if (Log.isD(TAG)) Log.d(TAG, "computeRecommendedPrograms(): END" + programScoreResults);

        return programScoreResults;
    }

    private List<Map<Integer, Integer>> loadProfileResults() {
        Map<Integer, Integer> result_properties_rank = new HashMap<Integer, Integer>();
        Map<Integer, Integer> result_spectrum_rank = new HashMap<Integer, Integer>();
        Map<Integer, Integer> result_spectrum_rank_weight = new HashMap<Integer, Integer>();
        Map<Integer, Integer> scaled_spectrum_rank_weight = new HashMap<Integer, Integer>();
        List<Map<Integer, Integer>> profileAndSpectrumResults = new ArrayList<Map<Integer, Integer>>();

        int currentUserId = Integer.valueOf(AuthSession.getUserIdString());

        // Profile results come newest first. If the same result id appears more than once among
        // the first five rows, the older row is read later and its value replaces the newer one.
        List<RowValues> profile = getDatabase().query(
                "SELECT USR_PROF_TY_RSLT.LA_RSLT_ID,USR_PROF_TY_RSLT.RSLT_VAL FROM USR_PROF_TY_RSLT WHERE USR_PROF_TY_RSLT.USR_ID = ? AND USR_PROF_TY_RSLT.ACTV_IND = 1 ORDER BY USR_PROF_TY_RSLT.RSLT_DTTM DESC",String.valueOf(currentUserId)
        );

        // Exactly the first five rows are read, so the user must have at least five active profile
        // results; with fewer, get throws IndexOutOfBoundsException.
        for(int i=0;i<5;i++)
        {
            final int resultid=profile.get(i).getInteger("LA_RSLT_ID");
            final int resultscore = profile.get(i).getInteger("RSLT_VAL");
            result_properties_rank.put(resultid,resultscore);

        }

        // Reads the user's answers to assessment question 19 in the order the user ranked them,
        // mapped to spectrum ids. At least five answers are required, for the same reason as
        // above.
        List<RowValues> spectrumResults = getDatabase().query(
                "select LA_ANS_SPCTRM_MAP.SPCTRM_ID FROM USR_LA_RESP INNER JOIN LA_ANS_SPCTRM_MAP ON USR_LA_RESP.LA_QUEST_ID = LA_ANS_SPCTRM_MAP.LA_QUEST_ID AND USR_LA_RESP.LA_ANS_ID=LA_ANS_SPCTRM_MAP.LA_ANS_ID WHERE USR_LA_RESP.LA_QUEST_ID = 19 AND USR_LA_RESP.USR_ID  = ? AND USR_LA_RESP.ACTV_IND = 1 ORDER BY USR_LA_RESP.LA_ANS_ORDR_NUM",String.valueOf(currentUserId)
        );

        // j counts down from 4, so the five spectra get weights 5, 4, 3, 2 and 1. For example, the
        // first answer gets rank 1 and weight 5, and the fifth gets rank 5 and weight 1.
        int j=4;

        for(int i=0;i<5;i++)
        {
            result_spectrum_rank.put(spectrumResults.get(i).getInteger("SPCTRM_ID"),i+1);
            result_spectrum_rank_weight.put(spectrumResults.get(i).getInteger("SPCTRM_ID"),j+1);
            j=j-1;
        }

        // The order of these additions is fixed, because computeRankedScores reads the maps back
        // by index 0 to 3.
        profileAndSpectrumResults.add(result_properties_rank);
        profileAndSpectrumResults.add(result_spectrum_rank);
        profileAndSpectrumResults.add(result_spectrum_rank_weight);

        // Spectrum weights scaled by 100
        for (Integer questNumber : result_spectrum_rank_weight.keySet())
        {
            // For example, a spectrum weight of 5 becomes 500, and a weight of 1 becomes 100.
            scaled_spectrum_rank_weight.put(questNumber, result_spectrum_rank_weight.get(questNumber).intValue() * 100);
        }

        profileAndSpectrumResults.add(scaled_spectrum_rank_weight);
        return profileAndSpectrumResults;
    }

    /**
     * Returns two maps keyed by PRGM_ID. The first gives each program's result ids with a dense
     * rank by weight, and the second gives the same result ids with their raw WT values.
     */
    private List<Map<Integer, Map<Integer, Integer>>> loadLearningWeights() {
        Map<Integer,Map<Integer,Integer>> program_results = new HashMap<Integer,Map<Integer,Integer>>();
        Map<Integer, Integer> ranking = new HashMap<Integer, Integer>();
        Map<Integer,Map<Integer,Integer>> programWeights = new HashMap<Integer,Map<Integer,Integer>>();
        Map<Integer, Integer> programs_weight = new HashMap<Integer, Integer>();
        List<Map<Integer,Map<Integer,Integer>>> quest6Programs = new ArrayList<Map<Integer,Map<Integer,Integer>>>();

        String country = (String) getUserMetric(UsrMetricType.COUNTRY);
        String language = getUserMetric(UsrMetricType.LANGUAGE);
        String locale = language + "_" + country;
        String osName = getUserMetric(UsrMetricType.OS_NAME);
        String manufacturerName = getUserMetric(UsrMetricType.MANUFACTURER_NAME);

        // Ranks each program's results by weight; equal weights share a rank
        int prevRank = 1;
        int prevMetric = 0;
        // The ranking below relies on the query returning each program's rows together, sorted by
        // WT within the program, with the heaviest first if rank 1 is meant to be the highest
        // weight.
        for (RowValues row : getDatabase().query(ProgramQueries.programWeightsQuery,
                language, country, osName, manufacturerName,
                language, country, osName, manufacturerName)) {
            int currMetric = row.getInteger("WT");
            // A PRGM_ID seen for the first time starts a fresh rank map at rank 1. A program that
            // comes back after another program's rows reuses whatever map is current.
            if (!program_results.containsKey(row.getInteger("PRGM_ID"))) {
                ranking = new HashMap<Integer, Integer>();
                prevRank = 1;
            }

            if (ranking.isEmpty()) {
                ranking.put(row.getInteger("LA_RSLT_ID"), prevRank);
            } else if (currMetric == prevMetric) {
                ranking.put(row.getInteger("LA_RSLT_ID"), prevRank);
            } else {
                prevRank++;
                ranking.put(row.getInteger("LA_RSLT_ID"), prevRank);
            }

            // A new weight map is started only when the PRGM_ID is first seen; it is put back on
            // every row, so the last row leaves the complete map stored.
            if (!programWeights.containsKey(row.getInteger("PRGM_ID"))) {
                programs_weight = new HashMap<Integer, Integer>();
            }
            programs_weight.put(row.getInteger("LA_RSLT_ID"), row.getInteger("WT"));
            programWeights.put(row.getInteger("PRGM_ID"), programs_weight);

            prevMetric = row.getInteger("WT");
            program_results.put(row.getInteger("PRGM_ID"), ranking);
        }

        // The list always has exactly two entries, ranks then weights, even when the query returns
        // no rows and both maps are empty.
        quest6Programs.add(program_results);

        quest6Programs.add(programWeights);

        return quest6Programs;
    }

    public  List<Program> getRecommendedPrograms() {
        // Reads stored recommendations only; computeRecommendedPrograms must have run for the user
        // to get a non-empty list.
        return queryRecommendedPrograms();
    }

    public  List<Program> queryRecommendedPrograms() {
        ArrayList<Program> activePrograms = new ArrayList<Program>();

        int currentUserId = Integer.valueOf(AuthSession.getUserIdString());

        String country = (String) getUserMetric(UsrMetricType.COUNTRY);
        String language = getUserMetric(UsrMetricType.LANGUAGE);
        String locale = language + "_" + country;
        String osName = getUserMetric(UsrMetricType.OS_NAME);
        String manufacturerName = getUserMetric(UsrMetricType.MANUFACTURER_NAME);

        // Bind order is the eight suppression values, then user id, active indicator and the
        // RECOMMENDED status code. Sorting on B.ERROR ascending returns the lowest stored score,
        // the best match, first.
        List<RowValues> result = getDatabase()
                .query("SELECT  A.PRGM_ID, A.TYPE_ID, A.TITLE_CNTNT_ID, A.SHRT_DESC_CNTNT_ID, A.SMRY_CNTNT_ID, A.MIME_TY_CD, A.IMG_CNTNT_ID, A.VID_URL_CNTNT_ID, A.VID_IMG_CNTNT_ID, A.ACT_DFLT_VID_TMBNAIL_CNTNT_ID, A.LVL_CNTNT_ID, A.DURATION, A.DURATION_CNTNT_ID, A.NO_PLANS_PER_WEEK, B.USR_PRGM_INST_ID, B.USR_ID, B.PRGM_INST_ID, B.USR_PRGM_INST_STRT_DT, B.USR_PRGM_INST_STA_CD, B.USR_PRGM_INST_STA_UPDT_DT, B.USR_PRGM_INST_PRCNT_CMP, B.SPRSN_ENBLD, B.RATING, B.RATING_DT, C.COACH_ID, C.THIRD_PARTY_PROGRAM_INFO, C.RANK, C.USERS_ENROLLED, C.STRT_DT, C.PRGM_INST_STA_CD, C.STA_UPDT_DT, D.NM_CNTNT_ID, E.LOGO_IMAGE_CNTNT_ID, E.NAME_CNTNT_ID, E.URL_CNTNT_ID FROM PRGM A INNER JOIN PRGM_INST C ON A.PRGM_ID = C.PRGM_ID  INNER JOIN USR_PRGM B ON B.PRGM_INST_ID = C.PRGM_INST_ID INNER JOIN MELDATEC_COACHES D On D.COACH_ID = C.COACH_ID LEFT OUTER JOIN THIRD_PARTY_PROGRAM_INFO E ON C.PRGM_INST_ID = E.PRGM_ID WHERE (B.SPRSN_ENBLD=0 OR C.PRGM_INST_ID IN (SELECT DISTINCT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 1 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD EXCEPT SELECT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 0 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD)) AND  B.USR_ID = ? AND A.ACTV_IND = ? AND B.USR_PRGM_INST_STA_CD = ? ORDER BY B.ERROR asc",
                        new String[]{language, country, osName,
                                manufacturerName, language, country,
                                osName, manufacturerName,
                        String.valueOf(currentUserId), activeIndicator, String.valueOf(ProgramStatus.RECOMMENDED.getProgramStatus())});

        // This loop has no try block, so a mapping or content failure reaches the caller, unlike
        // in getAllPrograms.
        for (RowValues rowValue : result)
        {
            Program program  = (Program)MAPPER.mapRow(rowValue);
            attachCoach(program);
            attachStatus(program);
            attachFocusMix(program);
            activePrograms.add(program);
        }

        return activePrograms;
    }

    public List<Program> getActivePrograms() {

        ArrayList<Program> activePrograms = new ArrayList<Program>();

        int currentUserId = Integer.valueOf(AuthSession.getUserIdString());

        String country = (String) getUserMetric(UsrMetricType.COUNTRY);
        String language = getUserMetric(UsrMetricType.LANGUAGE);
        String locale = language + "_" + country;
        String osName = getUserMetric(UsrMetricType.OS_NAME);
        String manufacturerName = getUserMetric(UsrMetricType.MANUFACTURER_NAME);
        // Nothing is queried when the country metric is null, and an empty list is returned.
        if (country != null) {
            // Results run from the earliest user start date to the latest. The suppression and
            // parameter order match the recommended query, except that the status code bound is
            // ACTIVE.
            List<RowValues> result = getDatabase()
                    .query("SELECT  A.PRGM_ID, A.TYPE_ID, A.TITLE_CNTNT_ID, A.SHRT_DESC_CNTNT_ID, A.SMRY_CNTNT_ID, A.MIME_TY_CD, A.IMG_CNTNT_ID, A.VID_URL_CNTNT_ID, A.VID_IMG_CNTNT_ID, A.ACT_DFLT_VID_TMBNAIL_CNTNT_ID, A.LVL_CNTNT_ID, A.DURATION, A.DURATION_CNTNT_ID, A.NO_PLANS_PER_WEEK, B.USR_PRGM_INST_ID, B.USR_ID, B.PRGM_INST_ID, B.USR_PRGM_INST_STRT_DT, B.USR_PRGM_INST_STA_CD, B.USR_PRGM_INST_STA_UPDT_DT, B.USR_PRGM_INST_PRCNT_CMP, B.SPRSN_ENBLD, B.RATING, B.RATING_DT, C.COACH_ID, C.THIRD_PARTY_PROGRAM_INFO, C.RANK, C.USERS_ENROLLED, C.STRT_DT, C.PRGM_INST_STA_CD, C.STA_UPDT_DT, D.NM_CNTNT_ID, E.LOGO_IMAGE_CNTNT_ID, E.NAME_CNTNT_ID, E.URL_CNTNT_ID FROM PRGM A INNER JOIN PRGM_INST C ON A.PRGM_ID = C.PRGM_ID  INNER JOIN USR_PRGM B ON B.PRGM_INST_ID = C.PRGM_INST_ID INNER JOIN MELDATEC_COACHES D On D.COACH_ID = C.COACH_ID LEFT OUTER JOIN THIRD_PARTY_PROGRAM_INFO E ON C.PRGM_INST_ID = E.PRGM_ID WHERE (B.SPRSN_ENBLD=0 OR C.PRGM_INST_ID IN (SELECT DISTINCT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 1 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD EXCEPT SELECT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 0 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD)) AND  B.USR_ID = ? AND A.ACTV_IND = ? AND B.USR_PRGM_INST_STA_CD = ? ORDER BY B.USR_PRGM_INST_STRT_DT asc",
                            new String[]{language, country, osName,
                                    manufacturerName, language, country,
                                    osName, manufacturerName,
                                    String.valueOf(currentUserId), activeIndicator, String.valueOf(ProgramStatus.ACTIVE.getProgramStatus())});
            for (RowValues rowValue : result)
            {
                Program program  = (Program)MAPPER.mapRow(rowValue);
                attachCoach(program);

                // Every row here is ACTIVE, so day and week are always computed. They are clamped
                // to at least 1, as in getAllPrograms.
                int day = CalendarUtil.getDayOfWeek(program.getStartDate(), Calendar.getInstance(), Calendar.SATURDAY);
                ((ProgramData) program).setDay(day > 0 ? day : 1);

                int week = CalendarUtil.getNoOfWeeks(program.getStartDate(), Calendar.getInstance(), Calendar.SATURDAY);
                ((ProgramData) program).setWeek(week > 0 ? week : 1);

                attachStatus(program);
                attachFocusMix(program);
                activePrograms.add(program);
            }
        }

        return activePrograms;
    }

    public List<Program> getCompletedToday() {
        long toDayStartTime = CalendarUtil.getStartOfTodayInMilliSec();
        long toDayEndTime = CalendarUtil.getEndOfTodayInMilliSec();
        ArrayList<Program> activePrograms = new ArrayList<Program>();

        int currentUserId = Integer.valueOf(AuthSession.getUserIdString());

        // Matches programs whose status became COMPLETED between the start and end of today in
        // epoch milliseconds. This query has no suppression filter, and the ordering is by start
        // date, earliest first.
        List<RowValues> result = getDatabase()
                .query("SELECT  A.PRGM_ID, A.TYPE_ID, A.TITLE_CNTNT_ID, A.SHRT_DESC_CNTNT_ID, A.SMRY_CNTNT_ID, A.MIME_TY_CD, A.IMG_CNTNT_ID, A.VID_URL_CNTNT_ID, A.VID_IMG_CNTNT_ID, A.ACT_DFLT_VID_TMBNAIL_CNTNT_ID, A.LVL_CNTNT_ID, A.DURATION, A.DURATION_CNTNT_ID, A.NO_PLANS_PER_WEEK, B.USR_PRGM_INST_ID, B.USR_ID, B.PRGM_INST_ID, B.USR_PRGM_INST_STRT_DT, B.USR_PRGM_INST_STA_CD, B.USR_PRGM_INST_STA_UPDT_DT, B.USR_PRGM_INST_PRCNT_CMP, B.SPRSN_ENBLD, B.RATING, B.RATING_DT, C.COACH_ID, C.THIRD_PARTY_PROGRAM_INFO, C.RANK, C.USERS_ENROLLED, C.STRT_DT, C.PRGM_INST_STA_CD, C.STA_UPDT_DT, D.NM_CNTNT_ID, E.LOGO_IMAGE_CNTNT_ID, E.NAME_CNTNT_ID, E.URL_CNTNT_ID FROM PRGM A INNER JOIN PRGM_INST C ON A.PRGM_ID = C.PRGM_ID  INNER JOIN USR_PRGM B ON B.PRGM_INST_ID = C.PRGM_INST_ID INNER JOIN MELDATEC_COACHES D On D.COACH_ID = C.COACH_ID LEFT OUTER JOIN THIRD_PARTY_PROGRAM_INFO E ON C.PRGM_INST_ID = E.PRGM_ID WHERE B.USR_ID = ? AND A.ACTV_IND = ? AND (B.USR_PRGM_INST_STA_CD = ? AND B.USR_PRGM_INST_STA_UPDT_DT BETWEEN ?  AND  ? ) ORDER BY B.USR_PRGM_INST_STRT_DT asc",
                        new String[]{String.valueOf(currentUserId), activeIndicator, String.valueOf(ProgramStatus.COMPLETED.getProgramStatus()),
                                String.valueOf(toDayStartTime), String.valueOf(toDayEndTime)});

        for (RowValues rowValue : result)
        {
            Program program  = (Program)MAPPER.mapRow(rowValue);
            attachCoach(program);

            // Day and week are computed from the start date even though these programs are
            // completed, so the values reflect today's position relative to that date.
            int day = CalendarUtil.getDayOfWeek(program.getStartDate(), Calendar.getInstance(), Calendar.SATURDAY);
            ((ProgramData) program).setDay(day > 0 ? day : 1);

            int week = CalendarUtil.getNoOfWeeks(program.getStartDate(), Calendar.getInstance(), Calendar.SATURDAY);
            ((ProgramData) program).setWeek(week > 0 ? week : 1);

            attachStatus(program);
            attachFocusMix(program);
            activePrograms.add(program);
        }

        return activePrograms;
    }

    public List<Plan> getPlansForDate(Calendar calendar) {
        PlanRepository planRepository = new PlanRepository(this.coachContext);
        List<Plan> plans = new ArrayList<Plan>();
        // Plans are looked up per active program using both the program id and its user program
        // instance id.
        List<Program> programs = getActivePrograms();
        for (Program program : programs) {
            PlanData plan = planRepository.findPlanOnDate(program.getProgramId(), program.getProgramInstanceId(), calendar);
            // A program with no plan on that date, or whose plan is not ACTIVE, contributes
            // nothing, so the list can be shorter than the number of active programs.
            if (plan != null && plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.ACTIVE) {
                plans.add(plan);
            }
        }
        return plans;
    }

    // For getting number of active programs
    public Integer getActiveProgramCount() {
        // With debug logging on, the count query runs twice, once for the log line and once for
        // the returned value.
        if (Log.isD(TAG))
            Log.d(TAG, "Number of active programs: "
                    + countProgramsByStatus(ProgramStatus.ACTIVE));

        return countProgramsByStatus(ProgramStatus.ACTIVE);
    }

    /**
     * Returns the number of user programs with the given status.
     *
     * @return the number of user programs with the given status, 1 if the query fails
     */
    private int countProgramsByStatus(ProgramStatus programStatus) {
        List<RowValues> rv;
        int programCount = 1;
        try {
            rv = getDatabase().query("SELECT COUNT(*) AS COUNT FROM USR_PRGM WHERE USR_PRGM_INST_STA_CD = ? AND USR_ID = ?", String.valueOf(programStatus.getProgramStatus()), AuthSession.getUserIdString());
            // COUNT(*) always returns one row, so get(0) holds the count. This includes 0 when the
            // user has no programs in that status.
            programCount = rv.get(0).getInteger("COUNT");
        } catch (Throwable t) {
            Log.e(TAG, "getNumberOfFilteredPrograms() failed for "
                    + programStatus.toString() + "\n" + t.toString());
            programCount = 1;
        }
        return programCount;
    }

    public List<Program> getCompletedOrCanceledPrograms() {

        ArrayList<Program> activePrograms = new ArrayList<Program>();

        int currentUserId = Integer.valueOf(AuthSession.getUserIdString());

        String country = (String) getUserMetric(UsrMetricType.COUNTRY);
        String language = getUserMetric(UsrMetricType.LANGUAGE);
        String locale = language + "_" + country;
        String osName = getUserMetric(UsrMetricType.OS_NAME);
        String manufacturerName = getUserMetric(UsrMetricType.MANUFACTURER_NAME);

        // The status can be either COMPLETED or USER_CANCELED, and the most recent status change
        // comes first. The ten parameters after the suppression values follow the same order as in
        // the other listings.
        List<RowValues> result = getDatabase()
                .query("SELECT  A.PRGM_ID, A.TYPE_ID, A.TITLE_CNTNT_ID, A.SHRT_DESC_CNTNT_ID, A.SMRY_CNTNT_ID, A.MIME_TY_CD, A.IMG_CNTNT_ID, A.VID_URL_CNTNT_ID, A.VID_IMG_CNTNT_ID, A.ACT_DFLT_VID_TMBNAIL_CNTNT_ID, A.LVL_CNTNT_ID, A.DURATION, A.DURATION_CNTNT_ID, A.NO_PLANS_PER_WEEK, B.USR_PRGM_INST_ID, B.USR_ID, B.PRGM_INST_ID, B.USR_PRGM_INST_STRT_DT, B.USR_PRGM_INST_STA_CD, B.USR_PRGM_INST_STA_UPDT_DT, B.USR_PRGM_INST_PRCNT_CMP, B.SPRSN_ENBLD, B.RATING, B.RATING_DT, C.COACH_ID, C.THIRD_PARTY_PROGRAM_INFO, C.RANK, C.USERS_ENROLLED, C.STRT_DT, C.PRGM_INST_STA_CD, C.STA_UPDT_DT, D.NM_CNTNT_ID, E.LOGO_IMAGE_CNTNT_ID, E.NAME_CNTNT_ID, E.URL_CNTNT_ID FROM PRGM A INNER JOIN PRGM_INST C ON A.PRGM_ID = C.PRGM_ID  INNER JOIN USR_PRGM B ON B.PRGM_INST_ID = C.PRGM_INST_ID INNER JOIN MELDATEC_COACHES D On D.COACH_ID = C.COACH_ID LEFT OUTER JOIN THIRD_PARTY_PROGRAM_INFO E ON C.PRGM_INST_ID = E.PRGM_ID WHERE (B.SPRSN_ENBLD=0 OR C.PRGM_INST_ID IN (SELECT DISTINCT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 1 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD EXCEPT SELECT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 0 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD)) AND  B.USR_ID = ? AND A.ACTV_IND = ? AND (B.USR_PRGM_INST_STA_CD = ? OR B.USR_PRGM_INST_STA_CD = ?) ORDER BY B.USR_PRGM_INST_STA_UPDT_DT desc",
                        new String[]{language, country, osName,
                                manufacturerName, language, country,
                                osName, manufacturerName,
                                String.valueOf(currentUserId), activeIndicator, String.valueOf(ProgramStatus.COMPLETED.getProgramStatus()),
                        String.valueOf(ProgramStatus.USER_CANCELED.getProgramStatus())});

        for (RowValues rowValue : result)
        {
            Program program  = (Program)MAPPER.mapRow(rowValue);
            attachCoach(program);
            attachStatus(program);
            attachFocusMix(program);
            activePrograms.add(program);
        }

        return activePrograms;

    }

    public ProgramData getProgramInstance(int programId,int userProgramInstanceId) {
        ProgramData program = null;

        String country = (String) getUserMetric(UsrMetricType.COUNTRY);
        String language = getUserMetric(UsrMetricType.LANGUAGE);
        String locale = language + "_" + country;
        String osName = getUserMetric(UsrMetricType.OS_NAME);
        String manufacturerName = getUserMetric(UsrMetricType.MANUFACTURER_NAME);

        // Rows are selected by PRGM_ID and user program instance id, not by session user. The user
        // program instance id alone picks the USR_PRGM row.
        List<RowValues> result = getDatabase().query(
                "SELECT  A.PRGM_ID, A.TYPE_ID, A.TITLE_CNTNT_ID, A.SHRT_DESC_CNTNT_ID, A.SMRY_CNTNT_ID, A.MIME_TY_CD, A.IMG_CNTNT_ID, A.VID_URL_CNTNT_ID, A.VID_IMG_CNTNT_ID, A.ACT_DFLT_VID_TMBNAIL_CNTNT_ID, A.LVL_CNTNT_ID, A.DURATION, A.DURATION_CNTNT_ID, A.NO_PLANS_PER_WEEK, B.USR_PRGM_INST_ID, B.USR_ID, B.PRGM_INST_ID, B.USR_PRGM_INST_STRT_DT, B.USR_PRGM_INST_STA_CD, B.USR_PRGM_INST_STA_UPDT_DT, B.USR_PRGM_INST_PRCNT_CMP, B.SPRSN_ENBLD, B.RATING, B.RATING_DT, C.COACH_ID, C.THIRD_PARTY_PROGRAM_INFO, C.RANK, C.USERS_ENROLLED, C.STRT_DT, C.PRGM_INST_STA_CD, C.STA_UPDT_DT, D.NM_CNTNT_ID, E.LOGO_IMAGE_CNTNT_ID, E.NAME_CNTNT_ID, E.URL_CNTNT_ID FROM PRGM A INNER JOIN PRGM_INST C ON A.PRGM_ID = C.PRGM_ID  LEFT OUTER JOIN USR_PRGM B ON B.PRGM_INST_ID = C.PRGM_INST_ID INNER JOIN MELDATEC_COACHES D On D.COACH_ID = C.COACH_ID LEFT OUTER JOIN THIRD_PARTY_PROGRAM_INFO E ON C.PRGM_INST_ID = E.PRGM_ID WHERE (B.SPRSN_ENBLD=0 OR C.PRGM_INST_ID IN (SELECT DISTINCT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 1 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD EXCEPT SELECT MODULE_ID FROM SUPRESSION WHERE MODULE_TYPE = 1 AND EXCEP_TYPE = 0 AND ? LIKE LANG_CD AND ? LIKE CNTRY_CD AND ? LIKE OS_CD AND ? LIKE MANUFACTURER_CD)) AND  A.ACTV_IND = ? AND A.PRGM_ID = ? AND B.USR_PRGM_INST_ID = ?",
                new String[]{
                        language, country, osName, manufacturerName,
                        language, country, osName, manufacturerName,
                        activeIndicator, String.valueOf(programId),String.valueOf(userProgramInstanceId)

                }
        );

        // Only the first row is mapped and completed with coach, status and focus mix; any further
        // rows are ignored.
        for (RowValues rowValue : result)
        {
            program = MAPPER.mapRow(rowValue);
            attachCoach(program);
            attachStatus(program);
            attachFocusMix(program);
            break;
        }

        if (program == null && !result.isEmpty())
        {
            program = MAPPER.mapRow(result.get(0));
        }

        return program;
    }

    /**
     * Returns the Number of New programs
     *
     * @return Number of New programs
     */
    public int getNewProgramCount()
    {
        List<RowValues> rv;
        int newProgCount = 0;
        try
        {
            String country = (String) getUserMetric(UsrMetricType.COUNTRY);
            String language = getUserMetric(UsrMetricType.LANGUAGE);
            String osName = getUserMetric(UsrMetricType.OS_NAME);
            String manufacturerName = getUserMetric(UsrMetricType.MANUFACTURER_NAME);

            // The ninth parameter is bound to 1, and the count of new programs from this query is
            // the starting value.
            rv = getDatabase().query(ProgramQueries.countActiveNewProgramsQuery,
                    new String[]{
                            language, country, osName, manufacturerName,
                            language, country, osName, manufacturerName,
                            String.valueOf(1)
                    }
            );
            if (Log.isD(TAG))
                Log.d(TAG, "Number of New all programs: "
                        + rv.get(0).getInteger("COUNT"));

            newProgCount = rv.get(0).getInteger("COUNT");
            String loggedInUserID = String.valueOf(AuthSession.getLoggedInUserId());
            // Counts the distinct program instances the logged-in user has already viewed, that
            // is, rows with IS_NEW = 0.
            rv = getDatabase().query("SELECT COUNT(*) AS COUNT FROM (SELECT DISTINCT PRGM_INST_ID FROM USR_PRGM WHERE IS_NEW = ? AND USR_ID =?)", String.valueOf(0),
                    loggedInUserID);
            int programsOutsideView = rv.get(0).getInteger("COUNT");
            // For example, 7 new programs and 3 already viewed give 4. Any failure in either query
            // sets the result to 0.
            newProgCount = newProgCount - programsOutsideView;
        } catch (Throwable t) {
            Log.e(TAG, "getNumberOfNewAllPrograms() failed for \n" + t.toString());
            newProgCount = 0;
        }
        return newProgCount;
    }

    /**
     * Returns the Number of New recommended programs
     *
     * @return Number of New recommended programs
     */
    public int getNewRecommendedCount() {
        List<RowValues> rv;
        int newProgCount = 0;
        try {
            // A single parameter of 1 is bound. Any failure, including a missing row, is logged
            // and the count becomes 0.
            rv = getDatabase().query(ProgramQueries.countNewUserProgramsQuery, String.valueOf(1));
            if (Log.isD(TAG))
                Log.d(TAG, "Number of New recommended programs: " + rv.get(0).getInteger("COUNT"));
            newProgCount = rv.get(0).getInteger("COUNT");
        } catch (Throwable t) {
            Log.e(TAG, "getNumberOfNewRecommendedPrograms() failed for \n" + t.toString());
            newProgCount = 0;
        }
        return newProgCount;
    }

    /**
     * Marks the given program instance as viewed for the logged in user
     *
     * @param programInstanceID
     * @return true if a record was updated
     */
    public boolean markAsViewed(int programInstanceID) {
        boolean success = true;

        try {
            String loggedInUserID = String.valueOf(AuthSession.getLoggedInUserId());

            RowValues setNew = new RowValues();
            setNew.putInteger("IS_NEW", 0);
            String[] whereClause = {String.valueOf(programInstanceID), loggedInUserID};
            // All of the user's USR_PRGM rows for that program instance are marked viewed, so the
            // result counts toward the viewed total in getNewProgramCount.
            int changed = getDatabase().update("USR_PRGM", setNew,
                    "PRGM_INST_ID =? AND USR_ID =?", whereClause);
            // Returns false both when no row matched and when the update threw, so callers cannot
            // tell the two apart.
            if (changed <= 0)
                success = false;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            success = false;
        }
        return success;
    }

    public int getUserProgramInstanceId(int programId, int userID, ProgramStatus status) {
        // Returns 0 when the user has no row for that instance in that status. With several
        // matches, the first row returned is used, and its order is not set by any ORDER BY.
        List<RowValues> result = getDatabase().query("SELECT USR_PRGM_INST_ID FROM USR_PRGM WHERE PRGM_INST_ID = ? AND USR_PRGM_INST_STA_CD = ? AND USR_ID = ?", String.valueOf(programId),String.valueOf( status.getProgramStatus()),String.valueOf(userID));
        int userProgramInstanceId=0;
        if(result!=null && result.size()>0 )
        {
            userProgramInstanceId=result.get(0).getInteger("USR_PRGM_INST_ID");
        }

        return userProgramInstanceId;
    }

    public int getUserProgramInstanceIdForStatuses(int programId, int userID, ProgramStatus status1, ProgramStatus status2) {
        // Same as getUserProgramInstanceId, but a row in either of the two statuses matches; 0
        // means no match.
        List<RowValues> result = getDatabase().query("SELECT USR_PRGM_INST_ID FROM USR_PRGM WHERE PRGM_INST_ID = ? AND (USR_PRGM_INST_STA_CD = ? OR USR_PRGM_INST_STA_CD = ?) AND USR_ID = ?", String.valueOf(programId),String.valueOf( status1.getProgramStatus()),String.valueOf( status2.getProgramStatus()),String.valueOf(userID));
        int userProgramInstanceId=0;
        if(result!=null && result.size()>0 )
        {
            userProgramInstanceId=result.get(0).getInteger("USR_PRGM_INST_ID");
        }

        return userProgramInstanceId;
    }

    public int getProgramInstanceId(int userProgramInstanceId, int userID) {
        // Reverse lookup from a user program instance to its program instance id, giving 0 when
        // the row is missing or belongs to another user.
        List<RowValues> result = getDatabase().query("SELECT PRGM_INST_ID FROM USR_PRGM WHERE USR_PRGM_INST_ID = ? AND USR_ID = ?", String.valueOf(userProgramInstanceId),String.valueOf(userID));
        int programInstanceId=0;
        if(result!=null && result.size()>0 )
        {
            programInstanceId=result.get(0).getInteger("PRGM_INST_ID");
        }

        return programInstanceId;
    }

    public int getProgramCount()
    {
        int i = 0;

        if (Log.isD(TAG))
            Log.d(TAG, "getCountofProgram: START");

        // Counts every USR_PRGM row of the session user, whatever its status, including AVAILABLE
        // and RECOMMENDED rows.
        List<RowValues> programsResult = getDatabase().query("SELECT COUNT(*) AS COUNT FROM USR_PRGM WHERE USR_ID = ?", AuthSession.getUserIdString());
        i = programsResult.get(0).getInteger("COUNT");

        if (Log.isD(TAG))
            Log.d(TAG, "getCountofProgram: END");

        return i;
    }

    public int getMaxProgramInstanceId()
    {
        int id = 0;
        if (Log.isD(TAG))
            Log.d(TAG, "Get Max of Program: START");

        // There is no USR_ID filter, so this is the largest user program instance id over the rows
        // of every user.
        List<RowValues> rv = getDatabase().query("SELECT MAX(USR_PRGM_INST_ID) AS USR_PRGM_INST_ID FROM USR_PRGM");
        if(rv!=null && rv.size()>0 && rv.get(0)!=null) {
            id= rv.get(0).getInteger("USR_PRGM_INST_ID");
        }

        if (Log.isD(TAG))
            Log.d(TAG, "Get Max of Program: END");

        return id;
    }

    public List<RowValues> getBadgesForProgram(int programId)
    {
        if (Log.isD(TAG))
            Log.d(TAG, "getBadgesForProgram: START");

        // The raw rows are returned, each holding a BADGE_ID column; a program id with no PRGM row
        // gives an empty list.
        List<RowValues> rv = getDatabase().query("SELECT BADGE_ID FROM PRGM WHERE PRGM_ID = ?", programId+"");

        if (Log.isD(TAG))
            Log.d(TAG, "getBadgesForProgram: END");

        return rv;
    }


    /**
     * The argument is matched against PRGM_ID in both tables below, and the returned object has
     * its third-party flag left unset unless the second query sets it.
     */
    public ThirdPartyProgramInfoData getThirdPartyInfo(int programInstanceId) {
        ThirdPartyProgramInfoData thirdPartyProgramInfoData = new ThirdPartyProgramInfoData();
        List<RowValues> result = getDatabase()
                .query("SELECT NAME_CNTNT_ID,LOGO_IMAGE_CNTNT_ID,URL_CNTNT_ID FROM THIRD_PARTY_PROGRAM_INFO WHERE PRGM_ID = ?",
                        new String[]{String.valueOf(programInstanceId)});
        // Content ids are taken from the first matching row only, and they stay at their defaults
        // when no third-party info exists.
        if (result != null && result.size() > 0) {
            thirdPartyProgramInfoData.setThirdPartyDisplayNameCntntId(result.get(0).getInteger("NAME_CNTNT_ID"));
            thirdPartyProgramInfoData.setThirdPartyLogoCntntId(result.get(0).getInteger("LOGO_IMAGE_CNTNT_ID"));
            thirdPartyProgramInfoData.setThirdPartyUrlCntntId(result.get(0).getInteger("URL_CNTNT_ID"));
        }
        List<RowValues> result1 = getDatabase()
                .query("SELECT THIRD_PARTY_PROGRAM_INFO FROM PRGM_INST WHERE PRGM_ID = ?",
                        new String[]{String.valueOf(programInstanceId)});
        // A program counts as third-party only when the column is present, not null and not -1.
        if (result1 != null && result1.size() > 0 && result1.get(0).getInteger("THIRD_PARTY_PROGRAM_INFO") !=null
                 && result1.get(0).getInteger("THIRD_PARTY_PROGRAM_INFO").intValue() !=  -1) {
            thirdPartyProgramInfoData.setThirdPartyProgram(true);
        }
        return thirdPartyProgramInfoData;
    }


    public ProgramStatus getProgramStatus(int programInstanceId, int userPrgmInstanceId) {
        ProgramStatus programStatus = ProgramStatus.AVAILABLE;
        // An id of -1 skips the query, and AVAILABLE is returned. AVAILABLE is also returned when
        // no matching row exists.
        if(userPrgmInstanceId!=-1) {
            List<RowValues> usrProgramStatusResult = getDatabase().query("SELECT USR_PRGM_INST_STA_CD FROM USR_PRGM WHERE USR_PRGM_INST_ID = ? AND PRGM_INST_ID =?", new String[]{String.valueOf(userPrgmInstanceId), String.valueOf(programInstanceId)});

            if (usrProgramStatusResult.size() > 0) {
                programStatus = ProgramStatus.getInstance(usrProgramStatusResult.get(0).getInteger("USR_PRGM_INST_STA_CD"));
            }
        }
        return programStatus;
    }

    // Orders program ids by ascending score; never reports two ids as equal
    class ProgramScoreComparator implements Comparator<Integer> {
        Map<Integer, Integer> scores;

        public ProgramScoreComparator(Map<Integer, Integer> scores) {
            this.scores = scores;
        }

        @Override
        public int compare(Integer programId, Integer otherProgramId) {
            // Equal scores give -1 in both directions, so tied programs are all kept as separate
            // keys instead of one replacing the other. Both ids must be keys of scores, or get
            // returns null and intValue throws.
            return scores.get(programId).intValue() <= scores.get(otherProgramId).intValue() ? -1 : 1;
        }
    }

    private static class ProgramDataMapper extends RowMapper<ProgramData> {
        @Override
        public ProgramData mapRow(RowValues row) {
            ProgramData data = new ProgramData();
            data.setTitleCntntId(row.getInteger("TITLE_CNTNT_ID"));
            data.setShortDescCntntId(row.getInteger("SHRT_DESC_CNTNT_ID"));
            data.setFullDescCntntId(row.getInteger("SMRY_CNTNT_ID"));
            data.setDisplayImageCntntId(row.getInteger("IMG_CNTNT_ID"));
            data.setLevelCntntId(row.getInteger("LVL_CNTNT_ID"));
            data.setVideoURLCntntId(row.getInteger("VID_URL_CNTNT_ID"));
            data.setVideoThumbnailContentId(row.getInteger("VID_IMG_CNTNT_ID"));
            data.setActyVideoThumbnailCntntId(row.getInteger("ACT_DFLT_VID_TMBNAIL_CNTNT_ID"));
            data.setDurationCntntId(row.getInteger("DURATION_CNTNT_ID"));
            data.setPlansPerWeek(row.getInteger("NO_PLANS_PER_WEEK"));
            // THIRD_PARTY_PROGRAM_INFO must be non-null in every row, since intValue is called on
            // it directly; -1 marks a program that is not third-party.
            if (row.getInteger("THIRD_PARTY_PROGRAM_INFO").intValue() != -1) {
                data.setThirdPartyProgram(true);
            }
            data.setMultimediaType(IProgramsAndPlans.MultiMediaType.getInstance(row.getInteger("MIME_TY_CD")));
            // The LEFT OUTER JOIN leaves LOGO_IMAGE_CNTNT_ID null when the instance has no
            // third-party info row, so the null check keeps the display name, logo and URL ids
            // unset.
            if (row.getInteger("LOGO_IMAGE_CNTNT_ID") != null && row.getInteger("LOGO_IMAGE_CNTNT_ID").intValue() != -1) {
                data.setThirdPartyDisplayNameCntntId(row.getInteger("NAME_CNTNT_ID"));
                data.setThirdPartyLogoCntntId(row.getInteger("LOGO_IMAGE_CNTNT_ID"));
                data.setThirdPartyUrlCntntId(row.getInteger("URL_CNTNT_ID"));
            }
            // Only the coach id is filled here; attachCoach later swaps in the full coach.
            MeldatecCoach coach = new MeldatecCoach();
            coach.setCoachId(row.getInteger("COACH_ID"));
            data.setMeldatecCoach(coach);
            data.setDuration(row.getFloat("DURATION"));
            data.setPercentageCompleteDisplayText("%");
            data.setProgramId(row.getInteger("PRGM_ID"));
            data.setProgramType(IProgramsAndPlans.ProgramType.getInstance(row.getInteger("TYPE_ID")));
            data.setRepeat(true);
            // user specific values are only present when the user has this program
            if (row.getInteger("USR_PRGM_INST_STA_CD") != null) {
                data.setProgramInstanceId(row.getInteger("USR_PRGM_INST_ID"));
                data.setPercentageComplete(row.getInteger("USR_PRGM_INST_PRCNT_CMP"));
                // A stored start date of 0, as written by refreshAvailablePrograms, leaves the
                // start date unset. Other values are cut to the start of that day.
                if (row.getLong("USR_PRGM_INST_STRT_DT").longValue() != 0L) {
                    data.setStartDate(CalendarUtil.getStartOfDay(row.getLong("USR_PRGM_INST_STRT_DT").longValue()));
                }
                data.setStatus(ProgramStatus.getInstance(row.getInteger("USR_PRGM_INST_STA_CD")));
                // AVAILABLE and RECOMMENDED programs never expose a start date, even when the row
                // holds one. For example, computeRecommendedPrograms writes today as the start
                // date, but it is cleared here.
                if (data.getStatus() == ProgramStatus.RECOMMENDED
                        || data.getStatus() == ProgramStatus.AVAILABLE) {
                    data.setStartDate(null);
                }
                // For finished or canceled programs, the completion date is the day of the last
                // status change, not a separate column.
                if (data.getStatus() == ProgramStatus.COMPLETED
                        || data.getStatus() == ProgramStatus.USER_CANCELED) {
                    data.setActualCompletionDate(CalendarUtil.getStartOfDay(row.getLong("USR_PRGM_INST_STA_UPDT_DT")
                            .longValue()));
                }
            } else {
                // Without a user row, the status comes from the program instance itself, and the
                // user-specific fields keep their defaults.
                data.setStatus(ProgramStatus.getInstance(row.getInteger("PRGM_INST_STA_CD")));
            }
            // The overall rating is always set to 5.0 here, and the RATING column read by the
            // queries is not used by this mapper.
            ProgramReviewAndRating rating = new ProgramReviewAndRating();
            rating.setOverallRating(5.0F);
            data.setRating(rating);
            data.setDayOfWeekContntId(101878);
            data.setTrackerType(false);
            return data;
        }
    }
}
