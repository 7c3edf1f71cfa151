/*
 * Stores and reads a user's queued notifications in the USR_NOTFTN table. Each queued row is
 * joined on NOTFTN_ID to a template row in NOTFTN, which carries the rank, decay, content ids and
 * intent fields. buildNotificationsFromTemplate picks enabled templates whose rule code matches
 * and whose MIN_VAL..MAX_VAL range holds a value. postNotifications writes the resulting data as
 * rows for the signed-in user, and the get methods read them back ranked by a time-adjusted score.
 * Writes and deletes take the user from AuthSession, while reads take the user id as a parameter.
 */
package com.meldatec.coach.sys.notifications;

import com.meldatec.coach.api.internal.interfaces.INotifications;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.sys.notifications.dataobjects.NotificationData;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationQueue extends AbstractCoachComponent {

	public static final String logTag = Log.getTag(NotificationQueue.class);

	/**
	 * Per-user queue table; the template rows live in NOTFTN and are joined in by NOTFTN_ID in the
	 * read queries.
	 */
	private static final String TBL_USR_NOTFTN = "USR_NOTFTN";

	public NotificationQueue(CoachContext coachContext) {
		super(coachContext);
	}



	/**
	 * Each item becomes a row stamped with the signed-in user's id, and all rows go to the
	 * database in one insertAll call; an empty list still reaches insertAll, with no rows.
	 */
	public void postNotifications(List<NotificationData> notificationDataToAdd) {

		if (Log.isD(logTag)) {
			Log.d(logTag, "postNotifications: START");
		}

		// Read once before the loop so every row of this batch carries the same user id.
		String userId = AuthSession.getUserIdString();
		List<RowValues> contentValues = new ArrayList<RowValues>();

		for (NotificationData notificationData : notificationDataToAdd) {
			
			contentValues.add(notificationData.toContentValues(userId));
			if (Log.isD(logTag)) {
				Log.d(logTag, "postNotifications: Notification Data : " + notificationData.getNotificationId());
			 }
		}
		getDatabase().insertAll(TBL_USR_NOTFTN, contentValues);

		if (Log.isD(logTag)) {
			Log.d(logTag, "postNotifications added " + notificationDataToAdd.size() + " new row(s)");
			Log.d(logTag, "postNotifications: END");
		}
	}


	public List<NotificationData> buildNotificationsFromTemplate(BaseNotification baseNotification) {

		if (Log.isD(logTag)) {
			Log.d(logTag, "buildNotificationsFromTemplate(rule: " + baseNotification.getRuleType() + ", value: " + baseNotification.getValue() + "): START");
		}

		// Matches enabled templates for one rule code whose inclusive range MIN_VAL..MAX_VAL
		// contains the value; for value 5, a template with range 3..8 matches and one with 6..10
		// does not.
		String sql = "SELECT NOTFTN.NOTFTN_ID, NOTFTN_TY_CD, RULE_TY_CD, MIN_VAL, MAX_VAL, DISPL_RANK_NUM, DELAY, DURATION, DECAY, TTL_CNTNT_ID, CNTNT_ID, DESC_CNTNT_ID, VALUE_CNTNT_ID, UNIT_CNTNT_ID, BTN_CNTNT_ID, IMG_CNTNT_ID, INTENT_CLASS, INTENT_ACTION "
				+ "FROM NOTFTN "

				+ "WHERE RULE_TY_CD = ? "
				+ "AND MIN_VAL <= ? "
				+ " AND MAX_VAL >= ? "
				+ " AND IS_ENBLD = 1";

		// The three bind values follow the placeholder order: the rule id, then the value twice,
		// once for each bound of the range.
		String ruleIdStr = baseNotification.getRuleType().getRuleId() +"";
		String valueStr = baseNotification.getValue() +"";

		// The creation mapper receives the source notification along with the matching template
		// rows.
		List<NotificationData> notificationsFound =
			new NotificationData.NotificationCreationRowMapper(baseNotification).mapTable(getDatabase().query(sql, ruleIdStr, valueStr, valueStr));

		if (Log.isD(logTag)) {
			Log.d(logTag, "buildNotificationsFromTemplate: END");
		}
		return notificationsFound;
	}
	
	/**
	 * Returns every queued row for the user whose template is enabled, whatever its start and end
	 * dates, in the same ranking order as the active queries.
	 */
	public List<NotificationData> getAllNotifications(int userId , Calendar today)
	{
		if(Log.isD(logTag)){
			Log.d(logTag, "getAllNotifications(): START");
		}

		// ADJUSTED_RANK adds DECAY times (START_DT - today) to the template rank: with
		// DISPL_RANK_NUM 10, DECAY 2 and START_DT 3 ms before today it is 10 + (-3) * 2 = 4, so
		// with a positive decay, older rows sink. Ties on the adjusted rank put the higher SEQ_ID
		// first.
		String sql =
			"SELECT SEQ_ID, VALUE, GROUP_KEY, DISPL_RANK_NUM + (START_DT - ?) * DECAY AS ADJUSTED_RANK, POST_DT, START_DT, END_DT, CNTNT_TAGS, INTNT, "

			+ "NOTFTN.NOTFTN_ID, NOTFTN_TY_CD, RULE_TY_CD, MIN_VAL, MAX_VAL, DISPL_RANK_NUM, DELAY, DURATION, DECAY, TTL_CNTNT_ID, CNTNT_ID, DESC_CNTNT_ID, VALUE_CNTNT_ID, UNIT_CNTNT_ID, BTN_CNTNT_ID, IMG_CNTNT_ID, INTENT_CLASS, INTENT_ACTION "

			+ "FROM USR_NOTFTN INNER JOIN NOTFTN USING (NOTFTN_ID) "
			+ "WHERE IS_ENBLD=1 AND USR_ID=? "
				+ "ORDER BY ADJUSTED_RANK DESC, SEQ_ID DESC";

		long today_msecs = CalendarUtil.fromCalendarToMilliSecs(today);

		// Bind order matches the placeholders: today's milliseconds fill the one inside the
		// SELECT, and the user id fills the WHERE.
		List<RowValues> rowValues = getDatabase().query(sql, today_msecs+"", userId+"");

		NotificationData.NotificationRowMapper mapper = new NotificationData.NotificationRowMapper();
		List<NotificationData> notifications = mapper.mapTable(rowValues);
		if (Log.isD(logTag)) {
			Log.d(logTag, "Found " + notifications.size() + " Notification(s) in queue.");
			Log.d(logTag, "getAllNotifications(): END");
		}
		
		return notifications;
	}
	
	/**
	 * Works like getAllNotifications, but keeps only rows whose START_DT..END_DT window, ends
	 * included, contains today.
	 */
	public List<NotificationData> getActiveNotifications(int userId, Calendar today) {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getActiveNotifications(" + CalendarUtil.formatCalendarAsString(today) +": START");
		}

		String sql = "SELECT SEQ_ID, VALUE, GROUP_KEY, DISPL_RANK_NUM + (START_DT - ?) * DECAY AS ADJUSTED_RANK, POST_DT, START_DT, END_DT, CNTNT_TAGS, INTNT, "
				+ "NOTFTN.NOTFTN_ID, NOTFTN_TY_CD, RULE_TY_CD, MIN_VAL, MAX_VAL, DISPL_RANK_NUM, DELAY, DURATION, DECAY, TTL_CNTNT_ID, CNTNT_ID, DESC_CNTNT_ID, VALUE_CNTNT_ID, UNIT_CNTNT_ID, BTN_CNTNT_ID, IMG_CNTNT_ID, INTENT_CLASS, INTENT_ACTION "
				+ "FROM USR_NOTFTN INNER JOIN NOTFTN USING (NOTFTN_ID) "
				+ "WHERE IS_ENBLD=1 AND USR_ID=? AND ? BETWEEN START_DT AND END_DT "
				+ "ORDER BY ADJUSTED_RANK DESC, SEQ_ID DESC";

		long today_milliseconds = CalendarUtil.fromCalendarToMilliSecs(today);
		// Today is bound twice because it appears twice in placeholder order: first in the
		// ADJUSTED_RANK expression, then in the BETWEEN test after the user id.
		List<RowValues> rowValues = getDatabase().query(sql, today_milliseconds + "", userId+"", today_milliseconds + "");

		NotificationData.NotificationRowMapper mapper = new NotificationData.NotificationRowMapper();
		List<NotificationData> notifications = mapper.mapTable(rowValues);
		if (Log.isD(logTag)) {
			Log.d(logTag, "Found " + notifications.size() + " available Notification(s) in queue.");
			Log.d(logTag, "getActiveNotifications: END");
		}
		
		return notifications;
	}

	
	/**
	 * Same filter and order as getActiveNotifications, limited to the single top row. Returns
	 * null when nothing is active.
	 */
	public NotificationData getActiveNotification(int userId, Calendar today) {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getActiveNotification(" + CalendarUtil.formatCalendarAsString(today) +": START");
		}

		String sql = "SELECT SEQ_ID, VALUE, GROUP_KEY, DISPL_RANK_NUM + (START_DT - ?) * DECAY AS ADJUSTED_RANK, POST_DT, START_DT, END_DT, CNTNT_TAGS, INTNT, "
				+ "NOTFTN.NOTFTN_ID, NOTFTN_TY_CD, RULE_TY_CD, MIN_VAL, MAX_VAL, DISPL_RANK_NUM, DELAY, DURATION, DECAY, TTL_CNTNT_ID, CNTNT_ID, DESC_CNTNT_ID, VALUE_CNTNT_ID, UNIT_CNTNT_ID, BTN_CNTNT_ID, IMG_CNTNT_ID, INTENT_CLASS, INTENT_ACTION "
				+ "FROM USR_NOTFTN INNER JOIN NOTFTN USING (NOTFTN_ID) "
				+ "WHERE IS_ENBLD=1 AND USR_ID=? AND ? BETWEEN START_DT AND END_DT "
				+ "ORDER BY ADJUSTED_RANK DESC, SEQ_ID DESC LIMIT 1";

		long today_milliseconds = CalendarUtil.fromCalendarToMilliSecs(today);
		List<RowValues> rowValues = getDatabase().query(sql, today_milliseconds + "", userId+"", today_milliseconds + "");
		NotificationData.NotificationRowMapper mapper = new NotificationData.NotificationRowMapper();
		NotificationData notification = null;
		// LIMIT 1 yields at most one row; when there is none, notification stays null.
		if(rowValues.size() > 0)
			notification = mapper.mapRow(rowValues.get(0));
		if (Log.isD(logTag)) {
			Log.d(logTag, "getActiveNotification: END");
		}

		return notification;
	}
	
	
	
	/**
	 * Same query as getActiveNotifications plus a NOTFTN_TY_CD filter, whose type key is bound as
	 * the fourth parameter.
	 */
	public List<NotificationData> getActiveNotificationsOfType(int userId, Calendar today, INotifications.NotificationType notificationType) {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getActiveNotifications(" + CalendarUtil.formatCalendarAsString(today) +": START");
		}

		String sql = "SELECT SEQ_ID, VALUE, GROUP_KEY, DISPL_RANK_NUM + (START_DT - ?) * DECAY AS ADJUSTED_RANK, POST_DT, START_DT, END_DT, CNTNT_TAGS, INTNT, "
				+ "NOTFTN.NOTFTN_ID, NOTFTN_TY_CD, RULE_TY_CD, MIN_VAL, MAX_VAL, DISPL_RANK_NUM, DELAY, DURATION, DECAY, TTL_CNTNT_ID, CNTNT_ID, DESC_CNTNT_ID, VALUE_CNTNT_ID, UNIT_CNTNT_ID, BTN_CNTNT_ID, IMG_CNTNT_ID, INTENT_CLASS, INTENT_ACTION "
				+ "FROM USR_NOTFTN INNER JOIN NOTFTN USING (NOTFTN_ID) "
				+ "WHERE IS_ENBLD=1 AND USR_ID=? AND ? BETWEEN START_DT AND END_DT AND NOTFTN_TY_CD = ? "
				+ "ORDER BY ADJUSTED_RANK DESC, SEQ_ID DESC";

		long today_milliseconds = CalendarUtil.fromCalendarToMilliSecs(today);
		List<RowValues> rowValues = getDatabase().query(sql, today_milliseconds + "", userId+"", today_milliseconds + "",notificationType.getNotificationTypeKey()+"");

		NotificationData.NotificationRowMapper mapper = new NotificationData.NotificationRowMapper();
		List<NotificationData> notifications = mapper.mapTable(rowValues);

		if (Log.isD(logTag)) {
			Log.d(logTag, "Found " + notifications.size() + " available Notification(s) in queue.");
			Log.d(logTag, "getActiveNotifications: END");
		}
		
		return notifications;
	}

	/**
	 * Returns the top-ranked active row of one notification type, or null when no row matches.
	 */
	public NotificationData getActiveNotificationOfType(int userId, Calendar today, INotifications.NotificationType notificationType) {
		if (Log.isD(logTag)) {
			Log.d(logTag, "getActiveNotification(" + CalendarUtil.formatCalendarAsString(today) +": START");
		}

		String sql = "SELECT SEQ_ID, VALUE, GROUP_KEY, DISPL_RANK_NUM + (START_DT - ?) * DECAY AS ADJUSTED_RANK, POST_DT, START_DT, END_DT, CNTNT_TAGS, INTNT, "
				+ "NOTFTN.NOTFTN_ID, NOTFTN_TY_CD, RULE_TY_CD, MIN_VAL, MAX_VAL, DISPL_RANK_NUM, DELAY, DURATION, DECAY, TTL_CNTNT_ID, CNTNT_ID, DESC_CNTNT_ID, VALUE_CNTNT_ID, UNIT_CNTNT_ID, BTN_CNTNT_ID, IMG_CNTNT_ID, INTENT_CLASS, INTENT_ACTION "
				+ "FROM USR_NOTFTN INNER JOIN NOTFTN USING (NOTFTN_ID) "
				+ "WHERE IS_ENBLD=1 AND USR_ID=? AND ? BETWEEN START_DT AND END_DT AND NOTFTN_TY_CD = ? "
				+ "ORDER BY ADJUSTED_RANK DESC, SEQ_ID DESC LIMIT 1";

		long today_milliseconds = CalendarUtil.fromCalendarToMilliSecs(today);
		List<RowValues> rowValues =
				getDatabase().query(
						sql,
						today_milliseconds + "",
						userId+"",
						today_milliseconds + "",
						notificationType.getNotificationTypeKey()+"");

		NotificationData.NotificationRowMapper mapper = new NotificationData.NotificationRowMapper();
		NotificationData notification = null;
        if(rowValues.size() > 0) {
            notification = mapper.mapRow(rowValues.get(0));
        }
		if (Log.isD(logTag)) {
			Log.d(logTag, "getActiveNotification: END");
		}

		return notification;
	}

	/**
	 * Deletes the signed-in user's queued rows in the notification's group; when the notification
	 * has no grouping key, the rule id as text is used instead.
	 */
	public void removeNotificationsByKey(BaseNotification baseNotification) {

		if (Log.isD(logTag)) {
			Log.d(logTag, "removeNotificationsByKey: START");
		}
		// The finally block logs the END line even when the key lookup or the delete throws.
		try {
			String groupingKeyToRemove = baseNotification.getGroupingKey();
			removeNotificationsForGroup(groupingKeyToRemove);
		} finally {
			if (Log.isD(logTag)) {
				Log.d(logTag, "removeNotificationsByKey: END");
			}
		}
	}



	/**
	 * Matches on user and group key together, so other users' rows in the same group stay.
	 */
	private void removeNotificationsForGroup(String groupingKeyToRemove) {

		String userId = AuthSession.getUserIdString();
		getDatabase().delete(TBL_USR_NOTFTN,
			"USR_ID = ? AND GROUP_KEY = ?",
			new String[]{userId, groupingKeyToRemove});

	}



}
