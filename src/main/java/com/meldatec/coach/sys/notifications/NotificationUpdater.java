/*
 * Keeps a single notification component that builds one NotificationRule per NotificationRuleType,
 * subscribes each rule to the shared DelegatingCoachObserver so app events reach it, and starts
 * the midnight timer. start and stop manage the one shared object and getInstance returns it, or
 * null before start or after stop. Notification calls pass through to a NotificationQueue, and
 * every read resolves its content through a new ContentManager before returning.
 */
package com.meldatec.coach.sys.notifications;

import com.meldatec.coach.api.internal.interfaces.INotifications;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.BaseNotification;
import com.meldatec.coach.sys.notifications.dataobjects.NotificationData;
import com.meldatec.coach.sys.notifications.rules.NotificationRule;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationUpdater extends AbstractCoachComponent
{
    private static NotificationUpdater instance;

    /**
     * Does nothing if already started. Each rule class must have a public constructor taking a
     * CoachContext; if any rule fails to build, the shared object is reset to null and the error
     * is rethrown unchecked, and the midnight timer is not started.
     */
    public static synchronized void start(CoachContext coachContext)
    {
        if(instance==null)
        {
            instance=new NotificationUpdater(coachContext);

            try
            {
                NotificationRule.NotificationRuleType[] types = NotificationRule.NotificationRuleType.values();

                for(NotificationRule.NotificationRuleType type: types)
                {
                    Constructor<?> ctor=type.getRuleClass().getConstructor(CoachContext.class);
                    NotificationRule rule = (NotificationRule) ctor.newInstance(coachContext);
                    instance.rules.add(rule);
                    DelegatingCoachObserver.getMainObserver().addObserver(rule);
                }
            }
            catch(Exception ex)
            {
                instance=null;
                throw new RuntimeException(ex);
            }

            coachContext.getFactory().startMidnightTimer();
        }
    }

    /**
     * Unsubscribes every rule from the main observer so events stop reaching them, then drops the
     * shared object; calling it when not started does nothing.
     */
    public static synchronized void stop()
    {
        if(instance!=null)
        {
            for(NotificationRule rule: instance.rules)
            {
                DelegatingCoachObserver.getMainObserver().removeObserver(rule);
            }

            instance=null;
        }
    }

    /**
     * Not synchronized, so a caller may see a value that a concurrent start or stop is replacing.
     */
    public static NotificationUpdater getInstance()
    {
        return instance;
    }

    private final List<NotificationRule> rules=new ArrayList<>();
    private final NotificationQueue repository;

    private NotificationUpdater(CoachContext coachContext)
    {
        super(coachContext);
        repository=new NotificationQueue(coachContext);
    }

    public void clearNotifications(BaseNotification template)
    {
        repository.removeNotificationsByKey(template);
    }

    /**
     * Removing notifications with the same key first makes posting a template replace its earlier
     * notifications instead of adding duplicates.
     */
    public void postNotifications(BaseNotification template)
    {
        repository.removeNotificationsByKey(template);

        List<NotificationData> notificationList=repository.buildNotificationsFromTemplate(template);

        repository.postNotifications(notificationList);
    }

    /**
     * A new ContentManager is built for each call; resolveContent fills in the returned
     * notifications' content before they are handed back.
     */
    public List<NotificationData> getActiveNotifications(int userId, Calendar asOfDate) throws CoachException
    {
        ContentManager contentManager=new ContentManager(getCoachContext());

        List<NotificationData> list = repository.getActiveNotifications(userId, asOfDate);

        NotificationData.resolveContent(list, contentManager);

        return list;
    }

    public List<NotificationData> getActiveNotifications(int userId, Calendar asOfDate, INotifications.NotificationType type) throws CoachException
    {
        ContentManager contentManager=new ContentManager(getCoachContext());

        List<NotificationData> list = repository.getActiveNotificationsOfType(userId, asOfDate, type);

        NotificationData.resolveContent(list, contentManager);

        return list;
    }

    /**
     * Single-result form of the lookup; the one notification returned is resolved the same way as
     * the list.
     */
    public NotificationData getActiveNotification(int userId, Calendar asOfDate) throws CoachException
    {
        ContentManager contentManager=new ContentManager(getCoachContext());

        NotificationData notification = repository.getActiveNotification(userId, asOfDate);

        NotificationData.resolveContent(notification, contentManager);

        return notification;
    }

    public NotificationData getActiveNotification(int userId, Calendar asOfDate, INotifications.NotificationType type) throws CoachException
    {
        ContentManager contentManager=new ContentManager(getCoachContext());

        NotificationData notification=repository.getActiveNotificationOfType(userId, asOfDate, type);

        NotificationData.resolveContent(notification, contentManager);

        return notification;
    }
}
