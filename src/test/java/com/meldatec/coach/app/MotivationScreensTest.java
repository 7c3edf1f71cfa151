/*
 * Tests the motivation list screen and the dashboard link to it. The first test stages a challenge
 * that the user already earned points in yesterday. It then adds a motivation through the menu and
 * date picker, expecting the challenge bonus dialog, and edits and removes the row, comparing the
 * screen's full text list each time. The second test saves two motivations through the settings
 * interface, one starting today and one in 30 days. It checks that the dashboard link names
 * today's and that tapping it opens the full list. Dates are written by day() in the yyyy-MM-dd
 * form the challenge rows use.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.app.activity.DashboardActivity;
import com.meldatec.coach.app.activity.MotivationActivity;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.points.ChallengeDao;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.rewards.RewardsManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(application = CoachApplication.class)
public class MotivationScreensTest extends ScreenTestSupport {

    @Test
    public void motivationIsAddedWithItsDatesAwardingTheChallengeBonusThenEditedAndRemoved() throws Exception {
        register("ann.lee@example.com", "secret12");
        // The challenge rows must exist before the motivation is saved, since saving it is what
        // grants the bonus.
        secondDayInARunningChallenge();
        MotivationActivity screen = show(MotivationActivity.class, new Intent(app, MotivationActivity.class));
        // With no motivations saved, the screen shows only its title and prompt.
        assertEquals(Arrays.asList("My motivation", "What motivates you to live healthier?"), texts(screen));

        shadowOf(screen).clickMenuItem(R.id.action_add_motivation);
        idle();
        textView(screen, R.id.motivationText).setText("Run a 5k");
        // Putting the end date in next January keeps it after today whenever the test runs.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(screen, R.id.endDate, nextYear, Calendar.JANUARY, 15);
        click(screen, R.id.saveBtn);

        // A save that earns challenge points shows the bonus dialog, and it must be dismissed
        // before the list is read.
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertEquals("+ 75", ((TextView) bonus.findViewById(R.id.bonus_points_text)).getText().toString());
        bonus.findViewById(R.id.okay_dismiss_button).performClick();
        idle();
        assertFalse(bonus.isShowing());
        // The row shows the start date in the default locale, then " | " and the end date. If the
        // current year is Y, the end reads Jan 15, Y+1.
        String dates = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()) + " | Jan 15, " + nextYear;
        assertEquals(Arrays.asList("My motivation", "What motivates you to live healthier?", "Run a 5k", dates), texts(screen));

        // Tapping a row opens it for editing, so the same save button updates the row in place and
        // the dates stay the same.
        tapRow(screen, 0);
        textView(screen, R.id.motivationText).setText("Run a 10k");
        click(screen, R.id.saveBtn);
        assertEquals(Arrays.asList("My motivation", "What motivates you to live healthier?", "Run a 10k", dates), texts(screen));

        tapRow(screen, 0);
        click(screen, R.id.removeBtn);
        assertEquals(Arrays.asList("My motivation", "What motivates you to live healthier?"), texts(screen));
    }

    @Test
    public void dashboardLinkShowsTheActiveMotivationAndOpensTheList() throws Exception {
        register("ann.lee@example.com", "secret12");
        // One motivation starts today and one in 30 days. Only today's is active, so the dashboard
        // shows it.
        motivation("Keep up with my kids", 0);
        motivation("Hike the coast", 30);

        DashboardActivity dashboard = show(DashboardActivity.class, new Intent(app, DashboardActivity.class));
        TextView link = textView(dashboard, R.id.dash_motivation_view);
        assertEquals("Keep up with my kids", link.getText().toString());

        link.performClick();
        idle();
        MotivationActivity screen = show(MotivationActivity.class, nextStarted());
        assertTrue(texts(screen).containsAll(Arrays.asList("Hike the coast", "Keep up with my kids")));
    }

    /** A motivation the user saved before, starting this many days from today. */
    private void motivation(String text, int startsIn) throws Exception {
        // Passing -1, -1 asks for a new motivation object to fill in, which setMotivation then
        // saves.
        Motivation motivation = coach.getMenuAndSettingsInstance().getMotivationConfig(-1, -1).getObject();
        motivation.setMotivationText(text);
        Calendar start = Calendar.getInstance();
        // The start is parsed back from the date text, so it falls at midnight local time of that
        // day.
        start.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day(startsIn)));
        motivation.setStartDate(start);
        coach.getMenuAndSettingsInstance().setMotivation(motivation);
    }

    /** The user takes part in a running challenge and earned points in it yesterday, the second day in a row. */
    private void secondDayInARunningChallenge() {
        // The rows belong to whoever is logged in, so register must run first.
        int user = AuthSession.getLoggedInUserId();
        RowValues challenge = new RowValues();
        challenge.putString("CHALLENGE_ID", "spring-steps");
        challenge.putInteger("USR_ID", user);
        challenge.putString("PROMO_CODE", "SPRING");
        challenge.putString("SHORT_DESC", "Spring steps");
        challenge.putString("LONG_DESC", "Move every day");
        // The challenge runs from 10 days ago to 20 days ahead, so today is inside it.
        challenge.putString("START_DATE", day(-10));
        challenge.putString("END_DATE", day(20));
        challenge.putInteger("COUNTER_BP", 2);
        activity.getCoachContext().getDatabase().insert("USR_CHALLENGE_DET", challenge);
        RowValues points = new ChallengeDao(activity.getCoachContext()).buildChallengePointsRow(user, 10, RewardsManager.RewardsSource.PROGRAMS, -1, "spring-steps");
        // The points are dated 24 × 3600 × 1000 = 86,400,000 ms ago, which is yesterday at this
        // time.
        points.putLong("EARNED_DATE", System.currentTimeMillis() - 24 * 3600 * 1000L);
        activity.getCoachContext().getDatabase().insert("USR_CHALLENGE_POINTS", points);
    }

    /** The date this many days from today, as the back end gives a challenge's dates. */
    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        // DAY_OF_YEAR with add rolls across month and year boundaries, so -10 near New Year gives
        // last year's date.
        day.add(Calendar.DAY_OF_YEAR, fromToday);
        // Locale.US keeps the digits and pattern fixed whatever the device's locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    private static void tapRow(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listViewMotivations);
        // The child at the given index is passed as the clicked view, which matches the row at
        // that position only while the list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, 0);
        idle();
    }
}
