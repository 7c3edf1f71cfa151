package com.meldatec.mobile.core.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.util.Pair;

/**
 * Helper class for tracking analytic events.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private ProgressDialog progressDialog;

    private Context context;

    private Class<? extends AnalyticsIntentService> serviceClass;

    private Handler handler;

    private int messageWhat;

    private AnalyticsTracker(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call sets the context and service class. Later calls return the same instance
     * and ignore their arguments.
     */
    public static AnalyticsTracker getInstance(Context context, Class<? extends AnalyticsIntentService> serviceClass) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
            instance.serviceClass = serviceClass;
        }
        return instance;
    }

    /**
     * Track a new analytics event. The event will be queued by sending it to {@link com.meldatec.mobile.core.services.AnalyticsIntentService}
     *
     * @param path the url of the event
     * @param description the name of the event
     * @param parameters parameters associated with the event
     * @return AnalyticsTracker instance
     */
    public AnalyticsTracker trackEvent(String path, String description, Pair<String, String>... parameters){
        // Every tracked event is a screen view. Pairs are applied in order, so a later duplicate
        // key wins. With no pairs, only the defaults are sent.
        AnalyticEvent event = AnalyticEvent.createScreenView(path, description);
        for (Pair<String, String> item: parameters){
            event.addParameter(item.first, item.second);
        }
        enqueueEvent(event);
        return this;
    }

    /**
     * Enqueue an {@link com.meldatec.mobile.core.services.AnalyticEvent} to the {@link com.meldatec.mobile.core.services.AnalyticsIntentService}
     *
     * @param event the event
     * @return AnalyticsTracker instance
     */
    public AnalyticsTracker enqueueEvent(AnalyticEvent event){
        // The action and the "iparams" extra key must match what
        // AnalyticsIntentService.onHandleIntent checks, or the event is ignored.
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(AnalyticsIntentService.queueEventAction);
        intent.putExtra("iparams", event);
        context.startService(intent);
        return this;
    }

    private ResultReceiver resultReceiver = new ResultReceiver(null){
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Code 0 shows the dialog. Code 1 dismisses it and forwards the result. Other codes
            // are ignored.
            switch (resultCode){
                case 0:
                    if (progressDialog != null){
                        progressDialog.show();
                    }
                    break;
                case 1:
                    if (progressDialog != null){
                        progressDialog.dismiss();
                    }
                    postResult(resultCode);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing without a handler. The code is boxed as an Integer in obj and tagged with
     * messageWhat.
     */
    private void postResult(int result){
        if (handler != null){
            Message message = Message.obtain();
            message.obj = result;
            message.what = messageWhat;
            handler.sendMessage(message);
        }
    }
}
