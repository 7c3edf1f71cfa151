/*
 * Fans each CoachObserver event out to every observer registered with it, so one object can stand
 * in wherever a single CoachObserver is expected. Observers sit in a HashSet: adding the same
 * observer twice keeps one entry, and the order in which they are called is not defined.
 * getMainObserver lazily creates the one shared object through which NotificationUpdater registers
 * and removes its notification rules.
 */
package com.meldatec.coach.sys.notifications;

import com.meldatec.coach.api.internal.dataobjects.Badge;
import com.meldatec.coach.api.internal.dataobjects.Plan;
import com.meldatec.coach.api.internal.dataobjects.PlanActivity;
import com.meldatec.coach.api.internal.dataobjects.Program;
import com.meldatec.coach.api.internal.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.CoachObserver;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class DelegatingCoachObserver extends CoachObserver
{
    /**
     * Membership uses the observers' equals and hashCode, so observers that compare equal count as
     * one.
     */
    private final Set<CoachObserver> observers = new HashSet<>();

    /**
     * Adding an observer already present has no effect, so it still gets each event once.
     */
    public void addObserver(CoachObserver observer)
    {
        observers.add(observer);
    }

    /**
     * Removing an observer that is not registered has no effect.
     */
    public void removeObserver(CoachObserver observer)
    {
        observers.remove(observer);
    }

    @Override
    public void onSignup(UserProfile profile)
    {
        // An observer must not add or remove observers here during a callback, since changing a
        // HashSet while it is being iterated makes the loop throw ConcurrentModificationException;
        // every method below loops over the set the same way.
        for(CoachObserver observer: observers)
        {
            observer.onSignup(profile);
        }
    }

    @Override
    public void onLogin(UserProfile profile)
    {
        for(CoachObserver observer: observers)
        {
            observer.onLogin(profile);
        }
    }

    @Override
    public void onLogout(UserProfile profile)
    {
        for(CoachObserver observer: observers)
        {
            observer.onLogout(profile);
        }
    }

    @Override
    public void onProfileEdit(UserProfile profile)
    {
        for(CoachObserver observer: observers)
        {
            observer.onProfileEdit(profile);
        }
    }

    @Override
    public void onAssessmentResponse(QuestionAnswers questionAnswers)
    {
        for(CoachObserver observer: observers)
        {
            observer.onAssessmentResponse(questionAnswers);
        }
    }

    @Override
    public void onAssessmentSubmit(int attemptId)
    {
        for(CoachObserver observer: observers)
        {
            observer.onAssessmentSubmit(attemptId);
        }
    }

    @Override
    public void onProgramEnroll(Program program)
    {
        for(CoachObserver observer: observers)
        {
            observer.onProgramEnroll(program);
        }
    }

    @Override
    public void onProgramCancel(Program program)
    {
        for(CoachObserver observer: observers)
        {
            observer.onProgramCancel(program);
        }
    }

    @Override
    public void onProgramComplete(Program program)
    {
        for(CoachObserver observer: observers)
        {
            observer.onProgramComplete(program);
        }
    }

    @Override
    public void onPlanCancel(Plan plan)
    {
        for(CoachObserver observer: observers)
        {
            observer.onPlanCancel(plan);
        }
    }

    @Override
    public void onPlanComplete(Plan plan)
    {
        for(CoachObserver observer: observers)
        {
            observer.onPlanComplete(plan);
        }
    }

    @Override
    public void onActivityCancel(PlanActivity activity)
    {
        for(CoachObserver observer: observers)
        {
            observer.onActivityCancel(activity);
        }
    }

    @Override
    public void onActivityComplete(PlanActivity activity)
    {
        for(CoachObserver observer: observers)
        {
            observer.onActivityComplete(activity);
        }
    }

    @Override
    public void onBadgeEarn(Badge badge, int userBadgeId)
    {
        for(CoachObserver observer: observers)
        {
            // Every observer receives the same badge and user badge id pair.
            observer.onBadgeEarn(badge, userBadgeId);
        }
    }

    @Override
    public void onPointsReceive(int points)
    {
        for(CoachObserver observer: observers)
        {
            observer.onPointsReceive(points);
        }
    }

    @Override
    public void onLevelUp(int level)
    {
        for(CoachObserver observer: observers)
        {
            observer.onLevelUp(level);
        }
    }

    @Override
    public void onMidnight(Calendar calendar)
    {
        for(CoachObserver observer: observers)
        {
            // Every observer gets the same Calendar object.
            observer.onMidnight(calendar);
        }
    }

    protected static DelegatingCoachObserver mainObserver;

    /**
     * Creates the shared object on first use and returns that same object afterwards.
     */
    public static DelegatingCoachObserver getMainObserver()
    {
        if(mainObserver==null) mainObserver=new DelegatingCoachObserver();

        return mainObserver;
    }
}
