/*
 * Reads plan activities from PLAN_ACTY, either alone or joined with the current user's USR_ACTY
 * rows, and turns each result row into a PlanActivityData through one shared static row mapper.
 * getPlanActivities maps a plan's active activities, while getUserPlanActivities and
 * getPlanActivity also select user columns such as status, instance ids, the mandatory flag and
 * the result, which the mapper reads only when STAT_CD is present. The smaller lookups read
 * sequence ids, the activity id or the status straight from USR_ACTY by user activity sequence id.
 * Debug logging wraps each list or single lookup when it is enabled for the tag.
 */
package com.meldatec.coach.planactivity;

import com.meldatec.coach.api.internal.dataobjects.PlanActivity;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans.PlanActivityStatus;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.planactivity.dataobjects.PlanActivityData;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves plan activities, either all activities of a plan or the
 * activities of the current user for a plan instance.
 * 
 */
public class PlanActivityRepository extends AbstractCoachComponent {
	private static final String logTag = Log.getTag(PlanActivityRepository.class);

	private void logActivity(PlanActivity planActivity) {
		Log.logObject(planActivity, logTag, "Activity");
	}

	private void logActivities(List<? extends PlanActivity> planActivityList) {
		Log.logList(planActivityList, logTag, "Activity", "Activities");
	}

	public PlanActivityRepository(CoachContext context) {
		super(context);
	}

	/**
	 * Returns all active Plan Activities that are associated with a particular Plan
	 * 
	 * @param planInstId
	 * @return list of PlanActivityData objects
	 */
	public List<PlanActivityData> getPlanActivities(int planInstId) {
		// The debug check keeps the log string from being built when debug output is off.
		if (Log.isD(logTag)) {
			Log.d(logTag, "getAllPlanActivities( " + planInstId + " ): START");
		}

		// No USR_ACTY columns are selected here, so the mapper takes its plan-only branch: each
		// activity comes back with status ACTIVE and mandatory set to true, and the result
		// expression columns are not copied.
		List<RowValues> rows = getDatabase()
		.query("SELECT ACTY_SEQ_NUM,ACTY_TITLE_CNTNT_ID,ACTY_ID,PRGM_ID,ACTY_SHRT_DESC_CNTNT_ID," +
				"ACTY_LONG_DESC_CNTNT_ID,TRCK_GRP_TITLE_CNTNT_ID,MIME_TY_CD,IMG_CNTNT_ID," +
				"VID_URL_CNTNT_ID,TMR_ACTY_IND,DISPL_RSLT_IND,RSLT_EXPRSN_TY_CD,RSLT_EXPRSN_TXT," +
				"ACTV_IND FROM PLAN_ACTY WHERE PLAN_ID =? AND ACTV_IND =1", String.valueOf(planInstId));
		
		List<PlanActivityData> planActivities = rowMapper.mapTable(rows);
		if (Log.isD(logTag)) {
			logActivities(planActivities);
			Log.d(logTag, "getAllPlanActivities( " + planInstId + " ): END");
		}
		return planActivities;
	}

	/**
	 * Holds no state, so the single static instance below can map rows for every call; mapRow just
	 * delegates to toPlanActivityData.
	 */
	private static class PlanActivityRowMapper extends RowMapper {
		@Override
		public Object mapRow(RowValues row) {
			return toPlanActivityData(row);
		}

		public PlanActivityData toPlanActivityData(RowValues row) {
			PlanActivityData planActivityDataObj = new PlanActivityData();
			planActivityDataObj.setPlanActivityId(row.getInteger("ACTY_ID"));
			// The program id is set only when the column holds a value; otherwise the object keeps
			// whatever default PlanActivityData gives it.
			if(row.getInteger("PRGM_ID")!=null){
				planActivityDataObj.setProgramId(row.getInteger("PRGM_ID"));
			}
			planActivityDataObj.setTitleCntId(row.getInteger("ACTY_TITLE_CNTNT_ID"));
			planActivityDataObj.setTimerInitialValue(row.getInteger("TMR_ACTY_IND"));
			planActivityDataObj.setShortDescCntntId(row.getInteger("ACTY_SHRT_DESC_CNTNT_ID"));
			planActivityDataObj.setFullDescCntntId(row.getInteger("ACTY_LONG_DESC_CNTNT_ID"));
			planActivityDataObj.setTrackerGrpCntntId(row.getInteger("TRCK_GRP_TITLE_CNTNT_ID"));
			// The stored MIME_TY_CD code is turned into a MultiMediaType through its getInstance
			// lookup.
			planActivityDataObj.setMultimediaType(IProgramsAndPlans.MultiMediaType.getInstance(row.getInteger("MIME_TY_CD")));
			planActivityDataObj.setImgUrlCntntId(row.getInteger("IMG_CNTNT_ID"));
			planActivityDataObj.setVideoUrlCntntId(row.getInteger("VID_URL_CNTNT_ID"));
			// Only the two joined queries select STAT_CD, so its presence is what separates a user
			// activity row from a plan-only row.
			if(row.containsKey("STAT_CD")){
				planActivityDataObj.setPlanActivityStatus(IProgramsAndPlans.PlanActivityStatus.getInstance(row.getInteger("STAT_CD")));
				if(planActivityDataObj.getPlanActivityStatus()==PlanActivityStatus.COMPLETED){
				}
				if(row.containsKey("USR_ACTY_SEQ_ID")){
					planActivityDataObj.setPlanActivityInstId(row.getInteger("USR_ACTY_SEQ_ID"));
					// The same USR_ACTY_SEQ_ID value is stored both as the instance id and as the
					// activity sequence id.
					planActivityDataObj.setActivitySeqId(row.getInteger("USR_ACTY_SEQ_ID"));
				}
				if(row.containsKey("PLAN_SEQ_ID")){
					planActivityDataObj.setPlanInstId(row.getInteger("PLAN_SEQ_ID"));
				}
				if(row.containsKey("IS_MNDY")){
					// Only the value 1 counts as mandatory; for example IS_MNDY 0 gives false.
					planActivityDataObj.setMandatory(row.getInteger("IS_MNDY")==1);
				}
				if(row.getInteger("ACTY_RSLT_TXT")!=null){
					planActivityDataObj.setActivityResultValue(row.getInteger("ACTY_RSLT_TXT"));
				}
				// The expression type and text are copied only when the type column holds a
				// non-empty string, so an empty value leaves both unset.
				if (row.containsKey("RSLT_EXPRSN_TY_CD")) {
					if (row.getString("RSLT_EXPRSN_TY_CD") != null && row.getString("RSLT_EXPRSN_TY_CD").length() > 0) {
						planActivityDataObj.setRsltExpressionType(row.getInteger("RSLT_EXPRSN_TY_CD"));
						planActivityDataObj.setRsltExpressionStr(row.getString("RSLT_EXPRSN_TXT"));
					}

				}
			}else{
				// Plan-only rows carry no user status, so they default to ACTIVE.
				planActivityDataObj.setPlanActivityStatus(PlanActivityStatus.ACTIVE);
			}
			// Rows without IS_MNDY are mapped as mandatory; rows with it keep the flag read above.
			if(!row.containsKey("IS_MNDY")){
				planActivityDataObj.setMandatory(true);
			}
			return planActivityDataObj;
		}
	}

	/**
	 * One mapper instance is shared by every method and every repository instance.
	 */
	private static final RowMapper<PlanActivityData> rowMapper = new PlanActivityRowMapper();

	/**
	 * Returns the active Plan Activities of the current user that belong to a
	 * particular plan instance.
	 * 
	 * @param planInstId
	 * @return list of PlanActivityData objects
	 */
	public List<PlanActivityData> getUserPlanActivities(int planInstId) {
		List<PlanActivityData> planActivityList = new ArrayList<PlanActivityData>();
		// The user id comes from the session as a string; a non-numeric value throws
		// NumberFormatException before any query runs.
		int userId = Integer.valueOf(AuthSession.getUserIdString());
		if (Log.isD(logTag)) {
			Log.d(logTag, "getAllUserPlanActivities( " + userId + " ): START");
		}
		try {
			// Although the join is LEFT OUTER, the WHERE clause tests USR_ACTY columns, so only
			// activities with a matching user row for this plan instance are returned.
			List<RowValues> rows =
				getDatabase()
				.query("SELECT PLAN_ACTY.ACTY_SEQ_NUM,PLAN_ACTY.PLAN_ID,ACTY_TITLE_CNTNT_ID,"+
						"PLAN_ACTY.ACTY_ID,PLAN_ACTY.ACTY_SHRT_DESC_CNTNT_ID," +
						"PLAN_ACTY.ACTY_LONG_DESC_CNTNT_ID,PLAN_ACTY.TRCK_GRP_TITLE_CNTNT_ID," +
						"PLAN_ACTY.MIME_TY_CD,PLAN_ACTY.IMG_CNTNT_ID,PLAN_ACTY.VID_URL_CNTNT_ID," +
						"PLAN_ACTY.TMR_ACTY_IND,PLAN_ACTY.DISPL_RSLT_IND,PLAN_ACTY.RSLT_EXPRSN_TXT," +
						"PLAN_ACTY.RSLT_EXPRSN_TY_CD,USR_ACTY.USR_ACTY_SEQ_ID,USR_ACTY.STAT_CD," +
						"USR_ACTY.STAT_UPDT_DT,USR_ACTY.NO_COMP_TRCK,USR_ACTY.IS_MNDY," +
						"USR_ACTY.PLAN_SEQ_ID,ACTY_RSLT_TXT,PLAN_ACTY.ACTV_IND " +
						"FROM PLAN_ACTY " +
							"LEFT OUTER JOIN USR_ACTY ON PLAN_ACTY.ACTY_ID = USR_ACTY.ACTY_ID " +
						"WHERE USR_ACTY.USR_ID =? AND USR_ACTY.PLAN_SEQ_ID =? AND PLAN_ACTY.ACTV_IND =1",
					String.valueOf(userId),String.valueOf(planInstId));
	
			// Rows are mapped one by one in the order the database returns them, since the query
			// has no ORDER BY.
			for (RowValues row : rows) {
				planActivityList.add(rowMapper.mapRow(row));
			}
		} catch (RuntimeException e) {
			// The exception is logged and rethrown, so callers still see the failure.
			Log.e(logTag, "RuntimeException in getProgram *** " + e.getMessage(), e);
			throw e;
		}
		if (Log.isD(logTag)) {
			logActivities(planActivityList);
			Log.d(logTag, "getAllUserPlanActivities( " + userId + " ): END");
		}
		return planActivityList;

	}

	/**
	 * Returns a Plan Activity given an activity Id and the user activity
	 * sequence Id.
	 * 
	 * @param planActivityId
	 * @param theActivitySeqId
	 * @return PlanActivityData object
	 */
	public PlanActivityData getPlanActivity(int planActivityId, int theActivitySeqId) {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getPlanActivity( " + planActivityId + " ): START");
		}
		// This empty object is what the caller gets when no row matches or the query throws.
		PlanActivityData planActivityObj = new PlanActivityData();
		try {
			List<RowValues> rows =
				getDatabase()
				.query("SELECT PLAN_ACTY.ACTY_SEQ_NUM,PLAN_ACTY.PLAN_ID,ACTY_TITLE_CNTNT_ID,"+
						"PLAN_ACTY.ACTY_ID,PLAN_ACTY.ACTY_SHRT_DESC_CNTNT_ID," +
						"PLAN_ACTY.ACTY_LONG_DESC_CNTNT_ID,PLAN_ACTY.TRCK_GRP_TITLE_CNTNT_ID," +
						"PLAN_ACTY.MIME_TY_CD,PLAN_ACTY.IMG_CNTNT_ID,PLAN_ACTY.VID_URL_CNTNT_ID," +
						"PLAN_ACTY.TMR_ACTY_IND,PLAN_ACTY.DISPL_RSLT_IND,PLAN_ACTY.RSLT_EXPRSN_TXT," +
						"PLAN_ACTY.RSLT_EXPRSN_TY_CD,USR_ACTY.USR_ACTY_SEQ_ID,USR_ACTY.STAT_CD," +
						"USR_ACTY.STAT_UPDT_DT,USR_ACTY.NO_COMP_TRCK,USR_ACTY.IS_MNDY," +
						"USR_ACTY.PLAN_SEQ_ID,ACTY_RSLT_TXT,PLAN_ACTY.ACTV_IND " +
						"FROM PLAN_ACTY " +
							"INNER JOIN USR_ACTY ON PLAN_ACTY.ACTY_ID = USR_ACTY.ACTY_ID " +
						"WHERE PLAN_ACTY.ACTY_ID =? AND USR_ACTY.USR_ACTY_SEQ_ID =? AND PLAN_ACTY.ACTV_IND =1",
					String.valueOf(planActivityId),String.valueOf(theActivitySeqId));
	
			// Only the first row is mapped; any further matches are ignored.
			if(!rows.isEmpty()){
				planActivityObj = rowMapper.mapRow(rows.get(0));
			}
		} catch (RuntimeException e) {
			// Unlike getUserPlanActivities, the exception is logged without its stack trace and
			// not rethrown, so the caller receives the empty object.
			Log.e(logTag, "RuntimeException in getProgram *** " + e.getMessage());
		}
		if (Log.isD(logTag)) {
			logActivity(planActivityObj);
			Log.d(logTag, "getPlanActivity( " + planActivityId + " ): END");
		}
		return planActivityObj;
	}
	
	/**
	 * Returns sequenceID's given a user activity sequence Id
	 * 
	 * @param activityId
	 * @return ProgramSeqId and PlanSeqId 
	 */
	
	public ActivitySeqRef getActivitySeqRef(int activityId) {
		// With no matching row, both sequence ids stay at the int default of 0.
		ActivitySeqRef refProgAndPlan = new ActivitySeqRef();
		List<RowValues> rows =
				getDatabase().query("SELECT PRGM_SEQ_ID,PLAN_SEQ_ID FROM USR_ACTY WHERE USR_ACTY_SEQ_ID = ? ",
		String.valueOf(activityId));
		if(rows != null && rows.size()>0){	
			// Both columns must be non-null, because intValue is called on the returned Integer.
			refProgAndPlan.setProgramSeqId(rows.get(0).getInteger("PRGM_SEQ_ID").intValue());
			refProgAndPlan.setPlanSeqId(rows.get(0).getInteger("PLAN_SEQ_ID").intValue());
		}
	return refProgAndPlan;
	}
	
	/**
	 * As a non-static inner class, each instance is tied to an enclosing PlanActivityRepository.
	 */
	public class ActivitySeqRef {
		private int programSeqId;
		private int planSeqId;

		public int getProgramSeqId() {
			return programSeqId;
		}
		public void setProgramSeqId(int programSeqId) {
			this.programSeqId = programSeqId;
		}
		public int getPlanSeqId() {
			return planSeqId;
		}
		public void setPlanSeqId(int planSeqId) {
			this.planSeqId = planSeqId;
		}
	}
	
	public int getActivityId(int activityInstId) {
		// -1 is returned when no USR_ACTY row has this sequence id.
		int activityId = -1;
		List<RowValues> rows =
				getDatabase().query("SELECT ACTY_ID FROM USR_ACTY WHERE USR_ACTY_SEQ_ID = ? ",
		String.valueOf(activityInstId));
		if(rows != null && rows.size()>0){	
			activityId = rows.get(0).getInteger("ACTY_ID").intValue();
		}
	return activityId;
	}
	
	/**
	 * Return the status of the plan activity instance. 
	 * returns the val of STAT_CD from USR_ACTY table, or ACTIVE if no row is found
	 * @param activityId
	 * @param activityInstId
	 * @return the plan activity status
	 */
	public PlanActivityStatus getPlanActivityStatus(int activityId, int activityInstId){
		List<RowValues> rows =
				getDatabase().query("SELECT STAT_CD FROM USR_ACTY WHERE USR_ACTY_SEQ_ID = ? AND ACTY_ID =?",
		String.valueOf(activityInstId), String.valueOf(activityId));
		// ACTIVE is the answer when no row matches both the sequence id and the activity id.
		PlanActivityStatus status = PlanActivityStatus.ACTIVE;
		if (rows.size()>0) {
			// The first matching row's STAT_CD code is converted through
			// PlanActivityStatus.getInstance.
			status = PlanActivityStatus.getInstance(rows.get(0).getInteger("STAT_CD"));
		}
		return status;
	}
}
