/*
 * Reads and writes user plan rows through the context's database, turning each result row into
 * PlanData with one shared mapper. Finders turn every id into a string bind argument, run a query
 * from PlanQueries or an inline SQL string, then map the rows; the two list finders also set each
 * plan's status display text id through StatusLoader. cancelPlan updates a USR_PLAN row in place,
 * while buildPlanRecord only assembles column values for a caller to write. findActivePlan and
 * getProgramStartDate take the user from AuthSession instead of a parameter.
 */
package com.meldatec.coach.plans;

import com.meldatec.coach.api.internal.dataobjects.PlanDetails;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.plans.dataobject.PlanData;
import com.meldatec.coach.plans.query.PlanQueries;
import com.meldatec.coach.plans.query.UserPlanColumns;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.status.StatusLoader;
import com.meldatec.coach.status.StatusLoader.StatusType;
import com.meldatec.coach.status.dataobjects.StatusInfoData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Data access methods for plan data.
 *
 */
public class PlanRepository extends AbstractCoachComponent {

	/**
	 * The mapper has no fields, so one static instance serves every call.
	 */
	private static final RowMapper<PlanData> rowMapper = new PlanRowMapper();
	private static final String LOG_TAG = Log.getTag(PlanRepository.class);

	public PlanRepository(CoachContext coachContext) {
		super(coachContext);
	}
	
	
	/**
	 * Fetch ALL plans for a program.
	 */
	public List<PlanData> findByProgramId(int programId) {
		List<PlanData> planDatas = new ArrayList<PlanData>();
		List<RowValues> rowValuesList = getDatabase().query(PlanQueries.plansByProgramId,String.valueOf(programId));
		for (RowValues rowValues : rowValuesList) {
			PlanData planData = rowMapper.mapRow(rowValues);
			// Runs a status lookup per row, so each plan with a status creates its own
			// StatusLoader and queries it.
			planData.setPlanStatusDisplayTextCntntId(getPlanStatusTextCntId(planData));
			planDatas.add(planData);
		}
		return planDatas;
	}

	/**
	 * Fetch the USER_PLAN records of a program matching the given status codes;
	 * all plans of the program when no status codes are given.
	 *
	 * @param statusCodes
	 */
	public List<PlanData> findByProgramAndStatuses(int programId, List<IProgramsAndPlans.PlanStatus> statusCodes) {

		List<PlanData> planDatas = new ArrayList<PlanData>();
		List<RowValues> rowValuesList = new ArrayList<RowValues>();
		// A null or empty list skips all status filtering and uses the plain per-program query.
		if (statusCodes == null || statusCodes.size() == 0) {
			rowValuesList = getDatabase().query(PlanQueries.plansByProgramSeqId,String.valueOf(programId));
		} else {
			List<String> queryParams = new ArrayList<String>();
			queryParams.add(String.valueOf(programId));
			// Only placeholders go into the SQL text; the values are collected in queryParams in
			// exactly the order their placeholders appear.
			String queryStr = " WHERE " + UserPlanColumns.userPlanColumn("PRGM_SEQ_ID") + " = ? ";
			Boolean isUpcomingPlan = false;
			if (statusCodes.size() > 0) {
				queryStr += " AND (";
			}
			// Example: for [ACTIVE, COMPLETED] the clause becomes WHERE PRGM_SEQ_ID = ? AND (
			// STAT_CD = ? OR STAT_CD = ? ) AND SCHEDLD_DT <= ?, bound to programId, the two status
			// codes, then end-of-today millis, with column names as userPlanColumn returns them.
			for (int i = 0; i < statusCodes.size(); i++) {
				queryParams.add(String.valueOf(statusCodes.get(i).getPlanStatus()));
				queryStr += " " + UserPlanColumns.userPlanColumn("STAT_CD") + " = ? ";
				if (i < statusCodes.size() - 1) {
					queryStr += " OR ";
				}
				if (statusCodes.get(i) == IProgramsAndPlans.PlanStatus.UPCOMING) {
					isUpcomingPlan = true;
				}
			}
			if (!isUpcomingPlan) {
				// Without UPCOMING, only plans scheduled up to the end of today are fetched.
				queryParams.add(String.valueOf(CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.getEndOfDay(CalendarUtil.createTodayCalendar()))));
				// Closing the OR group before adding the date bound makes the bound apply to every
				// listed status, not just the last one.
				queryStr += ") AND " + UserPlanColumns.userPlanColumn("SCHEDLD_DT") + " <= ? ";
			} else {
				queryStr += ")";
			}

			String[] selectionArgs = queryParams.toArray(new String[queryParams.size()]);
			rowValuesList = getDatabase().query(PlanQueries.allPlansJoined + queryStr, selectionArgs);
		}
		for (RowValues rowValues : rowValuesList) {
			PlanData planData = rowMapper.mapRow(rowValues);
			planData.setPlanStatusDisplayTextCntntId(getPlanStatusTextCntId(planData));
			planDatas.add(planData);
		}
		return planDatas;
	}

	/**
	 * Fetch plan details based on the date input and the scheduled date.
	 */
	public PlanData findPlanOnDate(int programId, int userId, Calendar date) {
		// The given date is widened to its whole day, start-of-day to end-of-day millis; the bind
		// order user, program, start, end has to match plansInDateRange.
		Calendar startDate= CalendarUtil.getStartOfDay(date);
		Calendar endDate= CalendarUtil.getEndOfDay(date);
		long startTime= CalendarUtil.fromCalendarToMilliSecs(startDate);
		long endTime= CalendarUtil.fromCalendarToMilliSecs(endDate);
		List<RowValues> rowValuesList = getDatabase().query(PlanQueries.plansInDateRange, String.valueOf(userId), String.valueOf(programId), String.valueOf(startTime), String.valueOf(endTime));

		if (rowValuesList != null && !rowValuesList.isEmpty()) {
			// Only the first matched row is mapped and returned, without a status display text id;
			// null means no plan falls on that day.
			for (RowValues rowValue : rowValuesList) {
				PlanData planData = rowMapper.mapRow(rowValue);
				return planData;
			}
		}

		return null;
	}

	/**
	 * Fetch first plan details based on plan id.
	 */
	public PlanData findFirstPlan(int planId) {
		// Starts from an empty PlanData, so a missing plan yields a blank object, never null;
		// callers must inspect its fields.
		PlanData planData = new PlanData();
		List<RowValues> rowValuesList = getDatabase().query(PlanQueries.plansByPlanId, String.valueOf(planId));
		if (rowValuesList != null && rowValuesList.size() > 0) {
			RowValues rowValues = rowValuesList.get(0);
			planData = rowMapper.mapRow(rowValues);
		}
		return planData;
	}

	/**
	 * Fetch active plan details based on user Id and plan id.
	 */
	public PlanData findActivePlan(int planId) {
		int userId = AuthSession.getLoggedInUserId();
		PlanData planData = new PlanData();
		// planId is bound first and the logged-in user's id second in plansByUserPlanSeqAndUser.
		List<RowValues> rowValuesList = getDatabase().query(PlanQueries.plansByUserPlanSeqAndUser, String.valueOf(planId), String.valueOf(userId));
		if (rowValuesList != null && rowValuesList.size() > 0) {
			RowValues rowValues = rowValuesList.get(0);
			planData = rowMapper.mapRow(rowValues);
		}
		return planData;
	}

	/**
	 * Fetch plan instance identifier based on associated plan, user identifier
	 * and program details.
	 */
	public int getPlanInstanceId(int planId, int userId, int programId) {
		// planId is compared with PLAN_ID, so a hit returns that plan's instance id. 0 means no
		// row for this user and program.
		String selectQuery = "SELECT USR_PLAN_SEQ_ID FROM USR_PLAN WHERE PLAN_ID = ? AND USR_ID = ? AND PRGM_SEQ_ID = ?";
		List<RowValues> rowValuesList = getDatabase().query(selectQuery, String.valueOf(planId), String.valueOf(userId), String.valueOf(programId));
		if (rowValuesList != null && rowValuesList.size() > 0) {
			return rowValuesList.get(0).getInteger("USR_PLAN_SEQ_ID");
		}
		return 0;
	}

	/**
	 * Fetch plan status textCntId from {@link com.meldatec.coach.status.dataobjects.StatusInfoData}.
	 */
	public int getPlanStatusTextCntId(PlanData planData) {

		StatusInfoData planStatus = null;
		// Without a plan or a status no lookup runs, and the result is whatever text id a new
		// StatusInfoData carries.
		if (planData != null && planData.getPlanStatus() != null) {
			StatusLoader statusLoader = new StatusLoader(this.getCoachContext());
			planStatus = statusLoader.loadStatus(StatusType.PLAN_STATUS.getCode(), planData.getPlanStatus().getPlanStatus());
		} else {
			planStatus = new StatusInfoData();
		}

		return planStatus.getStatusTextCntId();

	}

	/**
	 * Cancel an associated plan record based on a given status code.
	 *
	 * @param programId
	 * @param planId
	 * @param usrPlanSeqId
	 * @param stausCode
	 * @param scheduledDate
	 * @return {@link Boolean} state of the plan record update.
	 */
	public Boolean cancelPlan(int programId, int planId, int usrPlanSeqId, String stausCode, Calendar scheduledDate) {

		if (Log.isD(LOG_TAG)) {
			Log.d(LOG_TAG, "cancelPlan :: START");
		}

		// Any Throwable from building values or updating is logged and swallowed, so an error and
		// a zero-row match both end in false.
		try {
			RowValues planDetailsVal = new RowValues();
			planDetailsVal.putString("STAT_CD", stausCode);
			planDetailsVal.putLong("STA_UPDT_DT", CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
			// The scheduled date is overwritten along with the status, and the status update time
			// is set to today.
			planDetailsVal.putLong("SCHEDLD_DT", CalendarUtil.fromCalendarToMilliSecs(scheduledDate));

			String[] selArgs = new String[] {String.valueOf(programId), String.valueOf(usrPlanSeqId), String.valueOf(planId)};
			// The row is matched on program, instance and plan id together; a mismatch in any one
			// updates nothing.
			int rowsUpdated = getDatabase().update("USR_PLAN", planDetailsVal, "PRGM_SEQ_ID = ? AND USR_PLAN_SEQ_ID = ? AND PLAN_ID = ?", selArgs);
			// A successful update returns here, before the END debug line, so that line appears
			// only on the false path.
			if (rowsUpdated > 0) {
				return true;
			}
		} catch (Throwable t) {
			Log.e(LOG_TAG, "scheduleProgram() failed! *** " + t.toString());
		}
		if (Log.isD(LOG_TAG)) {
			Log.d(LOG_TAG, "cancelPlan :: END");
		}

		return false;
	}

	/**
	 * Fetch {@link RowValues} object based on populated {@link PlanDetails},
	 * program identifier, and user identifier.
	 *
	 * @param planData
	 * @param programId
	 * @param userId
	 * @return {@link RowValues} data value row.
	 */
	public RowValues buildPlanRecord(PlanDetails planData, int programId, int userId) {
		// Nothing is written here; the caller stores these values. planData.getPlanStatus() must
		// be non-null, since the status line dereferences it.
		RowValues plansVal = new RowValues();
		plansVal.putInteger("PRGM_SEQ_ID", programId);
		plansVal.putInteger("USR_ID", userId);
		plansVal.putInteger("COMPLTN_PCTATGE", planData.getCompletionPercentage());
		plansVal.putCalendar("SCHEDLD_DT", planData.getScheduledDate());
		plansVal.putLong("STA_UPDT_DT", CalendarUtil.fromCalendarToMilliSecs(CalendarUtil.createTodayCalendar()));
		plansVal.putInteger("STAT_CD", planData.getPlanStatus().getPlanStatus());
		plansVal.putInteger("NUM_COMP_ACTY", planData.getNoOfCompletedActivities());
		plansVal.putInteger("PLAN_ID", planData.getPlanId());

		return plansVal;
	}

	/**
	 * Fetch the associated program start date.
	 */
	public Calendar getProgramStartDate(int programId) {
		String userId = AuthSession.getUserIdString();

		List<RowValues> rows = getDatabase().query(PlanQueries.programStartDateQuery, userId, String.valueOf(programId));
		// Falls back to today when the user has no row for this program; otherwise the stored
		// start millis, truncated to start of day.
		Calendar programStartDate = CalendarUtil.createTodayCalendar();

		if (rows != null && rows.size() > 0) {
			programStartDate = CalendarUtil.getStartOfDay(rows.get(0).getLong("USR_PRGM_INST_STRT_DT"));
		}
		return programStartDate;

	}

	/**
	 * Fetch the plan status given a plan and plan instance identifier.
	 *
	 * @param planId
	 * @param usrPlanSeqId
	 * @return {@link com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanStatus}
	 */
	public IProgramsAndPlans.PlanStatus getPlanStatus(int planId, int usrPlanSeqId) {
		String selectQuery = "SELECT STAT_CD FROM USR_PLAN WHERE USR_PLAN_SEQ_ID = ? AND PLAN_ID =?";
		List<RowValues> rowsList = getDatabase().query(selectQuery, String.valueOf(usrPlanSeqId), String.valueOf(planId));
		// UPCOMING is returned when no USR_PLAN row matches the instance and plan ids.
		IProgramsAndPlans.PlanStatus status = IProgramsAndPlans.PlanStatus.UPCOMING;

		if (rowsList.size() > 0) {
			int stCd = rowsList.get(0).getInteger("STAT_CD");
			status = IProgramsAndPlans.PlanStatus.getInstance(stCd);
		}
		return status;
	}

	/**
	 * Plan row mapper implementation.
	 *
	 */
	private static class PlanRowMapper extends RowMapper {
		/**
		 * PlanRowMapper extends the raw RowMapper, so mapRow returns Object; the
		 * RowMapper<PlanData> field type is what lets callers take PlanData without a cast.
		 */
		@Override
		public Object mapRow(RowValues row) {
			return toPlanData(row);
		}

		public PlanData toPlanData(RowValues row) {
			PlanData planData = new PlanData();

			planData.setProgramId(row.getInteger("PRGM_ID"));
			planData.setActivityGroupCntntId( row.getInteger("ACTY_GRP_TITLE_CNTNT_ID"));
			planData.setMultimediaType(IProgramsAndPlans.MultiMediaType.getInstance(row.getInteger("MIME_TY_CD")));
			planData.setDefaultImageUrlCntntId(row.getInteger("IMG_CNTNT_ID"));
			planData.setLongDescCntntId(row.getInteger("LONG_DESC_CNTNT_ID"));
			planData.setShortDescCntntId(row.getInteger("SHRT_DESC_CNTNT_ID"));
			planData.setTitleCntntId(row.getInteger("TITLE_CNTNT_ID"));
			planData.setVideoImageUrlCntntId(row.getInteger("VID_URL_CNTNT_ID"));
			// Columns that may be null are copied only when present, leaving PlanData's own
			// defaults in place otherwise.
			if (row.getInteger("COMPLTN_PCTATGE") != null) {
				planData.setCompletionPercentage(row.getInteger("COMPLTN_PCTATGE"));
			}

			if (row.getLong("SCHEDLD_DT") != null) {
				// Scheduled dates are truncated to start of day, so they compare by day, not by
				// time.
				planData.setScheduledDate(CalendarUtil.getStartOfDay(row.getLong("SCHEDLD_DT")));
			}

			if (row.getInteger("STAT_CD") != null) {
				planData.setPlanStatus(IProgramsAndPlans.PlanStatus.getInstance(row.getInteger("STAT_CD")));
				// For a completed plan, the completion date is taken from the status update time,
				// truncated to start of day; the comparison unboxes the Integer code.
				if (row.getInteger("STAT_CD") == IProgramsAndPlans.PlanStatus.COMPLETED.getPlanStatus()) {
					planData.setPlanCompletionDate(CalendarUtil.getStartOfDay(row.getLong("STA_UPDT_DT")));
				}
			} else {
				// A row with a null STAT_CD is mapped as ACTIVE.
				planData.setPlanStatus(IProgramsAndPlans.PlanStatus.ACTIVE);
			}

			planData.setPlanId(row.getInteger("PLAN_ID"));

			if (row.getInteger("USR_PLAN_SEQ_ID") != null) {
				planData.setPlanInstanceId(row.getInteger("USR_PLAN_SEQ_ID"));
			}
			if (row.getInteger("NUM_COMP_ACTY") != null) {
				planData.setNoOfCompletedActivities(row.getInteger("NUM_COMP_ACTY"));
			}
			// Fixed content id of the day-of-week display text
			planData.setDayOfWeekDisplayTxtCntntId(18003);
			return planData;
		}

	}
}
