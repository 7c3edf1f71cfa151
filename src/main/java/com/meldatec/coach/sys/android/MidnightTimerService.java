/*
 * Runs the once-a-day work and keeps the daily alarm chain going. Each start builds a new
 * CoachContext and hands the work to a worker thread. The worker starts the context, runs the
 * date-change check, then sets the next midnight alarm and stops the service. The broadcast
 * receiver and the Android factory also call the static scheduler.
 */
package com.meldatec.coach.sys.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.internal.Notifications;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.Calendar;

public class MidnightTimerService extends Service implements Runnable {

	private static final String tag = Log.getTag(MidnightTimerService.class);
	private CoachContext coachContext = null;

    public static final boolean ENABLED = false;

	@Override
	public void onCreate() {
		if(Log.isD(tag)){
			Log.d(tag, ">>>>>>> CoachListener: MidnightTimerService.onCreate()");
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		if(Log.isD(tag)){
			Log.d(tag, ">>>>>>> CoachListener: MidnightTimerService.onStartCommand()");
		}

        coachContext  = CoachActivity.createCoachContext(this);
        // The work runs off the main thread, and the service stays alive until run calls stopSelf.
        new Thread(this, "onMidnightThread").start();

		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		if(Log.isD(tag)){
			Log.d(tag, ">>>>>>> CoachListener: MidnightTimerService.onBind()");
		}
		return null;
	}

	public void run() {
        if(Log.isD(tag)){
            Log.d(tag, "onMidnightThread start time = " + CalendarUtil.printTimeNow());
        }
	    // Only RuntimeException is caught, but the finally block runs on every path, so a failed
	    // run still sets the next alarm.
	    try {
            coachContext.start(null);
	        Notifications.checkForDateChange(coachContext);

	    } catch (RuntimeException e) {
	        Log.e(tag, "RuntimeException onMidnightThread", e);
	    } finally {
	        if(Log.isD(tag)){
	            Log.d(tag, "onMidnightThread end time = " + CalendarUtil.printTimeNow());
	        }
	        // The alarm set by scheduleNextAlarm fires once, so each run must book the next one or
	        // the chain stops.
	        scheduleNextAlarm(getApplicationContext());
	        stopSelf();
	    }
	}

	@Override
	public void onDestroy() {
		if(Log.isD(tag)){
			Log.d(tag, ">>>>>>> CoachListener: MidnightTimerService.onDestroy()");
		}
		coachContext.destroy();
		coachContext = null;
		super.onDestroy();
	}

    /**
     * Sets the alarm that wakes CoachBroadcastReceiver at the next midnight; a new alarm replaces
     * the one set before.
     */
    public static void scheduleNextAlarm(Context context) {
        Intent intent = new Intent(CoachBroadcastReceiver.COACH_MIDNIGHT_TIMER_INTENT);
        // An explicit receiver class delivers the intent to CoachBroadcastReceiver even though its
        // action is app-defined.
        intent.setClass(context, CoachBroadcastReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP takes a wall-clock time and wakes the device, which is why clock and time
        // zone changes trigger a reschedule.
        Calendar midnight = CalendarUtil.getStartOfDayAfter(CalendarUtil.createTodayCalendar());
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                midnight.getTimeInMillis(), pending);
    }
}
