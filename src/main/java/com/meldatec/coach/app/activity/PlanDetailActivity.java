/*
 * Shows one plan of a program. onCreate takes program and plan ids from the intent extras, loads
 * the program and the plan details, and records an analytics screen view when both are loaded. It
 * then sets the title and picks the content. A plan with no activities shows a toast and finishes,
 * a plan with exactly one activity gets SingleActivityFragment, and a plan with more gets
 * MultiActivityFragment. Each fragment receives a bundle with the program, the plan and the
 * completion flag. Each getCoachFactory call builds a new factory over the shared coach context.
 */
package com.meldatec.coach.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.journal.MultiActivityFragment;
import com.meldatec.coach.app.journal.SingleActivityFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

public class PlanDetailActivity extends BaseActivity implements View.OnClickListener,
		BaseCoachFragment.CoachFragmentInterface {

	private int planId;
	private int planInstanceId;
	private final CoachResponse<?> response = null;
	private int programId = 1;
	private int programInstanceId = 1;
	String screenPath = "/PlanDetailActivity";
	private boolean planComplete = false;
	Program program = null;
	PlanDetails planDetails = null;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved state is never passed on; the superclass gets null or an empty bundle. It
		// therefore finds no saved fragment state, and the fragment placed below is built fresh
		// from the intent.
		if (savedInstanceState == null) {
			super.onCreate(null);
		} else {
			super.onCreate(new Bundle());
		}
		setContentView(R.layout.plan_detail_activity_layout);

		// Missing extras fall back to 1 for the program ids and 13 for the plan ids.
		programId = getIntent().getIntExtra("com.meldatec.coach.app_PROGRAM_ID_", 1);
		programInstanceId = getIntent().getIntExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", 1);

		planId = getIntent().getIntExtra("com.meldatec.coach.app_PLAN_ID_", 13);
		planInstanceId = getIntent().getIntExtra("com.meldatec.coach.app_PLAN_INSTANCE_ID_", 13);

		planComplete = getIntent().getBooleanExtra("com.meldatec.coach.app_PLAN_COMPLETE_", false);

		try {
			// Both fields start null on each new instance, so both fetches run in every onCreate.
			if (program == null) {
				System.out.println("NULL PROG - Get program: " + programId + "/"
								+ programInstanceId);
				program = getCoachFactory().getProgramsAndPlans()
								.getProgram(programId, programInstanceId).getObject();
			}
			if (planDetails == null) {
				System.out.println("NULL PLAN - Get plan: " + planId + "/" + planInstanceId);
				planDetails = getCoachFactory().getProgramsAndPlans()
								.getPlanDetails(planId, planInstanceId).getObject();
			}
			// The analytics event carries the plan id and program id, and it is only sent when
			// both objects loaded.
			if (planDetails != null && program != null) {
				final AnalyticEvent eb = AnalyticEvent.createScreenView(screenPath, this
						.getString(R.string.plan_details));
				eb.addParameter(this.getString(R.string.prog_plan_title),
						String.valueOf(planDetails.getPlanId()));
				eb.addParameter(this.getString(R.string.prog_title),
						String.valueOf(program.getProgramId()));
				AnalyticsTracker.getInstance(this, CometAnalyticsService.class).enqueueEvent(
						eb);
			}

			// A missing plan ends the activity. A missing program does not, and it is parcelled as
			// null.
			if (planDetails == null) {
				finish();
				return;
			}

			// Day text containing the character "0" is swapped for the static plan-detail title.
			// Any other day text becomes the title as is.
			if (planDetails.getDayOfWeekDisplayText().contains("0")) {
				IContent content = getCoachFactory().getContentInstance();
				try {
					CoachResponse<String> title = content
							.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_5_1_TITLE_PLAN_DETAIL);
					// A null response leaves the title unchanged; a lookup error blanks it.
					if (title != null) {
						setTitle(title.getObject());
					}

				} catch (CoachException e) {
					CommonUtils.handleCoachError(this, e);
					setTitle("");
				}

			} else {
				setTitle(planDetails.getDayOfWeekDisplayText());
			}

			Bundle bundle = new Bundle();

			bundle.putParcelable("com.meldatec.coach.app_PROGRAM_PARCELABLE_", program);
			bundle.putParcelable("com.meldatec.coach.app_PLAN_PARCELABLE_", planDetails);
			bundle.putBoolean("com.meldatec.coach.app_PLAN_COMPLETE_", planComplete);

			// With no activities, no fragment is added. The toast shows the plan id and instance
			// id, for example "{13/13}", before finishing.
			if (planDetails.getPlanActivities().size() == 0) {
				Toast.makeText(
						PlanDetailActivity.this,
						"No Activites On This Plan {" + planDetails.getPlanId() + "/"
								+ planDetails.getPlanInstanceId() + "}", Toast.LENGTH_LONG).show();
				finish();
			} else if (planDetails.getPlanActivities().size() == 1) {
				PlanActivityDetails activity = planDetails.getPlanActivities().get(0);
				bundle.putInt("com.meldatec.coach.app_ACTIVITY_ID_", activity.getPlanActivityId());
				// The activity instance id is fixed at 1 rather than taken from the plan.
				bundle.putInt("com.meldatec.coach.app_ACTIVITY_INSTANCE_ID_", 1);
				bundle.putParcelable("com.meldatec.coach.app_ACTIVITY_PARCELABLE_", activity);

				SingleActivityFragment singleActivityFragment = new SingleActivityFragment();
				singleActivityFragment.setArguments(bundle);

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_base, singleActivityFragment, "SINGLE_ACTIVITY_FRAGMENT")
						.commit();

			} else {

				MultiActivityFragment multiActivityFragment = new MultiActivityFragment();
				multiActivityFragment.setArguments(bundle);

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_base, multiActivityFragment, "MULTI_ACTIVITY_FRAGMENT")
						.commit();

			}

		} catch (CoachException e) {
			CommonUtils.handleCoachError(this, e);
		}
	}

	@Override
	public CoachFactory getCoachFactory() {
		// Each call builds a new CoachFactory rather than reusing one.
		return new CoachFactory(coachContext);
	}
}
