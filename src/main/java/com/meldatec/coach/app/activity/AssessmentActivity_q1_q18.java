/*
 * Walks the user through every assessment question but the last, each shown as a tappable answer
 * list, and saves each answer as it is tapped. After that it hands over to AssessmentActivity_q19
 * for the final question. initViews loads the screen labels and the question list, then calls
 * showCurrentQuestion, which displays the question at currentIndex and then advances currentIndex.
 * Between taps, currentIndex is therefore one past the question on screen. onItemClick saves
 * through saveAnswer, records the tapped row in visitedAnswers and shows the next question, while
 * onBackPressed steps back by two and shows that question again. The Integer each save returns
 * becomes lastPercent, ChallengeUtils.currentIndex, the "percent" preference and the session id.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Answer;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.adapter.AnswersAdapter;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.List;
import java.util.Map;

/**
 * Activity to show assessment questions
 */
public class AssessmentActivity_q1_q18 extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private final static String TAG = AssessmentActivity_q1_q18.class
			.getCanonicalName();
	// UI Elements ..
	ProgressBar progressBar;
	public TextView progressText;
	public TextView questionText;
	public String headerText;
	public String answerListLabel;
	public String questionListLabel;

	private ListView answerListView;
	private AnswersAdapter answerAdapter;

	public String headerCopy;
	public ImageView topImage;
	public CoachFactory coachFactory;
	public int currentStep = 1;
	String percentageTemplate;

	// Questions and answers arrays here ...
	int[] visitedAnswers;

	String[] questions;
	String[] questionImages;
	int[] answerCardinalities;
	int[] attemptIds;
	String[][] answerGrid;
	public int currentIndex;
	public int questionCount;
	List<QuestionAnswers> questionAnswers;
	List<QuestionAnswers> allQuestionAnswers;
	private SharedPreferences prefs;
	Bundle extras;

	int progressValue;
	int lastPercent;
	private IOnBoarding onboarding;
	public CoachResponse<Map<CoachScreenElement, String>> screenResponse = null;
	String logTag3 = "/CoachAssessment";
	String questionOfTemplate = "";
	/**
	 * -1 means the intent carried no extras. Any other value is the 0-based index of the question
	 * to start at.
	 */
	int startIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			// getInt returns 0 when extras exist but hold no "index", so that case also starts at
			// the first question.
			startIndex = getIntent().getExtras().getInt("index");
		}
		setContentView(R.layout.activity_assessment_q1_q18);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.icon_topbar_arrowback);
		actionBar.setDisplayHomeAsUpEnabled(false);

		// A fresh bundle, filled by showCurrentQuestion for the hand-off to
		// AssessmentActivity_q19.
		extras = new Bundle();
		// Already shows the first question, since initViews ends by calling showCurrentQuestion.
		initViews();
		this.onProfileSaved();
		// Assigned after initViews. It is read only in onItemClick, which runs on a user tap.
		prefs = getSharedPreferences("Tile_Prefs", MODE_PRIVATE);
	}

	/**
	 * This method will initialize the views, load the assessment questions and
	 * answers and show the current question
	 */
	public void initViews() {

		// Binding the UI Elements with the resource view ids.
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		topImage = (ImageView) findViewById(R.id.imagetop);
		progressText = (TextView) findViewById(R.id.txtviewprogress);
		questionText = (TextView) findViewById(R.id.txtviewquestionpart1);
		answerListView = (ListView) findViewById(R.id.listViewAssesmentAnswers);
		answerListView.setOnItemClickListener(this);
		answerAdapter = new AnswersAdapter(this);
		answerListView.setAdapter(answerAdapter);

		coachFactory = new CoachFactory(coachContext);

		try {
			screenResponse = coachFactory.getContentInstance()
					.getScreenStaticContent(CoachScreenId.SCREEN_1_4);
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
			// Without the screen labels nothing can be shown, so the activity closes here.
			finish();
			return;
		}

		screenLabels = screenResponse.getObject();
		questionOfTemplate = screenLabels
				.get(CoachScreenElement.SCREEN_1_4_QUESTION_OF_19);
		headerText = screenLabels.get(CoachScreenElement.SCREEN_1_4_HEADER);
		answerListLabel = screenLabels
				.get(CoachScreenElement.SCREEN_1_4_ANSWER_LIST);
		questionListLabel = screenLabels
				.get(CoachScreenElement.SCREEN_1_4_QUESTION_LIST);

		progressText
				.setText(screenLabels
						.get(CoachScreenElement.SCREEN_1_4_STATUS_BAR_LABEL_PERCENTAGE_COMPLETION));

		headerCopy = "" + headerText;
		String q1 = screenLabels
				.get(CoachScreenElement.SCREEN_1_4_ALIENS_HAVE_JUST_LANDED_IN_YOUR_BACKYARD);
		String q2 = screenLabels
				.get(CoachScreenElement.SCREEN_1_4_ALWAYS_END_UP_BUYING_SOMETHING_STRANGE_AND_EXCITING);
		String q3 = screenLabels.get(CoachScreenElement.SCREEN_1_4_ANSWER_LIST);
		String q4 = screenLabels
				.get(CoachScreenElement.SCREEN_1_4_ASK_THEM_IF_YOU_CAN_TAKE_THEIR_SPACE_CRUISER_FOR_A_SPIN);
		String q5 = screenLabels.get(CoachScreenElement.SCREEN_1_4_QUESTION_LIST);
		String q6 = screenLabels.get(CoachScreenElement.SCREEN_1_4_PERCENTAGE_COMPLETE);
		String q7 = screenLabels.get(CoachScreenElement.SCREEN_1_4_QUESTION_OF_19);

		try {
			coachFactory = new CoachFactory(coachContext);
			onboarding = coachFactory.getOnboardingInstance();

			if (onboarding != null) {
				Integer progress = (Integer) onboarding
						.getProfileCompletionStatus().getObject();
				percentageTemplate = (String) new CoachFactory(coachContext)
						.getContentInstance()
						.getStaticContent(
								CoachScreenElement.SCREEN_1_4_STATUS_BAR_LABEL_PERCENTAGE_COMPLETION)
						.getObject();

				// {#} in the status label is filled with the profile completion value from the
				// onboarding service. updateProgressText overwrites it once a question is shown.
				progressText.setText(percentageTemplate.replace("{#}", ""
						+ progress));

			}

			CoachResponse<List<QuestionAnswers>> assessmentQuestionAnswersResponse = onboarding
					.getAssessmentQuestionAnswers();
			List<QuestionAnswers> questionAnswers = assessmentQuestionAnswersResponse
					.getObject();
			this.questionAnswers = assessmentQuestionAnswersResponse
					.getObject();
			allQuestionAnswers = assessmentQuestionAnswersResponse.getObject();

			questionCount = questionAnswers.size();
			questions = new String[questionCount];
			questionImages = new String[questionCount];
			answerCardinalities = new int[questionCount];
			attemptIds = new int[questionCount];
			answerGrid = new String[questionCount][4];
			// Fixed at 19 slots whatever questionCount is, since it is indexed by question number.
			visitedAnswers = new int[19];

			int counter = 0;
			for (QuestionAnswers question : questionAnswers) {

				questions[counter] = question.getQuestion();
				questionImages[counter] = question.getQuestionImage();
				attemptIds[counter] = question.getAttemptId();
				answerCardinalities[counter] = question.getAnswerCadinality();
				List<Answer> answerList = question.getAnswerList();
				for (Answer answer : answerList) {
				}
				counter++;
			}

			// To identify correct question
			currentIndex = 0;
			// A start index passed in the intent replaces the first question.
			if (startIndex != -1) {
				currentIndex = startIndex;
			}

		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		} catch (Exception e) {
			Log.logException(e, TAG, "initViews() 2");
		}

		showCurrentQuestion();
	}

	/**
	 * checked is a 1-based answer position, and 0 is treated as the first answer. Uses
	 * currentIndex - 1 because showCurrentQuestion has already advanced past the shown question.
	 * Returns 0 if the save throws.
	 */
	private Integer saveAnswer(int checked) {
		// Example: with question 3 on screen, currentIndex is 3. Tapping the second row passes 2,
		// which selects answer index 1 of question index 2.
		int cardinality = (checked == 0) ? 1 : checked;
		Integer assessmentPromptStatus = 0;
		Answer answerObj = questionAnswers.get(currentIndex - 1).getAnswerList()
				.get(cardinality - 1);
		questionAnswers.get(currentIndex - 1).setSelectedAnswer(answerObj);

		try {
			assessmentPromptStatus = (Integer) new CoachFactory(coachContext)
					.getOnboardingInstance()
					.setAssessmentAnswer(questionAnswers.get(currentIndex - 1))
					.getObject();
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
		return assessmentPromptStatus;
	}

	public void onProfileSaved() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions are 0-based, so adding 1 gives the 1-based position that saveAnswer
		// expects.
		lastPercent = saveAnswer(position + 1);
		// Stored before showCurrentQuestion advances currentIndex, so the slot is the 1-based
		// number of the question that was answered.
		visitedAnswers[currentIndex] = position + 1;
		ChallengeUtils.currentIndex = lastPercent;
		showCurrentQuestion();
		// commit writes the preference synchronously before returning.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("percent", "" + lastPercent);
		editor.commit();
		CoachApplication.getInstance().setSessionId("" + lastPercent);
	}

	/**
	 * Shows the current question, or opens the last question's screen once
	 * the final question is reached
	 */
	public void showCurrentQuestion() {

		// A screen-view analytics event carrying the 1-based question number is queued on every
		// call, including the call that hands over to question 19.
		AnalyticEvent event = AnalyticEvent.createScreenView(logTag3,
				getString(R.string.assessment));
		event.addParameter(getString(R.string.assessment_screen),
				getString(R.string.assessment));
		event.addParameter(getString(R.string.assessment_question),
				Integer.toString(currentIndex + 1));

		AnalyticsTracker
				.getInstance(this, CometAnalyticsService.class)
				.enqueueEvent(event);

		// Every index below the last is shown in this screen. The last index, questionCount - 1,
		// goes to AssessmentActivity_q19 instead.
		if (currentIndex < questionCount - 1) {
			QuestionAnswers currentQuestionInfo = questionAnswers
					.get(currentIndex);

			if (!TextUtils.isEmpty(questionOfTemplate)) {
				setTitle(questionOfTemplate.replace("{#}",
						(currentIndex + 1) + ""));
			}

			try {
				String questionImagePath = (currentQuestionInfo
						.getQuestionImage() != null) ? currentQuestionInfo
						.getQuestionImage() : "";
				int resId = getResources().getIdentifier(questionImagePath,
						null, getPackageName());
				topImage.setImageDrawable(getResources().getDrawable(resId));
			} catch (Exception e) {
				Log.logException(e, TAG, "setQuestions()");
			}

			List<Answer> answerList = currentQuestionInfo.getAnswerList();
			
			for (Answer answers : answerList) {
				
			}

			// Five points per question. Index 0 gives 5, and index 17 gives 90.
			progressValue = (5 + (currentIndex) * 5);
			progressBar.setProgress(progressValue);
			String pText = currentQuestionInfo.getQuestionTitle();
			questionText.setText(pText + " "
					+ currentQuestionInfo.getQuestion());

			answerAdapter.setAnswers(answerList);

			// Advanced only after the question is displayed, which is why saveAnswer and
			// onBackPressed work from currentIndex - 1.
			currentIndex++;
			// Must come after progressValue is set above, because updateProgressText reads it.
			updateProgressText();

		} else if (currentIndex == (questionCount - 1)) {

			QuestionAnswers currentQuestionInfo = allQuestionAnswers
					.get(currentIndex);
			List<Answer> answerList = currentQuestionInfo.getAnswerList();
			for (Answer answers : answerList) {

			}
			// The bar shows the value returned by the last save plus 5.
			progressValue = lastPercent + 5;
			progressBar.setProgress(progressValue);

			extras.putString("questionp1", questions[currentIndex]);
			extras.putString("questionp1", questions[currentIndex]);

			extras.putString("answer1", "answer 1");
			extras.putString("answer2", "answer 2");
			extras.putString("answer3", "answer 3");
			extras.putString("answer4", "answer 4");
			extras.putString("answer5", "answer 5");
			// AssessmentActivity_q19 passes this name to getIdentifier to load its top image.
			extras.putString("questionimage",
					currentQuestionInfo.getQuestionImage());

			final Intent intent = new Intent();
			intent.putExtras(extras);
			intent.setClass(this, AssessmentActivity_q19.class);

			// With 19 questions, currentIndex is 18 at this point, so the label is left unchanged.
			if (currentIndex < 18) {
				updateProgressText();
			}
			// currentIndex is not advanced on this path, so it stays on the last index while
			// AssessmentActivity_q19 is open.
			startActivity(intent);

		}

	}

	/**
	 * Shows the current progress percentage in the progress label
	 */
	void updateProgressText() {
		// percentageTemplate is set in initViews only when onboarding is not null.
		progressText.setText(percentageTemplate.replace("{#}", "" + progressValue));
	}

	@Override
	public void onBackPressed() {

		// currentIndex 1 means the first question is on screen, so Back leaves the activity.
		// Otherwise subtracting 2 lands on the previous question's index, and showCurrentQuestion
		// adds 1 back. For example, with question 5 shown (currentIndex 5), the index becomes 3,
		// question 4 is shown, and currentIndex ends at 4.
		if (currentIndex != 1) {
			currentIndex -= 2;
			showCurrentQuestion();
			// In that example, visitedAnswers[4] holds the earlier answer to question 4. It is
			// saved again, because saveAnswer uses currentIndex - 1, which is index 3.
			if (currentIndex >= 1 && visitedAnswers[currentIndex] != 0)
				saveAnswer(visitedAnswers[currentIndex]);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public boolean isMenuEnabled() {
		return false;
	}

	@Override
	protected void onResume() {
		// A start at index 18 is lowered to 17 and the views are rebuilt, so question 18 is shown.
		// This happens only once, because startIndex is no longer 18 afterwards. With 19
		// questions, showCurrentQuestion at index 18 would open AssessmentActivity_q19.
		if (startIndex != -1 && startIndex == 18) {
			startIndex--;
			initViews();
		}
		super.onResume();
	}

}
