/*
 * Serves the program, plan and activity calls of the coach API for the logged-in user. Most public
 * methods follow one path: check the session, build a repository or manager for the shared coach
 * context, load or update the data, pass the result to a ContentManager, and wrap it in a
 * CoachResponse. The write methods share the static bonusPoints slot. They reset it to -1 before
 * their work, and any value stored through setBonusPoint by then is copied into the response.
 * Debug output is built only when Log.isD reports debug logging on for this class's tag.
 */
package com.meldatec.coach.api.internal;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachCallBack;
import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.PlanActivity;
import com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.internal.dataobjects.PlanDetails;
import com.meldatec.coach.api.internal.dataobjects.Program;
import com.meldatec.coach.api.internal.dataobjects.ProgramDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramFilterDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramPlanActivityResponse;
import com.meldatec.coach.api.internal.dataobjects.ProgramReviewAndRatingDetails;
import com.meldatec.coach.api.internal.dataobjects.ProgramUserReview;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.content.dataobjects.ContextData;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.planactivity.PlanActivityHelper;
import com.meldatec.coach.planactivity.PlanActivityRepository;
import com.meldatec.coach.planactivity.dataobjects.PlanActivityData;
import com.meldatec.coach.plans.PlanRepository;
import com.meldatec.coach.plans.dataobject.PlanData;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.UserProfileDao;
import com.meldatec.coach.programs.ProgramManager;
import com.meldatec.coach.programs.ProgramRepository;
import com.meldatec.coach.programs.dataobjects.ProgramData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.DelegatingCoachObserver;
import com.meldatec.coach.tracker.TrackerRepository;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps no per-instance state beyond the context given to the base class, so each call builds its
 * own repositories, managers and content managers.
 */
public class ProgramsAndPlans extends AbstractCoachComponent implements
		IProgramsAndPlans {

	private final static String logTag = Log.getTag(ProgramsAndPlans.class);

	/**
	 * Shared by all instances and threads. -1 means no bonus was recorded, and it is the value
	 * each write method sets before doing its work.
	 */
	private static int bonusPoints = -1;

	public ProgramsAndPlans(CoachContext coachContext) {
		super(coachContext);
	}

	private void logProgram(Program program) {
		Log.logObject(program, logTag, getCoachContext(), false, "Program");
	}

	private void logPrograms(List<Program> programs) {
		Log.logList(programs, logTag, getCoachContext(), false, "Program",
				"Programs");
	}

	private void logPlan(Plan plan) {
		Log.logObject(plan, logTag, getCoachContext(), false, "Plan");
	}

	private void logPlanActivity(PlanActivity planActivity) {
		Log.logObject(planActivity, logTag, getCoachContext(), false,
				"Activity");
	}

	/**
	 * The only way besides the resets below to change bonusPoints. A value set here reaches a
	 * response only if it is stored after a write method's reset and before that method checks the
	 * field.
	 */
	public static void setBonusPoint(int point) {
		bonusPoints = point;
	}

	/**
	 * Loads every program, fills its content, then sorts the list in place by title before
	 * returning the response that holds it.
	 */
	@Override
	public CoachResponse<List<Program>> getAllPrograms() throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getAllPrograms : START");
		}
		// The same guard opens most methods here: with no logged-in session it throws
		// USER_NOT_LOGGEDIN before any repository is touched.
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramRepository programRepository = new ProgramRepository(
				getCoachContext());
		CoachResponse<List<Program>> response = new CoachResponse<List<Program>>();
		List<Program> programList = programRepository.getPrograms();
		response.setObject(programList);

		// Content is filled before sorting, so the sort below only reorders list entries that are
		// already populated.
		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(programList);
		
		// Sort by title, skipping leading characters that are not digits, letters or spaces
		Collections.sort(programList, new Comparator<Program>() {

			// Compares titles after skipping leading characters that are not digits, letters or
			// whitespace. The comparison that remains is String.compareTo, so it is case-sensitive
			// and uppercase letters sort before lowercase ones.
			@Override
			public int compare(Program lhs, Program rhs) {
	
				String lhsStr = lhs.getTitle();
				String rhsStr = rhs.getTitle();
				
				// Reads the first character directly, so every title must have at least one
				// character.
				char c = lhs.getTitle().charAt(0);
				// Separate cursors for each title, each counting how many leading characters have
				// been skipped.
				int current = 0, current2 = 0;
				// For example "**Yoga" moves through '*', '*' to 'Y' and compares as "Yoga", while
				// "#1 Run" compares as "1 Run" and so sorts before "Abs", because '1' is below
				// 'A'.
				while (!Character.isDigit(c) && !Character.isLetter(c)
						&& !Character.isSpace(c)) {
					// Stops at the last character so substring never runs past the end. A title
					// made only of symbols, such as "--", keeps its final character and compares
					// as "-".
					if (current == lhs.getTitle().length() - 1)
						break;
					c = lhs.getTitle().charAt(++current);
					// Updated only after a skip, so a title that starts with a letter, digit or
					// space is compared unchanged.
					lhsStr = lhs.getTitle().substring(current);
				}
				c = rhs.getTitle().charAt(0);
				while (!Character.isDigit(c) && !Character.isLetter(c)
						&& !Character.isSpace(c)) {
					if (current2 == rhs.getTitle().length() - 1)
						break;
					c = rhs.getTitle().charAt(++current2);
					rhsStr = rhs.getTitle().substring(current2);
				}
				// Equal stripped titles return 0, and Collections.sort is stable, so such programs
				// keep their repository order.
				return lhsStr.compareTo(rhsStr);

			}
		});
	
		// Logging the whole list is gated together with the END message, so the list is walked
		// only when debug logging is on.
		if (Log.isD(logTag)) {
			logPrograms(programList);
			Log.d(logTag, "getAllPrograms : END");
		}
		return response;
	}

	@Override
	public CoachResponse<List<ProgramFilterDetails>> getProgramFilters()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getProgramFilters : START");
		}
		throw new CoachException(
				ICoachCallBack.CoachError.API_NOT_IMPLEMENTED,
				"API_NOT_IMPLEMENTED");
	}

	/**
	 * Leaves the filter list to the repository. This method adds only the login check, content
	 * filling and the response wrapper.
	 */
	@Override
	public CoachResponse<List<Program>> getFilteredPrograms(
			List<ProgramFilterType> programFilterTypeList)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getFilteredPrograms : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramRepository programRepository = new ProgramRepository(
				getCoachContext());
		CoachResponse<List<Program>> response = new CoachResponse<List<Program>>();
		List<Program> programList = programRepository
				.getFilteredPrograms(programFilterTypeList);

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(programList);
		response.setObject(programList);
		if (Log.isD(logTag)) {
			logPrograms(programList);
			Log.d(logTag, "getFilteredPrograms : END");
		}
		return response;
	}

	@Override
	public CoachResponse<List<Program>> searchPrograms(String searchKey)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "searchPrograms : START");
		}
		throw new CoachException(
				ICoachCallBack.CoachError.API_NOT_IMPLEMENTED,
				"API_NOT_IMPLEMENTED");
	}

	/**
	 * Same flow as getAllPrograms, but with the repository's recommended programs and without
	 * sorting.
	 */
	@Override
	public CoachResponse<List<Program>> getUserRecommendedPrograms()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getUserRecommendedPrograms : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramRepository programRepository = new ProgramRepository(
				getCoachContext());
		CoachResponse<List<Program>> response = new CoachResponse<List<Program>>();
		List<Program> programList = programRepository.getRecommendedPrograms();

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(programList);
		response.setObject(programList);
		if (Log.isD(logTag)) {
			logPrograms(programList);
			Log.d(logTag, "getUserRecommendedPrograms : END");
		}
		return response;
	}

	/**
	 * Active programs get the same content filling as the other list methods. The only difference
	 * is the profile flag set below.
	 */
	@Override
	public CoachResponse<List<Program>> getUserActivePrograms()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getUserActivePrograms : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramRepository programRepository = new ProgramRepository(
				getCoachContext());
		UserProfileDao userProfileDao = new UserProfileDao(getCoachContext());
		CoachResponse<List<Program>> response = new CoachResponse<List<Program>>();
		List<Program> programList = programRepository.getActivePrograms();

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(programList);
		response.setObject(programList);
		// Set after the list has been loaded and filled, so an exception from the repository or
		// content manager leaves the flag unchanged.
		userProfileDao.setHamburgerMenu(true);

		if (Log.isD(logTag)) {
			logPrograms(programList);
			Log.d(logTag, "getUserActivePrograms : END");
		}
		return response;
	}

	/**
	 * Returns whatever getCompletedOrCanceledPrograms yields, so this list covers both completed
	 * and canceled programs.
	 */
	@Override
	public CoachResponse<List<Program>> getUserCompletedPrograms()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getUserCompletedPrograms : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramRepository programRepository = new ProgramRepository(
				getCoachContext());
		CoachResponse<List<Program>> response = new CoachResponse<List<Program>>();
		List<Program> programList = programRepository
				.getCompletedOrCanceledPrograms();

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(programList);
		response.setObject(programList);
		if (Log.isD(logTag)) {
			logPrograms(programList);
			Log.d(logTag, "getUserCompletedPrograms : END");
		}
		return response;
	}

	/**
	 * Loads one program instance by both ids through the repository, while getProgramDetails uses
	 * ProgramManager.loadProgram instead.
	 */
	@Override
	public CoachResponse<Program> getProgram(int programId,
			int programInstanceId) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getProgram : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramRepository programRepository = new ProgramRepository(
				getCoachContext());
		CoachResponse<Program> response = new CoachResponse<Program>();
		ProgramData program = programRepository.getProgramInstance(programId,
				programInstanceId);

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(program);
		response.setObject(program);
		if (Log.isD(logTag)) {
			logProgram(program);
			Log.d(logTag, "getProgram : END");
		}
		return response;
	}

	@Override
	public CoachResponse<ProgramReviewAndRatingDetails> getProgramReviewAndRatingDetails(
			int programId, int programInstanceId) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getProgramReviewAndRatingDetails : START");
		}
		throw new CoachException(
				ICoachCallBack.CoachError.API_NOT_IMPLEMENTED,
				"API_NOT_IMPLEMENTED");
	}

	@Override
	public CoachResponse<Boolean> submitProgramUserReview(int programId,
			int programInstanceId, ProgramUserReview userProgramReview)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "submitProgramUserReview : START");
		}
		throw new CoachException(
				ICoachCallBack.CoachError.API_NOT_IMPLEMENTED,
				"API_NOT_IMPLEMENTED");
	}

	/**
	 * Loads a program through ProgramManager and, unlike the other loaders, turns a null result
	 * into a CoachException.
	 */
	@Override
	public CoachResponse<ProgramDetails> getProgramDetails(int programId,
			int programInstanceId) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getProgramDetails(" + programId + ", "
					+ programInstanceId + "): START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		// Declared outside the try so the finally block can log it, which leaves it null when
		// loading failed.
		ProgramData program = null;
		try {
			ProgramManager programManager = new ProgramManager(
					getCoachContext());
			ContentManager contentManager = new ContentManager(
					getCoachContext());
			CoachResponse<ProgramDetails> programDetails = new CoachResponse<ProgramDetails>();

			// The null check must come before setObject and setContent so that neither is ever
			// given a missing program.
			program = programManager.loadProgram(programId, programInstanceId);
			if (program == null)
				throw new CoachException("Program retrieved as null");
			programDetails.setObject(program);
			contentManager.setContent(program);

			return programDetails;
		} 
		catch(RuntimeException t) {
			// Any RuntimeException from loading or content filling is logged with both ids and
			// then rethrown wrapped in a CoachException, so callers see only CoachException here.
			Log.logException(t, logTag, "getProgramDetails(" + programId
					+ ", " + programInstanceId + "): ERROR ");
			throw new CoachException(t);
			
		}
		finally {
			// Runs on success and on failure alike, so the END line is logged even when an
			// exception is on its way out.
			if (Log.isD(logTag)) {
				logProgram(program);
				Log.d(logTag, "getProgramDetails(" + programId
						+ ", " + programInstanceId + "): END");
			}
		}
	}

	/**
	 * Loads a plan and resolves per-activity placeholders from it, so the plan's content can refer
	 * to each activity's status and result value.
	 */
	@Override
	public CoachResponse<PlanDetails> getPlanDetails(int planId,
			int planInstanceId) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getPlanDetails(" + planId + ", "
					+ planInstanceId + "): START");
			Log.d(logTag,
					"Get program plan details for the Program id and Plan id : "
							+ planId + "," + planInstanceId);
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramManager programManager = new ProgramManager(getCoachContext());
		CoachResponse<PlanDetails> planDetails = new CoachResponse<PlanDetails>();

		// The loop below reads planData.getPlanActivities() right away, so loadPlan must return a
		// plan with a non-null activity list.
		PlanDetails planData = programManager.loadPlan(planId, planInstanceId);

		// Holds the key-value pairs that setContent uses together with the plan when it resolves
		// the plan's content.
		ContextData contextData = new ContextData();
		StringBuffer buffer = new StringBuffer();
		// Keys are 1-based by position in the activity list: a plan with three activities gives
		// A1.STATUS, A1.VALUE, A2.STATUS, A2.VALUE, A3.STATUS and A3.VALUE.
		for (int i = 0; i < planData.getPlanActivities().size(); i++) {
			// One buffer is reused for every key, so it must be cleared before each key is built
			// or the keys would run together, as in "A1.STATUSA1.VALUE".
			buffer.setLength(0);
			buffer.append("A" + (i + 1) + ".STATUS");
			// Each entry in the activity list is cast to PlanActivityDetails, so every entry must
			// be of that type. The status key takes the nested status's own value turned into a
			// String.
			contextData.setResolvedContent(
					buffer.toString(),
					String.valueOf(((PlanActivityDetails) planData.getPlanActivities().get(i))
							.getPlanActivityStatus().getPlanActivityStatus()));
			buffer.setLength(0);
			buffer.append("A" + (i + 1) + ".VALUE");
			// String.valueOf turns a null result value into the text "null" rather than failing.
			contextData.setResolvedContent(buffer.toString(),
					String.valueOf(((PlanActivityDetails) planData.getPlanActivities().get(i))
							.getActivityResultValue()));

		}

		// Uses the two-argument setContent so the plan's content is resolved with the A<n> keys
		// built above.
		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(planData, contextData);

		planDetails.setObject(planData);
		if (Log.isD(logTag)) {
			logPlan(planData);
			Log.d(logTag, "getPlanDetails(" + planId + ", "
					+ planInstanceId + "): END");
		}
		return planDetails;
	}

	/**
	 * Records whether the user did a plan through PlanActivityHelper, then returns the helper's
	 * result with any bonus points earned.
	 */
	@Override
	public CoachResponse<ProgramPlanActivityResponse> setPlan(int planId,
			int planInstanceId, boolean isDidIt, PlanDetails planData)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "setPlan : START");
			logPlan(planData);
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		// The reset has to come before the helper runs, so a bonus left over from an earlier call
		// is never reported for this one.
		bonusPoints = -1;
		CoachResponse<ProgramPlanActivityResponse> programPlanActivityResponse = new CoachResponse<ProgramPlanActivityResponse>();
		// The helper gets both ids, the did-it flag and the caller's plan, and builds the response
		// object that content is filled into.
		ProgramPlanActivityResponse dataObject = new PlanActivityHelper(
				getCoachContext()).updatePlanActivityResponse(planId,
				planInstanceId, isDidIt, planData);

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(dataObject);

		programPlanActivityResponse.setObject(dataObject);
		// Copies bonus points only when something stored a value other than -1 after the reset, so
		// a response without a bonus keeps its default.
		if (bonusPoints != -1) {
			programPlanActivityResponse.setBonusPoints(bonusPoints);
		}
		if (Log.isD(logTag)) {
			Log.d(logTag, "setPlan : END");
		}
		return programPlanActivityResponse;
	}

	/**
	 * Reads one plan activity together with its trackers for the current session's profile.
	 */
	@Override
	public CoachResponse<PlanActivityDetails> getActivityDetails(
			int planActivityId, int planActivityInstanceId)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getActivityDetails : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		// A new AuthSession built on the shared context supplies the profile that scopes which
		// tracker data is returned.
		AuthSession authSession = new AuthSession(coachContext);
		TrackerRepository trackerRepository = new TrackerRepository(
				getCoachContext());
		CoachResponse<PlanActivityDetails> planActivityDetailsResponse = new CoachResponse<PlanActivityDetails>();
		PlanActivityData planActivityData = trackerRepository
				.getActivityWithTrackers(planActivityId, planActivityInstanceId,
						authSession.getProfile());

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(planActivityData);

		planActivityDetailsResponse.setObject(planActivityData);
		if (Log.isD(logTag)) {
			logPlanActivity(planActivityData);
			Log.d(logTag, "getActivityDetails : END");
		}
		return planActivityDetailsResponse;
	}

	/**
	 * Same flow as setPlan, but the update is for a single activity through
	 * PlanActivityHelper.setPlanActivity.
	 */
	@Override
	public CoachResponse<ProgramPlanActivityResponse> setPlanActivity(
			int planActivityId, int planActivityInstanceId,
			PlanActivityDetails planActivityDetails, boolean isDidIt)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "setPlanActivity : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		// Reset for the same reason as in setPlan: only a bonus stored during this call's helper
		// work can reach the response.
		bonusPoints = -1;
		CoachResponse<ProgramPlanActivityResponse> programPlanActivityResponse = new CoachResponse<ProgramPlanActivityResponse>();
		ProgramPlanActivityResponse dataObject = new PlanActivityHelper(
				getCoachContext()).setPlanActivity(planActivityId,
				planActivityInstanceId, planActivityDetails, isDidIt);

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(dataObject);

		programPlanActivityResponse.setObject(dataObject);
		if (bonusPoints != -1) {
			programPlanActivityResponse.setBonusPoints(bonusPoints);
		}
		if (Log.isD(logTag)) {
			Log.d(logTag, "setPlanActivity : END");
		}
		return programPlanActivityResponse;
	}

	/**
	 * Activates the given program and tells the main observer when activation reports success. The
	 * id arguments are not read, because the work uses only the passed program.
	 */
	@Override
	public CoachResponse<Boolean> scheduleProgram(int programId,
			int programInstanceId, ProgramDetails program)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "scheduleProgram : START");
			logProgram(program);
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		// Reset before activateProgram, so a bonus reported afterwards belongs to this activation.
		bonusPoints = -1;
		ProgramManager programManager = new ProgramManager(getCoachContext());

		CoachResponse<Boolean> requestEnrollmentResponse = new CoachResponse<Boolean>();
		// Kept as a Boolean because it is both branched on and stored as the response object.
		Boolean isRequestEnrollment = programManager.activateProgram(program);

		// The observer hears about enrollment only after activation returned true, and it is told
		// before the response is built.
		if(isRequestEnrollment) {
			DelegatingCoachObserver.getMainObserver().onProgramEnroll(program);
		}
		
		requestEnrollmentResponse.setObject(isRequestEnrollment);

		if (bonusPoints != -1) {
			requestEnrollmentResponse.setBonusPoints(bonusPoints);
		}
		if (Log.isD(logTag)) {
			Log.d(logTag, "scheduleProgram : END");
		}
		return requestEnrollmentResponse;
	}

	/**
	 * Routes cancellation through ProgramManager.updateProgramStatus with false as the last
	 * argument and returns its Boolean result.
	 */
	@Override
	public CoachResponse<Boolean> cancelProgram(int programId,
			int programInstanceId, ProgramDetails programDetails)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "cancelProgram : START");
			logProgram(programDetails);
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramManager programManager = new ProgramManager(getCoachContext());
		CoachResponse<Boolean> cancelProgramDetails = new CoachResponse<Boolean>();
		cancelProgramDetails.setObject(programManager.updateProgramStatus(
				programId, programInstanceId, programDetails, false));
		if (Log.isD(logTag)) {
			Log.d(logTag, "cancelProgram : END");
		}
		return cancelProgramDetails;
	}

	/**
	 * Looks up the plan that this program instance has scheduled for the current day.
	 */
	@Override
	public CoachResponse<Plan> getTodaysPlanFromProgram(int activeProgramId,
			int activeProgramInstanceId) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getTodaysPlanFromProgram : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		PlanRepository planRepository = new PlanRepository(getCoachContext());
		// Built by CalendarUtil so the lookup date is today, as that utility defines it.
		Calendar curDate = CalendarUtil.createTodayCalendar();

		PlanData planData = planRepository.findPlanOnDate(activeProgramId,
				activeProgramInstanceId, curDate);

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(planData);

		CoachResponse<Plan> todaysPlan = new CoachResponse<Plan>();
		todaysPlan.setObject(planData);

		if (Log.isD(logTag)) {
			Log.d(logTag, "getTodaysPlanFromProgram : END");
		}
		return todaysPlan;
	}

	/**
	 * Fetches a program instance's plans through ProgramManager.getPlans, with null passed where
	 * the three-argument overload passes the caller's status list.
	 */
	@Override
	public CoachResponse<List<Plan>> getAllPlansForProgram(int programId,
			int programInstanceId) throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getAllPlansForProgram : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramManager programManager = new ProgramManager(getCoachContext());

		List<Plan> planList = programManager.getPlans(programId,
				programInstanceId, null);
		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(planList);

		CoachResponse<List<Plan>> programPlans = new CoachResponse<List<Plan>>();
		programPlans.setObject(planList);
		if (Log.isD(logTag)) {
			Log.d(logTag, "getAllPlansForProgram : END");
		}
		return programPlans;
	}

	/**
	 * Despite its name this calls ProgramManager.scheduleProgram with the new start date and
	 * returns that method's Boolean.
	 */
	@Override
	public CoachResponse<Boolean> alterProgramStartDate(
			ProgramDetails programDetails, Calendar startDate)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "alterProgramStartDate : START");
			logProgram(programDetails);
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramManager programManager = new ProgramManager(getCoachContext());
		CoachResponse<Boolean> programStartResponse = new CoachResponse<Boolean>();
		programStartResponse.setObject(programManager.scheduleProgram(
				programDetails, startDate));
		if (Log.isD(logTag)) {
			Log.d(logTag, "alterProgramStartDate : END");
		}
		return programStartResponse;
	}

	/**
	 * Same flow as the two-argument overload, except that the caller's status list is passed on to
	 * getPlans.
	 */
	@Override
	public CoachResponse<List<Plan>> getAllPlansForProgram(int programId,
			int programInstanceId, List<PlanStatus> planStatuses)
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag, "new getAllPlansForProgram : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramManager programManager = new ProgramManager(getCoachContext());
		List<Plan> planList = programManager.getPlans(programId,
				programInstanceId, planStatuses);
		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(planList);
		CoachResponse<List<Plan>> programPlans = new CoachResponse<List<Plan>>();
		programPlans.setObject(planList);
		if (Log.isD(logTag)) {
			Log.d(logTag, "new getAllPlansForProgram : END");
		}
		return programPlans;
	}

	/**
	 * Returns the repository's status directly, with no login check, logging or content filling.
	 * getPlanStatus and getActivityStatus below follow the same pattern.
	 */
	@Override
	public CoachResponse<ProgramStatus> getProgramStatus(int programId,
			int programInstanceId) {
		CoachResponse<ProgramStatus> status = new CoachResponse<ProgramStatus>();
		status.setObject(new ProgramRepository(coachContext)
				.getProgramStatus(programId, programInstanceId));
		return status;
	}

	@Override
	public CoachResponse<PlanStatus> getPlanStatus(int planId,
			int planInstanceId) {
		CoachResponse<PlanStatus> status = new CoachResponse<PlanStatus>();
		status.setObject(new PlanRepository(coachContext).getPlanStatus(
				planId, planInstanceId));
		return status;
	}

	@Override
	public CoachResponse<PlanActivityStatus> getActivityStatus(int activityId,
			int activityInstanceId) {
		CoachResponse<PlanActivityStatus> status = new CoachResponse<PlanActivityStatus>();
		status.setObject(new PlanActivityRepository(coachContext)
				.getPlanActivityStatus(activityId, activityInstanceId));
		return status;
	}

	/**
	 * Fetches the programs the repository reports as completed today, fills their content and
	 * returns them unsorted.
	 */
	@Override
	public CoachResponse<List<Program>> getTodaysCompletedPrograms()
			throws CoachException {
		if (Log.isD(logTag)) {
			Log.d(logTag,
					"getUserActiveAndCompletedProgramsAsOfToday : START");
		}
		if(!AuthSession.isLoggedIn()) {
			throw new CoachException(ICoachCallBack.CoachError.USER_NOT_LOGGEDIN,
					"USER_NOT_LOGGEDIN");
		}
		ProgramRepository programRepository = new ProgramRepository(
				getCoachContext());
		CoachResponse<List<Program>> response = new CoachResponse<List<Program>>();
		List<Program> programList = programRepository.getCompletedToday();

		ContentManager contentManager = new ContentManager(getCoachContext());
		contentManager.setContent(programList);

		response.setObject(programList);

		if (Log.isD(logTag)) {
			Log.d(logTag, "getUserActiveAndCompletedProgramsAsOfToday : END");
		}
		return response;
	}

}
