package com.meldatec.coach.assessment;

import com.meldatec.coach.api.internal.dataobjects.Answer;
import com.meldatec.coach.api.internal.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.assessment.dataobjects.AnswerData;
import com.meldatec.coach.assessment.dataobjects.QuestionAnswersData;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for the assessment questions processing.  This includes retrieving questions and answers,
 * managing the active assessment attempt and providing the user's responses for scoring.
 */
public class AssessmentQuestionManager extends AbstractCoachComponent {

    /** The log (tag) name. */
    private static final String TAG = Log.getTag(AssessmentQuestionManager.class);

    public AssessmentQuestionManager(final CoachContext coachContext) {
        super(coachContext);
    }

    /**
     * Writes debug log entries for a {@code List} questions.
     *
     * @param questionList The {@code List} of questions.
     */
    private void logQuestions(List<? extends QuestionAnswers> questionList) {

        Log.logList(questionList, TAG, "Question", "Questions");

    }

    /**
     * Retrieves the assessment questions and answers for the attempt following the active one, marking the
     * answers the user has already given for that attempt as preselected.
     *
     * @return The assessment questions and answers.
     */
    public final List<QuestionAnswers> getAssessmentQuestionAnswers() {

        if (Log.isD(TAG)) {
            Log.d(TAG, "getAssessmentQuestionAnswers(): START");
        }

        final String userId = AuthSession.getUserIdString();

        // Questions are loaded for the attempt after the active one. With no active attempt (0)
        // this is attempt 1; with attempt 3 active it is attempt 4. The same id is used to look up
        // responses and is stamped on every mapped question.
        final int activeAttemptId = getActiveAttemptId() + 1;
        final QuestionAnswersRowMapper rowMapper = new QuestionAnswersRowMapper(activeAttemptId);

        // The outer joins keep answers that have no spectrum mapping or no response yet. A
        // response for this user and attempt makes USR_LA_RESP_ID non-null and marks the answer
        // preselected. GROUP BY yields one row per answer, even when it has several spectrum
        // mappings. Question display order comes first in the ORDER BY so that all rows of one
        // question are adjacent, which mergeAnswers needs.
        final List<RowValues> rowTable =
                getDatabase().query(
                        "SELECT "
                                + "LA_QUEST.LA_QUEST_ID,LA_QUEST.ANS_CRDNLTY_NUM,LA_QUEST.TITLE_CNTNT_ID,"
                                + "LA_QUEST.CNTNT_ID AS QUEST_CNTNT_ID,LA_QUEST.IMG_CNTNT_ID AS QUEST_IMG_CNTNT_ID,"
                                + "LA_ANS_SPCTRM_MAP.LA_TY_ID,USR_LA_RESP.LA_ANS_VAL,"
                                + "LA_ANS.LA_ANS_ID,USR_LA_RESP.USR_LA_RESP_ID,"
                                + "LA_ANS.CNTNT_ID AS ANS_CNTNT_ID,"
                                + "LA_ANS.IMG_CNTNT_ID AS ANS_IMG_CNTNT_ID,"
                                + "LA_ANS_SPCTRM_MAP.SPCTRM_ID,LA_ANS_SPCTRM_MAP.SPCTRM_POLE_ID "
                                + "FROM LA_ANS "
                                + "JOIN LA_QUEST ON LA_QUEST.LA_QUEST_ID=LA_ANS.LA_QUEST_ID "
                                + "LEFT OUTER JOIN LA_ANS_SPCTRM_MAP ON LA_ANS_SPCTRM_MAP.LA_ANS_ID=LA_ANS.LA_ANS_ID "
                                + "LEFT OUTER JOIN USR_LA_RESP ON USR_LA_RESP.LA_ANS_ID=LA_ANS.LA_ANS_ID AND USR_ID=? "
                                + "AND LA_ATMPT_REF=? WHERE LA_QUEST.ACTV_IND=1 "
                                + "GROUP BY LA_ANS.LA_ANS_ID "
                                + "ORDER BY LA_QUEST.DISPL_ORDR_NUM,USR_LA_RESP.LA_ANS_ORDR_NUM,LA_ANS.DISPL_ORDR_NUM",
                                userId, "" + activeAttemptId);
        final List<QuestionAnswersData> rowList = rowMapper.mapTable(rowTable);

        // Combine the answers
        final List<QuestionAnswers> fullQuestionList = new ArrayList<>();
        mergeAnswers(fullQuestionList, rowList);

        if (Log.isD(TAG)) {
            logQuestions(fullQuestionList);
            Log.d(TAG, "getAssessmentQuestionAnswers(): END");
        }
        return fullQuestionList;
    }

    /**
     * Gets and returns the active assessment attempt identifier.  Returns 0 if there is no active attempt.
     *
     * @return The active assessment attempt identifier.
     */
    public int getActiveAttemptId() {

        final int activeAttemptId;

        if (Log.isD(TAG)) {
            Log.d(TAG, "getActiveAttemptId(): START");
        }

        final String userId = AuthSession.getUserIdString();

        // LIMIT 1 without ORDER BY takes any active row. The result is well defined only while
        // setActiveAttemptId keeps the active responses of a user on a single attempt.
        final List<RowValues> rowTable =
                getDatabase().query("SELECT LA_ATMPT_REF FROM USR_LA_RESP WHERE ACTV_IND=1 AND USR_ID=? LIMIT 1", userId);

        if (rowTable.size() == 0) {
            activeAttemptId = 0;
        } else {
            activeAttemptId = rowTable.get(0).getInteger("LA_ATMPT_REF");
        }

        if (Log.isD(TAG)) {
            Log.d(TAG, "getActiveAttemptId(): " + activeAttemptId);
            Log.d(TAG, "getActiveAttemptId(): END");
        }
        return activeAttemptId;

    }

    /**
     * Sets the active attempt identifier.  All responses and results of the user are deactivated, then those of
     * the specified attempt are activated.
     *
     * @param activeAttemptId The active attempt identifier.
     */
    public void setActiveAttemptId(final int activeAttemptId) {

        if (Log.isD(TAG)) {
            Log.d(TAG, "setActiveAttemptId(" + activeAttemptId + "): START");
        }

        final String userId = AuthSession.getUserIdString();

        // Order matters: everything of the user is deactivated before the chosen attempt is
        // activated, and swapping the steps would leave nothing active. An attempt id with no rows
        // leaves the user with no active responses or results, so getActiveAttemptId returns 0
        // afterwards.
        getDatabase().execSQL("UPDATE USR_LA_RESP SET ACTV_IND=0 WHERE USR_ID=?", new String[]{userId});
        getDatabase().execSQL("UPDATE USR_PROF_TY_RSLT SET ACTV_IND=0 WHERE USR_ID=?", new String[]{userId});
        getDatabase().execSQL("UPDATE USR_LA_RESP SET ACTV_IND=1 WHERE USR_ID=? AND LA_ATMPT_REF=?", new String[]{userId, "" + activeAttemptId});
        getDatabase().execSQL("UPDATE USR_PROF_TY_RSLT SET ACTV_IND=1 WHERE USR_ID=? AND LA_ATMPT_REF=?", new String[]{userId, "" + activeAttemptId});

        if (Log.isD(TAG)) {
            Log.d(TAG, "setActiveAttemptId(" + activeAttemptId + "): END");
        }
    }

    /**
     * Returns the user selected assessment responses for the specified assessment.  The list is ordered by
     * assessment type, question and answer order.
     *
     * @param activeAttemptId The assessment to return answers for.
     * @return The user selected assessment responses.
     */
    public List<QuestionAnswersData> getAssessmentResponsesForScoring(final int activeAttemptId) {

        if (Log.isD(TAG)) {
            Log.d(TAG, "getAssessmentResponsesForScoring(): START");
        }

        final String userId = AuthSession.getUserIdString();

        final QuestionAnswersRowMapper rowMapper = new QuestionAnswersRowMapper(activeAttemptId);
        // The inner joins keep only answers the user chose that also have a spectrum mapping.
        // Without GROUP BY, an answer mapped to several spectra gives one row per mapping, each
        // with its own spectrum. Rows are ordered by LA_TY_ID before question, so a question's
        // rows are adjacent only within one type.
        final List<RowValues> rowTable =
                getDatabase()
                        .query("SELECT "
                                + "LA_QUEST.LA_QUEST_ID,LA_QUEST.ANS_CRDNLTY_NUM,LA_QUEST.TITLE_CNTNT_ID,"
                                + "LA_QUEST.CNTNT_ID AS QUEST_CNTNT_ID,LA_QUEST.IMG_CNTNT_ID AS QUEST_IMG_CNTNT_ID,"
                                + "LA_ANS_SPCTRM_MAP.LA_TY_ID,"
                                + "USR_LA_RESP.LA_ANS_VAL,LA_ANS.LA_ANS_ID,USR_LA_RESP.USR_LA_RESP_ID,"
                                + "LA_ANS.CNTNT_ID AS ANS_CNTNT_ID,"
                                + "LA_ANS.IMG_CNTNT_ID AS ANS_IMG_CNTNT_ID,"
                                + "LA_ANS_SPCTRM_MAP.SPCTRM_ID,"
                                + "LA_ANS_SPCTRM_MAP.SPCTRM_POLE_ID "
                                + "FROM USR_LA_RESP "
                                + "JOIN LA_ANS_SPCTRM_MAP ON LA_ANS_SPCTRM_MAP.LA_ANS_ID=USR_LA_RESP.LA_ANS_ID "
                                + "JOIN LA_ANS ON USR_LA_RESP.LA_ANS_ID=LA_ANS.LA_ANS_ID "
                                + "JOIN LA_QUEST ON LA_QUEST.LA_QUEST_ID=LA_ANS.LA_QUEST_ID "
                                + "WHERE LA_QUEST.ACTV_IND=1 AND USR_ID=? AND LA_ATMPT_REF=? "
                                + "ORDER BY LA_ANS_SPCTRM_MAP.LA_TY_ID, LA_ANS_SPCTRM_MAP.LA_QUEST_ID, USR_LA_RESP.LA_ANS_ORDR_NUM", userId,
                                "" + activeAttemptId);
        final List<QuestionAnswersData> rowList = rowMapper.mapTable(rowTable);

        // Combine the answers
        final List<QuestionAnswersData> fullQuestionList = new ArrayList<>();
        mergeAnswers(fullQuestionList, rowList);

        if (Log.isD(TAG)) {
            logQuestions(fullQuestionList);

            Log.d(TAG, "getAssessmentResponsesForScoring(): END");
        }

        return fullQuestionList;
    }

    /**
     * Combines rows with questions having multiple answers into the same question object.  This is needed because
     * the row based table retrieved from the database contains single answer rows where the question text is
     * repeated.
     *
     * @param fullQuestionList The result list containing combined questions and answers.
     * @param rowList          The database row based {@code List} containing one answer per row.
     */
    private void mergeAnswers(final List<? super QuestionAnswersData> fullQuestionList,
                              final List<QuestionAnswersData> rowList) {

        // Only consecutive rows are merged, using QuestionAnswersData.equals. Callers must order
        // rows by question, or one question ends up as several entries. An empty rowList adds
        // nothing.
        QuestionAnswersData previousQuestion = null;
        for (QuestionAnswersData question : rowList) {
            if (previousQuestion != null && question.equals(previousQuestion)) {

                // Same question; combine in the answers
                previousQuestion.getAnswerList().addAll(question.getAnswerList());
                // Later rows compare against the kept object, so a run of three rows for one
                // question yields one entry with three answers.
                question = previousQuestion;
            } else {
                // New question
                fullQuestionList.add(question);
            }
            previousQuestion = question;
        }
    }

    /**
     * Get profile completion: 0 without a user id, 100 when an attempt is active, otherwise 5 plus the
     * percentage of the assessment already answered.
     *
     * @return The profile completion status.
     */
    public int getProfileCompletionStatus() {

        if (Log.isD(TAG)) {
            Log.d(TAG, "getProfileCompletionStatus() : START");
        }

        int completion = 0;

        final AuthSession authSession = new AuthSession(getCoachContext());

        final int userId = authSession.getUserId();
        // A negative user id leaves completion at 0.
        if (userId > -1) {
            AssessmentAnswerStore answerStore = new AssessmentAnswerStore(getCoachContext());

            final int attemptId = getActiveAttemptId();
            // Any active attempt counts as finished and gives 100. Otherwise the percentage from
            // answerStore is offset by 5: 40 percent answered yields 45, and nothing answered
            // yields 5.
            if (attemptId >= 1) {
                // The assessment is finished
                completion = 100;
            } else {
                // Add the percentage answered so far.
                completion = 5 + answerStore.getPercentComplete(1, userId);
            }

        }

        if (Log.isD(TAG)) {
            Log.d(TAG, "Completion: " + completion);
            Log.d(TAG, "getProfileCompletionStatus() : END");
        }
        return completion;
    }

    /**
     * Maps one query row to a question holding a single answer, stamped with the attempt id given
     * to the constructor.
     */
    private static class QuestionAnswersRowMapper extends RowMapper<QuestionAnswersData> {

        private final int attemptId;

        public QuestionAnswersRowMapper(final int activeAttemptId) {

            this.attemptId = activeAttemptId;
        }

        /**
         * Maps a row to a {@code QuestionAnswersData} holding a single answer.
         *
         * @param rowToMap the data
         * @return a QuestionAnswersData instance.
         */
        @Override
        public QuestionAnswersData mapRow(final RowValues rowToMap) {

            return toQuestionAnswersData(rowToMap);
        }

        public QuestionAnswersData toQuestionAnswersData(final RowValues values) {

            QuestionAnswersData rc = new QuestionAnswersData();

            rc.setQuestionId(values.getInteger("LA_QUEST_ID"));
            rc.setTitleCntntId(values.getInteger("TITLE_CNTNT_ID"));
            rc.setCntntId(values.getInteger("QUEST_CNTNT_ID"));
            rc.setImgCntntId(values.getInteger("QUEST_IMG_CNTNT_ID"));
            rc.setAnswerCadinality(values.getInteger("ANS_CRDNLTY_NUM"));
            // The attempt id comes from the mapper, not the row, so every mapped question carries
            // the id the caller passed in.
            rc.setAttemptId(attemptId);
            rc.setType(IOnBoarding.AssessmentCategoryType.getInstance(values.getInteger("LA_TY_ID")));

            // Answer
            AnswerData answer = new AnswerData();
            answer.setAnswerId(values.getInteger("LA_ANS_ID"));
            answer.setCntntId(values.getInteger("ANS_CNTNT_ID"));
            answer.setImgCntntId(values.getInteger("ANS_IMG_CNTNT_ID"));
            answer.setAnswer(values.getString("LA_ANS_VAL"));
            // A response row is joined only when the user chose this answer in the queried
            // attempt, so a non-null id marks the answer preselected.
            answer.setPreselected(values.getObject("USR_LA_RESP_ID") != null);
            answer.setSpectrum(IOnBoarding.AssessmentSubCategoryType.getInstance(values.getInteger("SPCTRM_ID")));
            answer.setSpectrumPole(values.getInteger("SPCTRM_POLE_ID"));

            // Each row holds exactly one answer, and mergeAnswers later combines these per
            // question.
            List<Answer> answerList = new ArrayList<>(1);
            answerList.add(answer);
            rc.setAnswerList(answerList);

            return rc;
        }
    }
}
