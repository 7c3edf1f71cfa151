/*
 * Shows the final assessment question as a drag-and-drop ranking of its answers, then saves the
 * chosen order and opens the focus screen. onCreate loads the assessment list, reads the intent
 * extras, builds the views and wires the submit button, in that order. The drag listener and the
 * submit handler share selectedOrder, a string of 1-based answer positions. It starts as "12345",
 * the list's own order, and is rebuilt on every drag. On submit, the last question's answer list
 * is swapped for the answers in that order before saving, and put back if the save throws.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Answer;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.dataobjects.UserProfile;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.widget.DragDropWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity to show assessment questions
 */
public class AssessmentActivity_q19 extends BaseActivity {
	private final static String TAG = AssessmentActivity_q19.class
			.getCanonicalName();
	// Values passed in by the calling activity
	public String answer1;
	public String answer2;
	public String answer3;
	public String answer4;
	public String answer5;
	public String questionPart1;
	public String questionPart2;

	// Resource name of the top image.
	private String questionImage;

	// UI Elements
	public ProgressBar progressBar;
	public ImageView topImage;
	public TextView progressText;
	public TextView questionText;

	List<QuestionAnswers> questionAnswers;
	public Button submitButton;
	public CoachResponse<Map<CoachScreenElement, String>> screenResponse = null;
	private boolean loaded = false;
	/**
	 * Maps each answer text to its 1-based position in question 19's answer list, so the drag
	 * listener can turn the widget's item order back into positions. Answers with the same text
	 * share one key, and the later position wins.
	 */
	private Map<String, Integer> answerPositions;
	/**
	 * One decimal digit per answer, so the parse in the submit handler only works with up to nine
	 * answers.
	 */
	private String selectedOrder;
	private String questionTemplate;
	String logTag2 = "/CoachAssessment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default order, so a submit with no drag at all sends the answers as they are listed.
		selectedOrder = "12345";
		setContentView(R.layout.activity_assessment_q19);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		try {
			// The last entry of this list is question 19. initViews and the submit handler both
			// read it.
			questionAnswers = (List<QuestionAnswers>) new CoachFactory(
					coachContext).getOnboardingInstance()
					.getAssessmentQuestionAnswers().getObject();
			// Must run before initViews, which reads questionImage from the extras.
			readIntentExtras();
			initViews();
			setupSubmitButton();
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
	}

	/**
	 * This method will initialize the views and bind the UI elements with the
	 * instance variables
	 */
	public void initViews() {

		// Binding the UI Elements with the resource view ids.
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		topImage = (ImageView) findViewById(R.id.imagetop);
		progressText = (TextView) findViewById(R.id.txtviewprogress);
		questionText = (TextView) findViewById(R.id.txtviewquestionpart1);
		try {
			// With a null type and package, getIdentifier needs a full "package:type/name" in
			// questionImage. On no match it returns 0, getDrawable then throws, and the catch
			// below logs it and leaves the image as it is.
			int resId = getResources().getIdentifier(questionImage, null,
					getPackageName());
			topImage.setImageDrawable(getResources().getDrawable(resId));
		} catch (Exception e) {
			Log.logException(e, TAG, "initViews()");
		}
		DragDropWidget dragNDrop = ((DragDropWidget) findViewById(R.id.dragdrop));
		dragNDrop
				.setOrderListener(new DragDropWidget.OnItemsChangedListener() {

					@Override
					public void onItemsChanged(List<String> items) {
						// Rebuild the order as a string of 1-based answer positions
						selectedOrder = "";
						for (String item : items) {
							// Relies on answerPositions, which is assigned further down in
							// initViews. For example, the items [C, A, B, D, E] from the answer
							// list A..E give "31245".
							selectedOrder += answerPositions.get(item);
						}
					}
				});
		submitButton = (Button) findViewById(R.id.buttonsubmit);
		submitButton.setEnabled(true);

		try {
			questionPart2 = (String) new CoachFactory(coachContext)
					.getContentInstance()
					.getStaticContent(
							CoachScreenElement.SCREEN_1_4_HOW_WOULD_PERCENTAGE_DRAG_AND_DROP_THESE_IN_ORDER_OF_PRIORITY)
					.getObject();
			CoachUserProfile coachUserProfile = null;
			// A failed profile lookup is ignored so the question still shows. A null profile then
			// falls through to the SCREEN_1_4_SHE text.
			try {
				coachUserProfile = (CoachUserProfile) new CoachFactory(
						coachContext).getMenuAndSettingsInstance()
						.getCoachUserProfileDetails().getObject();
			} catch (Exception e) {
			}
			String he_she = "";
			// Any non-null profile whose gender is not FEMALE, including an unset gender, gets the
			// SCREEN_1_4_HE text.
			if (coachUserProfile != null
					&& !UserProfile.Gender.FEMALE.equals(coachUserProfile.getGender())) {
				he_she = (String) new CoachFactory(coachContext)
						.getContentInstance()
						.getStaticContent(CoachScreenElement.SCREEN_1_4_HE)
						.getObject();
			} else {
				he_she = (String) new CoachFactory(coachContext)
						.getContentInstance()
						.getStaticContent(CoachScreenElement.SCREEN_1_4_SHE)
						.getObject();
			}
			// {%} in the drag-and-drop prompt is the slot for the pronoun.
			questionPart2 = questionPart2.replace("{%}", he_she);
		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
		// Question 19 is the last entry of the assessment list. An empty list makes get(-1) throw.
		QuestionAnswers q19 = questionAnswers.get(questionAnswers.size() - 1);
		questionText.setText(q19.getQuestionTitle() + " " + questionPart2);
		answerPositions = new HashMap<String, Integer>();
		// For example, answers A, B, C, D, E map to 1, 2, 3, 4, 5.
		for (int i = 0; i < q19.getAnswerList().size(); ++i) {
			answerPositions.put(q19.getAnswerList().get(i).getAnswer(), i + 1);
		}
		// Exactly indexes 0 to 4 are added. Fewer than five answers makes get throw, and any
		// answers beyond the fifth are not offered for ranking.
		dragNDrop.setItems(new ArrayList<String>() {
			{
				add(q19.getAnswerList().get(0).getAnswer());
				add(q19.getAnswerList().get(1).getAnswer());
				add(q19.getAnswerList().get(2).getAnswer());
				add(q19.getAnswerList().get(3).getAnswer());
				add(q19.getAnswerList().get(4).getAnswer());
			}
		});
		try {
			String label = (String) new CoachFactory(coachContext)
					.getContentInstance()
					.getStaticContent(
							CoachScreenElement.SCREEN_1_4_BUTTON_SUBMIT)
					.getObject();

			submitButton.setText(label);
			String str = (String) new CoachFactory(coachContext)
					.getContentInstance()
					.getStaticContent(
							CoachScreenElement.SCREEN_1_4_ASSESSMENT_TITLE)
					.getObject();

			 questionTemplate = (String) new CoachFactory(coachContext)
					.getContentInstance()
					.getStaticContent(
							CoachScreenElement.SCREEN_1_4_QUESTION_OF_19)
					.getObject();

			if (!TextUtils.isEmpty(questionTemplate)) {
				// {#} in the "question of" template is filled with this question's number, 19.
				setTitle(questionTemplate.replace("{#}", "19"));
			}
			str = (String) new CoachFactory(coachContext)
					.getContentInstance()
					.getStaticContent(
							CoachScreenElement.SCREEN_1_4_STATUS_BAR_LABEL_PERCENTAGE_COMPLETION)
					.getObject();

			// Progress is fixed at 95 on this last screen, both in the label and in the bar.
			progressText.setText(str.replace("{#}", "95"));
			progressBar.setProgress(95);

		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}

	}

	private void readIntentExtras() {
		// Get data from the calling activity using the getExtras.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			answer1 = extras.getString("answer1");
			answer2 = extras.getString("answer2");
			answer3 = extras.getString("answer3");
			answer4 = extras.getString("answer4");
			answer5 = extras.getString("answer5");
			questionPart1 = extras.getString("questionp1");
			questionPart2 = extras.getString("questionp2");
			questionImage = extras.getString("questionimage");
		}

	}

	@Override
	public boolean isMenuEnabled() {
		return false;
	}

	/**
	 * Submits the answers in the order chosen by the user.
	 */
	public void setupSubmitButton() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap cannot submit again while the save runs. Only
				// the failure path turns it back on.
				submitButton.setEnabled(false);
				List<Answer> currentAnswerList = new ArrayList<Answer>();
				Log.d(logTag2,
						"********************************* calling function with "
								+ selectedOrder);
				// Each character is one 1-based position. For example, "31245" builds [third,
				// first, second, fourth, fifth].
				for (char pos : selectedOrder.toCharArray()) {
					int position = Integer.parseInt(String.valueOf(pos));
					currentAnswerList.add(questionAnswers
							.get(questionAnswers.size() - 1).getAnswerList()
							.get(position - 1));
				}
				// The original list is kept so the catch below can restore it. setAssessmentAnswer
				// is passed the whole QuestionAnswers object, so the ranking travels as the order
				// of its answer list.
				List<Answer> listedAnswers = questionAnswers
						.get(questionAnswers.size() - 1).getAnswerList();
				questionAnswers.get(questionAnswers.size() - 1).setAnswerList(
						currentAnswerList);
				try {
					// The Integer result of the save goes into ChallengeUtils.currentIndex, as it
					// does after each answer in AssessmentActivity_q1_q18.
					ChallengeUtils.currentIndex = (Integer) new CoachFactory(
							coachContext)
							.getOnboardingInstance()
							.setAssessmentAnswer(
									questionAnswers
											.get(questionAnswers.size() - 1))
							.getObject();
					// NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back cannot
					// return to the assessment screens.
					startActivity(new Intent(AssessmentActivity_q19.this,
							AssessmentFocusActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK));
				} catch (CoachException e) {
					questionAnswers.get(questionAnswers.size() - 1).setAnswerList(
							listedAnswers);
					submitButton.setEnabled(true);
					CommonUtils.handleCoachError(AssessmentActivity_q19.this, e);
				}
			}
		});
	}

}
