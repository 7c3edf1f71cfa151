/*
 * Lazily builds and caches one dynamic proxy per coach API interface, each wrapping a new
 * implementation object that shares this factory's CoachContext. Every proxy routes its calls
 * through a CoachInvocationHandler that carries the implementation, the context and a call source.
 * That source is fixed per factory: UI through the public constructor, or any value through the
 * protected one. Because each getter keeps its proxy in a field, repeated calls on the same
 * factory return the same proxy and implementation object.
 */
package com.meldatec.coach.api.factory;

import com.meldatec.coach.api.Content;
import com.meldatec.coach.api.HealthLibrary;
import com.meldatec.coach.api.MenuAndDashBoard;
import com.meldatec.coach.api.Notifications;
import com.meldatec.coach.api.OnBoarding;
import com.meldatec.coach.api.ProgramsAndPlans;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.api.interfaces.IHealthLibrary;
import com.meldatec.coach.api.interfaces.IMenuAndDashboard;
import com.meldatec.coach.api.interfaces.INotifications;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.proxy.CoachInvocationHandler;
import com.meldatec.coach.sys.CoachContext;

import java.lang.reflect.Proxy;

/**
 * Each null field means that API's proxy has not been built yet; it is filled on the first call to
 * its getter.
 */
public class CoachFactory {
    private IContent content = null;
    private IOnBoarding onboarding = null;
    private IHealthLibrary healthLibrary = null;
    private IMenuAndDashboard menuAndDashboard = null;
    private IProgramsAndPlans programsAndPlans = null;
    private INotifications notifications = null;
    protected final CoachContext coachContext;
    protected final CoachInvocationHandler.CallSource source;

    protected CoachFactory(CoachContext coachContext, CoachInvocationHandler.CallSource source) {
        super();
        this.coachContext = coachContext;
        this.source = source;
    }

    public CoachFactory(CoachContext coachContext) {
        // Callers outside subclasses always get the UI call source.
        this(coachContext, CoachInvocationHandler.CallSource.UI);
    }

    /**
     * getProxy reads the source through this method, so a subclass override changes the source of
     * every proxy this factory builds afterwards.
     */
    protected CoachInvocationHandler.CallSource getSource() {
        return source;
    }

    /**
     * The proxy implements only ifcClass, and O extends T ensures apiObj implements it too, so the
     * unchecked cast to T holds. The interface's class loader defines the proxy class.
     */
    protected <T, O extends T> T getProxy(Class<T> ifcClass,
                                          O apiObj) {
        return (T) Proxy.newProxyInstance(
                ifcClass.getClassLoader(),
                new Class[]{ifcClass},
                new CoachInvocationHandler(apiObj, coachContext,
                        getSource()));
    }

    public IContent getContentInstance() {
        // A proxy is built only on the first call; later calls return the cached one.
        if (content == null) {
            content = getProxy(IContent.class, new Content(coachContext));
        }
        return content;
    }

    public IOnBoarding getOnboardingInstance() {
        if (onboarding == null) {
            onboarding = getProxy(IOnBoarding.class, new OnBoarding(
                    coachContext));
        }
        return onboarding;
    }

    public IProgramsAndPlans getProgramsAndPlans() {
        if (programsAndPlans == null) {
            programsAndPlans = getProxy(IProgramsAndPlans.class, new ProgramsAndPlans(
                    coachContext));
        }
        return programsAndPlans;
    }

    public IMenuAndDashboard getMenuAndSettingsInstance() {
        if (menuAndDashboard == null) {
            menuAndDashboard = getProxy(IMenuAndDashboard.class, new MenuAndDashBoard(
                    coachContext));
        }
        return menuAndDashboard;
    }

    public IHealthLibrary getHealthLibrayInstance() {
        if (healthLibrary == null) {
            healthLibrary = getProxy(IHealthLibrary.class,
                    new HealthLibrary(coachContext));
        }
        return healthLibrary;
    }

    /**
     * Builds and caches the INotifications proxy, following the same pattern as the other getters.
     */
    public INotifications getWidgetInstance() {
        if (notifications == null) {
            notifications = getProxy(INotifications.class,
                    new Notifications(coachContext));
        }
        return notifications;
    }
}
