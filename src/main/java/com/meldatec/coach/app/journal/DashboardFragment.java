/*
 * Builds the main dashboard screen: navigation tiles, a list of program and plan pairs with a
 * header, and a motivation line. onCreateView stores the views in fields and wires every click
 * handler once. onResume reads those fields, so it relies on onCreateView having run; it reloads
 * the list and the motivation text each time the fragment resumes. List rows open plan or program
 * details, and the tiles and header go through NavigationManager. The host activity must implement
 * CoachFragmentInterface, which onAttach enforces.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.app.activity.ProgramDetailActivity;
import com.meldatec.coach.app.common.ProgramListType;
import com.meldatec.coach.app.components.ProgramPlanPair;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.ArchetypeBannerView;
import com.meldatec.coach.custom.CustomConfig;
import com.meldatec.coach.custom.ProgramPlanRMNListView;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DashboardFragment extends BaseCoachFragment {

	BaseCoachFragment.CoachFragmentInterface listener;

	ArchetypeBannerView archetypeBanner;

	LinearLayout noInfoLayout;
	ProgramPlanRMNListView programList;

	TextView motivationView;
	/**
	 * Refreshed on every resume from the active motivation; null when none is set.
	 */
	Motivation motivation;
	int mode = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("DashboardFragment", "OnAttach");
		// An activity without the interface fails at attach time with a RuntimeException.
		if (activity instanceof BaseCoachFragment.CoachFragmentInterface) {
			listener = (BaseCoachFragment.CoachFragmentInterface) activity;

		} else {
			throw new RuntimeException("Activity must implement CoachFragmentInterface!");
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		Log.i("DashboardFragment", "OnResume Started");

		IProgramsAndPlans progAndPlans = CoachApplication.getCoachFactory().getProgramsAndPlans();
		// The list is cleared on each resume so that pairs added on earlier resumes are not shown
		// twice.
		programList.clearItems();

		List<Pair<ProgramDetails, PlanDetails>> planStartedOrRecommended = new ArrayList<>();

		try {
			List<Program> progs = progAndPlans.getUserActivePrograms().getObject();
			for (Program prog : progs) {
				// The anonymous ArrayList subclass adds the four statuses to query in its
				// initializer block.
				List<Plan> plans = progAndPlans.getAllPlansForProgram(prog.getProgramId(), prog.getProgramInstanceId(), new ArrayList<IProgramsAndPlans.PlanStatus>() {
					{
						add(IProgramsAndPlans.PlanStatus.ACTIVE);
						add(IProgramsAndPlans.PlanStatus.USER_CANCELED);
						add(IProgramsAndPlans.PlanStatus.PAST_DUE);
						add(IProgramsAndPlans.PlanStatus.COMPLETED);
					}
				}).getObject();
				for (Plan activePlan : plans) {
					if (activePlan != null) {
						// Because && binds tighter than ||, a plan is kept if it is neither
						// COMPLETED nor USER_CANCELED, or if it is scheduled today whatever its
						// status. For example, PAST_DUE is always kept, COMPLETED today is kept,
						// and COMPLETED yesterday is dropped.
						if (activePlan.getPlanStatus() != IProgramsAndPlans.PlanStatus.COMPLETED &&
								activePlan.getPlanStatus() != IProgramsAndPlans.PlanStatus.USER_CANCELED ||
								CommonUtils.isSameDay(activePlan.getScheduledDate(), Calendar.getInstance())) {
							planStartedOrRecommended.add(new Pair<>((ProgramDetails) prog, (PlanDetails) activePlan));
						}
					}
				}
			}

			// A second pass adds the COMPLETED plans, scheduled today, of the programs reported as
			// completed today.
			List<Program> completedPrograms = progAndPlans.getTodaysCompletedPrograms().getObject();
			for (Program prog : completedPrograms) {
				List<Plan> plans = progAndPlans.getAllPlansForProgram(prog.getProgramId(), prog.getProgramInstanceId(), new ArrayList<IProgramsAndPlans.PlanStatus>() {
					{
						add(IProgramsAndPlans.PlanStatus.COMPLETED);
					}
				}).getObject();
				for (Plan completedPlan : plans) {
					if (completedPlan != null && CommonUtils.isSameDay(completedPlan.getScheduledDate(), Calendar.getInstance())) {
						planStartedOrRecommended.add(new Pair<>((ProgramDetails) prog, (PlanDetails) completedPlan));
					}
				}
			}

			// The raw Comparator casts each element back to a pair. Pairs with different statuses
			// are ordered by the numeric status code, ascending. Pairs with the same status are
			// ordered by scheduled day, newest first, with time of day ignored. For example, two
			// ACTIVE plans on the 3rd and the 5th sort as 5th, then 3rd.
			Collections.sort(planStartedOrRecommended, new Comparator() {
				@Override
				public int compare(Object o, Object o2) {
					return compareByStatusThenDate((Pair<ProgramDetails, PlanDetails>) o, (Pair<ProgramDetails, PlanDetails>) o2);
				}

				public int compareByStatusThenDate(Pair<ProgramDetails, PlanDetails> o, Pair<ProgramDetails, PlanDetails> o2) {
					if (o.second.getPlanStatus() == o2.second.getPlanStatus()) {
						return CalendarUtil.getStartOfDay(o2.second.getScheduledDate()).compareTo(CalendarUtil.getStartOfDay(o.second.getScheduledDate()));
					} else {
						return o.second.getPlanStatus().getPlanStatus() - o2.second.getPlanStatus().getPlanStatus();
					}
				}
			});
		} catch (CoachException e) {
			// On a CoachException, the pairs gathered before the failure are still shown below,
			// unsorted if the throw came before the sort.
			CommonUtils.handleCoachError(getActivity(), e);
		}

		// The list is never null here. The empty state is shown only when nothing was gathered and
		// the list also reports no items.
		if ((planStartedOrRecommended == null || planStartedOrRecommended.size() == 0) && !programList.hasItems()) {
			noInfoLayout.setVisibility(View.VISIBLE);
			TextView noDataText = (TextView) noInfoLayout.findViewById(R.id.no_data_text);
			noDataText.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_NO_ACTIVE_RECOMENDED_PROGRAMS));
			programList.setVisibility(View.GONE);
		} else {
			noInfoLayout.setVisibility(View.GONE);
			programList.setVisibility(View.VISIBLE);
			for (Pair<ProgramDetails, PlanDetails> plan : planStartedOrRecommended) {
				// Every pair is pushed first, then refresh is called once.
				programList.setProgramPlan(plan.first, plan.second);
			}
			programList.refresh();
		}

		// set archetypeBanner
		archetypeBanner.initialize(CoachApplication.getCoachFactory());

		// Motivation Display
		try {
			motivation = CoachApplication.getCoachFactory().getMenuAndSettingsInstance().getActiveMotivation().getObject();

			// With no active motivation, a prompt text with an add icon is shown; otherwise the
			// motivation text with an edit icon.
			if (motivation == null) {
				motivationView.setText(CoachApplication.getCoachFactory().getContentInstance()
						.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_LINK_KNOW_YOUR_MOTIVATION).getObject());
				motivationView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_top_bar_add, 0);
			} else {
				motivationView.setText(motivation.getMotivationText());
				motivationView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_top_bar_edit, 0);
			}
			int motivationCount = 0;

			try {
				// Any failure while counting is treated as zero motivations.
				motivationCount = CoachApplication.getCoachFactory().getMenuAndSettingsInstance().getAllMotivations().getObject().size();
			} catch (Exception e) {
				motivationCount = 0;
			}
			// With zero motivations, the click opens the motivation screen in ADD mode; otherwise
			// it opens it normally.
			if (motivationCount == 0) {
				motivationView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigationManager.forContext(getActivity()).navigateWithType(NavigationManager.Destination.SHOW_MOTIVATION, NavigationManager.IntentType.ADD);
					}
				});
			} else {
				motivationView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigationManager.forContext(getActivity()).navigate(NavigationManager.Destination.SHOW_MOTIVATION);
					}
				});
			}

		} catch (CoachException e) {
			// A failure here skips the click listener setup below, so the view keeps whatever
			// listener an earlier resume set.
			CommonUtils.handleCoachError(getActivity(), e);
		}

		Log.i("DashboardFragment", "OnResume Completed");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("DashboardFragment", "OnCreateView Started");

		View rootView = null;
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_dashboard_2, container, false);

		archetypeBanner = (ArchetypeBannerView) rootView.findViewById(R.id.dash_archetype_banner);
		noInfoLayout = (LinearLayout) rootView.findViewById(R.id.no_info);
		programList = (ProgramPlanRMNListView) rootView.findViewById(R.id.programPlanListView);
		motivationView = (TextView) rootView.findViewById(R.id.dash_motivation_view);
		String meldatecCoachesTitle = "";
		String focusTitle = "";
		String programsTitle = "";

		LinearLayout tileFocus = (LinearLayout) rootView.findViewById(R.id.tile_focus);
		LinearLayout tilePrograms = (LinearLayout) rootView.findViewById(R.id.tile_programs);
		LinearLayout tileJournal = (LinearLayout) rootView.findViewById(R.id.tile_journal);

		tileFocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// Key and value are the same string.
				bundle.putString("My Focus", "My Focus");
				NavigationManager.forContext(getActivity()).navigateWithBundle(NavigationManager.Destination.MY_FOCUS, bundle);
			}
		});

		meldatecCoachesTitle = getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_8_0_MELDATEC_COACHES_TITLE);
		focusTitle = getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_MY_FOCUS);
		programsTitle = getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_ALL_PROGRAMS);

		// When the journal is enabled, the three tiles open focus, the active programs list and
		// the journal. When it is disabled, the programs tile shows the coaches title and opens
		// coaches, and the journal tile shows the programs title and opens the active programs
		// list. The focus tile behaves the same in both cases.
		if (CustomConfig.journalEnabled) {
			tilePrograms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.meldatec.coach.app_PROGRAM_LIST_TYPE_", ProgramListType.ACTIVE_PROGRAMS);
					NavigationManager.forContext(getActivity()).navigateWithBundle(NavigationManager.Destination.PROGRAMS_LIST, bundle);
				}

			});

			tileJournal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NavigationManager.forContext(getActivity()).navigate(NavigationManager.Destination.JOURNAL);
				}
			});

			String journalTitle = getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_MY_JOURNAL);
			((TextView) tileFocus.findViewById(R.id.focus_tile_text)).setText(focusTitle);
			((TextView) tilePrograms.findViewById(R.id.program_tile_text)).setText(programsTitle);
			((TextView) tileJournal.findViewById(R.id.journal_tile_text)).setText(journalTitle);

		} else {
			((TextView) tileFocus.findViewById(R.id.focus_tile_text)).setText(focusTitle);
			((TextView) tilePrograms.findViewById(R.id.program_tile_text)).setText(meldatecCoachesTitle);
			tilePrograms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					NavigationManager.forContext(getActivity()).navigate(NavigationManager.Destination.COACHES);
				}

			});
			((TextView) tileJournal.findViewById(R.id.journal_tile_text)).setText(programsTitle);
			tileJournal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.meldatec.coach.app_PROGRAM_LIST_TYPE_", ProgramListType.ACTIVE_PROGRAMS);
					NavigationManager.forContext(getActivity()).navigateWithBundle(NavigationManager.Destination.PROGRAMS_LIST, bundle);
				}
			});
		}

		/*
		 * RMN List initialization code
		 * 
		 */
		View rmn_dummy_header = inflater.inflate(R.layout.dash_dummy_viewrecommended, programList, false);
		rmn_dummy_header.findViewById(R.id.view_recommended_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The header opens the full program list, while the tiles open only active
				// programs.
				bundle.putSerializable("com.meldatec.coach.app_PROGRAM_LIST_TYPE_", ProgramListType.ALL_PROGRAMS);
				NavigationManager.forContext(getActivity()).navigateWithBundle(NavigationManager.Destination.PROGRAMS_LIST, bundle);
			}
		});
		((TextView) rmn_dummy_header.findViewById(R.id.view_recommended_btn))
				.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_SEE_PROGRAMS));
		((TextView) rmn_dummy_header.findViewById(R.id.dash_dummy_view_recommended))
				.setText(getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_LOOKING_FOR_PROGRAMS_TO_JOIN));
		programList.attachHeader(rmn_dummy_header);

		programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping any row other than the first visible one only scrolls the list over 400
				// ms, bringing the row after the first visible one to the top. For example, with
				// row 2 first visible, tapping row 4 scrolls to row 3. Only the row at the top
				// opens details.
				if (position != parent.getFirstVisiblePosition()) {
					programList.smoothScrollToPositionFromTop(parent.getFirstVisiblePosition() + 1, 0, 400);
				} else {
					if (parent.getCount() == 0 || position == parent.getCount() - 1) //nothing to do when empty or last member that is a blank
						return;
					ProgramPlanPair programPlanPair = (ProgramPlanPair) parent.getItemAtPosition(position);
					// A pair with a plan opens plan details with the SINGLE list type, both id
					// pairs and a completion flag. A pair without a plan opens program details
					// with the join flag set.
					if (programPlanPair.getPlanDetails() != null) {
						Intent planDetailsIntent = new Intent(getActivity(), PlanDetailActivity.class);
						planDetailsIntent.putExtra("com.meldatec.coach.app_PROGRAM_LIST_TYPE_", ProgramListType.SINGLE);
						planDetailsIntent.putExtra("com.meldatec.coach.app_PROGRAM_ID_", programPlanPair.getProgramDetails().getProgramId());
						planDetailsIntent.putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", programPlanPair.getProgramDetails().getProgramInstanceId());
						planDetailsIntent.putExtra("com.meldatec.coach.app_PLAN_ID_", programPlanPair.getPlanDetails().getPlanId());
						planDetailsIntent.putExtra("com.meldatec.coach.app_PLAN_INSTANCE_ID_", programPlanPair.getPlanDetails().getPlanInstanceId());
						// True only for COMPLETED. Every other status, including USER_CANCELED, is
						// sent as false.
						planDetailsIntent.putExtra("com.meldatec.coach.app_PLAN_COMPLETE_", programPlanPair.getPlanDetails().getPlanStatus() == IProgramsAndPlans.PlanStatus.COMPLETED);
						startActivity(planDetailsIntent);
					} else {
						Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
						intent.putExtra("com.meldatec.coach.app_JOIN_", true);
						intent.putExtra("com.meldatec.coach.app_PROGRAM_ID_", programPlanPair.getProgramDetails().getProgramId());
						intent.putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", programPlanPair.getProgramDetails().getProgramInstanceId());
						startActivity(intent);
					}
				}
			}
		});


		Log.i("DashboardFragment", "OnCreateView Completed");

		return rootView;

	}

}
