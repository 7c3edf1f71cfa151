/*
 * Records a signed-in user's progress on plan activities in local database tables and rolls each
 * change up to the owning plan and program. insertPlanActivities creates the activity, tracker and
 * tracker-item rows for a plan. setPlanActivity handles did-it and skip for one activity, and
 * updatePlanActivityResponse handles them for a whole plan. Both call updateActivityStatus,
 * updatePlanStatus and updateProgramStatus in that order, because the plan step recounts the
 * activity statuses the first step stored and the program step sums the NUM_COMP_ACTY counts the
 * plan step stored. The inner result classes carry statuses and points between the steps, with -1
 * meaning no points. Observers, broadcasts, rewards and display content are driven from the
 * combined outcome.
 */
package com.meldatec.coach.planactivity;

import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.internal.dataobjects.ActivityTracker;
import com.meldatec.coach.api.internal.dataobjects.Badge;
import com.meldatec.coach.api.internal.dataobjects.HeightConfig;
import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.internal.dataobjects.PlanDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse;
import com.meldatec.coach.api.internal.dataobjects.TrackerCalculatorItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerCheckBox;
import com.meldatec.coach.api.internal.dataobjects.TrackerCheckBoxItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerCounter;
import com.meldatec.coach.api.internal.dataobjects.TrackerCounterItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerInput;
import com.meldatec.coach.api.internal.dataobjects.TrackerInputItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerRadio;
import com.meldatec.coach.api.internal.dataobjects.TrackerRadioItem;
import com.meldatec.coach.api.internal.dataobjects.TrackerScale;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.dataobjects.WeightConfig;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.badge.BadgeRepository;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.journal.JournalManager;
import com.meldatec.coach.planactivity.dataobjects.PlanActivityData;
import com.meldatec.coach.plans.PlanRepository;
import com.meldatec.coach.plans.dataobject.PlanData;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.profile.dataobjects.UserMetricData;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.programs.dataobjects.ProgramData;
import com.meldatec.coach.registration.UserProfileManager;
import com.meldatec.coach.result.ResultMappingService;
import com.meldatec.coach.result.dataobjects.ResultMappingData;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.tracker.dataobjects.CalculatorTrackerData;
import com.meldatec.coach.tracker.dataobjects.InputTrackerData;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class encapsulate Plan activity database operations.
 */
public class PlanActivityHelper extends AbstractCoachComponent {

	/**
	 * Log tag used by this class's log calls; most calls sit behind Log.isD, so debug strings are
	 * built only when debug logging is on.
	 */
	private static final String logTag = Log.getTag(PlanActivityHelper.class);

	public PlanActivityHelper(CoachContext coachContext) {
		super(coachContext);
	}

	/**
	 * Creates the stored rows for a newly started plan: for each activity one ACTIVE USR_ACTY row,
	 * then one USR_ACTY_TRCK row per tracker, then that tracker's items. Each insert's returned
	 * value keys the rows below it. The activity row's value becomes ACTY_SEQ_ID of its trackers,
	 * and each tracker row's value becomes ACTY_TRCK_SEQ_ID of its items. planInstanceId and
	 * programInstanceId land in PLAN_SEQ_ID and PRGM_SEQ_ID. Activities and trackers are written
	 * in list order, and an empty list writes nothing.
	 */
	public void insertPlanActivities(int programInstanceId, int planInstanceId,
									 List<PlanActivityDetails> planActivities) {

		if (Log.isD(logTag)) {
			Log.d(logTag, "*************** Insert Plan Activity START **********");
			Log.d(logTag, "insertPlanActivity (Program Id: " + programInstanceId
					+ " Plan Id: " +planInstanceId+ " "
					+ ":START");
		}
		// Integer.valueOf throws NumberFormatException when the session's user id text is not a
		// number, which leaves this method before any row is written.
		int userId = Integer.valueOf(AuthSession.getUserIdString());

		for (PlanActivityDetails details : planActivities) {
			int activityInstanceId = details.getPlanActivityId();
			List<ActivityTracker> trackers = details.getTrackers();

			RowValues userActivityRowValues = buildUserActivityRow(userId,
					activityInstanceId, IProgramsAndPlans.PlanActivityStatus.ACTIVE.getPlanActivityStatus(),
					planInstanceId, programInstanceId);

			// Counts the activity's mandatory trackers. For example, three trackers with one
			// mandatory give 1, so IS_MNDY below becomes 1, while no mandatory trackers give 0.
			int mandatoryCnt = 0;
			for (ActivityTracker activityTracker : trackers) {
				mandatoryCnt = mandatoryCnt + (activityTracker.isMandatory() ? 1 : 0);
			}

			// The activity is mandatory if any of its trackers is mandatory
			userActivityRowValues.putInteger("IS_MNDY",mandatoryCnt>0?1:0);
			// The value returned by this insert is reused as ACTY_SEQ_ID of every tracker row of
			// this activity, tying them to this USR_ACTY row.
			int userActivitySeqId = getDatabase().insert("USR_ACTY",
					userActivityRowValues);

			if (Log.isD(logTag)) {
				Log.d(logTag, "Activity Table InsertionStatus:  " + userActivitySeqId);
				Log.d(logTag, "******************** Tracker table insertion END ********************");
				Log.d(logTag, "insertPlanActivity (Program Id: " + programInstanceId
						+ " planSeqId :" + planInstanceId + " " + ":END");
				Log.d(logTag, "*************** Insert Plan Activity END **********");
			}

			for (ActivityTracker trk : trackers) {
				// A fresh row per tracker keeps one tracker's fields from leaking into the next
				// tracker's insert.
				RowValues trackerRowValues = new RowValues();

				trackerRowValues.putInteger("TRCK_ID", trk.getTrackerId());
				trackerRowValues.putInteger("USR_ID", userId);
				trackerRowValues.putInteger("ACTY_SEQ_ID", userActivitySeqId);

				// iStatus is passed on as the item rows' ACTY_TRCK_SEQ_ID, so each item row points
				// at the tracker row just inserted.
				int iStatus = getDatabase().insert("USR_ACTY_TRCK", trackerRowValues);

				if (Log.isD(logTag)) {
					Log.d(logTag, "Tracker Table Insert Status:  " + iStatus);
					Log.d(logTag, "******************** Tracker table insertion END ********************");
				}

				if (Log.isD(logTag)) {
					Log.d(logTag, "******************** Item table insertion START ********************");
					Log.d(logTag, "Tracker Id: " + trk.getTrackerId());
				}

				// To insert user tracker items in USR_TRCK_ITEM table
				insertTrackerItems(newTrackerRow(trk.getTrackerId()), trk, iStatus);

				if (Log.isD(logTag)) {
					Log.d(logTag, "******************** Item table insertion END ********************");
				}

			}

			if (Log.isD(logTag)) {
				Log.d(logTag, "******************** Tracker table insertion START ********************");
			}
		}

		if (Log.isD(logTag)) {
			Log.d(logTag, "******************** Activity table insertion START ********************");
		}
	}

	/**
	 * Writes one USR_TRCK_ITEM row per item of the tracker, each with result 0, through
	 * insertTrackerItem. The same RowValues is reused for every item. Each loop pass overwrites
	 * ITEM_ID, and insertTrackerItem overwrites the user, result, tracker and sequence keys, so no
	 * value from the previous item survives. Calculator, static text and both timer types write no
	 * item rows here, and an unknown type is only logged.
	 */
	private void insertTrackerItems(RowValues rowValues, ActivityTracker trk,
									int trackerItemTrackerId) {

		int trackerId = trk.getTrackerId();

		switch (trk.getTemplateTrackerType()) {
			case CHECKBOX: {

				List<TrackerCheckBoxItem> checkBoxItems = ((TrackerCheckBox) trk).getItems();
				for (TrackerCheckBoxItem trackerCheckboxItem : checkBoxItems) {
					rowValues.putInteger("ITEM_ID", trackerCheckboxItem.getTrackerItemId());
					insertTrackerItem(rowValues, trackerId, trackerItemTrackerId, 0);
				}
				break;
			}

			case COUNTER:
			case VALUE_COUNTER: {

				List<TrackerCounterItem> counterItems = ((TrackerCounter) trk).getItems();
				for (TrackerCounterItem trackerCounterItem : counterItems) {
					rowValues.putInteger("ITEM_ID", trackerCounterItem.getTrackerItemId());
					insertTrackerItem(rowValues, trackerId, trackerItemTrackerId, 0);
				}

				break;
			}

			case INPUT: {

				// Input trackers are grids. A null grid writes nothing; otherwise every item of
				// every row gets its own item row, so two rows of two fields write four rows.
				List<List<TrackerInputItem>> rows = ((TrackerInput) trk).getRows();
				if (rows != null) {
					for (int i = 0; i < rows.size(); i++) {
						for (TrackerInputItem trackerInputItem : rows.get(i)) {
							rowValues.putInteger("ITEM_ID", trackerInputItem.getTrackerItemId());
							insertTrackerItem(rowValues, trackerId, trackerItemTrackerId, 0);
						}
					}
				}
				break;
			}
			case RADIO: {

				List<TrackerRadioItem> radioItems = ((TrackerRadio) trk).getItems();
				for (TrackerRadioItem trackerRadioItem : radioItems) {
					rowValues.putInteger("ITEM_ID", trackerRadioItem.getTrackerItemId());
					insertTrackerItem(rowValues, trackerId, trackerItemTrackerId, 0);
				}
				break;
			}
			case SLIDER: {

				// A slider has a single item, so it writes exactly one item row.
				TrackerScale trackerScale = (TrackerScale) trk;
				rowValues.putInteger("ITEM_ID", trackerScale.getTrackerItem().getTrackerItemId());
				insertTrackerItem(rowValues, trackerId, trackerItemTrackerId, 0);
				break;
			}

			case CALCULATOR:
				break;

			case STATIC_TEXT:
				/*do nothing*/
				break;

			case SET_TIMER:
				break;

			case BREATHE_TIMER:
				break;

			default:
				// The exception is thrown and caught at once only to log its message; the method
				// returns normally with no item rows for this tracker.
				try {
					throw new CoachException("Invalid Tracker type!");
				} catch (CoachException e) {
					Log.e(logTag, e.getMessage());
				}
				break;
		}
	}

	private RowValues newTrackerRow(int trackerId) {
		RowValues rowValues = new RowValues();
		rowValues.putInteger("TRCK_ID", trackerId);
		return rowValues;
	}

	/**
	 * Upserts one tracker item result. It first updates the USR_TRCK_ITEM row matching ITEM_ID,
	 * TRCK_ID and ACTY_TRCK_SEQ_ID, and inserts only when no row matched, so repeated saves of the
	 * same activity overwrite rows instead of duplicating them. The caller must put ITEM_ID into
	 * rowValues first, because the where clause reads it back. The result is stored as text from a
	 * double, so 0 becomes "0.0" and 3 becomes "3.0". USR_ID comes from the logged-in session, not
	 * from an argument.
	 */
	private void insertTrackerItem(RowValues rowValues, int trackerId,
								   int trackerItemTrackerId, double result) {

		boolean bStatus = false;

		rowValues.putInteger("USR_ID", AuthSession.getLoggedInUserId());
		rowValues.putString("ITEM_RSLT", String.valueOf(result));
		rowValues.putString("TRCK_ID", String.valueOf(trackerId));
		rowValues.putString("ACTY_TRCK_SEQ_ID", String.valueOf(trackerItemTrackerId));

		String whereClause = "ITEM_ID =? AND TRCK_ID =? AND ACTY_TRCK_SEQ_ID =?";
		String[] whereClauseValues = { String.valueOf(rowValues.getObject("ITEM_ID")),
				String.valueOf(trackerId),
				String.valueOf(trackerItemTrackerId)};

		// update returns the number of changed rows. A value below 1 means this item has no row
		// yet for that tracker sequence, which sends control to the insert.
		int updateStatus = getDatabase().update("USR_TRCK_ITEM", rowValues, whereClause,
				whereClauseValues);

		if (updateStatus < 1) {
			int insertStatus = getDatabase().insert("USR_TRCK_ITEM", rowValues);
			bStatus = insertStatus > 0;
			if(Log.isD(logTag)){
				Log.d(logTag,"Tracker Item Table insertion Status: " +bStatus);
			}
		}

		bStatus = updateStatus > 0;
		if(Log.isD(logTag)){
			Log.d(logTag,"Update Item Table insertion Status: " +bStatus);
		}
	}

	/**
	 * Records did it (isDidIt true) or skip for one activity and cascades the change to its plan
	 * and program. It returns the message, points and statuses to show. The plan is found from the
	 * activity's sequence id; an unknown activity returns PROGRAM_PLAN_INVALID_DATA with 0 points.
	 * Any exception in the steps is logged, and the response is returned as filled so far with
	 * PROGRAM_PLAN_INVALID_DATA.
	 */
	public ProgramPlanActivityResponse setPlanActivity(int planId, int planInstanceId,
			PlanActivityDetails details, boolean isDidIt) {

		if (Log.isD(logTag)) {
			Log.d(logTag, "*************** Set Plan Activity Helper START **********");
			Log.d(logTag, "setPlanActivity( PlanActivityId: "
					+ details.getPlanActivityId()
					+ " Plan Activity Instance Id: "
					+ planInstanceId
					+ "isDitIt: "
					+ isDidIt
					+ " ): START");
			printActivityTrackers(details);
		}

		ProgramPlanActivityResponse response = new ProgramPlanActivityResponse();

		// Starts at -1 so the skip notification after the try block has a value even when an
		// exception occurs before the lookup finishes.
		int planSeqId = -1;
		try {
			int planActivityId = details.getPlanActivityId();
			int activitySeqId = details.getActivitySeqId();
			int userId = Integer.valueOf(AuthSession.getUserIdString());
			planSeqId = getPlanSeqId(userId, activitySeqId);

			// Returning here for an unknown activity also skips the plan-cancel notification at
			// the end of the method.
			if(planSeqId < 0) {
				response.setErrorCode(ICoachCallBack.CoachError.PROGRAM_PLAN_INVALID_DATA);
				response.setMessage("Invalid data");
				response.setTitle("");
				response.setNoOfPointEarnedDisplayText("0 points earned!");
				response.setNoOfPointEarned(0);
				return response;
			}
			// Both ids come from lookups that yield -1 for a missing row: the program sequence id
			// from USR_PLAN and the instance id from the program repository.
			int programSeqId = getProgramSeqId(userId, planSeqId);
			int programInstanceId = new ProgramRepository(getCoachContext()).getProgramInstanceId(programSeqId, userId);

			// The order of these three calls matters. updatePlanStatus recounts the activity
			// statuses that updateActivityStatus just stored, and updateProgramStatus sums the
			// NUM_COMP_ACTY values that updatePlanStatus stored. In another order, the plan and
			// program would be judged on stale rows.
			ActivityStatusResult activityStatusResult = updateActivityStatus(userId, isDidIt, details);
			int activityResultPoints = activityStatusResult.getPoints();

			PlanStatusResult planStatusResult = updatePlanStatus(userId, planSeqId, isDidIt);

			int planRewardPoints = planStatusResult.getPoints();

			// The plan's completion flag and points are passed so that a badge earned on program
			// completion can be reported with program and plan points together.
			ProgramStatusResult programStatusResult = updateProgramStatus(programSeqId, userId, planSeqId,
					planStatusResult.status == IProgramsAndPlans.PlanStatus.COMPLETED,
					planRewardPoints);

			boolean activityCompleted = activityStatusResult.getStatus() == IProgramsAndPlans.PlanActivityStatus.COMPLETED;
			boolean planCompleted = planStatusResult.getStatus() == IProgramsAndPlans.PlanStatus.COMPLETED;
			boolean programCompleted = programStatusResult.getStatus() == IProgramsAndPlans.ProgramStatus.COMPLETED;

			// Completion at any of the three levels is a success with reward content. Otherwise a
			// did-it without completion reports an error, and a skip reports success with no
			// points.
			if (activityCompleted || planCompleted || programCompleted) {

				response.setErrorCode(ICoachCallBack.CoachError.SUCCESS);
				ResultMappingService mappingService = new ResultMappingService(getCoachContext());

				// The mapping is keyed by the template plan id read from USR_PLAN, not by the
				// planId argument, together with the activity id and its points.
				ResultMappingData mappingData = mappingService.findDidItMapping(getPlanId(userId, planSeqId),
						planActivityId, activityResultPoints);

				if(activityCompleted) {
					DelegatingCoachObserver.getMainObserver().onActivityComplete(details);
					coachContext.getFactory().getBroadcaster().sendActivityCompletedBroadcast();
				}

				// Program and plan points are combined, with -1 meaning none. Program 250 with
				// plan 100 gives 350, program -1 with plan 50 gives 50, program 500 with plan -1
				// gives 500, and both -1 give -1.
				if (programCompleted) {
					int points;
					if(programStatusResult.getPoints() != -1) {
						points = planStatusResult.getPoints() != -1 ?
								programStatusResult.getPoints() + planStatusResult.getPoints() : programStatusResult.getPoints();
					} else {
						points = planStatusResult.getPoints();
					}

					mappingData.setEarnedPoints(points);
					response.setNoOfPointEarned(points);
					DelegatingCoachObserver.getMainObserver().onPointsReceive(points);

					response.setBadgeEarned(programStatusResult.getBadge());

					// The program's percentage points were already awarded inside
					// updateProgramStatus, so only the plan's points are passed here, with the
					// DONT_ADD source.
					new RewardsManager(getCoachContext()).awardPoints(
							planRewardPoints, RewardsManager.RewardsSource.DONT_ADD, programInstanceId);

					if (programStatusResult.isCompletedNow()) {
						response.setShouldShowMessage(true);
					}

					coachContext.getFactory().getBroadcaster().sendProgramCompletedBroadcast();
				} else if (planCompleted) {
					int points = planStatusResult.getPoints();
					mappingData.setEarnedPoints(points);
					response.setNoOfPointEarned(points);

					new RewardsManager(getCoachContext()).awardPoints(
							points, RewardsManager.RewardsSource.PROGRAMS, programInstanceId);
					DelegatingCoachObserver.getMainObserver().onPointsReceive(points);

					DelegatingCoachObserver.getMainObserver().onPlanComplete(
							new PlanRepository(coachContext).findActivePlan(planSeqId));

					coachContext.getFactory().getBroadcaster().sendPlanCompletedBroadcast();
				}

				// setContent fills the mapping's message and display text. A CoachException from
				// it reaches the outer catch and turns the response into invalid data.
				ContentManager contentManager = new ContentManager(getCoachContext());
				contentManager.setContent(mappingData);

				response.setMessage(mappingData.getMessage());
				response.setNoOfPointEarnedDisplayText(mappingData.getNoOfPointEarnedDisplayText());
			} else {
				if (isDidIt) {
					ResultMappingData mappingData = new ResultMappingData();

					// Within this class, an error is set only by the BMI condition's range checks,
					// so it selects a weight or height message; without an error, the activity
					// simply lacks mandatory data.
					if(activityStatusResult.getError() != null) {
						response.setErrorCode(activityStatusResult.getError());

						if (activityStatusResult.getError() == ICoachCallBack.CoachError.INVALID_INPUT_WEIGHT_RANGE) {
							mappingData.setMessageContId(ICoachScreen.CoachScreenElement.SCREEN_1_3_WEIGHT_NOT_RANGE
									.getCoachScreenElement());

						} else if (activityStatusResult.getError() == ICoachCallBack.CoachError.INVALID_INPUT_HEIGHT_RANGE) {
							mappingData.setMessageContId(ICoachScreen.CoachScreenElement.SCREEN_1_3_HEIGHT_NOT_RANGE
									.getCoachScreenElement());
						}
					} else {
						response.setErrorCode(ICoachCallBack.CoachError.PROGRAM_PLAN_MANDATORY_ACTIVTIES_NOT_COMPLETED);
						mappingData.setMessageContId(101907);
					}

					ContentManager contentManager = new ContentManager(getCoachContext());
					contentManager.setContent(mappingData);

					response.setMessage(mappingData.getMessage());
					response.setNoOfPointEarnedDisplayText("0 points earned!");
					// The count is -1 while the text says 0 points; the skip branch below uses the
					// same pair.
					response.setNoOfPointEarned(-1);
				} else {
					// A skip looks up skip content. When no mapping exists, the response asks not
					// to show a message.
					ResultMappingService mappingService = new ResultMappingService(getCoachContext());

					ResultMappingData mappingData = mappingService.findSkipItMapping(getPlanId(userId, planSeqId),
							planActivityId, activityResultPoints);

					if (mappingData == null) {
						response.setShouldShowMessage(false);
					} else {
						ContentManager contentManager = new ContentManager(getCoachContext());
						contentManager.setContent(mappingData);

						response.setMessage(mappingData.getMessage());
						response.setShouldShowMessage(true);
					}

					response.setErrorCode(ICoachCallBack.CoachError.SUCCESS);
					response.setNoOfPointEarnedDisplayText("0 points earned!");
					response.setNoOfPointEarned(-1);
				}
			}

			// These fields are filled on every path that neither returned early nor threw, so
			// completion flags and statuses reach the caller alongside the message.
			response.setTitle(getScheduleText(planSeqId));
			response.setPlanCompleted(planCompleted);
			response.setProgramCompleted(programCompleted);
			response.setPlanStatus(planStatusResult.getStatus());
			response.setProgramStatus(programStatusResult.getStatus());

			if (Log.isD(logTag)) {
				Log.d(logTag, "setPlanActivity(" + "CoachError Response: "
						+ response.getErrorCode() + "\n" + " Message: " + response.getMessage()
						+ "\n" + " Title: " + response.getTitle() + "\n"
						+ " isProgramCompleted: " + response.isProgramCompleted() + "\n"
						+ " isPlanCompleted: " + response.isPlanCompleted() + "\n Points earned: " +
						response.getNoOfPointEarned() + " ): END");
				Log.d(logTag, "\n*************** Set Plan Activity Helper END **********");
			}

		} catch (Exception e) {
			// On any exception, the response keeps the fields already set and only its error code
			// is replaced.
			Log.e(logTag, e.getMessage(), e);
			response.setErrorCode(ICoachCallBack.CoachError.PROGRAM_PLAN_INVALID_DATA);
		}

		// The skip notification runs even after an exception. The plan carries planSeqId as both
		// its plan id and its instance id.
		if (!isDidIt) {
			// plan skipped
			Plan plan = new Plan();
			plan.setPlanId(planSeqId);
			plan.setPlanInstanceId(planSeqId);
			DelegatingCoachObserver.getMainObserver().onPlanCancel(plan);
		}

		return response;
	}

	/**
	 * Reads the stored TRCK_RSLT of one tracker within one user activity. A row must exist, since
	 * get(0) on an empty list throws IndexOutOfBoundsException.
	 */
	private int getTrackerResult(final int trackerId, final int activitySeqId, final int userId) {
		String query = " SELECT TRCK_RSLT FROM USR_ACTY_TRCK WHERE TRCK_ID =? AND ACTY_SEQ_ID =?" +
				" AND USR_ID =? ";
		List<RowValues> rowValuesList = getDatabase().query(query,
				String.valueOf(trackerId), String.valueOf(activitySeqId),
				String.valueOf(userId));

		return rowValuesList.get(0).getInteger("TRCK_RSLT");
	}

	/**
	 * Resolves the program instance for the logged-in user and loads it. Its result is what
	 * onProgramComplete receives.
	 */
	private ProgramData getProgram(int programSeqId) {
		ProgramRepository programRepository = new ProgramRepository(coachContext);
		int programInstanceId = programRepository.
				getProgramInstanceId(programSeqId, AuthSession.getLoggedInUserId());

		return programRepository.getProgramInstance(programInstanceId, programSeqId);
	}

	/**
	 * Packs the activity's dependency settings into one comma-separated text in the order
	 * dependent activity id, condition type, primary tracker id, for example "12,1,-1". Callers
	 * split it and read indexes 0, 1 and 2. The PLAN_ACTY row must exist and all three columns
	 * must be non-null, or get(0) or intValue() throws.
	 */
	private String getPlanActivityConditions(int planActivityId) {

		RowValues rowValues = getDatabase().query(
						"SELECT DEP_ACTY_ID,PRIM_TRCK_ID,COND_TYPE FROM PLAN_ACTY WHERE ACTY_ID = ? ",
				String.valueOf(planActivityId)).get(0);

		return rowValues.getInteger("DEP_ACTY_ID").intValue() + "," +
				rowValues.getInteger("COND_TYPE").intValue() + "," +
				rowValues.getInteger("PRIM_TRCK_ID").intValue();
	}

	/**
	 * Finds the earlier result that an activity's condition compares against. It returns -1 unless
	 * the activity names a dependent activity whose status is not skipped, past due or active. In
	 * that case it returns the dependency's primary tracker TRCK_RSLT, or its overall
	 * ACTY_RSLT_TXT when no primary tracker is set. For example, a completed dependency with
	 * result 180 and primary tracker -1 gives 180.
	 */
	private int getPreviousActivityResult(PlanActivityDetails details) {
		int previousActivityResult = -1;
		// Get the previous activity result for Copy result
		int activityInstanceId = details.getPlanActivityId();
		int activitySeqId = details.getActivitySeqId();
		int userId = AuthSession.getLoggedInUserId();
		int planSeqId = getPlanSeqId(userId, activitySeqId);
		int programSeqId = getProgramSeqId(userId, planSeqId);

		String activityConditions = getPlanActivityConditions(activityInstanceId);
		String[] splitCondition = activityConditions.split(",");
		int dependantActivity = Integer.parseInt(splitCondition[0]);
		int primaryTrackerId = Integer.parseInt(splitCondition[2]);

		// A DEP_ACTY_ID of -1 means the activity depends on no other, and the result stays -1.
		if (dependantActivity != -1) {

			ActivityStatusResult activityStatusResult = loadActivityStatus(dependantActivity,
					programSeqId, userId);

			// For a dependency that is unfinished or skipped, the lookups in this branch leave
			// previousActivityResult at -1.
			if (activityStatusResult.getStatus() == IProgramsAndPlans.PlanActivityStatus.SKIPPED
					|| activityStatusResult.getStatus() == IProgramsAndPlans.PlanActivityStatus.PAST_DUE
					|| activityStatusResult.getStatus() == IProgramsAndPlans.PlanActivityStatus.ACTIVE) {

				// get the dependancy of dependant activity
				String dependantCondition = getPlanActivityConditions(dependantActivity);
				String[] splitDependantCondition = dependantCondition.split(",");
				int dependantActivityActivity = Integer.parseInt(splitDependantCondition[0]);

				int activityPlanSeqId = activityStatusResult.getPlanSeqId();
				int dependantPlanSeqId = -1;

				if (dependantActivityActivity != -1) {
					ActivityStatusResult forDependantStatusResult =
							loadActivityStatus(dependantActivityActivity, programSeqId, userId);
					dependantPlanSeqId = forDependantStatusResult.getPlanSeqId();
				}

			} else {

				// A primary tracker id of -1 means the whole activity result is compared instead
				// of a single tracker's.
				if (primaryTrackerId != -1) {

					previousActivityResult = getTrackerResult(primaryTrackerId,
							activityStatusResult.getUserActivitySeqId(), userId);

				} else {

					previousActivityResult = activityStatusResult.getActivityResult();
				}
			}
		}

		return previousActivityResult;
	}

	/**
	 * Reads the user's USR_ACTY row for an activity within a program; at least one row must exist
	 * or get(0) throws. Each column is copied only when non-null, so a missing status stays null
	 * and missing numbers stay 0. ACTY_RSLT_TXT is written as text elsewhere in this class and
	 * read back here as an integer.
	 */
	private ActivityStatusResult loadActivityStatus(int activityInstanceId, int programSeqId,
													int userId) {
		ActivityStatusResult result = new ActivityStatusResult();

		List<RowValues> rowValuesList = getDatabase().query(
				"SELECT ACTY_RSLT_TXT,USR_ACTY_SEQ_ID,PLAN_SEQ_ID,STAT_CD FROM USR_ACTY WHERE ACTY_ID =? AND PRGM_SEQ_ID =? AND USR_ID =? ",
				String.valueOf(activityInstanceId), String.valueOf(programSeqId), String.valueOf(userId));

		RowValues values = rowValuesList.get(0);
		if (values.getInteger("STAT_CD") != null) {
			IProgramsAndPlans.PlanActivityStatus.getInstance(values.getInteger("STAT_CD"));
			result.setStatus(IProgramsAndPlans.PlanActivityStatus.getInstance(values.getInteger("STAT_CD").intValue()));
		}
		if (values.getInteger("PLAN_SEQ_ID") != null) {
			result.setPlanSeqId(values.getInteger("PLAN_SEQ_ID").intValue());
		}
		if (values.getInteger("ACTY_RSLT_TXT") != null) {
			result.setActivityResult(values.getInteger("ACTY_RSLT_TXT").intValue());
		}
		if (values.getInteger("USR_ACTY_SEQ_ID") != null) {
			result.setUserActivitySeqId(values.getInteger("USR_ACTY_SEQ_ID").intValue());
		}

		return result;
	}

	/**
	 * Builds the plan title from its scheduled date. The day and week, counted from the program
	 * start with seven-day weeks, are filled into the content with id 101878. It returns an empty
	 * string when the USR_PLAN row is missing or a CoachException occurs.
	 */
	private String getScheduleText(int planSeqId) {
		PlanRepository planRepository = new PlanRepository(getCoachContext());
		PlanData planData = new PlanData();
		List<RowValues> rowValuesList = getDatabase().query(
				"SELECT SCHEDLD_DT FROM USR_PLAN WHERE USR_PLAN_SEQ_ID =?", String
						.valueOf(planSeqId));
		if (rowValuesList.size() > 0) {
			try {
				long scheduleMillis = rowValuesList.get(0).getLong("SCHEDLD_DT");

				Calendar scheduleDate = CalendarUtil.fromMilliSecToCalendar(scheduleMillis);

				Calendar programStartDate = planRepository.getProgramStartDate(planSeqId);
				planData.setDay(CalendarUtil.getDayOfWeek(programStartDate, scheduleDate, 7));
				planData.setWeek(CalendarUtil.getNoOfWeeks(programStartDate, scheduleDate, 7));
				planData.setDayOfWeekDisplayTxtCntntId(101878);

				ContentManager contentManager = new ContentManager(getCoachContext());
				contentManager.setContent(planData);

				return planData.getDayOfWeekDisplayText();

			} catch (CoachException e) {
				Log.e(logTag, e.getMessage());
			}
		}

		return "";
	}

	/**
	 * Returns 1 only for a mandatory tracker that has data. It uses the IS_MNDY flag of
	 * PLAN_ACTY_TRCK for this activity rather than the tracker object's own flag, and a
	 * non-mandatory tracker gives 0. The flag is read as text and parsed, and the row must exist
	 * or get(0) throws. updateActivityStatus sums these values into mandatoryFound.
	 */
	private int isTrackerMandatoryCompleted(ActivityTracker tracker, int iActivityId,
											boolean isDidIt) {

		int result = 0; //Not Completed
		boolean isMandatory = false;

		List<RowValues> rowValuesList = getDatabase().query(
				"SELECT IS_MNDY FROM PLAN_ACTY_TRCK WHERE ACTY_ID =? AND TRCK_ID =?",
				String.valueOf(iActivityId), String.valueOf(tracker.getTrackerId()));

		Integer value = Integer.valueOf(rowValuesList.get(0).getString("IS_MNDY"));

		if (value == 1) {
			isMandatory = true;
		}

		if (Log.isD(logTag)) {
			Log.d(logTag, "*************** isMandatoryTrackerCompleted **********" + isMandatory);
		}

		if (isMandatory) {
			// Invoke TrackerCompletion if isMandatory
			result = getTrackerCompletion(tracker, isDidIt);
		}

		return result;
	}

	/**
	 * Returns 1 when the tracker holds user data and 0 otherwise, decided per type. A counter
	 * counts any item with a value of 0 or more, and a slider counts any value other than -1.
	 * Calculator and static text trackers count only on did-it, while both timers and any unknown
	 * type always count. updateActivityStatus adds these per tracker, so its sum is the number of
	 * trackers with data.
	 */
	private int getTrackerCompletion(ActivityTracker tracker, boolean isDidIt) {

		switch (tracker.getTemplateTrackerType()) {
			case CHECKBOX: {

				List<TrackerCheckBoxItem> checkBoxItems = ((TrackerCheckBox) tracker).getItems();
				for (TrackerCheckBoxItem trackerCheckboxItem : checkBoxItems) {
					if (trackerCheckboxItem.isUserSelected()) {
						return 1;
					}
				}
				break;
			}

			case COUNTER:
			case VALUE_COUNTER: {

				List<TrackerCounterItem> counterItems = ((TrackerCounter) tracker).getItems();
				for (TrackerCounterItem trackerCounterItem : counterItems) {
					if (trackerCounterItem.getSetValue() >= 0) {
						return 1;
					}
				}
				break;
			}

			case INPUT: {

				// Each input row is a data set. A row counts when every integer, decimal and
				// weight field is filled and non-zero. A row with none of them filled is ignored,
				// and a partly filled row makes the whole tracker 0 at once. Rows [5, 7] and [0,
				// ""] give 1, while [5, ""] gives 0. A row whose fields are all of other edit
				// types has 0 of 0 counted, so it counts as full.
				List<List<TrackerInputItem>> rows = ((TrackerInput) tracker).getRows();

				int noOfDataSetsPresent = 0;
				int dataPresentCount = 0;
				int inputFieldCount = 0;

				for (int i = 0; i < rows.size(); i++) {
					dataPresentCount = 0;
					inputFieldCount = 0;
					for (TrackerInputItem trackerInputItem : rows.get(i)) {
						// Integer fields count as present when not empty and not 0
						if (trackerInputItem.getEditType() == TrackerInputItem.EditType.INTEGER) {

							if (Log.isD(logTag)) {
								Log.d(logTag,
										"trackerInputItem : " + trackerInputItem.getEditType() +
												"  trackerInputItem.getValue() = " + trackerInputItem.getValue());
							}

							inputFieldCount++;
							// Integer.valueOf throws NumberFormatException for non-integer text,
							// and this method does not catch it.
							if (!trackerInputItem.getValue().isEmpty() &&
									Integer.valueOf(trackerInputItem.getValue()) != 0) {
								if (Log.isD(logTag)) {
									Log.d(logTag, "dataPresentCount : " + dataPresentCount);
								}
								dataPresentCount++;
							}
						}

						// Decimal and weight fields count as present when not empty and not 0
						if (trackerInputItem.getEditType() == TrackerInputItem.EditType.DECIMAL ||
								trackerInputItem.getEditType() == TrackerInputItem.EditType.WEIGHT) {

							if (Log.isD(logTag)) {
								Log.d(logTag,
										"trackerInputItem : " + trackerInputItem.getEditType() +
												"  trackerInputItem.getValue() = " + trackerInputItem.getValue());
							}

							inputFieldCount++;

							try {
								// DecimalFormat.getInstance uses the default locale's number
								// format, and parse reads from the start of the text without
								// needing all of it, so the accepted text depends on the device
								// locale.
								if (!trackerInputItem.getValue().isEmpty() &&
										DecimalFormat.getInstance().
												parse(trackerInputItem.getValue()).
												doubleValue() != 0.0f) {

									if (Log.isD(logTag)) {
										Log.d(logTag, "dataPresentCount : " + dataPresentCount);
									}

									dataPresentCount++;
								}
							} catch (ParseException e) {
								// An unparsable value is not counted
							}
						}
					}

					if (inputFieldCount == dataPresentCount) {

						if (Log.isD(logTag)) {
							Log.d(logTag, "inputFieldCount == dataPresentCount" +
									dataPresentCount);
						}

						noOfDataSetsPresent++;
					} else if (dataPresentCount == 0) {

						if (Log.isD(logTag)) {
							Log.d(logTag, "dataPresentCount == 0 & inputFieldCount:" +
									inputFieldCount);
						}

					} else {

						if (Log.isD(logTag)) {
							Log.d(logTag, "dataPresentCount == " +
									dataPresentCount + "  inputFieldCount:" +
									inputFieldCount);
						}

						return 0;
					}
				}

				// At least one full row is needed, so a grid of only empty rows gives 0.
				if (noOfDataSetsPresent > 0) {

					if (Log.isD(logTag)) {
						Log.d(logTag, "noOfDataSetsPresent == " +
								noOfDataSetsPresent);
					}

					return 1;
				}

				break;

			}

			case RADIO: {

				List<TrackerRadioItem> radioItems = ((TrackerRadio) tracker).getItems();
				for (TrackerRadioItem trackerRadioItem : radioItems) {
					if (trackerRadioItem.isUserSelected()) {
						return 1;
					}
				}
				break;
			}

			case SLIDER: {

				int setValue = ((TrackerScale) tracker).getSetValue();
				if (setValue != -1) {
					return 1;
				}
				break;
			}

			case CALCULATOR: {
				return isDidIt ? 1 : 0;
			}

			case STATIC_TEXT:
				return isDidIt? 1:0;

			case SET_TIMER:
			case BREATHE_TIMER:
			default:
				return 1;
		}

		return 0;

	}


	/**
	 * Stores each item's result through insertTrackerItem, keyed by the tracker's sequence id, and
	 * returns a row holding TRCK_RSLT, the tracker's score. The score is the last item's selected
	 * flag for checkboxes, the sum of set values for counters, and the sum of the whole parts of
	 * parsed values for inputs. It is the selected item's result weight for radios and the set
	 * value for sliders. It is 0 for calculators, static text and timers.
	 */
	private RowValues buildTrackerResultRow(ActivityTracker trk, UserProfile.WeightUnit weightUnit) {
		RowValues rowValues = new RowValues();

		int trackerResult = 0;
		int iTrackerItems = 0;

		int trackerId = trk.getTrackerId();
		// The tracker's sequence id is the ACTY_TRCK_SEQ_ID that insertTrackerItem uses to find or
		// create this tracker's item rows.
		int trackerItemTrackerId = trk.getTrackerSeqId();

		switch (trk.getTemplateTrackerType()) {
			case CHECKBOX:
				List<TrackerCheckBoxItem> checkBoxItems = ((TrackerCheckBox) trk).getItems();
				for (TrackerCheckBoxItem trackerCheckboxItem : checkBoxItems) {
					RowValues trackerItemRowValue = new RowValues();
					trackerItemRowValue.putInteger("ITEM_ID", trackerCheckboxItem.getTrackerItemId());
					// The score is overwritten by each item, so it ends as the last item's flag: a
					// selected item followed by an unselected one gives 0.
					trackerResult = trackerCheckboxItem.isUserSelected() ? 1 : 0;
					insertTrackerItem(trackerItemRowValue, trackerId, trackerItemTrackerId,
							trackerResult);
				}
				break;
			case COUNTER:
			case VALUE_COUNTER:
				trackerResult = 0;
				List<TrackerCounterItem> counterItems = ((TrackerCounter) trk).getItems();
				for (TrackerCounterItem trackerCounterItem : counterItems) {
					RowValues trackerItemRowValue = new RowValues();
					trackerItemRowValue.putInteger("ITEM_ID", trackerCounterItem.getTrackerItemId());

					insertTrackerItem(trackerItemRowValue, trackerId, trackerItemTrackerId,
							trackerCounterItem.getSetValue());
					// Set values are added as doubles and cast on each pass, so 2.0 and 3.0 give
					// 5.
					trackerResult = (int) (trackerResult + trackerCounterItem.getSetValue());
				}
				break;
			case INPUT:
				List<List<TrackerInputItem>> rows = ((TrackerInput) trk).getRows();
				trackerResult = 0;
				for (int i = 0; i < rows.size(); i++) {
					// One row object serves all items of a grid row, and ITEM_ID is overwritten
					// before each insert.
					RowValues trackerItemRowValue = new RowValues();
					for (TrackerInputItem trackerInputItem : rows.get(i)) {
						trackerItemRowValue.putInteger("ITEM_ID", trackerInputItem.getTrackerItemId());

						// Unparsable text is logged and kept as 0.0, which is still stored as the
						// item's result.
						double val = 0.0f;
						if (trackerInputItem.getValue() != null && !trackerInputItem.getValue().isEmpty()) {
							try {
								val = DecimalFormat.getInstance().parse(trackerInputItem.getValue()).doubleValue();
							} catch (ParseException e) {
								if (Log.isD(logTag)) {
									Log.d(logTag, "Invalid number \"" + trackerInputItem.getValue()
											+ "\" entered in tracker item " + trackerInputItem.getTrackerItemSeqId()
											+ ". Replacing with 0.0");
								}
							}

							// Weight values are converted using the user's weight unit
							val = (trackerInputItem.getEditType() == TrackerInputItem.EditType.WEIGHT)
									? JournalManager.toGrams(weightUnit, val) : val;

							// The stored value is the converted one, and only its whole part joins
							// the score: fields 3 and 4.6 give 7.
							insertTrackerItem(trackerItemRowValue, trackerId, trackerItemTrackerId, val);
							trackerResult = trackerResult + (int) val;
						} else {
							// Empty or null fields store 0 and add nothing to the score.
							insertTrackerItem(trackerItemRowValue, trackerId, trackerItemTrackerId, 0);
						}
					}
				}
				break;
			case RADIO:
				trackerResult = 0;
				List<TrackerRadioItem> radioItems = ((TrackerRadio) trk).getItems();
				for (TrackerRadioItem trackerRadioItem : radioItems) {
					int resWeight = trackerRadioItem.getResultWeight();
					RowValues trackerItemRowValue = new RowValues();

					trackerItemRowValue.putInteger("ITEM_ID", trackerRadioItem.getTrackerItemId());
					int iResult = (trackerRadioItem.isUserSelected() ? 1 : 0);

					// Only a selected item changes the score, setting it to that item's result
					// weight. With weights 1, 2 and 3 and the second item selected, the score is
					// 2. Each item still stores 1 or 0 for its own selection.
					trackerResult = (trackerRadioItem.isUserSelected() ? iResult * resWeight : trackerResult);

					insertTrackerItem(trackerItemRowValue, trackerId, trackerItemTrackerId, iResult);
				}

				break;
			case SLIDER:
				TrackerScale trackerScale = ((TrackerScale) trk);
				RowValues trackerItemRowValue = new RowValues();

				// An unset slider's -1 becomes both the score and the stored item result.
				trackerResult = trackerScale.getSetValue();
				trackerItemRowValue.putInteger("ITEM_ID", trackerScale.getTrackerItem()
						.getTrackerItemId());

				insertTrackerItem(trackerItemRowValue, trackerId, trackerItemTrackerId, trackerResult);

				break;
			case STATIC_TEXT:
				/*do nothing*/
				break;

			case CALCULATOR:
				// The first calculator item stores the user time and every later item stores the
				// result time, both as milliseconds.
				CalculatorTrackerData trackerCalculatorData = (CalculatorTrackerData) trk;
				Iterator<TrackerCalculatorItem> triIterator = trackerCalculatorData
						.getCalculatorItem().iterator();
				while (triIterator.hasNext()) {
					TrackerCalculatorItem calculatorTimeInfo = triIterator.next();

					RowValues trackerItemRow = new RowValues();
					trackerItemRow.putInteger("ITEM_ID", calculatorTimeInfo
							.getTrackerItemId());
					if (iTrackerItems == 0) {
						insertTrackerItem(trackerItemRow, trackerId,
								trackerItemTrackerId, CalendarUtil.fromCalendarToMilliSecs(trackerCalculatorData
										.getUserTime()));
					} else {
						insertTrackerItem(trackerItemRow, trackerId,
								trackerItemTrackerId, CalendarUtil.fromCalendarToMilliSecs(trackerCalculatorData
										.getResultTime()));
					}
					iTrackerItems++;
				}

				trackerResult = 0;

				break;

			case SET_TIMER:
				break;

			case BREATHE_TIMER:
				break;

			default:
				try {
					throw new CoachException("Invalid Tracker type!");
				} catch (CoachException e) {
					Log.e(logTag, e.getMessage());
				}
				break;

		}

		// The score is stored as text; updateActivityStatus parses it back with Integer.valueOf to
		// add it to the activity sum.
		rowValues.putString("TRCK_RSLT", String.valueOf(trackerResult));
		return rowValues;

	}

	/**
	 * Builds a USR_ACTY row stamped with today's calendar in milliseconds. The plan and program
	 * arguments are stored as PLAN_SEQ_ID and PRGM_SEQ_ID.
	 */
	private RowValues buildUserActivityRow(int userId, int activityId, int statusCode,
										   int planSeqId, int programInstanceId) {
		RowValues rowValues = new RowValues();
		rowValues.putInteger("USR_ID", userId);
		rowValues.putInteger("ACTY_ID", activityId);
		rowValues.putInteger("STAT_CD", statusCode);
		long statusUpdateDate = CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar());
		rowValues.putLong("STAT_UPDT_DT", statusUpdateDate);
		rowValues.putInteger("PLAN_SEQ_ID", planSeqId);
		rowValues.putInteger("PRGM_SEQ_ID", programInstanceId);
		return rowValues;
	}

	/**
	 * Logs each tracker's id, description, type and mandatory flag. setPlanActivity calls it only
	 * when debug logging is on.
	 */
	private void printActivityTrackers(PlanActivityDetails details) {
		List<ActivityTracker> trackers = details.getTrackers();
		for (ActivityTracker tracker : trackers) {
			Log.d(logTag, "*************** Activity PRINT START **********");
			Log.d(logTag, "Tracker Id: " + tracker.getTrackerId());
			Log.d(logTag, "Tracker Description: " + tracker.getDescription());
			Log.d(logTag, "Tracker Type: " + tracker.getTemplateTrackerType());
			Log.d(logTag, "Tracker Id: " + tracker.getTrackerId());
			Log.dLines(logTag, "Is Mandatory: " + tracker.isMandatory());
			Log.d(logTag, "*************** Activity PRINT  END **********");
		}
	}

	// Stores the status of each given activity of the plan
	public void updateActivityStatuses(int programInstanceId, int planInstanceId,
									   List<PlanActivityDetails> planActivities, int iActivityStatus,int mUserId) {

		// The status is also changed on each details object, so the caller's list reflects what
		// was stored.
		for (PlanActivityDetails details : planActivities) {

			// An ACTIVE code forces every activity to ACTIVE. Any other code is taken by active
			// activities; past due and finished ones keep their status.
			if (iActivityStatus == IProgramsAndPlans.PlanActivityStatus.ACTIVE.getPlanActivityStatus()) {
				details.setPlanActivityStatus(IProgramsAndPlans.PlanActivityStatus.ACTIVE);
			} else if (details.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.ACTIVE) {
				details.setPlanActivityStatus(IProgramsAndPlans.PlanActivityStatus.getInstance(iActivityStatus));
			}
			// Plan and user are both in the filter, so only that user's row within that plan is
			// touched.
			String whereClause = "PLAN_SEQ_ID =? AND USR_ID =? AND USR_ACTY_SEQ_ID =?";
			String[] whereClauseValues = { String.valueOf(planInstanceId), String.valueOf(mUserId), String.valueOf(details.getActivitySeqId())};
			RowValues rowValues = new RowValues();
			rowValues.putInteger("STAT_CD", details.getPlanActivityStatus().getPlanActivityStatus());
			rowValues.putLong("STAT_UPDT_DT", CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
			getDatabase().update("USR_ACTY", rowValues, whereClause, whereClauseValues);
		}
	}

	/**
	 * Returns -1 when the user has no such activity; setPlanActivity treats that as invalid data.
	 */
	int getPlanSeqId(int usrId, int activitySeqId) {

		// get the plan_seq_id from the user activity table.
		String planSeqGetQuery = "SELECT USR_ACTY.PLAN_SEQ_ID FROM USR_ACTY" +
				" WHERE USR_ACTY.USR_ID =? AND USR_ACTY.USR_ACTY_SEQ_ID =?" ;

		List<RowValues> planRowValuesList = getDatabase().query(planSeqGetQuery,
				String.valueOf(usrId), String.valueOf(activitySeqId));
		int planSeqId;
		if (planRowValuesList.size() > 0) {
			planSeqId = planRowValuesList.get(0).getInteger("PLAN_SEQ_ID");
		} else {
			planSeqId = -1;
		}

		return planSeqId;
	}


	/**
	 * Maps a user plan sequence id to its template PLAN_ID in USR_PLAN, or to -1 when the user has
	 * no such plan. setPlanActivity passes this id to the result mapping lookups.
	 */
	public int getPlanId(int usrId, int userPlanSeqId) {

		// get the plan id of the user plan sequence id from the user plan table.
		String query = "SELECT PLAN_ID FROM USR_PLAN WHERE USR_ID =? AND USR_PLAN_SEQ_ID =?";
		String planIdStr = String.valueOf(userPlanSeqId);
		String userIdStr = String.valueOf(usrId);

		final List<RowValues> rowValuesList = getDatabase().query(query, userIdStr, planIdStr);

		int planSeqId;

		if (rowValuesList.size() > 0) {
			planSeqId = rowValuesList.get(0).getInteger("PLAN_ID");
		} else {
			planSeqId = -1;
		}

		return planSeqId;
	}

	/**
	 * Updates the user's USR_ACTY row, found by sequence id, with the given values, and returns
	 * the update count.
	 */
	int updateUserActivity(int userId, int activitySeqId, RowValues rowValues) {
		if (Log.isD(logTag)) {
			Log.d(logTag, "*************** Update User Activity table START **********");
		}

		String whereClause = "USR_ID =? AND USR_ACTY_SEQ_ID =?";
		String whereArgs[] = { String.valueOf(userId), String.valueOf(activitySeqId)};
		int iStatus = getDatabase().update("USR_ACTY", rowValues, whereClause, whereArgs);

		if (Log.isD(logTag)) {
			Log.d(logTag, "Activity Table InsertionStatus:  " + (iStatus > 0));
			Log.d(logTag, "*************** Update User Activity table END **********");
		}
		return iStatus;
	}

	/**
	 * Recomputes the program after a plan changes. The program completes when the last plan in the
	 * repository's list is this plan and that plan is completed or user-canceled. It always writes
	 * the completion percentage and status to USR_PRGM and sets the tier points for that
	 * percentage. On completion it also moves the remaining plans and activities to past due,
	 * notifies observers, awards the tier points and may grant a badge. Completion sets
	 * isPlanCompleted to true, so the award runs on every completion whatever the caller passed.
	 */
	private ProgramStatusResult updateProgramStatus(int programSeqId, int userId,
													int iPlanSeqId, boolean isPlanCompleted,
													int planPoints) {
		if (Log.isD(logTag)) {
			Log.d(logTag, "updateProgramStatus : Start , programSeqId = " + programSeqId +
					" & usrId : " + userId + " & planSeqId : " + iPlanSeqId);
		}

		ProgramStatusResult result = new ProgramStatusResult();
		int rewardPoints = -1;
		result.setStatus(IProgramsAndPlans.ProgramStatus.ACTIVE);

		// The program is completed when its last plan is completed or canceled.
		PlanRepository planRepository = new PlanRepository(getCoachContext());
		// The last element of this list is taken as the program's final plan, and an empty list
		// makes get(count - 1) throw.
		List<PlanData> planDataList = planRepository.findByProgramAndStatuses(programSeqId, null);

		int count = planDataList.size();

		// For example, a program with plans 31, 32 and 33 completes only when iPlanSeqId is 33 and
		// plan 33 is completed or canceled; finishing plan 32 leaves the program active.
		if (planDataList.get(count - 1).getPlanInstanceId() == iPlanSeqId &&
				(planDataList.get(count - 1).getPlanStatus() == IProgramsAndPlans.PlanStatus.COMPLETED ||
						planDataList.get(count - 1).getPlanStatus() == IProgramsAndPlans.PlanStatus.USER_CANCELED)) {

			result.setStatus(IProgramsAndPlans.ProgramStatus.COMPLETED);
			result.setCompletedNow(true);
			isPlanCompleted = true;
		}

		int programInstanceId = new ProgramRepository(getCoachContext()).getProgramInstanceId(programSeqId, userId);

		// The count of PLAN_ACTY rows for the program, looked up by instance id, is the divisor.
		// The completed sum below is looked up by sequence id. With 16 activities and 12 completed
		// across the user's plans, the program is 75 percent done.
		String query2 = "SELECT COUNT (ACTY_ID) AS COUNT FROM PLAN_ACTY WHERE PRGM_ID =? ";
		List<RowValues> rowValuesList2 = getDatabase().query(query2,
				String.valueOf(programInstanceId));
		int totalCompletedActivities = rowValuesList2.get(0).getInteger("COUNT");

		//get NUM_COMP_ACTY for each plan
		String query3 = "SELECT SUM (NUM_COMP_ACTY) AS SUM FROM USR_PLAN WHERE PRGM_SEQ_ID =? ";
		List<RowValues> rowValuesList3 = getDatabase().query(query3,
				String.valueOf(programSeqId));
		// Adds up the NUM_COMP_ACTY counts that updatePlanStatus stores for each user plan of this
		// program.
		int noOfActivitiesCompletedForAProgram = rowValuesList3.get(0).getInteger("SUM");

		double percentCompleted = (noOfActivitiesCompletedForAProgram * 100.0) / totalCompletedActivities;
		// The cast truncates, so 11 of 16 (68.75 percent) becomes 68.
		int iPercentComplete = (int) percentCompleted;

		RowValues userPlanRowValues = new RowValues();
		userPlanRowValues.putInteger("USR_PRGM_INST_PRCNT_CMP", iPercentComplete);
		userPlanRowValues.putInteger("USR_PRGM_INST_STA_CD", result.getStatus().getProgramStatus());

		long statusUpdateDate = CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar());
		userPlanRowValues.putLong("USR_PRGM_INST_STA_UPDT_DT", statusUpdateDate);
		String updateQuery = "USR_PRGM_INST_ID = ? AND USR_ID =?";

		// The USR_PRGM row is matched by USR_PRGM_INST_ID against the program sequence id, and by
		// user.
		getDatabase().update("USR_PRGM", userPlanRowValues,
				updateQuery, String.valueOf(programSeqId), "" + userId);

		if (result.getStatus() == IProgramsAndPlans.ProgramStatus.COMPLETED) {
			//Program Completed
			//1.Make all the plan which are active, past due and upcoming to past due.
			RowValues rowValues = new RowValues();
			rowValues.putInteger("STAT_CD", IProgramsAndPlans.PlanStatus.PAST_DUE.getPlanStatus());
			long lDate = CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar());
			rowValues.putLong("STA_UPDT_DT", lDate);
			String where = "PRGM_SEQ_ID = ? AND USR_ID =? AND " +
					"(STAT_CD =? OR STAT_CD =? OR STAT_CD =?)";

			getDatabase().update("USR_PLAN", rowValues, where,
					String.valueOf(programSeqId), String.valueOf(userId),
					String.valueOf(IProgramsAndPlans.PlanStatus.ACTIVE.getPlanStatus()),
					String.valueOf(IProgramsAndPlans.PlanStatus.PAST_DUE.getPlanStatus()),
					String.valueOf(IProgramsAndPlans.PlanStatus.UPCOMING.getPlanStatus()));


			//2.Make all the activities with active and past due status to past due.
			String where2 = "PRGM_SEQ_ID =? AND USR_ID =? AND " +
					"(STAT_CD =? OR STAT_CD =?)";

			String[] whereClauseValues = { String.valueOf(programSeqId), String.valueOf(userId),
					String.valueOf(IProgramsAndPlans.PlanActivityStatus.ACTIVE.getPlanActivityStatus()),
					String.valueOf(IProgramsAndPlans.PlanActivityStatus.PAST_DUE.getPlanActivityStatus())};

			RowValues activityRow = new RowValues();
			activityRow.putInteger("STAT_CD", IProgramsAndPlans.PlanActivityStatus.PAST_DUE.getPlanActivityStatus());
			activityRow.putLong("STAT_UPDT_DT", CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
			getDatabase().update("USR_ACTY", activityRow, where2, whereClauseValues);


			// Every plan in the list is passed to onPlanCancel whatever its status, including
			// completed ones.
			for (PlanData data : planDataList) {
				DelegatingCoachObserver.getMainObserver().onPlanCancel(data);
			}

			DelegatingCoachObserver.getMainObserver().onProgramComplete(getProgram(programSeqId));
		}

		// Tier points are set even when the program is not complete; both response builders use
		// them only on program completion.
		rewardPoints = getRewardPointsForPercent(iPercentComplete);
		result.setPoints(rewardPoints);

		if (result.getStatus() == IProgramsAndPlans.ProgramStatus.COMPLETED) {
			if (isPlanCompleted) {
				Log.d("TAG", "Percentage::::" +
						"" + iPercentComplete);

				new RewardsManager(coachContext).awardPoints(rewardPoints, RewardsManager
						.RewardsSource.PROGRAMS, programInstanceId);

				// A badge needs at least 50 percent. The program's first badge row is saved with
				// today's date, and the badge is loaded, reported and attached to the result only
				// when saving succeeds. Plan points other than -1 are added to the reported total,
				// so tier 250 plus plan 100 reports 350.
				if (iPercentComplete >= 50) {
					int badgeId = 0;
					boolean rewardSaved = false;

					List<RowValues> rowValuesList =
							new ProgramRepository(getCoachContext()).getBadgesForProgram(programInstanceId);

					if (rowValuesList != null && !rowValuesList.isEmpty()) {
						badgeId = rowValuesList.get(0).getInteger("BADGE_ID");
						Calendar awardedDate = CalendarUtil.createTodayCalendar();
						BadgeRepository badgeRepository = new BadgeRepository(coachContext);
						rewardSaved = badgeRepository.saveReward(badgeId, awardedDate);
					}

					if (rewardSaved) {
						Badge badge = new Badge();
						badge = new BadgeRepository(getCoachContext()).getBadgeById(badgeId);
						if (badge != null) {
							Log.d("TAG", "Badge Info :::" + badge.getBadge() +
									"::" + badge.getBadgeDescription());

							if (planPoints != -1) {
								DelegatingCoachObserver.getMainObserver().onBadgeEarn(badge,
										result.getPoints() + planPoints);
							} else {
								DelegatingCoachObserver.getMainObserver().onBadgeEarn(badge,
										result.getPoints());
							}

							result.setBadge(badge);
						}
					}
				}
			}
		}

		if (Log.isD(logTag)) {
			Log.d(logTag, "updateProgramStatus : END , rewardPoints = " + rewardPoints);
		}

		return result;
	}

	/**
	 * Maps a whole percentage to tier points. Below 25 gives -1, 25 to 49 gives 125, 50 to 74
	 * gives 250, 75 to 99 gives 375, exactly 100 gives 500, and anything above 100 gives -1.
	 */
	private int getRewardPointsForPercent(int percentCompleted) {
		int rewardPoints = -1;

		if (percentCompleted >= 25 && percentCompleted < 50) {
			rewardPoints = 125;
		} else if (percentCompleted >= 50 && percentCompleted < 75) {
			rewardPoints = 250;
		} else if (percentCompleted >= 75 && percentCompleted < 100) {
			rewardPoints = 375;
		} else if (percentCompleted == 100) {
			rewardPoints = 500;
		}

		return rewardPoints;
	}

	/**
	 * Stores one activity's new status and returns it with its points and result. A skip keeps an
	 * activity that is already skipped or completed and returns without writing; any other status
	 * becomes skipped. A did-it saves tracker results, then the PLAN_ACTY condition type turns the
	 * sum into points and a result. The activity is completed only when the condition is met and
	 * every mandatory tracker has data. The USR_ACTY row then gets the status, today's date, the
	 * completed-tracker count and the result.
	 */
	private ActivityStatusResult updateActivityStatus(int userId, boolean isDidIt,
													  PlanActivityDetails details) {
		ActivityStatusResult result = new ActivityStatusResult();
		result.setStatus(details.getPlanActivityStatus());

		int trackerCompletionSum = 0;
		int iActivityResult = 0;

		if (!isDidIt) {
			if (details.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.SKIPPED
					|| details.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.COMPLETED) {

				result.setStatus(details.getPlanActivityStatus());
				// Returning here skips the USR_ACTY write, so a repeated skip, or a skip of a
				// completed activity, changes nothing that is stored.
				return result;
			} else {
				result.setStatus(IProgramsAndPlans.PlanActivityStatus.SKIPPED);
			}

		} else {

			List<ActivityTracker> trackers = details.getTrackers();
			// The profile's weight unit is used to convert WEIGHT input fields before they are
			// stored.
			UserProfile profile = new AuthSession(getCoachContext()).getProfile();
			UserProfile.WeightUnit weightUnits = profile.getWeightUnits();
			int trackerResultSum = 0;
			int mandatoryCount = 0;
			int mandatoryFound = 0;
			int oldValue = -1;

			for (ActivityTracker trk : trackers) {
				// trackerCompletionSum is cumulative. Once one tracker has data, every later
				// tracker is saved too, even an empty one, while trackers before the first one
				// with data are not saved. With trackers empty, filled and empty, the first is
				// skipped and the other two are saved.
				trackerCompletionSum += getTrackerCompletion(trk, isDidIt);

				if (trackerCompletionSum > 0) {

					RowValues rowValues = buildTrackerResultRow(trk, weightUnits);

					if (Log.isD(logTag)) {
						Log.d(logTag, "*************** Update User Tracker table START **********");
					}
					String whereClause = "USR_ID =? AND ACTY_TRCK_SEQ_ID =?";
					String whereArgs[] = { String.valueOf(userId), String.valueOf(trk.getTrackerSeqId()) };

					// The USR_ACTY_TRCK row is matched by user and by the tracker's sequence id,
					// and receives the new TRCK_RSLT.
					int iStatus = getDatabase().update("USR_ACTY_TRCK", rowValues, whereClause, whereArgs);
					if (Log.isD(logTag)) {
						Log.d(logTag, "Tracker Table Insert Status:  " + (iStatus > 0));
						Log.d(logTag, "*************** Update User Tracker table END **********");
						Log.d(logTag, "Sum of activity Result:  " + trackerResultSum);
					}

					trackerResultSum += Integer.valueOf(rowValues.getString("TRCK_RSLT"));
					// mandatoryFound counts by the PLAN_ACTY_TRCK flag, while mandatoryCount below
					// counts by the tracker objects' flag. The two must be equal for completion,
					// so two mandatory trackers with only one filled leave the activity
					// uncompleted.
					mandatoryFound += isTrackerMandatoryCompleted(trk, details.getPlanActivityId(), isDidIt);
				}

				mandatoryCount += trk.isMandatory() ? 1 : 0;
			}

			boolean bConditionMet = false;

			String[] splitCondition = getPlanActivityConditions(details.getPlanActivityId()).
					split(",");

			// The condition type is field 1 of the condition text. A code with no constant makes
			// fromCode return null, and switching on null throws NullPointerException, which
			// setPlanActivity's catch reports as invalid data.
			ActivityCondition actCond = ActivityCondition.fromCode(Integer.parseInt(splitCondition[1]));

			// -1 here means there is no earlier result to compare with, and the cases below then
			// use this activity's own sum.
			oldValue = getPreviousActivityResult(details);

			switch (actCond) {
				// The result keeps the raw sum, while the points become the change from the
				// earlier result. A sum of 150 with an earlier result of 160 gives result 150 and
				// points -10.
				case NORMAL: {
					iActivityResult = trackerResultSum;
					if (oldValue != -1) {
						trackerResultSum = trackerResultSum - oldValue;
					}
					bConditionMet = true;
					break;
				}

				case NORMAL_HALF_DIFF: {
					iActivityResult = trackerResultSum;
					if (oldValue != -1) {
						// oldValue / 2 is integer division, done before the float subtraction. A
						// sum of 150 with an earlier result of 75 gives 150 - 37 = 113 points.
						trackerResultSum = Math.round(((float) trackerResultSum) - (oldValue / 2));
					}
					bConditionMet = true;
					break;
				}

				case COPY: {
					if (oldValue != -1) {
						// Copy takes the earlier result, for example 42, as both the points and
						// the result; with no earlier result, the activity's own sum is kept.
						trackerResultSum = oldValue;
					}
					iActivityResult = trackerResultSum;
					bConditionMet = true;
					break;
				}

				// Reads the first tracker as an input grid, with systolic in row 0 and diastolic
				// in row 1, column 1 each. Both must be non-zero. Each is ranked 1, 2 or 3, and
				// the higher rank is both the points and the result. 130/85 ranks 3 and 3, giving
				// 3; 85/70 ranks 1 and 2, giving 2. A missing value gives -1 points and leaves the
				// activity uncompleted. Only NullPointerException is caught here; others, such as
				// NumberFormatException, reach setPlanActivity's catch.
				case BLOOD_PRESSURE: {
					try {
						String systolic = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(0).get(1)).getValue();
						String diastolic = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(1).get(1)).getValue();
						int ssValue;
						int ddValue;
						if (systolic.isEmpty()) {
							ssValue = 0;
						} else {
							ssValue = Integer.parseInt(systolic);
						}

						if (diastolic.isEmpty()) {
							ddValue = 0;
						} else {
							ddValue = Integer.parseInt(diastolic);
						}

						if (ssValue != 0 && ddValue != 0) {
							int ssResult = 0;
							// Systolic below 90 ranks 1, 90 to 120 ranks 2, and above 120 ranks 3.
							if (ssValue < 90) {
								ssResult = 1;
							} else if (ssValue <= 120) {
								ssResult = 2;
							} else {
								ssResult = 3;
							}
							int ddResult = 0;
							// Diastolic below 60 ranks 1, 60 to 80 ranks 2, and above 80 ranks 3.
							if (ddValue < 60) {
								ddResult = 1;
							} else if (ddValue <= 80) {
								ddResult = 2;
							} else {
								ddResult = 3;
							}
							bConditionMet = true;
							trackerResultSum = Math.max(ssResult, ddResult);
							iActivityResult = trackerResultSum;

						} else {
							bConditionMet = false;
							iActivityResult = trackerResultSum;
							trackerResultSum = -1;
						}


					} catch (NullPointerException e) {
						bConditionMet = false;
						iActivityResult = trackerResultSum;
						trackerResultSum = -1;
					}

					break;
				}

				case CHOLESTEROL: {
					bConditionMet = false;
					try {

						new AuthSession(getCoachContext()).getProfile().getGender();

						// Row 3 holds the value read as HDL, parsed as a double. Rows 0 to 2 hold
						// total, cholesterol and triglycerides, parsed as integers. All come from
						// column 1 of the first tracker.
						String hdl = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(3).get(1)).getValue();

						String totalCholesterol = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(0).get(1)).getValue();
						String cholesterol = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(1).get(1)).getValue();
						String triglycerides = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(2).get(1)).getValue();

						double hdlResult = 0;
						if (hdl.isEmpty()) {
							hdlResult = 0;
						} else {
							hdlResult = Double.parseDouble(hdl);
						}

						int totalCholesterolResult = 0;

						if (totalCholesterol.isEmpty()) {
							totalCholesterolResult = 0;
						} else {
							totalCholesterolResult = Integer.parseInt(totalCholesterol);
						}

						int cholesterolResult = 0;

						if (cholesterol.isEmpty()) {
							cholesterolResult = 0;
						} else {
							cholesterolResult = Integer.parseInt(cholesterol);
						}

						int triglyceridesResult = 0;

						if (triglycerides.isEmpty()) {
							triglyceridesResult = 0;
						} else {
							triglyceridesResult = Integer.parseInt(triglycerides);
						}

						// Either a positive HDL value or all three other values are needed.
						// Without HDL, the value is total + cholesterol + triglycerides * 0.2, so
						// 100, 50 and 100 give 170. Below 100 ranks 1, up to 199 ranks 2, and
						// above that ranks 3, so 170 ranks 2.
						if (hdlResult > 0 ||
								(totalCholesterolResult > 0 && cholesterolResult > 0 && triglyceridesResult > 0)) {

							if (hdlResult == 0) {
								hdlResult = totalCholesterolResult + cholesterolResult + triglyceridesResult * 0.2;
							}

							int cholesterolLevel = 0;
							if (hdlResult < 100) {
								cholesterolLevel = 1;
							} else if (hdlResult <= 199) {
								cholesterolLevel = 2;
							} else {
								cholesterolLevel = 3;
							}

							trackerResultSum = cholesterolLevel;
							iActivityResult = trackerResultSum;
							bConditionMet = true;

						} else {
							bConditionMet = false;
							iActivityResult = trackerResultSum;
							trackerResultSum = -1;
						}


					} catch (NullPointerException e) {
						// Here bConditionMet keeps the false value set at the top of the case.
						iActivityResult = trackerResultSum;
						trackerResultSum = -1;
					}

					break;
				}

				case BLOOD_SUGAR: {
					try {
						String fasting = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(0).get(1)).getValue();
						String postMeal = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(1).get(1)).getValue();
						int fastingValue;
						int postMealValue;
						if (fasting.isEmpty()) {
							fastingValue = 0;
						} else {
							fastingValue = Integer.parseInt(fasting);
						}

						if (postMeal.isEmpty()) {
							postMealValue = 0;
						} else {
							postMealValue = Integer.parseInt(postMeal);
						}

						// Unlike blood pressure, one value is enough; a missing value counts as 0
						// and ranks 1. Fasting 105 with no post-meal value ranks 3 and 1, giving
						// 3. Fasting 85 with post-meal 150 ranks 2 and 3, giving 3.
						if (fastingValue != 0 || postMealValue != 0) {
							int fastingResult = 0;
							// Fasting below 70 ranks 1, 70 to 99 ranks 2, and above 99 ranks 3;
							// post-meal uses 70 and 139 as its bounds.
							if (fastingValue < 70) {
								fastingResult = 1;
							} else if (fastingValue <= 99) {
								fastingResult = 2;
							} else {
								fastingResult = 3;
							}
							int postMealResult = 0;
							if (postMealValue < 70) {
								postMealResult = 1;
							} else if (postMealValue <= 139) {
								postMealResult = 2;
							} else {
								postMealResult = 3;
							}
							bConditionMet = true;
							trackerResultSum = Math.max(fastingResult, postMealResult);
							iActivityResult = trackerResultSum;

						} else {
							bConditionMet = false;
							iActivityResult = trackerResultSum;
							trackerResultSum = -1;
						}


					} catch (NullPointerException e) {
						bConditionMet = false;
						iActivityResult = trackerResultSum;
						trackerResultSum = -1;
					}

					break;
				}

				case BMI: {
					try {
						HeightConfig heightConfig = null;
						// The last inch height config and the last pound weight config supply the
						// ranges. Without one, the config stays null, and using it throws
						// NullPointerException, which is caught below as an unmet condition.
						List<HeightConfig> heightConfigs = UserProfileManager.getHeightConfigs();
						for (HeightConfig config : heightConfigs) {
							if (config.getHeightUnit() == UserProfile.HeightUnit.INCH) {
								heightConfig = config;
							}
						}

						WeightConfig weightConfig = null;
						List<WeightConfig> weightConfigs = UserProfileManager.getWeightConfigs();
						for (WeightConfig config : weightConfigs) {
							if (config.getWeightUnit() == UserProfile.WeightUnit.POUND) {
								weightConfig = config;
							}
						}
						// Weight is in row 0, feet in row 1 and inches in row 2, all in column 1
						// of the first tracker's grid and all parsed as integers.
						String weight =
								((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
										.getRows().get(0).get(1)).getValue();

						String fts = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(1).get(1)).getValue();
						String in = ((TrackerInputItem) ((InputTrackerData) details.getTrackers().get(0))
								.getRows().get(2).get(1)).getValue();
						int weightValue;
						int ftsValue;
						int inValue;
						if (weight.isEmpty()) {
							weightValue = 0;
						} else {
							weightValue = Integer.parseInt(weight);
						}

						if (fts.isEmpty()) {
							ftsValue = 0;
						} else {
							ftsValue = Integer.parseInt(fts);
						}

						if (in.isEmpty()) {
							inValue = 0;
						} else {
							inValue = Integer.parseInt(in);
						}

						// Checks run in the order weight range, inches 0 to 11, feet range, then
						// total inches. The first failure sets the matching error, which
						// setPlanActivity turns into a weight or height message, and gives -1
						// points. The feet bounds are the inch bounds divided by 12 and truncated,
						// so an inch range of 48 to 96 would allow 4 to 8 feet.
						if (weightValue < weightConfig.getMinValue() ||
								weightValue > weightConfig.getMaxValue()) {
							bConditionMet = false;
							result.setError(ICoachCallBack.CoachError.INVALID_INPUT_WEIGHT_RANGE);
							iActivityResult = trackerResultSum;
							trackerResultSum = -1;
						} else if (inValue < 0 || inValue > 11) {
							bConditionMet = false;
							result.setError(ICoachCallBack.CoachError.INVALID_INPUT_HEIGHT_RANGE);
							iActivityResult = trackerResultSum;
							trackerResultSum = -1;
						} else if (ftsValue < (int) (heightConfig.getMinValue() / 12.0) || ftsValue >
								(int) (heightConfig.getMaxValue() / 12.0)) {
							bConditionMet = false;
							result.setError(ICoachCallBack.CoachError.INVALID_INPUT_HEIGHT_RANGE);
							iActivityResult = trackerResultSum;
							trackerResultSum = -1;
						} else {
							int inchValue = inValue + (ftsValue * 12);

							if (inchValue < heightConfig.getMinValue() ||
									inchValue > heightConfig.getMaxValue()) {
								bConditionMet = false;
								result.setError(ICoachCallBack.CoachError
										.INVALID_INPUT_HEIGHT_RANGE);
								iActivityResult = trackerResultSum;
								trackerResultSum = -1;
							} else {
								// Standard BMI from pounds and inches. 160 lb at 5 ft 10 in (70
								// in) gives 703 * 160 / 70 / 70 = 22.96, ranking 2; below 18.5
								// ranks 1 and 25 or more ranks 3.
								double bmiValue = 703.0 * weightValue / inchValue / inchValue;
								int bmiLevel = 0;
								if (bmiValue < 18.5) {
									bmiLevel = 1;
								} else if (bmiValue < 25) {
									bmiLevel = 2;
								} else {
									bmiLevel = 3;
								}
								trackerResultSum = bmiLevel;
								// A valid BMI entry also updates the user's stored height in
								// inches and weight in pounds, then invalidates that user's
								// profile.
								UserProfileDao userProfileDao = new UserProfileDao(getCoachContext());
								int userId1 = AuthSession.getLoggedInUserId();
								// height in inches
								userProfileDao.setUserMetric(UserMetricData.UsrMetricType.HEIGHT, inchValue, userId1);
								userProfileDao.setUserMetric(UserMetricData.UsrMetricType.HEIGHT_UNIT, UserProfile.HeightUnit.INCH,
										userId1);
								userProfileDao.setUserMetric(UserMetricData.UsrMetricType.WEIGHT, weightValue, userId1);
								userProfileDao.setUserMetric(UserMetricData.UsrMetricType.WEIGHT_UNIT, UserProfile.WeightUnit.POUND,
										userId1);
								userProfileDao.invalidateProfile(userId1);
								bConditionMet = true;
								iActivityResult = trackerResultSum;
							}
						}
					} catch (NullPointerException e) {
						iActivityResult = trackerResultSum;
						bConditionMet = false;
						trackerResultSum = -1;
					}

					break;
				}

				default:
					throw new RuntimeException("Unknown COND_TYPE: " + actCond);
			}

			// ACTY_RSLT_TXT receives iActivityResult. The returned points, -1 for an unmet health
			// condition, feed the result mapping lookup in setPlanActivity.
			result.setActivityResult(iActivityResult);
			result.setPoints(trackerResultSum);

			// Otherwise the status stays as the details object carried it, for example ACTIVE, and
			// that value is written back.
			if (bConditionMet && mandatoryCount == mandatoryFound) {
				result.setStatus(IProgramsAndPlans.PlanActivityStatus.COMPLETED);
			}
		}

		if (Log.isD(logTag)) {
			Log.d(logTag, "Activity Status: " + result.getStatus());
		}


		RowValues rowValues = new RowValues();

		rowValues.putInteger("STAT_CD", result.getStatus().getPlanActivityStatus());

		long lDate = CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar());
		rowValues.putLong("STAT_UPDT_DT", lDate);

		// NO_COMP_TRCK gets the cumulative count of trackers with data, for example 2 of 3. A skip
		// writes 0 here and an ACTY_RSLT_TXT of "0".
		rowValues.putInteger("NO_COMP_TRCK", trackerCompletionSum);

		rowValues.putString("ACTY_RSLT_TXT", String.valueOf(iActivityResult));
		int statusValue = updateUserActivity(userId, details.getActivitySeqId(), rowValues);
		if (Log.isD(logTag)) {
			Log.d(logTag, "*************** Update User Activity **********" + statusValue);
		}
		return result;
	}

	/**
	 * Recomputes a user plan from its activities' statuses. With no activities, it returns ACTIVE
	 * with 0 points and writes nothing. Otherwise the plan is completed unless an activity is
	 * active or past due, and a skipped mandatory activity cancels it. Because the loop overwrites
	 * the status, the last matching activity in list order decides. The completed count,
	 * percentage and status are written to USR_PLAN, and a completed plan earns points by
	 * timeliness.
	 */
	private PlanStatusResult updatePlanStatus(int usrId, int planId, boolean isDidIt) {
		if (Log.isD(logTag)) {
			Log.d(logTag, "updatePlanStatus : Start , usrId = " + usrId +
					" & planSeqId : " + planId);
		}

		PlanStatusResult result = new PlanStatusResult();

		List<PlanActivityData> activityInstances = new PlanActivityRepository(coachContext)
				.getUserPlanActivities(planId);

		if (activityInstances == null || activityInstances.size() == 0) {
			result.setStatus(IProgramsAndPlans.PlanStatus.ACTIVE);
			result.setPoints(0);
		} else {

			int totalActivityCount = activityInstances.size();
			int numOfCompletedActivities = 0;
			int noOfSkippedActivities = 0;
			IProgramsAndPlans.PlanStatus newPlanStatus = IProgramsAndPlans.PlanStatus.COMPLETED;
			boolean isMandatoryActivitiesComplete;

			isMandatoryActivitiesComplete = false;

			for (PlanActivityData activityData : activityInstances) {

				if (Log.isD(logTag)) {
					Log.d(logTag, "ActivitySeqId :" + activityData.getActivitySeqId() +
							" status :" + activityData.getPlanActivityStatus());
				}

				if (activityData.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.ACTIVE
						|| activityData.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.PAST_DUE) {
					newPlanStatus = IProgramsAndPlans.PlanStatus.ACTIVE;
				}

				if (activityData.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.COMPLETED) {
					++numOfCompletedActivities;
				}

				// This flag becomes true when the plan has any mandatory activity, whatever that
				// activity's status. updatePlanActivityResponse reads it to report a canceled plan
				// as a success.
				if (activityData.isMandatory()) {
					isMandatoryActivitiesComplete = true;

					if (activityData.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.SKIPPED) {
						newPlanStatus = IProgramsAndPlans.PlanStatus.USER_CANCELED;
					}
				}

				if (activityData.getPlanActivityStatus() == IProgramsAndPlans.PlanActivityStatus.SKIPPED) {
					++noOfSkippedActivities;
				}
			}

			// all activities of the plan are skipped, the plan is canceled.
			if (noOfSkippedActivities == activityInstances.size()){
				newPlanStatus = IProgramsAndPlans.PlanStatus.USER_CANCELED;
				result.setAllSkipped(true);
				}
			// Three completed of four gives 75, and the cap keeps the stored percentage at 100 at
			// most.
			double iPercentCompleted = (((double) numOfCompletedActivities / totalActivityCount) * 100.0);
			int planPercentageComplete = (int) iPercentCompleted;
			if (planPercentageComplete >100){
				planPercentageComplete=100;
			}
			if (Log.isD(logTag)) {
				Log.d(logTag, "Plan percentage = " + planPercentageComplete
						+ "Total activities: " + totalActivityCount);
				Log.d(logTag, "*************** Get no. of activites from user activity table END **********");
			}

			RowValues rowValues = new RowValues();
			rowValues.putInteger("NUM_COMP_ACTY", numOfCompletedActivities);
			rowValues.putInteger("COMPLTN_PCTATGE", planPercentageComplete);

			rowValues.putInteger("STAT_CD", newPlanStatus.getPlanStatus());

			long lDate = CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar());
			rowValues.putLong("STA_UPDT_DT", lDate);

			if (Log.isD(logTag)) {
				Log.d(logTag, "Plan Status : " + newPlanStatus.getPlanStatus());
			}

			String whereClause = "USR_ID = ? AND USR_PLAN_SEQ_ID =?";

			String[] whereClauseValues = { String.valueOf(usrId), String.valueOf(planId) };

			getDatabase().update("USR_PLAN", rowValues, whereClause, whereClauseValues);

			if (Log.isD(logTag)) {
				Log.d(logTag, "updatePlanStatus : END , newPlanStatus = " + newPlanStatus);
			}

			result.setStatus(newPlanStatus);

			if (newPlanStatus == IProgramsAndPlans.PlanStatus.COMPLETED) {
				List<RowValues> rowValuesList = getDatabase().query(
						"SELECT SCHEDLD_DT FROM USR_PLAN WHERE USR_PLAN_SEQ_ID =?", String
								.valueOf(planId));
				if (rowValuesList != null && rowValuesList.size() > 0) {
					try {
						// Both dates are cut to the start of their day, so only the calendar day
						// matters. The same day earns 100, a later day 50, and an earlier day -1.
						Calendar completedDate = CalendarUtil.getStartOfToday();
						long plandueDateMillis = rowValuesList.get(0).
								getLong("SCHEDLD_DT").longValue();

						Calendar palnDueDate = CalendarUtil.getStartOfDay(CalendarUtil.fromMilliSecToCalendar(plandueDateMillis));
						result.setPoints(compareDays(completedDate, palnDueDate));
					} catch (Exception e1) {

						if (Log.isD(logTag)) {
							Log.e(logTag, "updatePlanStatus() while calculating reward points*** \n" +
									e1.getMessage());
						}
					}
				}
			}

			result.setMandatoryDone(isMandatoryActivitiesComplete);
		}

		return result;
	}

	/**
	 * Returns the user plan's PRGM_SEQ_ID from USR_PLAN, or -1 when the plan does not exist or is
	 * not the user's.
	 */
	int getProgramSeqId(int usrId, int planId) {

		String programSeqGetQuery = "SELECT PRGM_SEQ_ID FROM USR_PLAN WHERE USR_ID =? AND USR_PLAN_SEQ_ID =?";
		List<RowValues> planRowValuesList = getDatabase().query(programSeqGetQuery,
				String.valueOf(usrId), String.valueOf(planId));
		int programSeqId = -1;
		if (planRowValuesList.size() > 0) {
			programSeqId = planRowValuesList.get(0).getInteger("PRGM_SEQ_ID");
		}
		if (Log.isD(logTag)) {
			Log.d(logTag, "Program Instance Id: " + programSeqId);
			Log.d(logTag, "*************** Get program instance Id select query for the above plan id  END **********");
		}
		return programSeqId;

	}

	/**
	 * Handles did-it or skip for a whole plan. On skip, every activity of the plan is marked
	 * skipped through updateActivityStatus unless it is already skipped or completed. Then the
	 * plan and the program are recomputed in that order. The response gets reward content on
	 * completion, a mandatory or success message for a did-it without completion, or a fixed
	 * skipped message. The nav bar broadcast is sent on every path.
	 */
	public ProgramPlanActivityResponse updatePlanActivityResponse(int planId, int planInstanceId,
																  Boolean isDidIt, PlanDetails mPlanDetails) {

		if (Log.isD(logTag)) {
			Log.
					d(
							logTag, "ProgramPlanActivityResponse : Start , planId = " + planId +
									" & planInstanceId : " + planInstanceId + " & isDidIt : " +
									isDidIt);
		}

		ProgramPlanActivityResponse response = new ProgramPlanActivityResponse();

		int planSeqId = -1;
		int programSeqId = -1;
		int programInstanceId = -1;
		boolean isPlanComplete = false;
		boolean isProgramComplete = false;

		// The user id text must be numeric, or Integer.valueOf throws; nothing here catches the
		// exception.
		int usrId = Integer.valueOf(AuthSession.getUserIdString());

		// isDidIt is a Boolean object, so a null value throws NullPointerException when it is
		// unboxed here.
		if (!isDidIt) {

			PlanActivityRepository activityRepository = new PlanActivityRepository(coachContext);
			List<PlanActivityData> activityInstances;

			activityInstances = activityRepository.getUserPlanActivities(planInstanceId);

			for (PlanActivityData activityData : activityInstances) {

				if (Log.isD(logTag)) {
					Log.d(logTag, "ActivitySeqId :" + activityData.getActivitySeqId() +
									" status :" +
									activityData.getPlanActivityStatus());
				}

				// With isDidIt false, no tracker data is read, and the activity only moves to
				// skipped.
				ActivityStatusResult newActivityStatus = updateActivityStatus(usrId, isDidIt,
						activityData);

				if (Log.isD(logTag)) {
					Log.d(logTag, "newPlanActivityStatus :" + newActivityStatus.getStatus());
				}
			}
		}

		// update plan status
		PlanStatusResult planStatusResult = updatePlanStatus(usrId, mPlanDetails.getPlanInstanceId(), isDidIt);
		// The plan is identified here by the PlanDetails instance id, not by the planInstanceId
		// argument.
		planSeqId = mPlanDetails.getPlanInstanceId();
		isPlanComplete = false;


		IProgramsAndPlans.PlanStatus newPlanStatus = planStatusResult.getStatus();

		if (newPlanStatus == IProgramsAndPlans.PlanStatus.COMPLETED) {
			isPlanComplete = true;
		}

		//update program status
		programSeqId = getProgramSeqId(usrId, planSeqId);
		programInstanceId = new ProgramRepository(getCoachContext()).getProgramInstanceId(programSeqId, usrId);
		// false is passed for plan completion, but updateProgramStatus sets the flag to true when
		// it finds the program complete, so its awards and badge still run.
		ProgramStatusResult programStatusResult = updateProgramStatus(programSeqId, usrId, mPlanDetails.getPlanInstanceId(), false, planStatusResult.getPoints());

		IProgramsAndPlans.ProgramStatus newProgramStatus = programStatusResult.getStatus();

		if (newProgramStatus == IProgramsAndPlans.ProgramStatus.COMPLETED) {
			isProgramComplete = true;
		}

		boolean isCancelled = false;

		// A user-canceled or past-due plan is treated as canceled when the did-it message is
		// chosen below.
		if (planStatusResult.getStatus() == IProgramsAndPlans.PlanStatus.USER_CANCELED ||
				planStatusResult.getStatus() == IProgramsAndPlans.PlanStatus.PAST_DUE) {
			isCancelled = true;
		}

		if (isPlanComplete || isProgramComplete) {

			response.setErrorCode(ICoachCallBack.CoachError.SUCCESS);
			ResultMappingService service = new ResultMappingService(getCoachContext());

			// This placeholder mapping is replaced by a did-it mapping only when the program
			// completes.
			ResultMappingData data = service.createEmptyMapping(programSeqId, planId, 10);

			if (isProgramComplete) {

				List<PlanActivityDetails> planActivities = mPlanDetails.getPlanActivities();
				// Keeps the id of the plan's last activity, or -1 for an empty list, and the
				// mapping is then looked up with a result of 0.
				int iPlanAcvtityId = -1;
				int iPlanActivityResultId = 0;
				for (PlanActivityDetails plAcDetails : planActivities) {
					iPlanAcvtityId = plAcDetails.getPlanActivityId();
				}

				data = service.findDidItMapping(planId, iPlanAcvtityId,
						iPlanActivityResultId);

				// Same rule as in setPlanActivity: -1 points count as none. Program 375 and plan
				// 50 give 425, and a -1 on one side gives the other side's value.
				if (planStatusResult.getPoints() != -1 && programStatusResult.getPoints() != -1) {
					data.setEarnedPoints(programStatusResult.getPoints() + planStatusResult.getPoints());
					response.setNoOfPointEarned(programStatusResult.getPoints() +
							planStatusResult.getPoints());
					DelegatingCoachObserver.getMainObserver().onPointsReceive(programStatusResult
							.getPoints() + planStatusResult.getPoints());
				} else if (programStatusResult.getPoints() == -1) {
					data.setEarnedPoints(planStatusResult.getPoints());
					response.setNoOfPointEarned(planStatusResult.getPoints());
					DelegatingCoachObserver.getMainObserver().onPointsReceive(planStatusResult.getPoints());
				} else {
					data.setEarnedPoints(programStatusResult.getPoints());
					response.setNoOfPointEarned(programStatusResult.getPoints());
					DelegatingCoachObserver.getMainObserver().onPointsReceive(programStatusResult
							.getPoints());
				}

				response.setBadgeEarned(programStatusResult.getBadge());

				if (programStatusResult.isCompletedNow()) {
					response.setShouldShowMessage(true);
				}

				// Only the plan's points are awarded here; the program's tier points were awarded
				// inside updateProgramStatus.
				new RewardsManager(getCoachContext()).awardPoints(planStatusResult.getPoints(),
						RewardsManager.RewardsSource.PROGRAMS, programInstanceId);
				coachContext.getFactory().getBroadcaster().sendProgramCompletedBroadcast();
			} else if (isPlanComplete) {
				// plan completed.
				data.setEarnedPoints(planStatusResult.getPoints());
				response.setNoOfPointEarned(planStatusResult.getPoints());
				DelegatingCoachObserver.getMainObserver().onPlanComplete(mPlanDetails);

				new RewardsManager(getCoachContext()).awardPoints(planStatusResult.getPoints(),
						RewardsManager.RewardsSource.PROGRAMS, programInstanceId);

				DelegatingCoachObserver.getMainObserver().onPointsReceive(planStatusResult.getPoints());

				coachContext.getFactory().getBroadcaster().sendPlanCompletedBroadcast();
			}

			ContentManager contentManager = new ContentManager(getCoachContext());
			try {
				contentManager.setContent(data);
			} catch (CoachException e) {
				Log.e(logTag, e.getMessage());
			}

			response.setMessage(data.getMessage());
			response.setNoOfPointEarnedDisplayText(data.getNoOfPointEarnedDisplayText());
		} else {
			if (isDidIt) {

				ResultMappingData data = new ResultMappingData();

				if (isCancelled && (planStatusResult.isMandatoryDone() || planStatusResult.allSkipped)) {
					// Canceled plan with mandatory activities or with all activities skipped
					// is reported as a success.
					response.setErrorCode(ICoachCallBack.CoachError.SUCCESS);
					data.setMessageContId(102065);

				} else {
					response.setErrorCode(ICoachCallBack.CoachError.
							PROGRAM_PLAN_MANDATORY_ACTIVTIES_NOT_COMPLETED);

					data.setMessageContId(101907);
				}

				try {
					ContentManager contentManager = new ContentManager(getCoachContext());
					contentManager.setContent(data);
					response.setMessage(data.getMessage());
				} catch (CoachException e) {
					if (Log.isD(logTag)) {
						Log.e(logTag, e.getMessage());
					}
				}
				response.setNoOfPointEarnedDisplayText("0 points earned!");
				response.setNoOfPointEarned(0);
			} else {
				// A skip always reports success with the fixed message and 0 points.
				response.setErrorCode(ICoachCallBack.CoachError.SUCCESS);
				response.setMessage("Skipped!");
				response.setNoOfPointEarnedDisplayText("0 points earned!");
				response.setNoOfPointEarned(0);
			}
		}

		response.setTitle(getScheduleText(mPlanDetails.getPlanInstanceId()));
		response.setPlanCompleted(isPlanComplete);
		response.setProgramCompleted(isProgramComplete);
		response.setPlanStatus(newPlanStatus);
		response.setProgramStatus(newProgramStatus);

		// Sent on every path of this method, after the response is filled.
		getCoachContext().getFactory().getBroadcaster().sendNavBarInvalidateBroadcast();

		if (Log.isD(logTag)) {
			Log.d(logTag, "setPlanActivity(" + "CoachError Response: "
					+ response.getErrorCode() + "\n" + " Message: " + response.getMessage()
					+ "\n" + " Title: " + response.getTitle() + "\n"
					+ " isProgramCompleted: " + response.isProgramCompleted() + "\n"
					+ " isPlanCompleted: " + response.isPlanCompleted() + "\n Points earned: " +
					response.getNoOfPointEarned() + " ): END");
			Log.d(logTag, "\n*************** Set Plan Activity Helper END **********");
		}

		// Unlike setPlanActivity, this method builds the canceled plan from the planId and
		// planInstanceId arguments.
		if (!isDidIt) {
			// plan skipped
			Plan plan = new Plan();
			plan.setPlanId(planId);
			plan.setPlanInstanceId(planInstanceId);
			DelegatingCoachObserver.getMainObserver().onPlanCancel(plan);
		}

		return response;
	}

	/**
	 * Carries one activity's outcome from updateActivityStatus or loadActivityStatus. Unset fields
	 * keep Java defaults: a null status, 0 for numbers and a null error, so a skip returns 0
	 * points. Within this class, the error is set only by the BMI range checks.
	 */
	public class ActivityStatusResult {
		private IProgramsAndPlans.PlanActivityStatus status;
		private int activityResult;
		private int points;

		private int planSeqId;
		private int userActivitySeqId;
		private ICoachCallBack.CoachError error = null;

		public IProgramsAndPlans.PlanActivityStatus getStatus() {
			return status;
		}

		public void setStatus(IProgramsAndPlans.PlanActivityStatus status) {
			this.status = status;
		}

		public int getActivityResult() {
			return activityResult;
		}

		public ICoachCallBack.CoachError getError() {
			return error;
		}

		public void setError(ICoachCallBack.CoachError error) {
			this.error = error;
		}

		public void setActivityResult(int activityResult) {
			this.activityResult = activityResult;
		}

		public int getPoints() {
			return points;
		}

		public void setPoints(int points) {
			this.points = points;
		}

		public int getPlanSeqId() {
			return planSeqId;
		}

		public void setPlanSeqId(int planSeqId) {
			this.planSeqId = planSeqId;
		}

		public int getUserActivitySeqId() {
			return userActivitySeqId;
		}

		public void setUserActivitySeqId(int userActivitySeqId) {
			this.userActivitySeqId = userActivitySeqId;
		}


	}

	/**
	 * Carries a plan's recomputed status to the callers. Points start at -1, meaning none, and
	 * change only for an empty plan (0) or a completed one. updatePlanActivityResponse reads
	 * allSkipped directly as a field, and mandatory holds whether the plan has any mandatory
	 * activity.
	 */
	public class PlanStatusResult {
		boolean mandatory;
		private IProgramsAndPlans.PlanStatus status;
		private int points;
		private boolean allSkipped;

		public PlanStatusResult() {
			this.points = -1;
			this.allSkipped = false;
		}

		public void setAllSkipped(boolean allSkipped) {
			this.allSkipped = allSkipped;
		}

		public IProgramsAndPlans.PlanStatus getStatus() {
			return status;
		}

		public void setStatus(IProgramsAndPlans.PlanStatus status) {
			this.status = status;
		}

		public int getPoints() {
			return points;
		}

		public void setPoints(int points) {
			this.points = points;
		}

		public boolean isMandatoryDone() {
			return mandatory;
		}

		public void setMandatoryDone(boolean mandatory) {
			this.mandatory = mandatory;
		}
	}

	/**
	 * Carries the program outcome. Points start at -1 and are replaced by the tier for the current
	 * percentage. completedNow is true only when this call found the program complete, and badge
	 * stays null unless a badge was saved and loaded.
	 */
	public class ProgramStatusResult {
		private IProgramsAndPlans.ProgramStatus status;
		private Badge badge;
		private int points;
		private boolean completedNow;

		public ProgramStatusResult() {
			this.points = -1;
			this.completedNow = false;
		}

		public boolean isCompletedNow() {
			return completedNow;
		}

		public void setCompletedNow(boolean completedNow) {
			this.completedNow = completedNow;
		}

		public IProgramsAndPlans.ProgramStatus getStatus() {
			return status;
		}

		public void setStatus(IProgramsAndPlans.ProgramStatus status) {
			this.status = status;
		}

		public int getPoints() {
			return points;
		}

		public void setPoints(int points) {
			this.points = points;
		}

		public Badge getBadge() {
			return badge;
		}

		public void setBadge(Badge badge) {
			this.badge = badge;
		}
	}

	/**
	 * Scores timeliness from two start-of-day calendars. Equal days give 100, a compareTo of 1
	 * (completion after the due day) gives 50, and completion before the due day keeps -1.
	 */
	private int compareDays(Calendar completedDate, Calendar palnDueDate) {
		int days = -1;

		if (completedDate.compareTo(palnDueDate) == 0) {
			// on time
			days = 100;
		} else if (completedDate.compareTo(palnDueDate) == 1) {
			// late
			days = 50;
		}
		return days;
	}

	/**
	 * Condition types stored as integer codes in PLAN_ACTY.COND_TYPE; updateActivityStatus
	 * switches on them to turn tracker sums into points and a result.
	 */
	public enum ActivityCondition {
		NORMAL(1),
		NORMAL_HALF_DIFF(2),
		BLOOD_PRESSURE(3),
		BLOOD_SUGAR(4),
		BMI(5),
		COPY(6),
		CHOLESTEROL(7);

		/**
		 * Filled once in the static block when the enum class loads, after every constant exists;
		 * fromCode returns null for a code with no constant.
		 */
		private static HashMap<Integer, ActivityCondition> codeMap =
				new HashMap<Integer, ActivityCondition>();
		private int code;

		static {
			for (ActivityCondition item : ActivityCondition.values()) {
				codeMap.put(item.getCode(), item);
			}
		}

		public int getCode() {
			return code;
		}

		private ActivityCondition(int code) {
			this.code = code;
		}

		public static ActivityCondition fromCode(int code) {
			return codeMap.get(code);
		}
	}

}
