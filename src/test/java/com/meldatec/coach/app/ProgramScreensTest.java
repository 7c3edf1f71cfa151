/*
 * Exercises the program screens of an assessed user: the tabbed program list, a program's
 * week-by-week detail, joining with a chosen start date, the summary chart, calendar and cancel
 * menu items, the challenge bonus on joining, and parceling of program data. Setup joins programs
 * straight through IProgramsAndPlans with joinProgram, or writes challenge rows into the database.
 * The screens are then shown with show and reached through the intents they start with follow.
 * Program ids map to the asserted titles: 1 is Walk It Off, 3 is Sleep Better and 4 is Calm Mind.
 * The card and weekPlans helpers turn plan cards into text lists, with dates taken relative to
 * today.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.meldatec.coach.api.Leaderboards;
import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.dataobjects.TrackerSetTimer;
import com.meldatec.coach.api.dataobjects.leaderboards.Challenge;
import com.meldatec.coach.api.interfaces.ICoachCallBack.CoachError;
import com.meldatec.coach.api.interfaces.ILeaderboard;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.activity.CalendarActivity;
import com.meldatec.coach.app.activity.DashboardActivity;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.app.activity.ProgramDetailActivity;
import com.meldatec.coach.app.activity.ProgramSummaryActivity;
import com.meldatec.coach.app.activity.ProgramsActivity;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.custom.PlanStatusCalendarView;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.rewards.RewardsManager;
import com.meldatec.coach.widget.FocusMixLineChart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(application = CoachApplication.class)
public class ProgramScreensTest extends ScreenTestSupport {

    @Test
    public void tabsListTheProgramsOfTheUsersState() throws Exception {
        // Program 1 starts today and program 3 a day ago and is then canceled, giving one active
        // program and one canceled program for the tabs to sort.
        assessedUser();
        joinProgram(1, 0);
        ProgramDetails sleep = joinProgram(3, 1);
        coach.getProgramsAndPlans().cancelProgram(3, sleep.getProgramInstanceId(), sleep);
        ProgramsActivity programs = show(ProgramsActivity.class, new Intent(app, ProgramsActivity.class));

        ViewPager pager = (ViewPager) programs.findViewById(R.id.pager);
        List<String> tabs = new ArrayList<String>();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            idle();
            // On a FragmentStatePagerAdapter, instantiateItem returns the fragment already made
            // for a position, so this reads the tab's own list after setCurrentItem and idle.
            Fragment tab = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, page);
            ListView list = (ListView) tab.getView().findViewById(R.id.programsList);
            StringBuilder titles = new StringBuilder(pager.getAdapter().getPageTitle(page) + ":");
            // A hidden list adds no titles, so an empty tab would read as just its title and a
            // colon.
            for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
                titles.append(" ").append(((Program) list.getAdapter().getItem(i)).getTitle());
            }
            tabs.add(titles.toString());
        }
        // All lists four programs and Recommended lists two; the active program 1 is under Active,
        // and the canceled program 3 ends up under Completed.
        assertEquals(Arrays.asList("All: Calm Mind Eat Well Sleep Better Walk It Off", "Recommended: Eat Well Calm Mind",
                "Active: Walk It Off", "Completed: Sleep Better"), tabs);
        // The same ACTIVE filter is asked of the API directly, so the tab's content can be
        // compared with it.
        List<Program> filtered = coach.getProgramsAndPlans()
                .getFilteredPrograms(Arrays.asList(IProgramsAndPlans.ProgramFilterType.ACTIVE)).getObject();
        assertEquals("Walk It Off", filtered.get(0).getTitle());

        pager.setCurrentItem(2);
        ListView active = (ListView) ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 2))
                .getView().findViewById(R.id.programsList);
        // Tapping the first row of the Active tab must open that program's detail.
        active.performItemClick(active.getChildAt(0), 0, 0);
        ProgramDetailActivity detail = follow(ProgramDetailActivity.class);
        assertTrue(texts(detail).contains("Walk It Off"));
    }

    @Test
    public void aProgramWithItsPlansAndAPlainProgramComeBackWholeFromAParcel() throws Exception {
        assessedUser();
        // A ProgramDetails, a Program built from its internal form and a sentinel 42 go into one
        // parcel, which is then rewound and read back in the same order.
        ProgramDetails walk = joinProgram(1, 0);
        Parcel parcel = Parcel.obtain();
        walk.writeToParcel(parcel, 0);
        new Program(walk.toInternal()).writeToParcel(parcel, 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        // Each read must take exactly the bytes its write put in, or the Program read next and the
        // trailing 42 would come out wrong; nested plans, activities and tracker items are checked
        // on the way.
        ProgramDetails back = ProgramDetails.CREATOR.createFromParcel(parcel);
        assertEquals("Walk It Off", back.toInternal().getTitle());
        assertEquals("Day 1: First steps", back.toInternal().getPlansDetailsList().get(0).getPlanTitle());
        assertEquals("Warm up", back.toInternal().getPlansDetailsList().get(0).getPlanActivities().get(0).getTitle());
        // The cast succeeds only if the parcel restores the tracker's concrete TrackerSetTimer
        // type.
        TrackerSetTimer warmUp = (TrackerSetTimer) back.getPlansDetailsList().get(0).getPlanActivities().get(0).getTrackers().get(0);
        assertEquals("Calf stretch", warmUp.getItems().get(0).getItemName());
        assertEquals("Walk It Off", Program.CREATOR.createFromParcel(parcel).getTitle());
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void joinWithAStartDateThenSummaryCalendarAndCancelFromTheMenu() throws Exception {
        assessedUser();
        ProgramsActivity programs = show(ProgramsActivity.class, new Intent(app, ProgramsActivity.class));
        ListView all = (ListView) programs.findViewById(R.id.programsList);
        // The first row of the All list, Calm Mind, opens the detail of a program not yet joined,
        // with a start date field and a Join program button.
        all.performItemClick(all.getChildAt(0), 0, 0);
        ProgramDetailActivity detail = follow(ProgramDetailActivity.class);

        assertTrue(texts(detail).containsAll(Arrays.asList("Calm Mind", "Start date", "week 1", "week 2", "Join program")));
        // Each week's first card is open (date, status, day, title, description), the next one closed.
        assertEquals(Arrays.asList(card(0, "Active", "Week 1, day 1", "Day 1: Breathe", "Learn slow breathing and check your stress."),
                Arrays.asList("Week 1, day 2 Day 2: Move and relax"),
                card(2, "Upcoming", "Week 2, day 1", "Day 3: Breathe and stretch", "Put both together."),
                Arrays.asList("Week 2, day 2 Day 4: Your calm routine")), weekPlans(detail));

        // The start date picker: tomorrow.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        detail.findViewById(R.id.startDate).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        PlanStatusCalendarView calendar = (PlanStatusCalendarView) picker.findViewById(R.id.calendar_v);
        // If tomorrow is the 1st, the picker still shows this month, so the next-month arrow
        // (third child of the calendar's first child) is tapped first.
        if (tomorrow.get(Calendar.DATE) == 1) {
            ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick(); // next month
        }
        // Day cells carry their day of the month as their tag.
        calendar.findViewWithTag(tomorrow.get(Calendar.DATE)).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Scheduling restarts the detail screen, which must then show tomorrow in medium date
        // format and no join button.
        detail.findViewById(R.id.schedule).performClick();
        ProgramDetailActivity joined = follow(ProgramDetailActivity.class);
        String startDay = DateFormat.getDateInstance(DateFormat.MEDIUM).format(tomorrow.getTime());
        List<String> shown = texts(joined);
        assertTrue(shown.toString(), shown.contains(startDay) && !shown.contains("Join program"));
        // Program 4, instance 4, is now ACTIVE and its first plan falls on tomorrow's day of the
        // month.
        ProgramDetails program = coach.getProgramsAndPlans().getProgramDetails(4, 4).getObject();
        assertEquals(IProgramsAndPlans.ProgramStatus.ACTIVE, program.getStatus());
        assertEquals(tomorrow.get(Calendar.DATE), program.getPlansDetailsList().get(0).getScheduledDate().get(Calendar.DATE));

        shadowOf(joined).clickMenuItem(R.id.menu_view_summary);
        ProgramSummaryActivity summary = follow(ProgramSummaryActivity.class);
        assertTrue(texts(summary).containsAll(Arrays.asList("Calm Mind", "Slow breathing, short desk stretches and a daily "
                + "stress check. Made with our partner Quiet Minds.")));
        FocusMixLineChart chart = (FocusMixLineChart) summary.findViewById(R.id.summary_fmlc);
        assertEquals(5, chart.getFocusMix().getFocusItems().size()); // the user's mix over the program's
        // The chart is laid out at 480 by 320 and drawn on a bitmap of the same size, so its
        // drawing code runs at a real size.
        chart.layout(0, 0, 480, 320);
        chart.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
        shadowOf(joined).clickMenuItem(R.id.menu_view_calendar);
        assertEquals(CalendarActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(joined).clickMenuItem(R.id.menu_cancel_program);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the cancel dialog starts DashboardActivity.
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The canceled program again, as its card in the completed tab opens it.
        ProgramDetailActivity canceled = show(ProgramDetailActivity.class, new Intent(app, ProgramDetailActivity.class)
                .putExtra("com.meldatec.coach.app_PROGRAM_ID_", 4).putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", 4));
        // A canceled program offers Repeat program in place of joining.
        assertTrue(texts(canceled).contains("Repeat program"));
        List<List<String>> cards = weekPlans(canceled);
        // Index 2 of an open card is its status, after the month and the day number; cards 0 and 2
        // are the open first cards of weeks 1 and 2.
        assertEquals("Canceled", cards.get(0).get(2));
        assertEquals("Canceled", cards.get(2).get(2));
        // The first plan of week 1 opens PlanDetailActivity, where the canceled plan's first
        // activity shows the skipped icon.
        ListView week = (ListView) ((ViewPager) canceled.findViewById(R.id.pagerWeeks)).getChildAt(0).findViewById(R.id.plan_list);
        week.performItemClick(week.getChildAt(0), 0, 0);
        PlanDetailActivity plan = follow(PlanDetailActivity.class);
        ImageView activityStatus = (ImageView) ((ViewGroup) plan.findViewById(R.id.activity_list)).getChildAt(0)
                .findViewById(R.id.activity_status);
        assertEquals(R.drawable.icon_activity_status_skipped, shadowOf(activityStatus.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void joiningThatCompletesAChallengeStreakShowsTheBonusBeforeTheScreenRestarts() throws Exception {
        assessedUser();
        // Puts the user two days into a challenge streak, so the program join below completes it.
        challengePointsOnTheTwoDaysBefore();
        // The JOIN extra opens program 4's detail ready to be joined.
        ProgramDetailActivity detail = show(ProgramDetailActivity.class, new Intent(app, ProgramDetailActivity.class)
                .putExtra("com.meldatec.coach.app_PROGRAM_ID_", 4).putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", 4)
                .putExtra("com.meldatec.coach.app_JOIN_", true));

        detail.findViewById(R.id.schedule).performClick();
        Fragment bonus = null;
        // The bonus fragment may take more than one bounded idle to appear, so the looper is idled
        // for up to 20 s of wall time until the fragment is found.
        for (long end = System.currentTimeMillis() + 20000; bonus == null && System.currentTimeMillis() < end; ) {
            idle();
            bonus = detail.getSupportFragmentManager().findFragmentByTag("bonus_dialog");
        }
        // The bonus shows +75 and OK, and no screen has been started while it is up.
        assertEquals(Arrays.asList("+ 75", "OK"), texts(bonus.getView()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        tap(bonus.getView(), "OK");
        // Only after OK does the detail screen restart, still on Calm Mind.
        assertTrue(texts(follow(ProgramDetailActivity.class)).contains("Calm Mind"));
    }

    /** The user is in the current challenge and earned points in it on the two days before today. */
    private void challengePointsOnTheTwoDaysBefore() throws Exception {
        // Verifies the email, then waits for isLoggedIn to answer before the challenge is joined.
        server.verifyEmail("ann.lee@example.com");
        AtomicReference<Object> answer = new AtomicReference<>();
        coach.getOnboardingInstance().isLoggedIn(activity, new IOnBoarding.IOnIsLoggedIn() {
            public void onIsLoggedIn(CoachResponse<Boolean> r) { answer.set(r.getObject()); }
            public void onFailure(CoachError e, String m) { answer.set(e); }
        });
        await(answer);
        AtomicReference<Object> joined = new AtomicReference<>();
        // Joins CH-1001 as Annie with the first avatar; a failure stores the CoachError, which
        // makes the instanceof check below fail.
        new Leaderboards(activity.getCoachContext()).joinChallenge("CH-1001", "Annie", ILeaderboard.AvatarType.AVATAR1,
                new ILeaderboard.IOnJoinChallenge() {
                    public void onJoinSuccess(CoachResponse<Challenge> r) { joined.set(r.getObject()); }
                    public void onFailure(CoachError e, String m) { joined.set(e); }
                });
        assertTrue(await(joined) instanceof Challenge);
        RowValues streak = new RowValues();
        // COUNTER_BP on the user's challenge row is set to 2.
        streak.putInteger("COUNTER_BP", 2);
        activity.getCoachContext().getDatabase().update("USR_CHALLENGE_DET", streak, "CHALLENGE_ID = ?", "CH-1001");
        RowValues yesterday = new RowValues();
        yesterday.putString("CHALLENGE_ID", "CH-1001");
        yesterday.putInteger("USR_ID", Integer.valueOf(AuthSession.getUserIdString()));
        yesterday.putInteger("PROGRAM_ID", 2);
        yesterday.putInteger("POINTS_TYPE", RewardsManager.RewardsSource.PROGRAMS.getCode());
        yesterday.putInteger("POINTS", 50);
        // 24 * 3600 * 1000 = 86 400 000 ms, one day back; the L keeps the product in long
        // arithmetic.
        yesterday.putLong("EARNED_DATE", System.currentTimeMillis() - 24L * 3600 * 1000);
        activity.getCoachContext().getDatabase().insert("USR_CHALLENGE_POINTS", yesterday);
    }

    /** An open plan card: the plan's date days from now, then the given texts. */
    private static List<String> card(int days, String... texts) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // "MMM " keeps a trailing space after the month, so card(0, ...) starts with this month's
        // short name followed by today's day number.
        List<String> card = new ArrayList<String>(Arrays.asList(new SimpleDateFormat("MMM ").format(day.getTime()),
                String.valueOf(day.get(Calendar.DATE))));
        card.addAll(Arrays.asList(texts));
        return card;
    }

    /** The plan cards of every week page, the last card of each being a blank filler. */
    private static List<List<String>> weekPlans(ProgramDetailActivity detail) {
        ViewPager weeks = (ViewPager) detail.findViewById(R.id.pagerWeeks);
        List<List<String>> cards = new ArrayList<List<String>>();
        // Only the week pages the pager currently holds as children are read.
        for (int page = 0; page < weeks.getChildCount(); page++) {
            ListView list = (ListView) weeks.getChildAt(page).findViewById(R.id.plan_list);
            // The adapter's last item is a blank filler, so a week with two plans has a count of 3
            // and yields two cards.
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
                // getView with a null convertView makes a fresh view for each item, so cards are
                // read even when they are not laid out.
                cards.add(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return cards;
    }
}
