/*
 * Shows the latest assessment result and lets the user adjust the focus mix. onCreate reads the
 * result once into latest. When there is one, it draws the customized mix on the chart and fills
 * the engagement texts. The user can then move the chart's circles, and onPause writes the chart's
 * current mix back through setFocusMix. latest links the two steps: it stays null when no result
 * exists or the lookup fails, and then nothing is saved. The two buttons open the assessment
 * transition or the recommended programs list.
 */
package com.meldatec.coach.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.AssessmentResult;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.ProgramListType;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.widget.FocusMixLineChart;

/**
 * "My Focus": the result of the latest assessment (archetype banner, engagement mode and focus
 * mix), with the ways to take the assessment again or to see the recommended programs. Shown after
 * the assessment and from the menu.
 */
public class AssessmentFocusActivity extends BaseActivity {

    private FocusMixLineChart chart;
    private AssessmentResult latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_focus);
        setTitle(getScreenLabel(CoachScreenElement.SCREEN_2_0_MENU_ITEM_MY_FOCUS));

        ((TextView) findViewById(R.id.txtFocusResults)).setText(getScreenLabel(CoachScreenElement.SCREEN_1_5_LABEL_FOCUS_RESULTS));

        ((TextView) findViewById(R.id.txtFocusInstruction)).setText(getScreenLabel(CoachScreenElement.SCREEN_1_5_INSSTRUCTION_MELDATEC_FOCUS_ON_AREAS));
        ((TextView) findViewById(R.id.txtFocusMoveInstruction)).setText(getScreenLabel(CoachScreenElement.SCREEN_1_5_INSSTRUCTION_FOCUS_MOVING_CIRCLES));
        // Without a stored result the chart stays empty.
        chart = (FocusMixLineChart) findViewById(R.id.focus_chart);
        chart.setCoachFactory(getCoachFactory());
        chart.setFocusLabel(getScreenLabel(CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS));
        chart.setMinLabel(getScreenLabel(CoachScreenElement.SCREEN_1_5_GRAPH_MIN));
        chart.setMaxLabel(getScreenLabel(CoachScreenElement.SCREEN_1_5_GRAPH_MAX));
        try {
            latest = (AssessmentResult) getCoachFactory().getOnboardingInstance().getLatestAssessmentResults().getObject();
            // Without a result, the engagement mode text views keep their layout text.
            if (latest != null) {
                chart.drawFocusMixWithFlag(latest.getCustomizedFocusMix(), true);
                ((TextView) findViewById(R.id.txtEngagementMode)).setText(latest.getEngagementModeInfo().getEngagementModeDisplayText());
                ((TextView) findViewById(R.id.txtEngagementModeDescription)).setText(latest.getEngagementModeInfo().getEngagementModeDescription());
            }
        } catch (CoachException e) {
            // After the error is handled, the buttons are still set up, so the user can reassess
            // from here.
            CommonUtils.handleCoachError(this, e);
        }

        Button reassessButton = (Button) findViewById(R.id.btnReassessFocus);
        reassessButton.setText(getScreenLabel(CoachScreenElement.SCREEN_1_5_BUTTON_REASSESS_FOCUS));
        reassessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flags are set, so this screen stays below the assessment transition, and its
                // onPause saves the mix first.
                startActivity(new Intent(AssessmentFocusActivity.this, TransitionToAssessmentActivity.class));
            }
        });

        Button programsButton = (Button) findViewById(R.id.btnRecommendedPrograms);
        programsButton.setText(getScreenLabel(CoachScreenElement.SCREEN_1_5_BUTTON_VIEW_RECOMMENDED_PROGRAMS));
        programsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list type travels as a Serializable under this key; NavigationManager opens
                // the programs list with the bundle.
                bundle.putSerializable("com.meldatec.coach.app_PROGRAM_LIST_TYPE_", ProgramListType.RECOMMENDED_PROGRAMS);
                NavigationManager.forActivity(AssessmentFocusActivity.this).navigateWithBundle(NavigationManager.Destination.PROGRAMS_LIST, bundle);
            }
        });
    }

    /** The focus mix as the user moved it on the chart is saved when the screen is left. */
    @Override
    protected void onPause() {
        super.onPause();
        // Checking latest keeps a chart that was never drawn from being sent to setFocusMix.
        if (latest != null) {
            try {
                // The mix is read from the chart at pause time, so it reflects any circles the
                // user moved.
                getCoachFactory().getOnboardingInstance().setFocusMix(chart.getFocusMix());
            } catch (CoachException e) {
                CommonUtils.handleCoachError(this, e);
            }
        }
    }
}
