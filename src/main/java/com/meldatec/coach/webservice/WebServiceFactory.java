package com.meldatec.coach.webservice;

import com.meldatec.coach.sys.CoachContext;

/**
 * Hands out the {@link WebService} for each service type.
 */
public class WebServiceFactory {
    private static final WebServiceFactory INSTANCE = new WebServiceFactory();

    public static WebServiceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Every service type currently goes to the same server environment.
     */
    public WebService getService(CoachContext context, WebService.ServiceType serviceType) {
        return new WebService(context);
    }
}
