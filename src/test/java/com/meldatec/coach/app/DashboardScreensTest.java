package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.meldatec.coach.app.activity.AboutMeldatecActivity;
import com.meldatec.coach.app.activity.ArchetypeDetailsActivity;
import com.meldatec.coach.app.activity.ArticlesActivity;
import com.meldatec.coach.app.activity.AssessmentFocusActivity;
import com.meldatec.coach.app.activity.CalendarActivity;
import com.meldatec.coach.app.activity.ChallengesActivity;
import com.meldatec.coach.app.activity.DashboardActivity;
import com.meldatec.coach.app.activity.EditProfileActivity;
import com.meldatec.coach.app.activity.JournalActivity;
import com.meldatec.coach.app.activity.MeldatecCoachesActivity;
import com.meldatec.coach.app.activity.MotivationActivity;
import com.meldatec.coach.app.activity.NotificationsActivity;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.app.activity.ProgramsActivity;
import com.meldatec.coach.app.activity.RewardsActivity;
import com.meldatec.coach.app.activity.SettingsActivity;
import com.meldatec.coach.app.activity.ViewProfileActivity;
import com.meldatec.coach.app.common.ProgramListType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(application = CoachApplication.class)
public class DashboardScreensTest extends ScreenTestSupport {

    @Test
    public void dashboardShowsTodaysPlanBannerMotivationAndTiles() throws Exception {
        assessedUser();
        // The joined program gives the dashboard a plan for today, which it shows as "Calm Mind"
        // on day 1 of week 1.
        joinProgram(4, 0);
        DashboardActivity dashboard = show(DashboardActivity.class, new Intent(app, DashboardActivity.class));

        List<String> shown = texts(dashboard);
        // Passing the shown texts as the message lists everything on screen when an expected text
        // is missing.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("The Explorer", "125", "Points", "Know your motivation",
                "Calm Mind", "Day 1 of week 1", "My focus", "All programs", "My journal")));

        ListView plans = (ListView) dashboard.findViewById(R.id.programPlanListView);
        // The first row of today's plans opens PlanDetailActivity with that plan's id in the
        // extras.
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        Intent plan = nextStarted();
        assertEquals(PlanDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(401, plan.getIntExtra("com.meldatec.coach.app_PLAN_ID_", 0));

        dashboard.findViewById(R.id.dash_motivation_view).performClick();
        Intent motivation = nextStarted();
        assertEquals(MotivationActivity.class.getName(), motivation.getComponent().getClassName());
        // The motivation card opens its screen in ADD mode.
        assertEquals(NavigationManager.IntentType.ADD, motivation.getSerializableExtra("_intent_type_"));

        dashboard.findViewById(R.id.tile_focus).performClick();
        assertEquals(AssessmentFocusActivity.class.getName(), nextStarted().getComponent().getClassName());
        dashboard.findViewById(R.id.tile_programs).performClick();
        Intent programs = nextStarted();
        assertEquals(ProgramsActivity.class.getName(), programs.getComponent().getClassName());
        // The programs tile opens the list of active programs.
        assertEquals(ProgramListType.ACTIVE_PROGRAMS, programs.getSerializableExtra("com.meldatec.coach.app_PROGRAM_LIST_TYPE_"));
        dashboard.findViewById(R.id.tile_journal).performClick();
        assertEquals(JournalActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerAndCoachLinksReachTheirScreens() throws Exception {
        assessedUser();
        DashboardActivity dashboard = show(DashboardActivity.class, new Intent(app, DashboardActivity.class));
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        idle();

        ListView menu = (ListView) dashboard.findViewById(R.id.navdrawer_listView);
        List<String> reached = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each entry's view is built from the adapter and clicked by position, and idling lets
            // the click start its screen.
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            idle();
            // Reading the application's queue removes the intent, so each pass sees only what its
            // own click started. getShortClassName gives the name relative to the package, hence
            // the leading dot.
            Intent next = shadowOf(app).getNextStartedActivity();
            reached.add(next == null ? "stays" : next.getComponent().getShortClassName());
        }
        // The dashboard's own entry keeps the screen; challenges are listed for US members.
        assertEquals(Arrays.asList("stays", ".activity.AssessmentFocusActivity", ".activity.ProgramsActivity",
                ".activity.JournalActivity", ".activity.ChallengesActivity", ".activity.NotificationsActivity",
                ".activity.ArticlesActivity", ".activity.MeldatecCoachesActivity", ".activity.SettingsActivity",
                ".activity.AboutMeldatecActivity"), reached);

        // Each row pairs a link with the screen it must start; both "editmotivation" and
        // "motivation" lead to MotivationActivity.
        Object[][] links = {
                {"coach://dashboard", DashboardActivity.class}, {"coach://focus", AssessmentFocusActivity.class},
                {"coach://editprofile", EditProfileActivity.class}, {"coach://profile", ViewProfileActivity.class},
                {"coach://editmotivation", MotivationActivity.class}, {"coach://motivation", MotivationActivity.class},
                {"coach://programs", ProgramsActivity.class}, {"coach://coaches", MeldatecCoachesActivity.class},
                {"coach://library/category/12", ArticlesActivity.class}, {"coach://calendar", CalendarActivity.class},
                {"coach://journal", JournalActivity.class}, {"coach://settings", SettingsActivity.class},
                {"coach://aboutcigna", AboutMeldatecActivity.class}, {"coach://rewards", RewardsActivity.class},
                {"coach://archetype", ArchetypeDetailsActivity.class}, {"coach://notifications", NotificationsActivity.class},
                {"coach://leaderboard", ChallengesActivity.class}};
        for (Object[] link : links) {
            NavigationManager.forContext(dashboard).handleUrl((String) link[0]);
            Intent next = shadowOf(app).getNextStartedActivity();
            // The link serves as the assertion message, so a failure names the link that started
            // the wrong screen.
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            // The library link must also carry its category: CATEGORY as the intent type and 12,
            // taken from the link's path, as the detail.
            if (link[1] == ArticlesActivity.class) {
                assertEquals(NavigationManager.IntentType.CATEGORY, next.getSerializableExtra("_intent_type_"));
                assertEquals(12, next.getIntExtra("_intent_detail_", 0));
            }
        }
    }
}
