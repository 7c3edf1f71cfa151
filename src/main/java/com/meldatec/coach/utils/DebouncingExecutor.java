/*
 * Debounces repeated submissions of equal Runnables. A task that is not yet pending runs at once
 * on the caller's thread and leaves a no-op marker in pendingTasks. Equal submissions made before
 * the flush overwrite the map value, and flushTask, run on a single scheduler thread, runs the
 * latest one once. The flush is timed from the first submission of a window and is not pushed back
 * by later ones. It empties the map, so the next submission runs immediately again.
 */
package com.meldatec.coach.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The Class DebouncingExecutor.
 */
public class DebouncingExecutor implements Executor {

    private static final String tag = Log.getTag(DebouncingExecutor.class);
    /**
     * Equality and hash come only from the key, so different runnables with equal keys debounce
     * together; the key must not be null.
     */
    public static class KeyedTask implements Runnable {
        protected final Object key;

        public KeyedTask(Object key) {
            this.key = key;
        }

        public Object getKey() {
            return key;
        }

        @Override
        public void run() {
            // default / base / overridable implementation
        }

        @Override
        public boolean equals(Object obj) {
            return (this == obj) ? true :
                    (obj instanceof KeyedTask) ? getKey().equals(((KeyedTask)obj).getKey()) : false;
        }

        @Override
        public int hashCode() {
            return getKey().hashCode();
        }

        @Override
        public String toString() {
            return getClass().getName() + "[key=" + getKey() + "]";
        }

    }

    /**
     * Marker for a task already run in execute; its inherited run is empty, so the flush does
     * nothing with it.
     */
    private static class RanTask extends KeyedTask {

        public RanTask(Runnable task) {
            super(task);
        }

        @Override
        public String toString() {
            return "null; already ran: "+getKey();
        }

    }

    private Map<Runnable, Runnable> pendingTasks = new HashMap<Runnable, Runnable>();
    private ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);
    private long delayMillis;
    private boolean scheduled = false;

    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if(Log.isD(tag)){
                Log.d(tag, "Timer is Running : START");
            }
            synchronized (pendingTasks) {
                // A task that throws still ends the window, so later submissions are scheduled.
                try {
                    for (Runnable task : pendingTasks.values()) {
                        if(Log.isD(tag)){
                            Log.d(tag, "Running task: "+task);
                        }
                        task.run();
                    }
                } finally {
                    pendingTasks.clear();
                    scheduled = false;
                }
            }
            if(Log.isD(tag)){
                Log.d(tag, "Timer is Running : END");
            }
        }
    };

    public DebouncingExecutor() {
        this(5000);
    }

    public DebouncingExecutor(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (pendingTasks) {
            if (pendingTasks.containsKey(task)) {
                if(Log.isD(tag)){
                    Log.d(tag, "Postponing task: "+task);
                }
                // HashMap keeps the first key and replaces only the value. Example with the 5000
                // ms default: A submitted at 0 ms runs at once, resubmissions at 1000 and 2000 ms
                // each overwrite the value, and only the 2000 ms one runs, at about 5000 ms.
                pendingTasks.put(task, task);
            } else {
                if(Log.isD(tag)){
                    Log.d(tag, "Running task immediately: "+task);
                }
                // Runs while holding the lock, so it blocks other submitters and the flush; if it
                // throws, no marker is stored and no flush is scheduled.
                task.run();
                pendingTasks.put(task, new RanTask(task));
            }
            scheduleFlush(delayMillis);
        }
    }

    private void scheduleFlush(long delayMillis) {

        if (!scheduled) {

            scheduler.schedule(flushTask, this.delayMillis, TimeUnit.MILLISECONDS);
            scheduled = true;
            if(Log.isD(tag)){
                Log.d(tag,"Timer started="+scheduled+"timer scheduled for: "+delayMillis);
            }

        }

    }

}
