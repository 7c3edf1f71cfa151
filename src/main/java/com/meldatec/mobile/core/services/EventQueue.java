package com.meldatec.mobile.core.services;

import android.content.Context;
import android.content.Intent;

import com.meldatec.coach.utils.Log;

import java.util.ArrayList;

/**
 * The EventQueue represents event queue holding the Analytics events
 * which needs to be posted to the Analytics servers. The EventQueue
 * object is used by {@link com.meldatec.mobile.core.services.AnalyticsIntentService} to
 * queue new {@link com.meldatec.mobile.core.services.AnalyticEvent}
 */
public class EventQueue {
    /**
     * The list is static, so every EventQueue and service in the process shares it, and it
     * outlives a service restart.
     */
    public static final ArrayList<AnalyticEvent> events = new ArrayList<AnalyticEvent>();

    /**
     * With a threshold of 1, every add flushes at once.
     */
    private int flushThreshold = 1;

    public EventQueue(Context context) {
    }

    private void flush() {

        Log.d("AnalyticsUtil", String.format("<Analytics> Sending events to server. Queue now %s events", events.size()));

        // don't send if there's nothing to send.
        if (!events.isEmpty()) {
            // The results of send() are ignored, and the queue is cleared anyway, so rejected
            // events are dropped.
            for (AnalyticEvent anEvent : events) {
                anEvent.send();
            }

            // Clear the local queue, after it has been flushed
            Log.d("AnalyticsUtil", "<Analytics> Clearing local queue");
            events.clear();
        } else {
            Log.d("AnalyticsUtil", "<Analytics> Queue is empty. Nothing to send.");
        }
    }

    public void add(AnalyticEvent event){
        events.add(event);

        Log.d("AnalyticsUtil", String.format("<Analytics> Adding event to queue. Queue now has %s events", events.size()));

        if (events.size() >= flushThreshold) {
        flush();
        }
        else {
            Log.d("AnalyticsUtil", String.format("<Analytics> Queue is only %s, waiting for more events", events.size()));
        }

    }

    public void enqueueFromIntent(AnalyticEvent event, Intent intent) {
        // A null event flushes only what is already queued.
        if (event == null) {
            flush();
        } else {
            events.add(event);
            flush();
        }
    }

}
