package com.meldatec.coach.app.journal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.components.ProgramCardBuilder;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.exceptions.CoachException;

/**
 * Shows a plan that has more than one activity: the program title card and one numbered row per
 * activity. Tapping a row that is not locked opens SingleActivityFragment for that activity on
 * the back stack, so finishing it comes back here. The program and plan come as parcelables in
 * the arguments, as for SingleActivityFragment.
 */
public class MultiActivityFragment extends BaseCoachFragment {

	Program program;
	PlanDetails plan;
	private LinearLayout cardView;
	private LinearLayout activityList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		program = getArguments().getParcelable("com.meldatec.coach.app_PROGRAM_PARCELABLE_");
		plan = getArguments().getParcelable("com.meldatec.coach.app_PLAN_PARCELABLE_");

		View rootView = inflater.inflate(R.layout.fragment_multi_activity, container, false);
		cardView = (LinearLayout) rootView.findViewById(R.id.program_card_view);
		activityList = (LinearLayout) rootView.findViewById(R.id.activity_list);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The plan is fetched again on each resume, so statuses changed in the single activity
		// screen show when coming back.
		try {
			PlanDetails details = CoachApplication.getCoachFactory().getProgramsAndPlans()
					.getPlanDetails(plan.getPlanId(), plan.getPlanInstanceId()).getObject();
			if (details != null) {
				plan = details;
			}
		} catch (CoachException ce) {
			CommonUtils.handleCoachError(getActivity(), ce);
		}

		cardView.removeAllViews();
		cardView.addView(new ProgramCardBuilder(getActivity(), CoachApplication.getCoachFactory(), program).createTitleCard());

		activityList.removeAllViews();
		int displayIndex = 1;
		for (final PlanActivityDetails activity : plan.getPlanActivities()) {
			ActivityShortView row = new ActivityShortView(getActivity(), displayIndex++, activity);
			if (!activity.isLocked()) {
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showActivity(activity);
					}
				});
			}
			activityList.addView(row);
		}
	}

	/**
	 * Opens one activity with the arguments PlanDetailActivity gives a single-activity plan.
	 */
	private void showActivity(PlanActivityDetails activity) {
		Bundle bundle = new Bundle(getArguments());
		bundle.putParcelable("com.meldatec.coach.app_PLAN_PARCELABLE_", plan);
		bundle.putInt("com.meldatec.coach.app_ACTIVITY_ID_", activity.getPlanActivityId());
		bundle.putInt("com.meldatec.coach.app_ACTIVITY_INSTANCE_ID_", 1);
		bundle.putParcelable("com.meldatec.coach.app_ACTIVITY_PARCELABLE_", activity);

		SingleActivityFragment singleActivityFragment = new SingleActivityFragment();
		singleActivityFragment.setArguments(bundle);
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment_base, singleActivityFragment, "SINGLE_ACTIVITY_FRAGMENT")
				.addToBackStack(null)
				.commit();
	}
}
