/*
 * Receives system and app broadcasts and routes them to the midnight and locale services. Each
 * delivery builds a fresh CoachContext and drops the event unless the coach database already
 * exists. Boot, time-set and timezone changes reschedule the midnight alarm, the midnight alarm
 * itself starts MidnightTimerService, and a locale change starts LocaleSwitcherService. Other
 * actions do nothing after the existence check.
 */
package com.meldatec.coach.sys.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

/**
 * Broadcast receiver for incoming intents.
 * 
 */
public class CoachBroadcastReceiver extends BroadcastReceiver {

	private static final String tag = Log.getTag(CoachBroadcastReceiver.class);
	public final static String COACH_MIDNIGHT_TIMER_INTENT = "com.meldatec.mobile.coach.COACH_MIDNIGHT_TIMER";
	public final static String COACH_STARTED_INTERNAL_INTENT = "com.meldatec.mobile.coach.COACH_STARTED";
	public final static String COACH_ACCOUNT_CHANGED = "android.accounts.LOGIN_ACCOUNTS_CHANGED";
    public final static String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    public final static String TIME_CHANGED_ACTION = "android.intent.action.TIME_SET";
    public final static String TIMEZONE_CHANGED_ACTION = "android.intent.action.TIMEZONE_CHANGED";
    public final static String LOCALE_CHANGED_ACTION = "android.intent.action.LOCALE_CHANGED";
	public final static String ACTION_NAME = "ACTION_NAME";

    public final static String SHEALTH_BACKUP_STARTED = "action_backup_started";
    public final static String SHEALTH_ERASE_STARTED = "action_deletion_started";
    public final static String SHEALTH_RESTORE_STARTED = "action_restoration_started";
    public final static String SHEALTH_BOOT_COMPLETED = "com.sec.shealth.action.SHEALTH_GET_BOOT_COMPLETED";
    public final static String SHEALTH_INTENT_TIME_CHANGE = "com.sec.android.app.shealth.cignacoach.TIME_CHANGE";
    public final static String SHEALTH_STARTED = "com.sec.shealth.action.SHEALTH_STARTED";

    public static boolean isCoachServiceStarted = false;

	@Override
	public void onReceive(Context ctx, Intent intent) {
        CoachContext coachContext = CoachActivity.createCoachContext(ctx);
        // Checked before any action is handled, so on a device where the coach never ran no alarm
        // is set and no service starts, even at boot.
        boolean coachExisted = coachContext.hasBeenStartedAtLeastOnce();
        String action = intent.getAction();
        if(Log.isD(tag))
            Log.d(tag, "CoachBroadcastReceiver has received the following broadcast event: " + action);

        if (!coachExisted) {
            if (Log.isD(tag))
                Log.d(tag, "Coach not started; ignoring");
            return;
        }

        if (ACTION_BOOT_COMPLETED.equals(action)) {
            // Pending alarms do not survive a reboot, so the next midnight alarm has to be set
            // again.
            MidnightTimerService.scheduleNextAlarm(ctx);
        }  else if(TIME_CHANGED_ACTION.equals(action)) {
            // After the clock or time zone changes, the stored alarm time may no longer be the
            // next local midnight, so it is recomputed.
            MidnightTimerService.scheduleNextAlarm(ctx);
        }else if(COACH_MIDNIGHT_TIMER_INTENT.equals(action)) {
            // The daily work runs in the service, not in the receiver, and the service sets the
            // following alarm when it finishes.
            ctx.startService(new Intent(ctx, MidnightTimerService.class));
        }else if(TIMEZONE_CHANGED_ACTION.equals(action)) {
            MidnightTimerService.scheduleNextAlarm(ctx);
        }else if(LOCALE_CHANGED_ACTION.equals(action)) {
            ctx.startService(new Intent(ctx, LocaleSwitcherService.class));
        }

	}

}
