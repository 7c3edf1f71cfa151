/*
 * Shows the screen that introduces the assessment and opens its first question screen. onCreate
 * builds the layout and calls initViews, which looks up each view and loads the static labels for
 * screen SCREEN_1_3_1 through a CoachFactory. initViews then fills the title, the banner, the five
 * question texts, the progress text and the button text from those labels. setupGetStartedButton
 * then wires the button. A click logs an analytics screen-view event when labels were loaded, and
 * always starts AssessmentActivity_q1_q18. screenLabels, assigned in initViews, is the state the
 * click handler later reads.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.Map;

/**
 * Transition screen that prompts the user to start the assessment and directs the user to the first question screen.
 */
public class TransitionToAssessmentActivity extends BaseActivity {
    /*
     * Create view objects
     */
    public ImageView topImage;
    /**
     * Views filled from the screen labels in initViews; each one is bound to its own layout id
     * there and given a single label.
     */
    public TextView bannerText, workQuestionView,stressQuestionView,
             personalityQuestionView, discoverQuestionView,progressText;
    public TextView inspirationQuestionView;
    public Button getStartedButton;
    public CoachFactory coachFactory;
    /**
     * Stays null unless an onboarding instance is returned, and initViews writes the progress text
     * only when it is set.
     */
    private Integer completionCount;
    // Return the content screen contents.
    public CoachResponse<Map<CoachScreenElement, String>> screenContent = null;
    private static final String logTag = TransitionToAssessmentActivity.class.getCanonicalName();
    // This is a progress bar
    public ProgressBar progressBar;
    /**
     * Screen path passed to the analytics screen-view event sent on the get-started click.
     */
    String screenPath = "/TransitionToAssessmentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_to_assessment);
        // Hides the up arrow, so the action bar offers no up navigation from this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // initViews must run first: it looks up getStartedButton, and setupGetStartedButton then
        // sets that button's click listener.
        initViews();
        setupGetStartedButton();
        setupNavDrawerList();
    }

    private void setupNavDrawerList() {}

    /**
     * Helper method to initialize the views for assessment
     * 
     */
    public void initViews() {
        // Get all the views from the xml file
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        topImage = (ImageView) findViewById(R.id.imagetop);
        progressText = (TextView) findViewById(R.id.txtviewprogress);
        bannerText = (TextView) findViewById(R.id.txtviewimagebanner);
        workQuestionView = (TextView) findViewById(R.id.txtviewanswer);
        stressQuestionView = (TextView) findViewById(R.id.txtviewanswer2);
        inspirationQuestionView = (TextView) findViewById(R.id.txtviewanswer3);
        personalityQuestionView = (TextView) findViewById(R.id.txtviewanswer4);
        discoverQuestionView = (TextView) findViewById(R.id.txtviewanswer5);
        getStartedButton = (Button) findViewById(R.id.btngetstarted);

        topImage.setImageResource(R.drawable.video_background);  
        /*******************************************************************************************************************************************************************************************
         * Create coach factory & Get Instance of IOnBoarding Interface
         *******************************************************************************************************************************************************************************************/
        coachFactory = new CoachFactory(coachContext);
        try {
            // Labels are fetched before the progress check. If this call throws, both
            // screenContent and completionCount stay null, and initViews returns below with every
            // view left at its layout default.
            screenContent = coachFactory.getContentInstance().getScreenStaticContent(CoachScreenId.SCREEN_1_3_1);

            IOnBoarding onBoarding = coachFactory.getOnboardingInstance();
            if (onBoarding != null) {
                // The progress value is fixed at 5 whenever an onboarding instance exists; the
                // instance itself is not read any further.
                completionCount = 5;
                progressBar.setProgress(completionCount);
            }
        } catch (CoachException e) {
            CommonUtils.handleCoachError(this, e);
        }
        // Without content nothing below runs: the title, texts and progress text keep their layout
        // defaults, and screenLabels is not assigned, which the click handler checks before
        // tracking.
        if (screenContent == null) {
            return;
        }
        screenLabels = screenContent.getObject();

        setTitle(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_FIND_YOUR_FOCUS));

        // The API version is fetched only for the debug log. Any exception is caught and logged,
        // so the labels below are still applied.
        IMenuAndDashboard menuAndDashboard = new CoachFactory(coachContext).getMenuAndSettingsInstance();

        try {
            CoachResponse<String> apiVersionResponse = menuAndDashboard.getAPIVersion();
            String apiVersion = apiVersionResponse.getObject();

            Log.d(logTag, "==== API Version: " + apiVersion);
        } catch (Exception e) {
            Log.logException(e, logTag, "initViews() 2");

        }

        if (completionCount != null) {
            // The progress label carries a {#} placeholder that is replaced by the count. With a
            // label such as "Step {#}" and a count of 5, the text reads "Step 5".
            progressText.setText(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_PROGRESS_COMPLETION).replace("{#}", completionCount + ""));
        }

        bannerText.setText(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_ABOUT_HEALTH_INSTRUCTION));
        bannerText.setGravity(Gravity.CENTER_VERTICAL);
        workQuestionView.setText(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_QUESTION_ON_WORK));
        stressQuestionView.setText(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_QUESTION_STRESS_OR_SLEEP_OR_FOOD_TO_FOCUS));
        inspirationQuestionView.setText(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_QUESTION_INSPIRATION));
        personalityQuestionView.setText(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_QUESTION_EXPLORER_ADVISOR_PLANNER_DREAMER));
        discoverQuestionView.setText(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_ANSWER_FEW_QUESTIONS_TO_DISCOVER_ANSWERS));
        getStartedButton.setText(screenLabels.get(CoachScreenElement.SCREEN_1_3_1_GET_STARTED));
    }

    /**
     * Sets the click listener of the get started button, which tracks the click and opens the first assessment question screen.
     */
    public void setupGetStartedButton() {
        getStartedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Analytics are sent only when labels were loaded, but the next screen opens
                // either way.
                if (screenLabels != null) {
                    AnalyticEvent screenViewEvent = AnalyticEvent.createScreenView(screenPath, getString(R.string.transition_assess));
                    screenViewEvent.addParameter(getString(R.string.transition_assess_parm), getString(R.string.get_started));
                    // Events go through the tracker obtained for this activity and bound to
                    // CometAnalyticsService.
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance(TransitionToAssessmentActivity.this,
                            CometAnalyticsService.class);
                    tracker.enqueueEvent(screenViewEvent);
                }
                Intent n = new Intent(TransitionToAssessmentActivity.this, AssessmentActivity_q1_q18.class);
                startActivity(n);
            }
        });
    }

    @Override
    public boolean isMenuEnabled() {
        return false;
    }

}
