/*
 * Stores a signed-in user's answers to assessment questions as rows of USR_LA_RESP and reports how
 * far an attempt has progressed. saveAnswers replaces every stored row for one user, attempt and
 * question with newly built rows. getPercentComplete counts the distinct questions that have at
 * least one stored row for the attempt, so progress reflects answers saved through saveAnswers.
 */
package com.meldatec.coach.assessment;

import com.meldatec.coach.api.internal.dataobjects.Answer;
import com.meldatec.coach.api.internal.dataobjects.QuestionAnswers;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Store individual answers for later computation
 */
public class AssessmentAnswerStore extends AbstractCoachComponent {

	private static final String LOG_TAG = Log.getTag(AssessmentAnswerStore.class);

	public AssessmentAnswerStore(CoachContext coachContext) {
		super(coachContext);
	}

    private void logAnswers(QuestionAnswers answers) {
        Log.logObject(answers, LOG_TAG, "Question");
    }

	/**
	 * Will store an answer to an individual question
	 */
	public void saveAnswers(QuestionAnswers answers) throws CoachException {
        if (Log.isD(LOG_TAG)) {
            Log.d(LOG_TAG, "setAssessmentAnswer(): START");
            logAnswers(answers);
        }

		// Null input and question ids above 19 are rejected before anything is read or written, so
		// a failed check leaves the table unchanged.
		if (answers == null || (answers.getQuestionId() > 19)) {
			throw new CoachException("Invalid entries found! or Values are empty ");
		}

        RowValues values = new RowValues();
        List<RowValues> valuesList = new ArrayList<>();
        // The id is parsed with Integer.valueOf below, so a non-numeric id raises
        // NumberFormatException before any row is written.
        String userId = AuthSession.getUserIdString();
        int questionId = answers.getQuestionId();
        int attemptId = answers.getAttemptId();

        if (Log.isD(LOG_TAG)) Log.d(LOG_TAG, "User ID: "+userId);

        values.putInteger("USR_ID", Integer.valueOf(userId));
        values.putInteger("LA_QUEST_ID", questionId);
        values.putInteger("LA_ATMPT_REF", attemptId);
        values.putCalendar("RESP_DTTM", CalendarUtil.createTodayCalendar());
        values.putInteger("ACTV_IND", 0);

        // Cardinality 1 yields one row holding the selected answer. Cardinality 5 yields one row
        // per listed answer, each built from the shared base values, with LA_ANS_ORDR_NUM counting
        // up from 0 in list order; three answers get 0, 1, 2. Any other cardinality adds no rows.
        if (answers.getAnswerCadinality() == 1) {
            values.putInteger("LA_ANS_ID", answers.getSelectedAnswer().getAnswerId());
            valuesList.add(values);
        }
        else if (answers.getAnswerCadinality() == 5) {
            int answerSeq = 0;
            for (Answer answer: answers.getAnswerList()) {
                RowValues v = new RowValues(values);
                v.putInteger("LA_ANS_ID", answer.getAnswerId());
                v.putInteger("LA_ANS_ORDR_NUM", answerSeq);
                valuesList.add(v);
                answerSeq++;
            }
        }

        // Deleting first means that saving the same question again replaces its earlier rows
        // instead of adding to them.
        getDatabase().execSQL("DELETE FROM USR_LA_RESP WHERE USR_ID=? AND LA_ATMPT_REF=? AND LA_QUEST_ID=?",
                new String[]{userId, ""+attemptId, ""+questionId});
        getDatabase().insertAll("USR_LA_RESP", valuesList);

		if (Log.isD(LOG_TAG)) Log.d(LOG_TAG, "setAssessmentAnswer(): END");
	}

	/**
	 * Answers get registered as they are provided.
	 * @return 0-100 indicating how much of the assessment has been complete
	 */
	public int getPercentComplete(int attemptId, int userId) {
		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "getPercentComplete(): START");
		List<RowValues> rows = getDatabase().query(
				"SELECT COUNT(*) AS COUNT " +
				"FROM (SELECT USR_LA_RESP_ID FROM USR_LA_RESP WHERE USR_ID=? AND LA_ATMPT_REF=? GROUP BY LA_QUEST_ID)",
				userId + "", attemptId + "");
		int numberOfQuestionsAnswered = rows.get(0).getInteger("COUNT");
		// GROUP BY makes this count distinct question ids. Multiplying before dividing keeps the
		// truncation late: 7 answered gives 700/20 = 35, and 3 answered gives 15.
		int percentComplete = (numberOfQuestionsAnswered * 100) / 20;
		if ( Log.isD(LOG_TAG)) {
			Log.d(LOG_TAG, "getPercentComplete(): " + numberOfQuestionsAnswered + "/20 = " + percentComplete + "/100");
			Log.d(LOG_TAG, "getPercentComplete(): END");
		}
		return percentComplete;
	}
}
