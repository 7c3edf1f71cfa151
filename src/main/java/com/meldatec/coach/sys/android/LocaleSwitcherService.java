package com.meldatec.coach.sys.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Started service that reloads language content on a worker thread and stops itself once the last
 * load finishes.
 */
public class LocaleSwitcherService extends Service implements Runnable {

	private static final String tag = Log.getTag(LocaleSwitcherService.class);
	private CoachContext coachContext = null;
	/** Loads started and not yet finished. */
	private final AtomicInteger loads = new AtomicInteger();

	@Override
	public void onCreate() {
		if(Log.isD(tag)){
			Log.d(tag, ">>>>>>> CoachListener: CoachService.onCreate()");
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		if(Log.isD(tag))
            Log.d(tag, ">>>>>>> CoachListener: CoachService.onStartCommand()");
		// Assigned on the main thread before the first worker starts, so run sees it set. Later
		// starts reuse it.
		if (coachContext == null) {
			coachContext  = CoachActivity.createCoachContext(this);
		}
		// Starting the context opens the database and loading content follows it, so both run off
		// the main thread.
		loads.incrementAndGet();
		new Thread(this,"loadLanguageContentThread").start();

		// The system does not restart this service if the process is killed during a load.
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		if(Log.isD(tag)){
			Log.d(tag, ">>>>>>> CoachListener: CoachService.onBind()");
		}
		return null;
	}
	
	public synchronized void run() {
		if(Log.isD(tag)){
			Log.d(tag, "loadLanguageContent start time = " + CalendarUtil.createTodayCalendar().getTimeInMillis());
		}
		try {
			// Only CoachException is caught. A runtime error ends the thread, but finally still ends
			// the load. Loads run one at a time, and only the first starts the shared context.
			if (!coachContext.isStarted()) {
				coachContext.start(null);
			}
			Locale currLocale = Locale.getDefault();
			if(Log.isD(tag)){
				Log.d(tag, "Locale Changed to :" +  currLocale.toString());
			}
			new ContentManager(coachContext).checkAndLoadContent();
		} catch (CoachException e) {
			Log.e(tag, "CoachException trying to get new language loaded: " + e.getMessage());
		} finally {
			if(Log.isD(tag)){
				Log.d(tag, "loadLanguageContent end time = " + CalendarUtil.createTodayCalendar().getTimeInMillis());
			}
			// Runs on every path, so the service never stays alive after a failed load. A load
			// still running keeps the service, and its context, alive.
			if (loads.decrementAndGet() == 0) {
				stopSelf();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if(Log.isD(tag)){
			Log.d(tag, ">>>>>>> CoachListener: CoachService.onDestroy()");
		}
		coachContext.destroy();
		coachContext = null;
		super.onDestroy();
	}
}
