/*
 * Shows one program instance, loaded by the program id and instance id from the launching intent,
 * with a week-by-week pager of its plans, a start date picker and menu actions for the calendar,
 * the summary and cancelling. onCreate reads the intent extras and sets up the tab strip. onResume
 * reloads the program on every resume and rebuilds the detail card, the join or repeat control and
 * the week pager. Joining copies the picked start date onto the program and runs
 * ScheduleProgramTask in the background, which then shows a bonus points dialog or restarts the
 * activity. selectedWeek and selectedDay are static, so every instance in the process shares them,
 * and groupPlansByWeek must fill plansByWeek before WeekPagerAdapter reads it.
 */
package com.meldatec.coach.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.components.ProgramCardBuilder;
import com.meldatec.coach.app.journal.BonusPointsDialogFragment;
import com.meldatec.coach.app.journal.WeekFragment;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.custom.SlidingTabLayout;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.widget.DatePickerView;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProgramDetailActivity extends BaseActivity
{
	private final CoachResponse<?> pendingResponse = null;
	/**
	 * Reassigned by onCreate and on every onResume; stays null when loading fails.
	 */
	private ProgramDetails program = null;
	private int programId;
	private int programInstanceId;

	ViewPager weeksPager;
	SlidingTabLayout tabLayout;
	WeekPagerAdapter weekAdapter;
	DatePickerView startDatePicker;
	String logTag = "/ProgramDetailActivity";
	/**
	 * Recomputed by reloadWeeks, and onResume reads it afterwards to decide whether the date
	 * picker gets a callback.
	 */
	boolean startDateEditable = true;
	/**
	 * Set in onResume from the program status and read by onCreateOptionsMenu, which is why
	 * onResume calls invalidateOptionsMenu after reloading.
	 */
	boolean cancelable = true;
	/**
	 * Static, so the value outlives a single activity instance; onCreate overwrites both from
	 * intent extras, defaulting to 0.
	 */
	private static int selectedWeek = 0;
	private static int selectedDay = 0;
	/**
	 * Analytics value sent when the join control is clicked, either the join or the repeat string
	 * set in onResume.
	 */
	String actionName;

	String buttonLabel;
	LinearLayout scheduleView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		// Only the cancel variant of the menu has the cancel item; both variants get the summary
		// item relabelled below.
		if (cancelable)
		{
			inflater.inflate(R.menu.program_details_menu_cancel, menu);
			menu.findItem(R.id.menu_cancel_program).setTitle(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_5_BUTTON_CANCEL_PROGRAM));
		}
		else
		{
			inflater.inflate(R.menu.program_details_menu, menu);
		}
		menu.findItem(R.id.menu_view_summary).setTitle(getScreenLabel(ICoachScreen.CoachScreenElement.SCREEEN_5_4_PROGRAM_ABOUT));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch(item.getItemId())
		{
			case R.id.menu_view_calendar:
				Intent calendarIntent = new Intent(this, CalendarActivity.class);
				startActivity(calendarIntent);
				break;

			case R.id.menu_view_summary:
				// ProgramSummaryActivity reads both ids from these extras and falls back to -1
				// when they are absent.
				Intent i = new Intent(this, ProgramSummaryActivity.class);
				Bundle b = new Bundle();
				b.putInt("com.meldatec.coach.app_PROGRAM_ID_", programId);
				b.putInt("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", programInstanceId);
				i.putExtras(b);
				startActivity(i);
				break;

			case R.id.menu_cancel_program:
				// One listener serves both dialog buttons; only the positive button does any work.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch(which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								// The cancel request runs directly inside the click handler, so on
								// the UI thread.
								IProgramsAndPlans programsAndPlans = new CoachFactory(coachContext).getProgramsAndPlans();
								try
								{
									CoachResponse b = programsAndPlans.cancelProgram(programId, programInstanceId, program);
									if (b != null)
									{
										AnalyticEvent event = AnalyticEvent.createScreenView(logTag, getString(R.string.program_details));
										event.addParameter(getString(R.string.prog_detail_title), "" + program.getProgramId());
										event.addParameter(getString(R.string.prog_event), getString(R.string.cancel_wt));
										// When an active challenge id is stored in the challenge
										// preferences, the event gets two extra challenge
										// parameters.
										SharedPreferences pref = getSharedPreferences(getString(R.string.share_pref_challenges), Context.MODE_PRIVATE);
										String challengeTheme = pref.getString(getString(R.string.shared_pref_active_challenge_id), null);
										if (challengeTheme != null)
										{
											event.addParameter(getString(R.string.challenges_program_param), challengeTheme);
											event.addParameter(getString(R.string.challenges_param2), getString(R.string.challenges_value_six));
										}
										AnalyticsTracker.getInstance(ProgramDetailActivity.this, CometAnalyticsService.class).enqueueEvent(event);
										Log.d(logTag, "User cancelled program = " + b.getObject());
									}
									else
									{
										Log.e(logTag, "User cancelled program = null");
									}
								}
								catch(CoachException e)
								{
									CommonUtils.handleCoachError(ProgramDetailActivity.this, e);
								}
								// The dashboard is opened whether the cancel returned a response,
								// returned null or raised a CoachException.
								Intent intent = new Intent(ProgramDetailActivity.this, DashboardActivity.class);
								startActivity(intent);
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}

					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				String dialogLabel = getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_5_DIALOG_QUESTION);
				String dialogYes = getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_5_DIALOG_YES);
				String dialogNo = getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_5_DIALOG_NO);

				builder.setMessage(dialogLabel).setPositiveButton(dialogYes, dialogClickListener).setNegativeButton(dialogNo, dialogClickListener)
				  .show();
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// A later onResume then rebuilds the pager with day index 0 instead of the day passed in
		// the intent.
		selectedDay = 0;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		//Reload program details object
		program = loadProgram(programId, programInstanceId);
		if (program == null)
		{
			// loadProgram has already shown a toast and finished, or reported the CoachException.
			return;
		}
		invalidateOptionsMenu();

		ProgramCardBuilder pcb = new ProgramCardBuilder(this, new CoachFactory(coachContext), program);

		// Only active or upcoming programs can be cancelled.
		cancelable = (program.getStatus() == IProgramsAndPlans.ProgramStatus.ACTIVE) || (program.getStatus() == IProgramsAndPlans.ProgramStatus.UPCOMING);
		boolean joinable = program.isCanJoin();

		LinearLayout l = (LinearLayout) findViewById(R.id.programDetailsPlaceholder);
		// onResume runs repeatedly, so the old card is removed first; without this a new card
		// would stack under the previous one at every resume.
		l.removeAllViews();
		l.addView(pcb.createDetailCard(joinable));

		scheduleView = (LinearLayout) findViewById(R.id.schedule_view);
		if (joinable)
		{
			View.OnClickListener listener = new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					try
					{
						if (program != null)
						{
							AnalyticEvent event = AnalyticEvent.createScreenView(logTag, getString(R.string.program_details));
							event.addParameter(getString(R.string.prog_detail_title), "" + program.getProgramId());
							event.addParameter(getString(R.string.prog_event), actionName);
							SharedPreferences pref = getSharedPreferences(getString(R.string.share_pref_challenges), Context.MODE_PRIVATE);
							String challengeTheme = pref.getString(getString(R.string.shared_pref_active_challenge_id), null);
							if (challengeTheme != null)
							{
								event.addParameter(getString(R.string.challenges_program_param), challengeTheme);
								event.addParameter(getString(R.string.challenges_param2), getString(R.string.challenges_value_six));
							}
							AnalyticsTracker.getInstance(ProgramDetailActivity.this, CometAnalyticsService.class).enqueueEvent(event);

						}
						// Analytics is queued before scheduling begins; a CoachException from
						// either step goes to handleCoachError.
						startScheduling();
					}
					catch(CoachException e)
					{
						CommonUtils.handleCoachError(ProgramDetailActivity.this, e);
					}
				}
			};
			int joinButtonResID;
			buttonLabel = getScreenLabel(ICoachScreen.CoachScreenElement.SCREEEN_5_4_PROGRAM_SUMMARY_JOIN);
			actionName = getString(R.string.join);
			// A repeat swaps the label, the icon and the analytics action; a first join keeps the
			// join label and the plus icon.
			if (program.isRepeat())
			{
				buttonLabel = getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_5_BUTTON_REPEAT_PROGRAM);
				joinButtonResID = R.drawable.icon_restart;
				actionName = getString(R.string.repeat);
			}
			else
			{
				joinButtonResID = R.drawable.icon_plus;
			}

			ViewGroup fabContainer = (ViewGroup) findViewById(R.id.fab);
			// When the layout provides a floating button container, it replaces the schedule text
			// row, which is hidden.
			if (fabContainer != null)
			{
				scheduleView.setVisibility(View.GONE);
				fabContainer.setVisibility(View.VISIBLE);

				TextView buttonTextView = (TextView) fabContainer.findViewById(R.id.fab_text);
				ImageButton joinFab = (ImageButton) fabContainer.findViewById(R.id.fab_button);
				joinFab.setOnClickListener(listener);

				joinFab.setImageResource(joinButtonResID);
				buttonTextView.setText(buttonLabel);
			}
			else
			{
				scheduleView.setVisibility(View.VISIBLE);
				TextView joinTextView = (TextView) scheduleView.findViewById(R.id.schedule);
				joinTextView.setText(buttonLabel);
				joinTextView.setOnClickListener(listener);

			}
		}
		else
		{
			scheduleView.setVisibility(View.GONE);
		}

		// Read again from the launching intent, with 0 when the extra is absent.
		programInstanceId = getIntent().getIntExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", 0);

		// Must run before the picker setup below, because it recomputes startDateEditable from the
		// plan statuses.
		reloadWeeks(selectedWeek, selectedDay);

		startDatePicker = (DatePickerView) findViewById(R.id.startDate);
		if (startDateEditable)
		{
			// The earliest date that can be picked is today.
			startDatePicker.setMinDate(Calendar.getInstance());
			startDatePicker.setClickable(true);
			startDatePicker.setCallback(new Callable()
			{
				@Override
				public Object call() throws Exception
				{
					return applyPickedStartDate();
				}
			});
		}
		else
		{
			startDatePicker.setClickable(false);
		}

		Log.d(logTag, ">>----------------------------------------");
		Log.d(logTag, ">>Program Title        = " + program.getTitle());
		Log.d(logTag, ">>ProgramStatus        = " + program.getStatusDisplayText());
		Log.d(logTag, ">>ProgramStatus        = " + program.getStatus());
		Log.d(logTag, ">>isJoinable       = " + joinable);
		Log.d(logTag, ">>isCancel             = " + cancelable);
		Log.d(logTag, ">>hasBeenJoinedBefore       = " + program.isRepeat());
		Log.d(logTag, ">>isStartDateClickable = " + startDateEditable);

	}

	/**
	 * Returns null in two cases: the response holds no object, after a toast and finish(), or a
	 * CoachException occurred, after handleCoachError without finishing; callers must check for
	 * null.
	 */
	private ProgramDetails loadProgram(int programId, int programInstanceId)
	{
		IProgramsAndPlans programsAndPlans = new CoachFactory(coachContext).getProgramsAndPlans();
		ProgramDetails program = null;
		try
		{
			program = (ProgramDetails) programsAndPlans.getProgramDetails(programId, programInstanceId).getObject();
			if (program == null)
			{
				Toast.makeText(this, "Could not load Program Details", Toast.LENGTH_LONG).show();
				finish();
			}
		}
		catch(CoachException e)
		{
			CommonUtils.handleCoachError(this, e);
		}
		return program;
	}

	/**
	 * The picked date is copied onto the program before the task starts, because the background
	 * call sends this program object.
	 */
	private void startScheduling() throws CoachException
	{
		showProgress(null, null);
		program.setStartDate(startDatePicker.getSelectedDate());
		new ScheduleProgramTask().execute(); //execute async task to schedulte program
	}

	/**
	 * Shifts the program dates locally through alterProgramStartDate, copies the new end date into
	 * the end date picker inside the detail card, and rebuilds the pager from the first week with
	 * day index 0.
	 */
	private Void applyPickedStartDate() throws CoachException
	{
		Log.d(logTag, ">>Altering program start date WITHOUT calling API");
		IProgramsAndPlans programsAndPlans = new CoachFactory(coachContext).getProgramsAndPlans();
		programsAndPlans.alterProgramStartDate(program, startDatePicker.getSelectedDate());
		LinearLayout l = (LinearLayout) findViewById(R.id.programDetailsPlaceholder);
		DatePickerView datePickerEnd = (DatePickerView) l.findViewById(R.id.endDate);
		datePickerEnd.setSelectedDate(program.getEndDate());
		reloadWeeks(0, 0);
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The day is always saved as 0; only the week is read back in onRestoreInstanceState.
		outState.putInt("_PROGRAM_DETAILS_SELECTED_PLAN_DAY_", 0);
		outState.putInt("_PROGRAM_DETAILS_SELECTED_PLAN_WEEK_", selectedWeek);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		selectedWeek = savedInstanceState.getInt("_PROGRAM_DETAILS_SELECTED_PLAN_WEEK_", selectedWeek);
		// Moves the pager to the restored week position; weeksPager is already set in onCreate by
		// then.
		weeksPager.setCurrentItem(selectedWeek);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base class never receives the real saved state, so no fragment or view state from a
		// previous instance is restored by it; pages are rebuilt by reloadWeeks instead.
		if (savedInstanceState == null)
		{
			super.onCreate(null);
		}
		else
		{
			super.onCreate(new Bundle());
		}
		setContentView(R.layout.program_detail_activity_layout);
		String programDetailTitle = getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_5_TITLE_PROGRAM_DETAIL);

		if (programDetailTitle != null)
		{
			setTitle(programDetailTitle);
		}
		selectedWeek = getIntent().getIntExtra("_PROGRAM_DETAILS_SELECTED_PLAN_WEEK_", 0);
		selectedDay = getIntent().getIntExtra("_PROGRAM_DETAILS_SELECTED_PLAN_DAY_", 0);
		programId = getIntent().getIntExtra("com.meldatec.coach.app_PROGRAM_ID_", 0);
		programInstanceId = getIntent().getIntExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", 0);
		program = loadProgram(programId, programInstanceId);

		if (program != null)
		{
			AnalyticEvent event = AnalyticEvent.createScreenView(logTag, getString(R.string.program_details));
			if (program.getStatus() == IProgramsAndPlans.ProgramStatus.RECOMMENDED)
			{
				event.addParameter(getString(R.string.recom_prog), getString(R.string.login_button_value));
			}
			event.addParameter(getString(R.string.prog_detail_title), "" + program.getProgramId());
			AnalyticsTracker.getInstance(ProgramDetailActivity.this, CometAnalyticsService.class).enqueueEvent(event);

		}
		weeksPager = (ViewPager) findViewById(R.id.pagerWeeks);
		// The pager starts without an adapter; reloadWeeks attaches one once plans exist.
		weeksPager.setAdapter((PagerAdapter) null);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
		tabLayout.setSelectedIndicatorColors(new int[] { getResources().getColor(R.color.darker_gray) });

		if (program != null)
		{
			// For programs longer than three weeks, tabs get a minimum width of the larger of 145
			// dp and a 3.5th of the strip width; before layout getWidth() typically returns 0, so
			// the dp floor applies.
			if (program.getDuration() > 3)
			{
				tabLayout.setMinTabWidth((int) Math.max(CommonUtils.dpToPx(this, 145), (double) tabLayout.getWidth() / 3.5));
			}
			// The width divided by xdpi and 3.25 is small, e.g. 1080 / 440 / 3.25 ≈ 0.76, so the
			// offset is usually the 75 pixel floor.
			tabLayout.setScrollOffset((int) Math.max(75.0, (double) tabLayout.getWidth() / getResources().getDisplayMetrics().xdpi / 3.25));
			tabLayout.setDistributeEvenly(true);
			tabLayout.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16sp));

			tabLayout.setTabPadding(10);
			reloadWeeks(selectedWeek, selectedDay);
		}

	}

	/**
	 * Rebuilds the week pager from the program's plans and selects weekIndex, which is a pager
	 * position, not a week number; dayIndex is handed to that page only.
	 */
	private void reloadWeeks(int weekIndex, int dayIndex)
	{
		Log.d(logTag, ">>Reloading the Weeks Pager of Plans");
		List<PlanDetails> plans = program.getPlansDetailsList();
		// Stored before the empty check, so even a program without plans updates the shared week.
		selectedWeek = weekIndex;

		// With no plans the pager is hidden and startDateEditable keeps its previous value.
		if ((plans == null) || (plans.size() < 1))
		{
			Log.e(logTag, "No Plans found on Program object");
			weeksPager.setVisibility(View.INVISIBLE);
		}
		else
		{
			//Group the Activities by weeks
			groupPlansByWeek(plans);

			//Enable/Disable program start date alteration.
			startDateEditable = true;
			// Any plan that is completed, cancelled by the user, or has at least one completed
			// activity locks the start date.
			for (PlanDetails aPlanDetails : plans)
			{
				if ((aPlanDetails.getPlanStatus() == IProgramsAndPlans.PlanStatus.COMPLETED)
				  || (aPlanDetails.getPlanStatus() == IProgramsAndPlans.PlanStatus.USER_CANCELED)
				  || (aPlanDetails.getNoOfCompletedActivities() > 0))
				{
					startDateEditable = false;
					break;
				}
			}

			String weekLabel = getScreenLabel(ICoachScreen.CoachScreenElement.SCREEN_5_5_LABEL_WEEK);
			List<Integer> weeks = new ArrayList<>();
			for (Integer weekNo : plansByWeek.keySet())
			{
				weeks.add(weekNo);
			}
			// Sorting makes page positions follow ascending week numbers: keys {3, 1, 2} become
			// [1, 2, 3], so position 0 is week 1.
			Collections.sort(weeks);
			weekAdapter = new WeekPagerAdapter(getSupportFragmentManager(), weekLabel, weeks, weekIndex, dayIndex);
			// Keeps all pages alive, e.g. a duration of 4 weeks gives 3 offscreen pages; ViewPager
			// raises values below 1 to its default of 1.
			weeksPager.setOffscreenPageLimit((int) (program.getDuration() - 1));
			weeksPager.setAdapter(weekAdapter);

			tabLayout.setViewPager(weeksPager);
			// Keeps the static selectedWeek in step with swipes and tab taps, so
			// onSaveInstanceState saves the visible week.
			tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int i, float v, int i1)
				{
				}

				@Override
				public void onPageSelected(int i)
				{
					selectedWeek = i;
				}

				@Override
				public void onPageScrollStateChanged(int i)
				{
				}
			});

			weeksPager.setCurrentItem(weekIndex);
		}
		weeksPager.invalidate();
	}

	/**
	 * Finishes and restarts this screen with the program's own ids and no animation; the new
	 * intent carries no week or day, so both start at 0.
	 */
	private void reloadActivity()
	{
		Log.d(logTag, ">>Reloading entire activity");
		Intent intent = new Intent(this, ProgramDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("com.meldatec.coach.app_PROGRAM_ID_", program.getProgramId());
		intent.putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", program.getProgramInstanceId());
		intent.putExtra("com.meldatec.coach.app_JOIN_", false);
		finish();
		startActivity(intent);
	}

	/**
	 * Week number to that week's plans, in the order of the program's plan list; rebuilt on every
	 * call with a non-empty list.
	 */
	private HashMap<Integer, ArrayList<PlanDetails>> plansByWeek;

	private void groupPlansByWeek(List<PlanDetails> plansList)
	{
		if ((plansList != null) && !plansList.isEmpty())
		{
			ArrayList<PlanDetails> effectivePlans = new ArrayList<>();
			plansByWeek = new HashMap<>();

			for (PlanDetails aPlan : plansList)
			{
				Integer weekNo = aPlan.getWeekNumber();
				ArrayList<PlanDetails> weekList = plansByWeek.get(weekNo);
				if (weekList == null)
				{
					weekList = new ArrayList<>();
					plansByWeek.put(weekNo, weekList);
				}
				weekList.add(aPlan);
			}
		}
	}

	/**
	 * Creates one WeekFragment per week up front, keyed by week number, and maps each pager
	 * position to a fragment through the sorted weeks list.
	 */
	class WeekPagerAdapter extends FragmentStatePagerAdapter
	{
		String titlePrefix = "";
		List<Integer> weeks = new ArrayList<>();
		Map<Integer, WeekFragment> fragments = new HashMap<>();

		public WeekPagerAdapter(FragmentManager fm, String titlePrefix, List<Integer> weeks, int selectedWeekIndex, int dayIndex)
		{
			super(fm);
			this.titlePrefix = titlePrefix;
			this.weeks = weeks;
			int i = 0;
			for (Integer week : weeks)
			{
				WeekFragment fragment = new WeekFragment();
				Bundle args = new Bundle();
				args.putParcelable("_program_", program);
				args.putParcelableArrayList("_plans_", plansByWeek.get(week));
				// i counts positions, so selectedWeekIndex is compared as a position; only that
				// page receives the day to preselect.
				if (i++ == selectedWeekIndex)
				{
					args.putInt("_preselect_plan_", dayIndex);
				}
				fragment.setArguments(args);
				fragment.setTitle(this.titlePrefix + " " + week);
				fragments.put(week, fragment);
			}
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// For the HK country code the week number has no leading space and a localised suffix,
			// e.g. prefix plus "2" plus the suffix string.
			if (!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("hk"))
			{
				return this.titlePrefix + " " + String.valueOf(weeks.get(position));
			}
			else
			{

				return this.titlePrefix + String.valueOf(weeks.get(position)) + getString(R.string.week_HK);

			}

		}

		@Override
		public Fragment getItem(int position)
		{
			return getWeekFragment(position);
		}

		public WeekFragment getWeekFragment(int position)
		{
			if ((fragments != null) && (weeks != null))
			{
				// Positions index the sorted weeks list, and the week number found there keys the
				// fragment map.
				return fragments.get(weeks.get(position));
			}
			else
			{
				return null;
			}

		}

		@Override
		public int getCount()
		{
			return (weeks == null) ? 0 : weeks.size();
		}

		/**
		 * Restores the pager state; a failed restore is logged and the pages are recreated.
		 * @param state
		 * @param loader
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
			// Any exception from the superclass restore is only logged, so the pager keeps the
			// fragments this adapter created.
			try
			{
				super.restoreState(state, loader);
			}
			catch(Exception e)
			{
				Log.e("Program Detail Pager", "Could not restore state; recreating");
			}
		}
	}

	/**
	 * Sends the schedule request off the UI thread and, back on it, shows bonus points or restarts
	 * the activity.
	 */
	class ScheduleProgramTask extends AsyncTask
	{
		/** Shown on the UI thread once the program is scheduled. */
		BonusPointsDialogFragment bonusDialog;

		@Override
		protected Object doInBackground(Object[] objects)
		{
			return scheduleProgram(objects);
		}

		/**
		 * Runs on the background thread; a CoachException is reported and gives false, and a bonus
		 * value of -1 means no dialog is prepared.
		 */
		protected Boolean scheduleProgram(Object... params)
		{
			Boolean result = false;
			try
			{
				IProgramsAndPlans programsAndPlans = new CoachFactory(coachContext).getProgramsAndPlans();
				CoachResponse<Boolean> response = programsAndPlans.scheduleProgram(programId, programInstanceId, program);
				Boolean success = response.getObject();
				result = success.booleanValue();

				final int bonusPoints = response.getBonusPoints();
				if (bonusPoints != -1)
				{
					// The dialog is only built here; onScheduled shows it on the UI thread, and
					// dismissing it restarts the activity.
					final BonusPointsDialogFragment dialog = BonusPointsDialogFragment.newInstance(bonusPoints);
					dialog.setDismissListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							reloadActivity();
						}
					});
					bonusDialog = dialog;
				}
			}
			catch(CoachException e)
			{
				CommonUtils.handleCoachError(ProgramDetailActivity.this, e);
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object schedulingResult)
		{
			// AsyncTask calls this on the UI thread with the Boolean returned by scheduleProgram.
			onScheduled((Boolean) schedulingResult);
		}

		@Override
		protected void onPreExecute()
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showProgress(null, null);
				}
			});
			super.onPreExecute();
		}

		protected void onScheduled(Boolean schedulingResult)
		{
			// The activity restarts whatever the scheduling result was; after bonus points, when
			// their dialog is dismissed.
			super.onPostExecute(schedulingResult);

			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					// bonusDialog stays null when the response reported -1 bonus points or the
					// request failed.
					if (bonusDialog != null)
						bonusDialog.show(getSupportFragmentManager(), "bonus_dialog");
					else
						reloadActivity();

				}
			});
		}
	}

}
