/*
 * Models one stored row of a user's profile assessment result and converts between such rows,
 * database values and the API result objects. rowMapper builds items from query rows that select
 * COLUMNS, and toContentValues produces the values written back. toAssessmentResult sorts a set of
 * seven items by category into an AssessmentResult: archetype items become repository lookups,
 * while engagement and focus items become data objects carrying this row's content ids.
 * fromFocusItem and fromFocusMix go the other way, building rows from a focus mix, and toFocusMix
 * rebuilds a mix from rows. The static log methods print a full result and cast to this package's
 * data classes to show content ids when the log's logText flag is set.
 */
package com.meldatec.coach.assessment.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo;
import com.meldatec.coach.api.internal.dataobjects.AssessmentResult;
import com.meldatec.coach.api.internal.dataobjects.EngagementModeInfo;
import com.meldatec.coach.api.internal.dataobjects.FocusItem;
import com.meldatec.coach.api.internal.dataobjects.FocusMix;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.assessment.AssessmentResultRepository;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.programs.dataobjects.FocusMixData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * User profile assessment result. Model class for the underlying database records.
 * 
 */
public class AssessmentResultItem implements Log.Loggable {

    /**
     * Tag for toFocusMix's debug lines, also used to check whether debug logging is on.
     */
    private static final String logTag = Log.getTag(AssessmentResultItem.class);

    public static enum ResultSourceType {

        ASSESSMENT(0), USER(1);

        /**
         * Reverse lookup from integer code to constant. The static block fills it once from
         * values(), so each constant is found under its own code.
         */
        private static HashMap<Integer, ResultSourceType> typeByValue = new HashMap<Integer, ResultSourceType>();

        static {
            for (ResultSourceType type : values()) {
                typeByValue.put(type.getResultSourceType(), type);
            }
        }

        /**
         * Returns null for any code without a constant. For example, getInstance(1) gives USER but
         * getInstance(2) gives null.
         */
        public static ResultSourceType getInstance(int resultSourceType) {
            return typeByValue.get(resultSourceType);
        }

        int resultSourceType;

        ResultSourceType(int resultSourceType) {
            this.resultSourceType = resultSourceType;
        }

        public int getResultSourceType() {
            return resultSourceType;
        }

    }

    /** Database column names read by the row mapper */
    public static final String COLUMNS = "USR_PROF_TY_RSLT.LA_TY_ID,"
            + "USR_PROF_TY_RSLT.LA_RSLT_ID," + "USR_PROF_TY_RSLT.RSLT_VAL,"
            + "USR_PROF_TY_RSLT.USR_CTGRY_RSLT_ID,"
            + "USR_PROF_TY_RSLT.USR_ID,"
            + "USR_PROF_TY_RSLT.LA_ATMPT_REF,"
            + "USR_PROF_TY_RSLT.RSLT_DTTM,"
            + "USR_PROF_TY_RSLT.SRC_REF,"
            + "USR_PROF_TY_RSLT.ACTV_IND,"
            + "LA_RSLT.RSLT_TITLE_CNTNT_ID,"
            + "LA_RSLT.RSLT_DTL_CNTNT_ID,"
            + "LA_RSLT.RSLT_IMG_CNTNT_ID";

    /** Get content_values for this entity. */
    public RowValues toContentValues() {
        // Writes only USR_PROF_TY_RSLT columns. The three LA_RSLT content ids in COLUMNS come from
        // a joined table; rowMapper reads them, but they are not written here. USR_CTGRY_RSLT_ID,
        // read into seqId, is not put into these values either.
        RowValues values = new RowValues();
        // assessmentType must be set before this call, because its category key becomes LA_TY_ID;
        // a null type throws NullPointerException.
        values.putInteger("LA_TY_ID", getAssessmentType().getCategoryTypeKey());
        values.putInteger("LA_RSLT_ID", getResult());
        values.putInteger("RSLT_VAL", getValue());
        values.putInteger("LA_ATMPT_REF", getAttemptId());
        values.putCalendar("RSLT_DTTM", getDatetime());
        values.putInteger("SRC_REF", getSrcType());
        values.putBoolean("ACTV_IND", isActive());
        values.putString("USR_ID", getUserId());
        return values;
    }

    /**
     * Stored as RSLT_DTTM; fromFocusItem sets it to today's calendar and logFull prints it through
     * CalendarUtil.
     */
    private Calendar datetime;

    /**
     * The title, detail and image content ids come from the joined LA_RSLT row and are copied into
     * EngagementModeData or FocusItemData by the conversion methods.
     */
    private int contentId;

    private int detailContentId;

    private int imageContentId;

    /** Maps a database row to this entity. */
    public static final RowMapper<AssessmentResultItem> rowMapper = new RowMapper<AssessmentResultItem>() {
        @Override
        public AssessmentResultItem mapRow(RowValues row) {
            // The query feeding this mapper must select every column listed in COLUMNS. The bare
            // names read here, without table prefixes, must match those selected.
            AssessmentResultItem res = new AssessmentResultItem();
            // The category is decoded from the stored LA_TY_ID, and toAssessmentResult later
            // switches on it to choose how each row is converted.
            res.setAssessmentType(IOnBoarding.AssessmentCategoryType.getInstance(row
                    .getInteger("LA_TY_ID")));
            res.setResult(row.getInteger("LA_RSLT_ID"));
            res.setValue(row.getInteger("RSLT_VAL"));
            res.setSeqId(row.getInteger("USR_CTGRY_RSLT_ID"));
            res.setUserId(row.getString("USR_ID"));
            res.setAttemptId(row.getInteger("LA_ATMPT_REF"));
            res.setDatetime(row.getCalendar("RSLT_DTTM"));
            res.setActive(row.getBoolean("ACTV_IND"));
            res.setSrcType(row.getInteger("SRC_REF"));
            res.setContentId(row.getInteger("RSLT_TITLE_CNTNT_ID"));
            res.setDetailContentId(row.getInteger("RSLT_DTL_CNTNT_ID"));
            res.setImageContentId(row.getInteger("RSLT_IMG_CNTNT_ID"));
            return res;
        }
    };

    /**
     * @return Assessment result if the results list is not empty, else null.
     */
    public static AssessmentResult toAssessmentResult(
            CoachContext coachContext, List<AssessmentResultItem> results) {
        // Stays null for a null or empty list, which is the documented "no result" return.
        AssessmentResult assessmentResult = null;

        if (results != null && results.size() != 0) {
            // Any non-empty list must hold exactly seven items. A list of six, for example, throws
            // IllegalArgumentException before anything is built. How many items belong to each
            // category is not checked.
            if (results.size() != 7) {
                throw new IllegalArgumentException(
                        "Wrong number of results. Expected 7. Got "
                                + results.size());
            }
            assessmentResult = new AssessmentResult();
            // The recommended mix always gets an empty item list first. Focus items can then be
            // appended in the loop, and the list still exists, just empty, if none of the seven
            // items is FOCUS.
            assessmentResult
                    .setRecommendedFocusMix(new FocusMixData(11804));
            assessmentResult.getRecommendedFocusMix().setFocusItems(
                    new ArrayList<FocusItem>());
            for (AssessmentResultItem assessmentResultItem : results) {
                // A null assessmentType makes this switch throw NullPointerException, and any
                // category besides the three handled throws IllegalArgumentException. A later
                // ARCHETYPE or ENGAGEMENT_MODE item replaces an earlier one, while FOCUS items
                // accumulate in list order.
                switch (assessmentResultItem.assessmentType) {
                case ARCHETYPE:
                    // Only this branch goes through a repository built from coachContext. The
                    // engagement and focus branches just copy this row's fields.
                    assessmentResult.setArcheTypeInfo(assessmentResultItem
                            .toArchetype(coachContext));
                    break;
                case ENGAGEMENT_MODE:
                    assessmentResult
                            .setEngagementModeInfo(assessmentResultItem
                                    .toEngagementMode());
                    break;
                case FOCUS:
                    assessmentResult
                            .getRecommendedFocusMix()
                            .getFocusItems()
                            .add(assessmentResultItem.toFocusItem());
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unknown assessment result type");
                }
            }
        }
        return assessmentResult;
    }

    // Database fields
    private IOnBoarding.AssessmentCategoryType assessmentType;

    public IOnBoarding.AssessmentCategoryType getAssessmentType() {
        return this.assessmentType;
    }

    /**
     * Stored as ACTV_IND; fromFocusItem sets it true and logFull prints it as ACTIVE or inactive.
     */
    private boolean active;

    public int getContentId() {
        return contentId;
    }

    public int getDetailContentId() {
        return detailContentId;
    }

    public Calendar getDatetime() {
        return datetime;
    }

    /** Result specifier; its meaning depends on the {@link #assessmentType}. */
    private int result;

    /**
     * Read from USR_CTGRY_RSLT_ID and printed first by logFull; fromFocusItem leaves it at 0.
     */
    private int seqId;

    /**
     * Raw source code stored as SRC_REF. fromFocusItem leaves it at 0, which is the code of
     * ResultSourceType.ASSESSMENT.
     */
    private int srcType;

    private String userId;

    /**
     * For FOCUS rows this is the focus value that toFocusItem and toFocusMix copy into
     * FocusItemData.
     */
    private int value;

    /** Assessment attempt reference. */
    private int attemptId;

    public int getAttemptId() {
        return attemptId;
    }

    public int getImageContentId() {
        return imageContentId;
    }

    /** Meaning of the value depends on the specified {@link #assessmentType}. */
    public int getValue() {
        return value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAssessmentType(IOnBoarding.AssessmentCategoryType assessmentType) {
        this.assessmentType = assessmentType;
    }

    public void setAttemptId(int attemptId) {
        this.attemptId = attemptId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setDatetime(Calendar datetime) {
        this.datetime = datetime;
    }

    public void setDetailContentId(int detailContentId) {
        this.detailContentId = detailContentId;
    }

    public void setImageContentId(int imageContentId) {
        this.imageContentId = imageContentId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void logFull(Log.IndentedLog l) {
        // Prints, for example, "Result 5, attempt 2: FOCUS 3 40 (ACTIVE)" followed by the
        // formatted date. The content ids go on a second line, and only when logText is set.
        l.printFormatted("Result %d, attempt %d: %s %d %d (%s) %s", seqId,
                attemptId, assessmentType, result, value,
                active ? "ACTIVE" : "inactive",
                CalendarUtil.formatCalendarAsString(datetime));
        if (l.logText) {
            // %6d right-aligns each id in six columns, so the three ids line up from one result to
            // the next.
            l.printFormatted("        Title %6d; Detail %6d; Image %6d",
                    contentId, detailContentId, imageContentId);
        }
    }

    /**
     * Assumes type ARCHETYPE.
     * 
     * @return an {@link ArchetypeData} object for this result.
     */
    public ArchetypeData toArchetype(CoachContext coachContext) {
        // Only ARCHETYPE items convert. Any other category, including null, throws
        // IllegalStateException naming both types.
        if (assessmentType != IOnBoarding.AssessmentCategoryType.ARCHETYPE) {
            throw new IllegalStateException("Cannot convert from "
                    + assessmentType + " to " + IOnBoarding.AssessmentCategoryType.ARCHETYPE);
        }
        // A new repository is made from coachContext on every call, and this row's result code is
        // the key it looks up. The object it returns is passed back unchanged, so its content ids
        // come from that lookup, not from this row's three ids.
        AssessmentResultRepository repository = new AssessmentResultRepository(
                coachContext);
        ArchetypeData archeTypeInfo = repository.getArchetypeInfo(result);
        return archeTypeInfo;
    }

    /**
     * Assumes {@link AssessmentResultItem} type is ENGAGEMENT_MODE.
     * 
     * @return an {@link EngagementModeData} object.
     */
    public EngagementModeData toEngagementMode() {
        if (assessmentType != IOnBoarding.AssessmentCategoryType.ENGAGEMENT_MODE) {
            throw new IllegalStateException("Cannot convert from "
                    + assessmentType + " to "
                    + IOnBoarding.AssessmentCategoryType.ENGAGEMENT_MODE);
        }
        // Needs no lookup: the engagement type is decoded from result, and the three content ids
        // are copied from this row. value is not carried over.
        EngagementModeData engagementModeData = new EngagementModeData();
        engagementModeData.setEngagementModeType(IOnBoarding.EngagementModeType
                .getInstance(result));
        engagementModeData.setContentId(contentId);
        engagementModeData.setDetailContentId(detailContentId);
        engagementModeData.setImageContentId(imageContentId);
        return engagementModeData;
    }

    /**
     * Assumes {@link AssessmentResultItem} type is FOCUS.
     * 
     * @return a {@link FocusItemData} object.
     */
    public FocusItemData toFocusItem() {
        if (assessmentType != IOnBoarding.AssessmentCategoryType.FOCUS) {
            throw new IllegalStateException("Cannot convert from "
                    + assessmentType + " to " + IOnBoarding.AssessmentCategoryType.FOCUS);
        }
        // Copies result as the focus category and value as the focus value, along with the three
        // content ids. An unknown result code gives whatever FocusCategoryType.getInstance returns
        // for it.
        FocusItemData focusItem = new FocusItemData();
        focusItem.setFocusCategoryType(IOnBoarding.FocusCategoryType
                .getInstance(result));
        focusItem.setFocusValue(value);
        focusItem.setContentId(contentId);
        focusItem.setDetailContentId(detailContentId);
        focusItem.setImageContentId(imageContentId);
        return focusItem;
    }

    /**
     * Logs a single {@link ArcheTypeInfo} object.
     * 
     * @param info
     *            An {@link ArcheTypeInfo} object. Can be null.
     * @param log
     *            A {@link Log.IndentedLog}.
     */
    public static void logArcheTypeInfo(ArcheTypeInfo info, Log.IndentedLog log) {
        // A null archetype prints one marker line instead of throwing.
        if (info == null) {
            log.printLine("Archetype: null");
        } else {
            log.printLine("Archetype: " + info.getArcheType() + "; Animal: "
                    + info.getAnimalMetaphoreType() + "; Spirit: "
                    + info.getMythicalMetaphoreType());
            if (log.logText) {
                // Write external content ids.
                ArchetypeData archeTypeData = (ArchetypeData) info;
                // With logText set, info must be an ArchetypeData, because the cast above throws
                // ClassCastException for any other ArcheTypeInfo. Each line pairs a content id
                // with the value resolved for it.
                log.printField("Archetype Title",
                        archeTypeData.getArcheTypeDisplayTextContentId(),
                        info.getArcheTypeDisplayText());
                log.printField("Archetype  Desc",
                        archeTypeData.getArcheTypeDescriptionContentId(),
                        info.getArcheTypeDescription());
                // Images go through printFieldOrNull while titles and descriptions use printField.
                log.printFieldOrNull("   Archetype Image",
                        archeTypeData.getArcheTypeDisplayImageContentId(),
                        info.getArcheTypeDisplayImage());
                log.printField("   Animal Title",
                        archeTypeData.getAnimalMetaphoreDisplayTextContentId(),
                        info.getAnimalMetaphoreDisplayText());
                log.printField("   Animal  Desc",
                        archeTypeData.getAnimalMetaphoreDescriptionContentId(),
                        info.getAnimalMetaphoreDescription());
                log.printFieldOrNull("   Animal Image",
                        archeTypeData.getAnimalMetaphoreDisplayImageContentId(),
                        info.getAnimalMetaphoreDisplayImage());
                log.printField("   Spirit Title",
                        archeTypeData.getMythicalMetaphoreDisplayTextContentId(),
                        info.getMythicalMetaphoreDisplayText());
                log.printField("   Spirit  Desc",
                        archeTypeData.getMythicalMetaphoreDescriptionContentId(),
                        info.getMythicalMetaphoreDescription());
                log.printFieldOrNull("   Spirit Image",
                        archeTypeData.getMythicalMetaphoreDisplayImageContentId(),
                        info.getMythicalMetaphoreDisplayImage());
            }
        }
    }

    /**
     * Logs a single {@link EngagementModeInfo}.
     * 
     * @param engagement
     *            An {@link EngagementModeInfo} object. Can be null.
     * @param log
     *            A {@link Log.IndentedLog}.
     */
    public static void logEngagementModeInfo(EngagementModeInfo engagement,
            Log.IndentedLog log) {
        // Follows the same pattern as logArcheTypeInfo: null prints a marker, and with logText set
        // the object must be an EngagementModeData for the cast to succeed.
        if (engagement == null) {
            log.printLine("Engagement: null");
        } else {
            log.printLine("Engagement: " + engagement.getEngagementModeType());
            if (log.logText) {
                // Write external content ids.
                EngagementModeData data = (EngagementModeData) engagement;
                log.printField("Title", data.getContentId(),
                        engagement.getEngagementModeDisplayText());
                log.printField(" Desc", data.getDetailContentId(),
                        engagement.getEngagementModeDescription());
                log.printFieldOrNull("Image", data.getImageContentId(),
                        engagement.getEngagementModeDisplayImage());
            }
        }
    }

    /**
     * Log a focus mix.
     * 
     * @param focusMix
     *            A {@link FocusMix} object. Can be null.
     * @param log
     *            A {@link Log.IndentedLog}.
     * @param header
     *            A header to distinguish between customized and recommended
     *            mixes.
     */
    public static void logFocusMix(FocusMix focusMix, Log.IndentedLog log,
            String header) {
        // Null is tolerated at three levels, the mix, its item list and each item. Each prints its
        // own marker line, so one missing piece does not stop the rest from logging.
        if (focusMix == null) {
            log.printLine(header + ": null");
        } else {
            List<FocusItem> focusItems = focusMix.getFocusItems();
            if (focusItems == null) {
                log.printLine(header + ": null list");
            } else {
                log.printLine(header + ": " + focusItems.size() + " items");
                // Items print one level deeper than the header, and the logText check below reads
                // the indented log's own flag.
                Log.IndentedLog indentedLog = log.indented();
                for (FocusItem focusItem : focusItems) {
                    if (focusItem == null) {
                        indentedLog.printLine("Focus: null");
                    } else {
                        indentedLog.printLine("Focus: "
                                + focusItem.getFocusCategoryType() + " "
                                + focusItem.getFocusValue());
                        if (indentedLog.logText) {
                            // Write external content ids.
                            FocusItemData foci = (FocusItemData) focusItem;
                            // With logText set, every non-null item must be a FocusItemData for
                            // the cast above to succeed.
                            indentedLog.printField("Title", foci.getContentId(),
                                    focusItem.getFocusCategoryDisplayText());
                            indentedLog.printField(" Desc",
                                    foci.getDetailContentId(),
                                    focusItem.getFocusCategoryDescription());
                            indentedLog.printFieldOrNull("Image",
                                    foci.getImageContentId(),
                                    focusItem.getFocusCategoryDisplayImage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Log a focus mix with the header "Focus mix".
     * 
     * @param focusMix
     *            A {@link FocusMix} object. Can be null.
     * @param log
     *            A {@link Log.IndentedLog}.
     */
    public static void logFocusMix(FocusMix focusMix, Log.IndentedLog log) {
        // Delegates with a default header for callers that do not distinguish recommended from
        // customized mixes.
        logFocusMix(focusMix, log, "Focus mix");
    }

    /**
     * Logs a complete assessment result.
     * @param result
     *            An {@link AssessmentResult} object. Can be null.
     * @param log
     *            A {@link Log.IndentedLog}.
     */
    public static void logAssessmentResult(AssessmentResult result,
            Log.IndentedLog log) {
        // Prints the sections in a fixed order, archetype, engagement mode, recommended mix, then
        // customized mix, each handling its own null between the start and end banners.
        if (result == null) {
            log.println("********** AssessmentResult: null **********");
        } else {
            log.println("********** AssessmentResult Start **********");
            logArcheTypeInfo(result.getArcheTypeInfo(), log);
            logEngagementModeInfo(result.getEngagementModeInfo(), log);
            logFocusMix(result.getRecommendedFocusMix(), log, "Recommended focus mix");
            logFocusMix(result.getCustomizedFocusMix(), log, "Customized focus mix");
            log.println("******** AssessmentResult End ********");
        }
    }

    /** Create a record with default values from a focusItem object. */
    public static AssessmentResultItem fromFocusItem(FocusItem focusItem) {
        // Only type, value, result, date and active flag are set here. attemptId, seqId, srcType
        // and the content ids stay 0 and userId stays null, so callers such as fromFocusMix must
        // fill in the rest.
        AssessmentResultItem item = new AssessmentResultItem();
        item.setAssessmentType(IOnBoarding.AssessmentCategoryType.FOCUS);
        item.setValue(focusItem.getFocusValue());
        // The stored result is the category's focus spectrum key, so an item with a null focus
        // category throws NullPointerException here.
        item.setResult(focusItem.getFocusCategoryType()
                .getFocusSpectrumKey());
        item.setDatetime(CalendarUtil.createTodayCalendar());
        item.setActive(true);
        return item;
    }

    /** Create records with default values from a focusMix object. */
    public static List<AssessmentResultItem> fromFocusMix(FocusMix focusMix,
            int attemptId, String userId) {
        List<AssessmentResultItem> resultList = new ArrayList<AssessmentResultItem>();
        // focusMix and its item list must be non-null. Each item becomes one row in the same
        // order, so a three-item mix yields three rows sharing attemptId and userId.
        for (FocusItem focusItem : focusMix.getFocusItems()) {
            AssessmentResultItem item = fromFocusItem(focusItem);
            item.setAttemptId(attemptId);
            item.setUserId(userId);
            resultList.add(item);
        }
        return resultList;
    }

    public static FocusMix toFocusMix(CoachContext coachContext, List<AssessmentResultItem> rawResults) {

        // Built with the same constructor argument as the recommended mix in toAssessmentResult,
        // and given an empty list so items can be appended.
        FocusMix mix = new FocusMixData(11804);
        mix.setFocusItems(new ArrayList<FocusItem>());
        // rawResults must be non-null; an empty list yields a mix with no items.
        for (AssessmentResultItem result : rawResults) {
            // The message is only built when debug logging is enabled for logTag, which avoids the
            // string concatenation otherwise.
            if (Log.isD(logTag)) {
                Log.d(logTag, "AssessmentResultItem result type:" + result.getResult());
            }
            // A row is kept when its result code maps to a focus category, whatever its
            // assessmentType. Rows whose code has no FocusCategoryType are skipped without a log
            // line.
            if (IOnBoarding.FocusCategoryType.getInstance(result.getResult()) != null) {
                FocusItemData focusItem = new FocusItemData();

                focusItem.setContentId(result.getContentId());
                focusItem.setDetailContentId(result.getDetailContentId());
                focusItem.setImageContentId(result.getImageContentId());
                focusItem.setFocusCategoryType(IOnBoarding.FocusCategoryType
                        .getInstance(result.getResult()));
                focusItem.setFocusValue(result.getValue());
                mix.getFocusItems().add(focusItem);
            }
        }
        return mix;
    }

}
