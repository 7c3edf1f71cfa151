/*
 * Drives CoachBroadcastReceiver.onReceive directly with system and coach intents, then checks what
 * it schedules or starts. Robolectric shadows of the AlarmManager and the application record the
 * alarms and started services. Before the coach has ever started, a boot event sets nothing. After
 * a start, boot and time zone events set the midnight alarm. The midnight intent starts
 * MidnightTimerService, and a locale change starts LocaleSwitcherService.
 */
package com.meldatec.coach.sys.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.meldatec.coach.CoachTestSupport;
import com.meldatec.coach.utils.CalendarUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class SystemEventsTest extends CoachTestSupport {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Calls onReceive in place, so no broadcast dispatch is involved and its effects are visible
     * as soon as this returns.
     */
    private void receive(String action) {
        new CoachBroadcastReceiver().onReceive(app, new Intent(action));
    }

    @Test
    public void eventsAreIgnoredBeforeTheCoachFirstStarted() {
        receive(Intent.ACTION_BOOT_COMPLETED);

        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void bootAndTimeChangesSetTheMidnightAlarmWhichStartsTheMidnightCheck() {
        startCoach();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancels the alarms that startCoach set, so the next check sees only what the boot event
        // schedules.
        for (ShadowAlarmManager.ScheduledAlarm set : alarms().getScheduledAlarms()) {
            alarmManager.cancel(set.operation);
        }
        assertNull(alarms().getNextScheduledAlarm());

        receive(Intent.ACTION_BOOT_COMPLETED);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm must fire at the start of the day after today, as CalendarUtil computes it.
        assertEquals(CalendarUtil.getStartOfDayAfter(CalendarUtil.createTodayCalendar()).getTimeInMillis(),
                alarm.getTriggerAtMs());
        assertEquals(CoachBroadcastReceiver.COACH_MIDNIGHT_TIMER_INTENT,
                shadowOf(alarm.operation).getSavedIntent().getAction());

        receive(Intent.ACTION_TIMEZONE_CHANGED);
        assertNotNull(alarms().getNextScheduledAlarm());

        receive(CoachBroadcastReceiver.COACH_MIDNIGHT_TIMER_INTENT);
        // getNextStartedService takes the oldest recorded start off the queue, so each check reads
        // the service started by the event just before it.
        assertEquals(MidnightTimerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        receive(Intent.ACTION_LOCALE_CHANGED);
        assertEquals(LocaleSwitcherService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
