package com.meldatec.coach.app.journal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.custom.PlanCardRMNListView;

import java.util.ArrayList;

/**
 * One week of a program: its plans as cards. The arguments hold the program ("_program_"), the
 * week's plans ("_plans_") and optionally the index of the plan to select ("_preselect_plan_").
 * Tapping the top card opens its plan details, unless the plan is still upcoming; tapping a lower
 * card scrolls it up.
 */
public class WeekFragment extends Fragment {

	private String title;
	private PlanCardRMNListView planList;

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Program program = getArguments().getParcelable("_program_");
		ArrayList<PlanDetails> plans = getArguments().getParcelableArrayList("_plans_");

		View rootView = inflater.inflate(R.layout.fragment_week, container, false);
		planList = (PlanCardRMNListView) rootView.findViewById(R.id.plan_list);
		planList.setProgramStatus(program.getStatus());
		planList.setPlans(plans);
		if (getArguments().containsKey("_preselect_plan_")) {
			planList.setCurrentPosition(getArguments().getInt("_preselect_plan_"));
		}

		planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != parent.getFirstVisiblePosition()) {
					planList.smoothScrollToPositionFromTop(parent.getFirstVisiblePosition() + 1, 0, 400);
				} else {
					// The last position is the adapter's blank filler card.
					if (position >= parent.getCount() - 1)
						return;
					PlanDetails plan = planList.getPlanAt(position);
					if (plan.getPlanStatus() == null || plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.UPCOMING)
						return;
					Intent planDetailsIntent = new Intent(getActivity(), PlanDetailActivity.class);
					planDetailsIntent.putExtra("com.meldatec.coach.app_PROGRAM_ID_", program.getProgramId());
					planDetailsIntent.putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", program.getProgramInstanceId());
					planDetailsIntent.putExtra("com.meldatec.coach.app_PLAN_ID_", plan.getPlanId());
					planDetailsIntent.putExtra("com.meldatec.coach.app_PLAN_INSTANCE_ID_", plan.getPlanInstanceId());
					planDetailsIntent.putExtra("com.meldatec.coach.app_PLAN_COMPLETE_", plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.COMPLETED);
					startActivity(planDetailsIntent);
				}
			}
		});
		return rootView;
	}
}
