/*
 * Reads and updates tracker data for plan activities through the component's database. It loads
 * the trackers of an activity, the items and input items of a tracker, and the motivation and
 * journal ids on a user activity tracker row. Row-to-object conversion goes through TrackerBuilder
 * and its mappers, and getActivityTrackers uses the query strings in TrackerSql. Several lookups
 * first try user rows keyed by an activity sequence id and fall back to plan definition rows when
 * that query returns nothing. Each call creates its own builder, mapper or repositories, so the
 * only state shared between calls is the coach context and activeIndicator.
 */
package com.meldatec.coach.tracker;

import com.meldatec.coach.api.internal.dataobjects.ActivityTracker;
import com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.internal.dataobjects.TrackerItem;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.planactivity.dataobjects.PlanActivityData;
import com.meldatec.coach.programs.dataobjects.ThirdPartyProgramInfoData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.tracker.dataobjects.TrackerInputItemData;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.utils.PlanExpressionEvaluator;

import java.util.ArrayList;
import java.util.List;

public class TrackerRepository extends AbstractCoachComponent {

    private static final String TAG = Log.getTag(TrackerRepository.class);
	/**
	 * Bound as the ACTV_IND parameter in getActivityWithTrackers and in both TrackerSql queries.
	 * The SQL in getTrackerItems and getTrackerInputItems writes the literal 1 instead, so
	 * changing this field does not affect those two methods.
	 */
	String activeIndicator = "1"; // add in a condition for active
	
	public TrackerRepository(CoachContext coachContext) {
		super(coachContext);
	}

	/**
	 * Builds the plan activity for actId and planId, attaches its trackers and copies in its
	 * third-party program details. It returns null when PlanActivityRepository finds no plan
	 * activity, and the trackers already loaded are then dropped.
	 */
	public PlanActivityData getActivityWithTrackers(int actId, int planId, UserProfile userProfile) {

		List<ActivityTracker> trackers = new ArrayList<ActivityTracker>();
		TrackerBuilder builder = new TrackerBuilder(getCoachContext());
		UserProfile.WeightUnit weightUnits = userProfile.getWeightUnits();
		// A RuntimeException from the query or from building a tracker is logged and swallowed.
		// The method still goes on to load the plan activity, with whatever trackers were added
		// before the failure, possibly none.
		try {
			// The inner join through USR_ACTY_TRCK keeps only trackers that have at least one user
			// activity tracker row. Rows are filtered only by the active flag and the activity id,
			// not by planId or user.
			List<RowValues> rows = getDatabase().query(
					"SELECT A.PRGM_ID, A.PLAN_ID, A.ACTY_ID, A.ITEM_ID, " +
					"A.ITEM_DESC_CNTNT_ID, A.ITEM_TY_CD, A.RSLT_MSG_IND, " +
					"A.PROP_RESP_CRDNLTY_NUM, B.TRCK_ID, B.HINT_TXT_CNTNT_ID, B.PROP_ID, " +
					"B.PROP_LBL_CNTNT_ID, B.PROP_SEQ_NUM, B.PROP_EDITABLE_IND, B.REQ_IND, " +
					"B.RSLT_WT, B.VAL_TY_CD, B.DEFLT_VAL, B.MIN_VAL, B.MAX_VAL, B.COL_IDX, B.VAL_INCRMT_VAL, B.VALDTN_EXPRSN_TXT, B.DISPL_TY_CD, " +
					"C.IS_MNDY, C.TRCK_ID, C.TRCK_TY_CD, C.RSLT_WT, C.TRCK_DESC_CNTNT_ID, " +
					"D.ACTY_TRCK_SEQ_ID " +
					"FROM PLAN_ACTY_ITEM A " +
					"INNER JOIN PLAN_ACTY_ITEM_PROP B ON A.ITEM_ID = B.ITEM_ID " +
					" INNER JOIN PLAN_ACTY_TRCK C ON B.TRCK_ID = C.TRCK_ID " +
					" INNER JOIN USR_ACTY_TRCK D ON C.TRCK_ID = D.TRCK_ID " +
				    "WHERE A.ACTV_IND = ? AND A.ACTY_ID = ?",
					activeIndicator,""+actId);
			for (RowValues row : rows) {
				// No activity status is known on this path, so null is passed for it.
				ActivityTracker actTracker = builder.loadActivityTracker(row, weightUnits, null);
				trackers.add(actTracker);
			}
		} catch (RuntimeException e) {
    		Log.e(TAG, "RuntimeException in getActivityDetails *** " + e.toString());
    	}
		com.meldatec.coach.planactivity.PlanActivityRepository planActRep = new com.meldatec.coach.planactivity.PlanActivityRepository(
				coachContext);
		PlanActivityData planActivityData = planActRep.getPlanActivity(actId, planId);
		if (planActivityData != null) {
			planActivityData.setTrackers(trackers);
			com.meldatec.coach.programs.ProgramRepository programRepo = new com.meldatec.coach.programs.ProgramRepository(
					coachContext);
			ThirdPartyProgramInfoData thirdPartyData = programRepo.getThirdPartyInfo(planActivityData.getProgramId());
			// The program is looked up by the plan activity's own program id, not by a
			// caller-supplied value.
			planActivityData.setThirdPartyPlanActivity(thirdPartyData.isThirdPartyProgram());
			planActivityData.setThirdPartyDisplayNameCntntId(thirdPartyData.getThirdPartyDisplayNameCntntId());
			planActivityData.setThirdPartyLogoCntntId(thirdPartyData.getThirdPartyLogoCntntId());
			planActivityData.setThirdPartyUrlCntntId(thirdPartyData.getThirdPartyUrlCntntId());
		}
		
		return planActivityData;
	}

	/**
	 * Returns the trackers for one activity instance. It first queries user results for
	 * activitySeqId, and if any rows exist it keeps each tracker unless the tracker has a result
	 * expression that evaluates false. Only when there are no user rows does it load the plan
	 * definition trackers for planActivityId, unfiltered and with no status.
	 */
	public List<ActivityTracker> getActivityTrackers(int planActivityId,
			int activitySeqId, IProgramsAndPlans.PlanActivityStatus actStatus, List<PlanActivityDetails> planActivityDetailsList, UserProfile userProfile) {

		List<ActivityTracker> trackers = new ArrayList<ActivityTracker>();
		TrackerBuilder builder = new TrackerBuilder(getCoachContext());
		UserProfile.WeightUnit weightUnits = userProfile.getWeightUnits();
		
		List<RowValues> rows = getDatabase().query(TrackerSql.TRACKER_RESULT_QUERY, "" + activitySeqId, activeIndicator);
		if (rows != null && rows.size() > 0) {
			for (RowValues row : rows) {
				ActivityTracker actTracker = builder.loadActivityTracker(row, weightUnits, actStatus);
				// A result expression type of -1 means the tracker has no expression, so it is
				// always kept.
				if (actTracker.getRsltExpressionType() == -1) {
					if(Log.isD(TAG)) Log.d(TAG, "No expression found");
					trackers.add(actTracker);
				} else {
					// A new evaluator over the same details list is built for each row that has an
					// expression. Example: with three rows, one without an expression and two
					// whose expressions evaluate true and false, two trackers are returned.
					PlanExpressionEvaluator evaluator = new PlanExpressionEvaluator(planActivityDetailsList);
					
					if(Log.isD(TAG)) {
						Log.d(TAG, "Expression found analyzing");
						Log.d(TAG, "Expression :: "+ actTracker.getRsltExpressionStr());
					}
					
					boolean isExprTrue = evaluator.evaluate( actTracker.getRsltExpressionStr() );
					if(isExprTrue) {
						if(Log.isD(TAG)) Log.d(TAG, "Expression is true, so adding it to the tracker list");
						trackers.add(actTracker);
					}
				}
				
			}
		} 
		else {
			rows = getDatabase().query(TrackerSql.ACTIVITY_TRACKERS_QUERY, "" + planActivityId, activeIndicator);
			if (rows != null && rows.size() > 0) {
				for (RowValues row : rows) {
					ActivityTracker actTracker = builder.loadActivityTracker(row, weightUnits, null);
					trackers.add(actTracker);	
				}
			}
		}
		
		return trackers;
	}

	/**
	 * Returns a tracker's items together with their properties. It first tries the user rows for
	 * activitySeqId, which also carry ITEM_RSLT and USR_ITEM_ID, and if there are none it reads
	 * the plan definition items for trackerId. The mapper turns each joined row into one
	 * TrackerItem, so an item with several properties yields several entries.
	 */
	public List<TrackerItem> getTrackerItems(int trackerId, int activitySeqId) {
		List<TrackerItem> trackerItems = new ArrayList<TrackerItem>();
		List<RowValues> rows = getDatabase().query("SELECT A.PRGM_ID, A.PLAN_ID, A.ACTY_ID, A.ITEM_ID, A.ITEM_DESC_CNTNT_ID, A.ITEM_TY_CD, " +
				"A.RSLT_EXPRSN_TY_CD, A.RSLT_EXPRSN_DESC, A.RSLT_MSG_IND, A.PROP_RESP_CRDNLTY_NUM, B.TRCK_ID, " +
				"B.HINT_TXT_CNTNT_ID, B.PROP_ID, B.PROP_LBL_CNTNT_ID, B.PROP_SEQ_NUM, B.PROP_EDITABLE_IND, B.RSLT_WT, " +
				"B.REQ_IND, B.VAL_TY_CD, B.DEFLT_VAL, B.MIN_VAL, B.MAX_VAL, B.COL_IDX, B.VAL_INCRMT_VAL, B.VALDTN_EXPRSN_TXT, " +
				"B.DISPL_TY_CD, C.ACTY_TRCK_SEQ_ID, C.ITEM_ID, C.ITEM_RSLT, C.TRCK_ID, C.USR_ITEM_ID " +
				"FROM PLAN_ACTY_ITEM A " + 
				"INNER JOIN PLAN_ACTY_ITEM_PROP B ON A.ITEM_ID = B.ITEM_ID " +
				"LEFT OUTER JOIN  USR_TRCK_ITEM C ON A. ITEM_ID = C.ITEM_ID " +
				"WHERE C.ACTY_TRCK_SEQ_ID = ? AND A.ACTV_IND = 1", String.valueOf(activitySeqId));
		if(rows == null || rows.size() == 0) {
			rows = getDatabase().query("SELECT A.PRGM_ID, A.PLAN_ID, A.ACTY_ID, A.ITEM_ID, A.ITEM_DESC_CNTNT_ID, A.ITEM_TY_CD, " +
					"A.RSLT_EXPRSN_TY_CD, A.RSLT_EXPRSN_DESC, A.RSLT_MSG_IND, A.PROP_RESP_CRDNLTY_NUM, B.TRCK_ID, " +
					"B.HINT_TXT_CNTNT_ID, B.PROP_ID, B.PROP_LBL_CNTNT_ID, B.PROP_SEQ_NUM, B.PROP_EDITABLE_IND, B.REQ_IND, " +
					"B.RSLT_WT, B.VAL_TY_CD, B.DEFLT_VAL, B.MIN_VAL, B.MAX_VAL, B.COL_IDX, B.VAL_INCRMT_VAL, B.VALDTN_EXPRSN_TXT, " +
					"B.DISPL_TY_CD " +
					"FROM PLAN_ACTY_ITEM A " + 
					"INNER JOIN PLAN_ACTY_ITEM_PROP B ON A.ITEM_ID = B.ITEM_ID " +
					"WHERE A.TRCK_ID = ? AND A.ACTV_IND = 1", String.valueOf(trackerId));
		}
		TrackerItemMapper mapper = new TrackerItemMapper();
		for(RowValues row : rows) {
			trackerItems.add((TrackerItem) mapper.mapRow(row));
		}
		
		return trackerItems;
	}
	
	/**
	 * Returns a tracker's input items with the user's ITEM_RSLT where one is recorded. Because the
	 * sequence id is part of the join condition, items without a user result still come back, with
	 * no result. The fallback query runs only when the first returns nothing; it omits ITEM_RSLT
	 * and the active filter.
	 */
	public List<TrackerInputItemData> getTrackerInputItems(int trackerId, int activitySeqId) {

		List<RowValues> rows = getDatabase().query("SELECT USR_TRCK_ITEM.ITEM_RSLT, PLAN_ACTY_ITEM.ITEM_ID, PLAN_ACTY_ITEM.EDIT_TY_CD, PLAN_ACTY_ITEM_PROP.COL_IDX, PLAN_ACTY_ITEM.ITEM_DESC_CNTNT_ID, PLAN_ACTY_ITEM_PROP.PROP_LBL_CNTNT_ID " +
				"FROM PLAN_ACTY_ITEM INNER JOIN PLAN_ACTY_ITEM_PROP ON PLAN_ACTY_ITEM.ITEM_ID=PLAN_ACTY_ITEM_PROP.ITEM_ID " +
				"LEFT OUTER JOIN  USR_TRCK_ITEM ON PLAN_ACTY_ITEM.ITEM_ID = USR_TRCK_ITEM.ITEM_ID AND USR_TRCK_ITEM.ACTY_TRCK_SEQ_ID = ? " +
				"WHERE PLAN_ACTY_ITEM.TRCK_ID = ? AND PLAN_ACTY_ITEM.ACTV_IND = 1",String.valueOf(activitySeqId),String.valueOf(trackerId));
			if (rows == null || rows.size() == 0) {
				rows = getDatabase().query("SELECT PLAN_ACTY_ITEM.ITEM_ID, PLAN_ACTY_ITEM.EDIT_TY_CD, PLAN_ACTY_ITEM_PROP.COL_IDX, PLAN_ACTY_ITEM.ITEM_DESC_CNTNT_ID, PLAN_ACTY_ITEM_PROP.PROP_LBL_CNTNT_ID "+
				"FROM PLAN_ACTY_ITEM INNER JOIN PLAN_ACTY_ITEM_PROP ON PLAN_ACTY_ITEM.ITEM_ID=PLAN_ACTY_ITEM_PROP.ITEM_ID "+
				"WHERE PLAN_ACTY_ITEM.TRCK_ID=?",String.valueOf(trackerId));
			}
			// TrackerBuilder's shared inputItemMapper converts the whole row list in one call.
			return TrackerBuilder.inputItemMapper.mapTable(rows);
	}
	
	/**
	 * Sets MOTIVATION_ID on the USR_ACTY_TRCK row whose ACTY_TRCK_SEQ_ID matches and returns the
	 * result of the database update. updateJournal does the same for JOURNAL_ID.
	 */
	public int updateMotivation( int motivation, int activityTrackId ) {
		RowValues values = new RowValues();
		values.putInteger("MOTIVATION_ID", motivation);
		return getDatabase().update("USR_ACTY_TRCK", values, "ACTY_TRCK_SEQ_ID = ?", ""+activityTrackId);
	}
	
	public int updateJournal( int journal, int activityTrackId ) {
		RowValues values = new RowValues();
		values.putInteger("JOURNAL_ID", journal);
		return getDatabase().update("USR_ACTY_TRCK", values, "ACTY_TRCK_SEQ_ID = ?", ""+activityTrackId);
	}
	
	/**
	 * Maps a user activity tracker sequence id to its activity sequence id. It returns -1 when no
	 * row matches and reads only the first row.
	 */
	public int getActivitySeqId(int activityTrackSeqId) {
		int rIntval = -1;
		List<RowValues> rows = getDatabase().query("SELECT ACTY_SEQ_ID FROM USR_ACTY_TRCK WHERE ACTY_TRCK_SEQ_ID = ?",String.valueOf(activityTrackSeqId));
		if(rows!=null && rows.size()>0){
			RowValues row = rows.get(0);
			Integer acty_seq_id = row.getInteger("ACTY_SEQ_ID");
			rIntval = acty_seq_id.intValue();
		}
		
		return rIntval;
	}
	
	/**
	 * Adapts TrackerBuilder.buildTrackerItem to the RowMapper type so getTrackerItems can map rows
	 * with it. It holds no state.
	 */
	private static class TrackerItemMapper extends RowMapper {
		@Override
		public Object mapRow(RowValues row) {
			return toTrackerItem(row);
		}

		public TrackerItem toTrackerItem(RowValues row) {
			return TrackerBuilder.buildTrackerItem(row);
		}
	}
}
