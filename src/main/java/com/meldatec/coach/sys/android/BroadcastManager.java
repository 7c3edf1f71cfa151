/*
 * Turns each core event into an Intent whose action is one of the constant strings, and sends it
 * only to receivers in the app's own package. Most events pass through a DebouncingExecutor built
 * with 5000 ms and keyed by action. The start-complete and score events skip it and are sent at
 * once. A per-thread flag records whether a tracker is running and rides along on score events.
 */
package com.meldatec.coach.sys.android;

import android.content.Context;
import android.content.Intent;

import com.meldatec.coach.sys.Broadcaster;
import com.meldatec.coach.utils.DebouncingExecutor;
import com.meldatec.coach.utils.Log;

public class BroadcastManager implements Broadcaster {

	private final Context context;

	public final static String CONTENT_LOADED_INTENT = "com.meldatec.mobile.coach.CONTENT_LOAD_COMPLETE";
	public final static String COACH_NOT_SUPPORTED_LANGUAGE_INTENT = "com.meldatec.mobile.coach.NOT_SUPPORTED_LANGUAGE";
	public final static String CONTENT_UPDATE_REQUIRED_INTENT = "com.meldatec.mobile.coach.CONTENT_UPDATE_REQUIRED";
	public final static String SCORE_CHANGED_INTENT = "com.meldatec.mobile.coach.SCORE_CHANGED";
	public final static String COACH_WIDGET_INVALIDATE_INTENT = "com.meldatec.mobile.coach.COACH_WIDGET_INVALIDATE";
	public final static String COACH_NAV_DRAWER_INVALIDATE_INTENT = "com.meldatec.mobile.coach.COACH_NAV_DRAWER_INVALIDATE";
	public final static String COACH_PROGRAM_COMPLETED_INTENT = "com.meldatec.mobile.coach.PROGRAM_COMPLETED";
	public final static String COACH_PLAN_COMPLETED_INTENT = "com.meldatec.mobile.coach.PLAN_COMPLETED";
	public final static String COACH_ACTIVITY_COMPLETED_INTENT = "com.meldatec.mobile.coach.ACTIVITY_COMPLETED";


    private static final String tag = Log.getTag(BroadcastManager.class);
	/**
	 * One executor per instance; tasks are keyed by intent action, so different events never share
	 * a key.
	 */
	private DebouncingExecutor throttler = new DebouncingExecutor(5000L);
	/**
	 * Each thread has its own value, false until that thread calls setTrackerRunning; a flag set
	 * on one thread is never seen by another.
	 */
	private ThreadLocal<Boolean> trackerRunning = new ThreadLocal<Boolean>(){
		@Override
		protected Boolean initialValue() {
			return defaultTrackerValue();
		};
		
		protected Boolean defaultTrackerValue() {
			return false;
		};
	};


	public BroadcastManager(Context context) {
		this.context = context;
	}

	public void sendBroadcast(Intent intent) {
		if(Log.isD(tag)){
			Log.d(tag, "Sending a broadcast:"+intent.getAction());
		}
        // Setting the package limits delivery to receivers inside this app, so other apps do not
        // receive these intents.
        intent.setPackage(context.getPackageName());
        // Any exception from the system call is logged and dropped, so callers never see a send
        // failure.
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(tag, "Sending a broadcast exception:"+e.getMessage());
        }
    }

	public void sendIndempotentBroadcast(final Intent intent) {
		if(Log.isD(tag)){
			Log.d(tag, "Sending indempotent broadcast:"+intent.getAction());
		}

		// The task keeps a reference to the intent and sends it later through sendBroadcast; the
		// action string is the key the executor groups by.
		throttler.execute(new DebouncingExecutor.KeyedTask(intent.getAction()) {

			@Override
			public void run() {
				sendBroadcast(intent);
			}
		});
	}

	@Override
	public void sendContentUpdateCompleteBroadcast() {
		Intent intent = new Intent(CONTENT_LOADED_INTENT);
        if(Log.isD(tag)){
            Log.d(tag, "SENDING BR:"+intent.getAction());
        }
		sendIndempotentBroadcast(intent);
	}
	
	
	@Override
	public void sendStartServiceCompleteBroadcast() {
		// Sent directly rather than through the executor.
		Intent intent = new Intent(CoachBroadcastReceiver.COACH_STARTED_INTERNAL_INTENT);
        sendBroadcast(intent);
	}
	
	public void setTrackerRunning(boolean isRunning) {
		trackerRunning.set(isRunning);
	}
	
	public boolean isTrackerRunning() {
		return trackerRunning.get().booleanValue();
	}

	/**
	 * Example: sendScoreChangedBroadcast(3) on a thread that earlier called
	 * setTrackerRunning(true) sends SCORE_CHANGED with extras 3 and true. It is not debounced, so
	 * each increment reaches receivers.
	 */
	public void sendScoreChangedBroadcast(int incrementalScore) {
		Intent intent = new Intent(SCORE_CHANGED_INTENT);
		intent.putExtra("EXTRA_NAME_SCORE", incrementalScore);
		// Reads the calling thread's flag, so the flag must be set on the same thread that raises
		// the score event.
		intent.putExtra("EXTRA_NAME_TRACKER_BASED", isTrackerRunning());

        if(Log.isD(tag)){
            Log.d(tag, "SENDING BR:"+intent.getAction());
        }
		sendBroadcast(intent);
	}

    @Override
    public void sendInvalidateCoachWidget() {
        Intent intent = new Intent(COACH_WIDGET_INVALIDATE_INTENT);
        if(Log.isD(tag)){
            Log.d(tag, "SENDING BR:"+intent.getAction());
        }
        sendIndempotentBroadcast(intent);
    }

    @Override
    public void sendNavBarInvalidateBroadcast() {
        Intent intent = new Intent(COACH_NAV_DRAWER_INVALIDATE_INTENT);
        if(Log.isD(tag)){
            Log.d(tag, "SENDING BR:"+intent.getAction());
        }
        sendIndempotentBroadcast(intent);
    }

	@Override
	public void sendProgramCompletedBroadcast() {
		Intent intent = new Intent(COACH_PROGRAM_COMPLETED_INTENT);
		if(Log.isD(tag)){
			Log.d(tag, "SENDING BR:"+intent.getAction());
		}
		sendIndempotentBroadcast(intent);
	}

	@Override
	public void sendPlanCompletedBroadcast() {
		Intent intent = new Intent(COACH_PLAN_COMPLETED_INTENT);
		if(Log.isD(tag)){
			Log.d(tag, "SENDING BR:"+intent.getAction());
		}
		sendIndempotentBroadcast(intent);
	}

	@Override
	public void sendActivityCompletedBroadcast() {
		Intent intent = new Intent(COACH_ACTIVITY_COMPLETED_INTENT);
		if(Log.isD(tag)){
			Log.d(tag, "SENDING BR:"+intent.getAction());
		}
		sendIndempotentBroadcast(intent);
	}

}
