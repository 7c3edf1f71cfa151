package com.meldatec.coach.app.trackers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the timed tracker widgets on the main thread: while running, it reports the milliseconds
 * since start to every listener about every TICK_MS.
 */
public class TrackerTimer {

    public interface TimerListener {
        void setPosition(int pos);

        /**
         * @param millis milliseconds since the timer was started
         */
        void updateTime(long millis);
    }

    private static final long TICK_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TimerListener> listeners = new ArrayList<TimerListener>();
    private long startTime;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            updateTime(SystemClock.uptimeMillis() - startTime);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void addListener(TimerListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Starts from 0. Does nothing while already running or when there is no listener.
     */
    public void start() {
        if (running || listeners.isEmpty()) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void updateTime(long millis) {
        for (TimerListener listener : listeners) {
            listener.updateTime(millis);
        }
    }
}
