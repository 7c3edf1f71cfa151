/*
 * Shows one activity of a program plan with its trackers and lets the user mark it done or
 * skipped, reporting the choice through IProgramsAndPlans.setPlanActivity. The program, plan and
 * activity arrive as parcelables in the arguments. onCreateView reads them, sets up the buttons
 * and their listeners, and binds the TrackerActivityView. onResume then fetches fresh plan and
 * activity status and rebuilds the title card and the completion buttons. onStop and onStart stop
 * and start tracking, and onStop sets fromStop so the next onCreateView reloads plan details. Each
 * listener path that closes the screen goes through finishScreen.
 */
package com.meldatec.coach.app.journal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.ActivityTracker;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.dataobjects.ProgramPlanActivityResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.CoachApplication;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.components.PlanActivityView;
import com.meldatec.coach.app.components.ProgramCardBuilder;
import com.meldatec.coach.app.trackers.TrackerActivityView;
import com.meldatec.coach.app.trackers.TrackerCallback;
import com.meldatec.coach.app.trackers.widgets.TrackerWidget;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleActivityFragment extends BaseCoachFragment implements TrackerCallback {

	/**
	 * Labels for SCREEN_5_5_2, read in onCreateView. Only button texts present as keys replace the
	 * layout's own text.
	 */
	Map<ICoachScreen.CoachScreenElement, String> staticContent;
	TextView didItButton, skipItButton;
	View.OnClickListener didItClickListener, skipItClickListener;
	TextView completeMessage;
	String rewardName;
	ScrollView scroller;
	IProgramsAndPlans programsAndPlans;
	ProgramDetails program;
	PlanDetails plan;
	PlanActivityDetails planActivity;
	PlanActivityView planActivityView;
	/**
	 * Kept so the anonymous listeners can pass this fragment to ActivityCompleteDialogFragment.
	 */
	SingleActivityFragment self;
	/**
	 * Comes from the PLAN_COMPLETE argument. When true, isReadOnly reports read-only whatever the
	 * statuses are.
	 */
	boolean planComplete = false;
	View rootView;
	private LinearLayout cardView;
	private TrackerActivityView trackerView;
	private LinearLayout completionButtons;
	private Context context;
	private Activity activity;
	/**
	 * Screen path used for the completion event in trackCompletion.
	 */
	String analyticsPath = "/ProgramDetailActivity";
	/**
	 * Starts true, so the first onCreateView refreshes the plan. onStop sets it again, and
	 * onCreateView clears it once it has read it.
	 */
	private boolean fromStop = true;
	int planInstanceIndex = 1;
	
	
	/**
	 * Runs after onCreateView, so plan, planActivity and the views are set. It writes fresh plan
	 * and activity status into the parcelled objects, then rebuilds the title card and rebinds the
	 * activity view before showing the completion buttons.
	 */
	@Override
	public void onResume() {
		super.onResume();
		CoachResponse<IProgramsAndPlans.PlanStatus> ps = CoachApplication.getCoachFactory().getProgramsAndPlans().getPlanStatus(
				plan.getPlanId(),
				plan.getPlanInstanceId());
		plan.setPlanStatus(ps.getObject());

		CoachResponse<IProgramsAndPlans.PlanActivityStatus> as = CoachApplication.getCoachFactory().getProgramsAndPlans().getActivityStatus(
				planActivity.getPlanActivityId(),
				planActivity.getPlanActivityInstId());
		planActivity.setPlanActivityStatus(as.getObject());

		ProgramCardBuilder cardBuilder = new ProgramCardBuilder(getActivity(), CoachApplication.getCoachFactory(), program, planActivity);
		// Clearing first keeps repeated resumes from stacking several title cards.
		cardView.removeAllViews();
		cardView.addView(cardBuilder.createTitleCard());
		planActivityView.bind(PlanActivityView.ActivityScreen.TRACKER_SCREEN, plan, planActivity);
		setCompletionVisibility(View.VISIBLE);
		// On every resume, focus moves to the card and the soft keyboard is hidden.
		cardView.requestFocus();
		CommonUtils.hideSoftKeyboard(cardView);

	}


	/**
	 * Keeps the context, and keeps the activity only when the context is an Activity. finishScreen
	 * falls back to that activity when the back stack is empty.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		Activity myActivity = null;
		if (context instanceof Activity) {
			myActivity = (Activity) context;
		}

		this.context = context;
		this.activity = myActivity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		program = getArguments().getParcelable("com.meldatec.coach.app_PROGRAM_PARCELABLE_");
		plan = getArguments().getParcelable("com.meldatec.coach.app_PLAN_PARCELABLE_");
		planActivity = getArguments().getParcelable("com.meldatec.coach.app_ACTIVITY_PARCELABLE_");
		staticContent = getScreenContent(ICoachScreen.CoachScreenId.SCREEN_5_5_2);
		planComplete = getArguments().getBoolean("com.meldatec.coach.app_PLAN_COMPLETE_", false);

		// Any exception while composing the log message is logged and ignored, so logging cannot
		// stop the screen from loading.
		try {
			Log.i("SingleActivityFragment", "Loading Plan " +
					(program != null ? program.getTitle() : "???") + " " +
					(plan != null ? ("w" + plan.getWeekNumber() + " d" + plan.getDayOfWeekDisplayText()) : "???")
			);
		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), "Could not display plan details", ex);
		}
		// The flag is read before it is cleared. Only the first view creation, or the first one
		// after onStop, refreshes the plan below.
		boolean refreshPlan = fromStop;
		fromStop = false;

		self = this;
		rootView = inflater.inflate(R.layout.fragment_single_activity, container, false);
		programsAndPlans = CoachApplication.getCoachFactory().getProgramsAndPlans();
		cardView = (LinearLayout) rootView.findViewById(R.id.program_card_view);
		planActivityView = (PlanActivityView) rootView.findViewById(R.id.plan_activity_view);
		trackerView = (TrackerActivityView) rootView.findViewById(R.id.tracker_view);
		// The host must be a BaseActivity, or this cast throws.
		trackerView.setActivity(((BaseActivity)getActivity()));
		completionButtons = (LinearLayout) rootView.findViewById(R.id.completion_buttons);
		completeMessage = (TextView) rootView.findViewById(R.id.complete_msg);
		try {
			IContent iContent = CoachApplication.getCoachFactory().getContentInstance();

			completeMessage.setText((CharSequence) iContent.getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_5_6_COMPLETED).getObject());

		} catch (CoachException e) {
			CommonUtils.handleCoachError(getActivity(), e);
		}
		didItButton = (TextView) rootView.findViewById(R.id.did_it_btn);

		if (staticContent.containsKey(ICoachScreen.CoachScreenElement.SCREEN_5_5_2_BUTTON_DID_IT)) {

			didItButton.setText(staticContent.get(ICoachScreen.CoachScreenElement.SCREEN_5_5_2_BUTTON_DID_IT));
		}
		skipItButton = (TextView) rootView.findViewById(R.id.skip_it_btn);

		if (staticContent.containsKey(ICoachScreen.CoachScreenElement.SCREEN_5_5_2_BUTTON_SKIP_IT)) {

			skipItButton.setText(staticContent.get(ICoachScreen.CoachScreenElement.SCREEN_5_5_2_BUTTON_SKIP_IT));
		}
		scroller = (ScrollView) rootView.findViewById(R.id.single_activity_scroller);

		// Hides the keyboard and disables the button against repeated taps. It then copies each
		// tracker widget's current tracker into planActivity and submits it with true, meaning
		// done.
		didItClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					 // getCurrentFocus() can return null, so the keyboard step is wrapped on its
					 // own. Any failure there is ignored and the submission still runs.
					 try{
						    InputMethodManager inputMgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				            inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				                            .getWindowToken(),
	                        	0);
					 }catch (Exception e){
						 //Ignore for now
					 }
					didItButton.setEnabled(false);
					List<ActivityTracker> trackers = new ArrayList<ActivityTracker>();
					for (TrackerWidget widget : trackerView.getTrackerWidgets()) {
						trackers.add(widget.getTracker());
					}
					planActivity.setTrackers(trackers);

					CoachResponse<ProgramPlanActivityResponse> response = programsAndPlans.setPlanActivity(planActivity.getPlanActivityId(), 
							planActivity.getPlanActivityInstId(),
							planActivity, true);

					final ProgramPlanActivityResponse CoachResponse = response.getObject();
					// There are three outcomes. A null error code closes the screen at once. A
					// code other than SUCCESS shows the message in a dialog and re-enables the
					// button so the user can try again. SUCCESS opens the completion dialog.
					if (CoachResponse.getErrorCode() == null) { // There is no error
						finishScreen();
					} else if (CoachResponse.getErrorCode() != ICoachCallBack.CoachError.SUCCESS) {
						((BaseActivity) getActivity())
								.showConfirmDialog(CoachResponse.getMessage(), CoachResponse.getTitle(), getScreenLabel(ICoachScreen.CoachScreenElement.POP_UP_BTN_OK),
										null, null);
						didItButton.setEnabled(true);
					} else {

						final ActivityCompleteDialogFragment continueScreen = new ActivityCompleteDialogFragment(self,CoachResponse);
						continueScreen.setShowsDialog(true);

						//Program completed successfully, track analytics.
						if (CoachResponse.isProgramCompleted()) {
							trackCompletion();
						}
						// If bonusPoints is -1, the continue button closes the screen directly.
						// Any other value first shows a BonusPointsDialogFragment, whose dismiss
						// listener closes the screen and both dialogs.
						int bonusPoints=response.getBonusPoints();

						continueScreen.setContinueClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Analytics failures are swallowed, so the continue step still
								// goes on to close the screen.
								try {
									rewardName = continueScreen.rewardType;
									AnalyticEvent event = AnalyticEvent.createScreenView(continueScreen.getString(R.string.plan_details_rewards),
											continueScreen.getString(R.string.plan_rewards));
									event.addParameter(continueScreen.getString(R.string.plan_details_rewards_parm), rewardName);
									AnalyticsTracker at = AnalyticsTracker.getInstance(getActivity(), CometAnalyticsService.class);
									at.enqueueEvent(event);
								} catch (Exception ex) {
								}
								if(bonusPoints!=-1)
								{
									final BonusPointsDialogFragment bonusPointsDialog=BonusPointsDialogFragment.newInstance(bonusPoints);
									bonusPointsDialog.setDismissListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											finishScreen();
											continueScreen.dismiss();
											bonusPointsDialog.dismiss();
										}
									});
									bonusPointsDialog.show(getFragmentManager(), "bonus_dialog");
								}
								else
								{
									finishScreen();
									continueScreen.dismiss();
								}
							}
						});
						continueScreen.show(getFragmentManager(), "dialog");
					}
				} catch (CoachException e) {
					CommonUtils.handleCoachError(getActivity(), e);
				}

			}
		};

		// Same keyboard and disable steps as the did-it path, but the activity is submitted with
		// false. Program completion is tracked before the error check, unlike the did-it path.
		skipItClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					try{
						 InputMethodManager inputMgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				            inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				                            .getWindowToken(),
	                        	0);
					}catch (Exception e){
						//Ignore for now
					}	
					skipItButton.setEnabled(false);
					CoachResponse<ProgramPlanActivityResponse> response = programsAndPlans.setPlanActivity(planActivity.getPlanActivityId(), planActivity.getPlanActivityInstId(), planActivity, false);
					ProgramPlanActivityResponse resp = response.getObject();

					// Track completion if the program is complete
					if (resp.isProgramCompleted()) {
						trackCompletion();
					}

					// Here a null error code counts as no error. On an error the button is
					// re-enabled; confirming the dialog closes the screen, while cancelling leaves
					// it open.
					if (null != resp.getErrorCode() && resp.getErrorCode() != ICoachCallBack.CoachError.SUCCESS) {
						skipItButton.setEnabled(true);
						((BaseActivity) getActivity())
								.showConfirmDialog(resp.getMessage(), resp.getTitle(), getScreenLabel(ICoachScreen.CoachScreenElement.POP_UP_BTN_OK), null,
										new DialogHelper.ConfirmCallback() {
											@Override
											public void onConfirm() {
												finishScreen();
											}

											@Override
											public void onCancel() {
											}
										});
					}
					else if (resp.shouldShowMessage()) {

						// With no error, the completion dialog appears only if the response asks
						// for a message, and its continue button closes the screen.
						final ActivityCompleteDialogFragment continueScreen = new ActivityCompleteDialogFragment(self,resp);
						continueScreen.setShowsDialog(true);

						continueScreen.setContinueClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finishScreen();
								continueScreen.dismiss();
							}
						});

						continueScreen.show(getFragmentManager(), "dialog");
					} else {
						//No message to show, just close the screen.
						finishScreen();
					}
				} catch (CoachException e) {
					CommonUtils.handleCoachError(getActivity(), e);
				}
			}
		};

		didItButton.setOnClickListener(didItClickListener);
		skipItButton.setOnClickListener(skipItClickListener);
		// Tapping the completed message also closes the screen.
		completeMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishScreen();
			}
		});

		// The parcelled plan is replaced only when the service returns a non-null object. A
		// failure keeps the plan from the arguments.
		if(refreshPlan) {
			try {
				CoachResponse<PlanDetails> details = CoachApplication.getCoachFactory().getProgramsAndPlans().getPlanDetails(plan.getPlanId(), plan.getPlanInstanceId());
				if (details.getObject() != null)
					plan = details.getObject();
			} catch (CoachException ce) {
				CommonUtils.handleCoachError(getActivity(), ce);
			}
		}

		trackerView.setVisibility(View.VISIBLE);

		// The second argument is true when the plan has exactly one activity. The third argument
		// passes isReadOnly, which decides whether tracker input can be changed.
		trackerView.bindPlanActivity(planActivity, plan.getPlanActivities().size()==1,isReadOnly());
		// Registers this fragment as the tracker view's TrackerCallback.
		trackerView.setTrackerCallback(this);
		return rootView;
	}


	/**
	 * Queues a completion screen-view event carrying the program id. When shared preferences hold
	 * an active challenge id, that id and a fixed challenge value are added as well. The fragment
	 * must be attached, because this uses getActivity() and getString.
	 */
	private void trackCompletion() {
		AnalyticEvent event = AnalyticEvent.createScreenView(analyticsPath, getString(R.string.program_details));
		event.addParameter(getString(R.string.prog_detail_title), "" + program.getProgramId());
		event.addParameter(getString(R.string.prog_event), getString(R.string.completed));

		String activeChallengeId = getActivity().getSharedPreferences(getString(R.string.share_pref_challenges), Context.MODE_PRIVATE).getString(getString(
				R.string.shared_pref_active_challenge_id), null);
		if (activeChallengeId != null) {
			event.addParameter(getString(R.string.challenges_program_param), activeChallengeId);
			event.addParameter(getString(R.string.challenges_param2), getString(R.string.challenges_value_six));
		}
		AnalyticsTracker at = AnalyticsTracker.getInstance(getActivity(), CometAnalyticsService.class);
		at.enqueueEvent(event);
	}

	/**
	 * True if any of these holds: the program is not ACTIVE; the plan status is not ACTIVE,
	 * PAST_DUE or USER_CANCELED; the activity status is not ACTIVE, PAST_DUE or SKIPPED; or
	 * planComplete is set. Example: an ACTIVE program, a PAST_DUE plan and a SKIPPED activity with
	 * planComplete false can be edited, while a COMPLETED activity is read-only.
	 */
	private boolean isReadOnly() {
		return (!(program.getStatus() == IProgramsAndPlans.ProgramStatus.ACTIVE)) ||
				(!(plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.ACTIVE || plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.PAST_DUE || plan.getPlanStatus() == IProgramsAndPlans.PlanStatus.USER_CANCELED)) ||
				(!(planActivity.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.ACTIVE || planActivity.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.PAST_DUE || planActivity.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.SKIPPED)) ||
				(planComplete);
	}

	/**
	 * Pops the back stack when it has an entry. Otherwise it finishes the activity saved in
	 * onAttach, falling back to getActivity() if none was saved.
	 */
	private void finishScreen() {
		if(getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStackImmediate();
		} else if(this.activity != null) {
			this.activity.finish();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * The scroller's bottom margin becomes button_height for any value except GONE, including
	 * INVISIBLE, and 0 for GONE.
	 */
	@Override
	public void setCompletionVisibility(int visibility) {
		((RelativeLayout.LayoutParams)scroller.getLayoutParams()).setMargins(0, 0, 0, visibility == View.GONE?0:getResources().getDimensionPixelSize(R.dimen.button_height));
		// The views are looked up again from rootView on each call, so onCreateView must already
		// have run.
		completionButtons = (LinearLayout) rootView.findViewById(R.id.completion_buttons);
		completeMessage = (TextView) rootView.findViewById(R.id.complete_msg);
		didItButton = (TextView) rootView.findViewById(R.id.did_it_btn);
		skipItButton = (TextView) rootView.findViewById(R.id.skip_it_btn);
		if(visibility == View.VISIBLE) {
			completionButtons.setVisibility(View.VISIBLE);
			// The buttons are enabled only for an ACTIVE program. For a COMPLETED activity they
			// are hidden and the completed message shows instead.
			boolean enabled = program.getStatus() == IProgramsAndPlans.ProgramStatus.ACTIVE;
			if (planActivity.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.COMPLETED) {
				didItButton.setVisibility(View.GONE);
				skipItButton.setVisibility(View.GONE);
				didItButton.setEnabled(enabled);
				skipItButton.setEnabled(enabled);
				completeMessage.setVisibility(View.VISIBLE);
				completionButtons.setVisibility(View.VISIBLE);
			} else {
				didItButton.setVisibility(View.VISIBLE);
				skipItButton.setVisibility(View.VISIBLE);
				didItButton.setEnabled(enabled);
				skipItButton.setEnabled(enabled);
				completeMessage.setVisibility(View.GONE);
				completionButtons.setVisibility(View.VISIBLE);
			}
		} else {
			// Any value other than VISIBLE hides the whole button row, including INVISIBLE.
			completionButtons.setVisibility(View.GONE);
		}

		// Notifies global layout listeners right away, after the margin and visibility changes.
		rootView.getViewTreeObserver().dispatchOnGlobalLayout();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Tracking stops while the fragment is not visible. fromStop makes the next onCreateView
		// fetch fresh plan details.
		trackerView.stopTracking();
		fromStop = true;
	}


	@Override
	public void onStart() {
		super.onStart();
		// Paired with stopTracking in onStop. trackerView is set here because onStart follows
		// onCreateView.
		trackerView.startTracking();
	}


}
