package com.meldatec.mobile.core.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * Handles actual submission of AnalyticEvents in a background thread.
 */
public class AnalyticsIntentService extends IntentService {

    /**
     * Enqueue an Action {@link com.meldatec.mobile.core.services.AnalyticEvent} in the {@link com.meldatec.mobile.core.services.EventQueue}
     */
    public static final String queueEventAction = AnalyticsIntentService.class.getPackage().getName() + "QUEUE_EVENT";

    /**
     * Post the enqueued Analytics to the server
     */
    public static final String playEventAction = AnalyticsIntentService.class.getPackage().getName() + "PLAY_EVENT";

    // Queue that collects the events and sends them to the server.
    protected EventQueue eventQueue;

    public AnalyticsIntentService() {
        // The package name is joined without a separator, e.g.
        // "com.meldatec.mobile.core.servicesQUEUE_EVENT".
        super("AnalyticsService");
    }

    @Override
    public void onCreate() {
        // Subclasses that assign eventQueue before calling this have their queue replaced here.
        eventQueue = new EventQueue(this);
        super.onCreate();
    }

    /**
     * Enqueue an Action event
     * @param intent which represents an action to be handled by the service
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs intents one at a time on a worker thread, so queue access from here
        // is serialized. Unknown actions are ignored.
        if (queueEventAction.equals(intent.getAction())) {
            AnalyticEvent event = intent.getParcelableExtra("iparams");
            eventQueue.add(event);

        } else if (playEventAction.equals(intent.getAction())) {
            // With no event extra this is null, and existing events are only flushed.
            AnalyticEvent event = intent.getParcelableExtra("iparams");
            eventQueue.enqueueFromIntent(event, intent);
        }
    }
}
