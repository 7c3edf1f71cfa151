/*
 * Runs the inherited analytics service, which queues or flushes parcelled events, under its own
 * service class.
 */
package com.meldatec.mobile.core.services;

/**
 * Background Analytics Service for Comet
 */
public class CometAnalyticsService extends AnalyticsIntentService {

    @Override
    public void onCreate() {
        eventQueue = new EventQueue(this);
        super.onCreate();
    }
}
