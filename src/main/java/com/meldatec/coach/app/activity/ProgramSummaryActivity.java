/*
 * Shows the about screen of one program: it loads the program by the ids passed in the extras, or
 * finishes with a toast when none comes back. It then adds a title card and a focus-mix chart that
 * compares the user's latest assessment with the program. Below these come the HTML description
 * and the legal disclaimer.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldatec.coach.api.dataobjects.AssessmentResult;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.components.ProgramCardBuilder;
import com.meldatec.coach.app.utils.ListTagHandler;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.widget.FocusMixLineChart;

public class ProgramSummaryActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_summary);
		setTitle(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEEN_5_4_PROGRAM_ABOUT));
		// Stay -1 when the intent has no extras at all.
		int programId = -1;
		int programInstanceId = -1;
		if (getIntent().getExtras() != null)
		{
			programId = getIntent().getExtras().getInt("com.meldatec.coach.app_PROGRAM_ID_", -1);
			programInstanceId = getIntent().getExtras().getInt("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", -1);
		}
		Program program = null;

		try
		{
			// Any exception is logged and leaves program null, which leads to the toast and finish
			// below.
			program = (Program) new CoachFactory(coachContext).getProgramsAndPlans().getProgram(programId, programInstanceId).getObject();
		}
		catch(Exception e)
		{
			Log.logException(e, "ProgramSummaryActivity", "onCreate()");
		}

		if (program == null)
		{
			Toast.makeText(this, "Could not load program details", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		ProgramCardBuilder pcb = new ProgramCardBuilder(this, new CoachFactory(coachContext), program);
		ViewGroup titleArea = (ViewGroup) findViewById(R.id.title_area);
		titleArea.addView(pcb.createTitleCard());

		FocusMixLineChart chart = (FocusMixLineChart) findViewById(R.id.summary_fmlc);
		chart.setMode(0);
		// If loading the assessment fails, the error is only logged and the chart gets no user
		// focus mix, only the program's.
		try
		{
			AssessmentResult latest = (AssessmentResult) (new CoachFactory(coachContext).getOnboardingInstance().getLatestAssessmentResults()
			  .getObject());
			chart.setUserFocusMix(latest.getCustomizedFocusMix());
		}
		catch(Exception e)
		{
			Log.logException(e, "ProgramSummaryActivity", "onCreate() 2");
		}
		chart.setProgramFocusMix(program.getProgramFocusMix());

		chart.setFocusLabel(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_FOCUS));
		chart.setMinLabel(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_MIN));
		chart.setMaxLabel(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_1_5_GRAPH_MAX));
		chart.setLabelsVisible(true);

		TextView descText = (TextView) findViewById(R.id.program_summary_text);
		// Html.fromHtml passes tags it does not support to ListTagHandler.
		descText.setText(Html.fromHtml(program.getFullDescription(), null, new ListTagHandler()));

		TextView legalText = (TextView) findViewById(R.id.program_summary_legalese);
		legalText.setText(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_1_LEGAL_DISCLAIMER));
	}

}
