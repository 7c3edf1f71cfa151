/*
 * Checks that points earned create the user's notification from its template. registerLocalUser
 * registers an e-mail account and returns its user id. Points are reported through the main
 * DelegatingCoachObserver. The test then checks two things: a USR_NOTFTN row with NOTFTN_ID 10 for
 * the user, and the message text NotificationUpdater returns among the active notifications. A
 * second, smaller award must show its own message, and the earlier 150-point message must drop out
 * of the active list.
 */
package com.meldatec.coach.sys.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldatec.coach.CoachTestSupport;
import com.meldatec.coach.api.internal.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.dataobjects.UserProfile;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.notifications.dataobjects.NotificationData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class NotificationRulesTest extends CoachTestSupport {

    /**
     * Builds a complete e-mail profile (auth provider with a random UUID, units, weight, height,
     * birth date) and lets AuthSession.processRegistration store it. The returned int is the user
     * id that later queries filter on.
     */
    private static int registerLocalUser(CoachContext context) {
        CoachAuthProvider provider = new CoachAuthProvider();
        provider.setCoachAuthType(IOnBoarding.CoachAuthType.COACH_EMAIL);
        provider.setProfileId("ana@example.org");
        provider.setEmail("ana@example.org");
        provider.setPassword("Secret123!");
        provider.setUuid(UUID.randomUUID());
        UserProfile profile = new UserProfile();
        profile.setCoachAuthProvider(provider);
        profile.setEmail("ana@example.org");
        profile.setCountry("US");
        profile.setLanguage("en");
        profile.setGender(UserProfile.Gender.FEMALE);
        profile.setWeightUnits(UserProfile.WeightUnit.POUND);
        profile.setHeightUnits(UserProfile.HeightUnit.INCH);
        profile.setWeight(150);
        profile.setHeight(66);
        Calendar dob = Calendar.getInstance();
        dob.set(1985, Calendar.MARCH, 3);
        profile.setDob(dob);
        return new AuthSession(context).processRegistration(profile);
    }

    private static List<String> messages(List<NotificationData> notifications) {
        List<String> messages = new ArrayList<String>();
        for (NotificationData notification : notifications) {
            messages.add(notification.getMessage());
        }
        return messages;
    }

    @Test
    public void pointsEarnedPostTheUsersNotificationFromItsTemplate() throws Exception {
        CoachContext context = startCoach();
        int userId = registerLocalUser(context);

        // 150 points must produce exactly one notification row for this user and the message with
        // the amount filled in.
        DelegatingCoachObserver.getMainObserver().onPointsReceive(150);

        assertTrue(query(context, "SELECT * FROM USR_NOTFTN WHERE USR_ID = ? AND NOTFTN_ID = 10",
                String.valueOf(userId)).size() == 1);
        List<String> active = messages(NotificationUpdater.getInstance().getActiveNotifications(userId, Calendar.getInstance()));
        assertTrue(active.toString(), active.contains("Great job, 150 points!"));

        // With 20 points the message text differs, and the 150-point message must no longer be
        // active.
        DelegatingCoachObserver.getMainObserver().onPointsReceive(20);

        active = messages(NotificationUpdater.getInstance().getActiveNotifications(userId, Calendar.getInstance()));
        assertTrue(active.toString(), active.contains("You earned 20 points."));
        assertEquals(active.toString(), false, active.contains("Great job, 150 points!"));
    }
}
