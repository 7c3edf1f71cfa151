/*
 * Drives the challenge screens end to end under Robolectric, on top of the registered user and
 * test server that ScreenTestSupport provides. Each test opens Challenges from the navigation
 * drawer and moves from screen to screen through next(). next() waits for the intent the current
 * screen fires, then builds the matching activity from it. Dialogs and alerts are answered through
 * dialog(), click() and okOnAlert(). Waits go through until(), so work the app posts or runs in
 * the background finishes before an assertion. ChallengeState is reset before each test, and once
 * more in the middle of the first test to stand for a new app process.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.activity.ChallengesActivity;
import com.meldatec.coach.app.activity.JoinNewChallengeActivity;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.app.activity.SelectAvatarActivity;
import com.meldatec.coach.app.activity.ValidateEmailActivity;
import com.meldatec.coach.custom.ChallengeState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Challenges from the drawer: joining one with a code, its leaderboard, points from plans, an unverified e-mail. */
@Config(application = CoachApplication.class)
public class ChallengeScreensTest extends ScreenTestSupport {

    /** Each test is a new start of the app, which holds no challenge yet. */
    @Before
    public void newProcess() {
        ChallengeState.reset();
    }

    @Test
    public void aCodeJoinedWithNameAndAvatarLandsOnTheLeaderboardThatPagesBackAndForth() throws Exception {
        // The e-mail is verified, so a valid code goes on to the legal agreement rather than to
        // ValidateEmailActivity.
        assessedUser(true);
        // Eleven other players join with i * 10 + 5 points, from Player1 at 15 up to Player11 at
        // 115, so a new member with 0 points ranks twelfth.
        for (int i = 1; i <= 11; i++) {
            otherDeviceJoins("CH-1001", "Player" + i, i * 10 + 5);
        }
        ChallengesActivity challenges = challengesFromTheDrawer(AppLauncher.start(app));
        // Nothing is joined yet, so the screen shows its empty message instead of a leaderboard.
        assertTrue(texts(challenges).contains("You have no active challenges."));
        // clickMenuItem returns whether the menu item was handled, so the test fails if the join
        // entry is missing from the options menu.
        JoinNewChallengeActivity join = next(challenges, JoinNewChallengeActivity.class,
                () -> assertTrue(shadowOf(challenges).clickMenuItem(R.id.menu_join_challenge)));

        // An unknown code stops at an alert, and the user stays on the join screen.
        submitCode(join, "NOPE");
        assertEquals("This challenge code is not valid.", okOnAlert());
        // With neither an avatar nor a name set, the avatar is checked first; once an avatar is
        // chosen, the name message comes next.
        DialogFragment profile = profileDialogFor(join, "STEPUP");
        click(profile, R.id.join_challenge_button);
        assertEquals("Please choose an avatar.", okOnAlert());
        chooseAvatar(join, profile);
        click(profile, R.id.join_challenge_button);
        assertEquals("Please enter a name.", okOnAlert());
        ChallengesActivity board = joinAs(join, profile, "Annie");

        assertTrue(texts(board).contains("Step Up Month"));
        ListView list = (ListView) board.findViewById(R.id.challenges_list);
        // The first page shows only the rows near the user: Player1 with 15 at rank 11, then the
        // user with 0 at rank 12.
        assertEquals(Arrays.asList("11 Player1 15", "12 Annie 0"), rows(list));
        // Pulling down at the top loads the page above it, ten rows starting at rank 1 with
        // Player11, whose 115 is the highest score.
        pull(list, 300);
        until(() -> rows(list).size() == 10);
        assertEquals("1 Player11 115", rows(list).get(0));
        // Pulling up at the end of the list goes back to the page that holds the user.
        pull(list, -300);
        until(() -> rows(list).equals(Arrays.asList("11 Player1 15", "12 Annie 0")));

        // The app starts anew, in a new process that holds no challenge: the server's is shown.
        ChallengeState.reset();
        // The rebuilt board must wait for its adapter and then match the rows seen before the
        // restart.
        ListView again = (ListView) challengesFromTheDrawer(AppLauncher.start(app)).findViewById(R.id.challenges_list);
        until(() -> again.getAdapter() != null);
        assertEquals(Arrays.asList("11 Player1 15", "12 Annie 0"), rows(again));
    }

    @Test
    public void pointsOfAPlanDoneAfterJoiningReachTheLeaderboard() throws Exception {
        assessedUser(true);
        Intent todaysPlan = todaysPlanOfAJoinedProgram();
        ChallengesActivity challenges = challengesFromTheDrawer(AppLauncher.start(app));
        JoinNewChallengeActivity join = next(challenges, JoinNewChallengeActivity.class,
                () -> shadowOf(challenges).clickMenuItem(R.id.menu_join_challenge));
        DialogFragment profile = profileDialogFor(join, "STEPUP");
        chooseAvatar(join, profile);
        ChallengesActivity board = joinAs(join, profile, "Annie");
        // Right after joining, the user is the board's only member and has no points.
        assertEquals(Arrays.asList("1 Annie 0"), rows((ListView) board.findViewById(R.id.challenges_list)));

        // The plan screen is built straight from the prepared intent rather than reached through
        // other screens.
        PlanDetailActivity planScreen = Robolectric.buildActivity(PlanDetailActivity.class, todaysPlan).setup().get();
        // Each activity of today's plan is opened, marked as done and confirmed in the dialog
        // tagged "dialog"; the child count is read again on every pass.
        for (int i = 0; i < ((LinearLayout) planScreen.findViewById(R.id.activity_list)).getChildCount(); i++) {
            ((LinearLayout) planScreen.findViewById(R.id.activity_list)).getChildAt(i).performClick();
            // Idling lets the opened activity's views settle before the done button is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            planScreen.findViewById(R.id.did_it_btn).performClick();
            click(dialog(planScreen, "dialog"), R.id.continue_btn);
        }
        // The points go to the server in the background; the user looks again a moment later.
        until(() -> query(board.getCoachContext(), "SELECT 1 FROM USR_CHALLENGE_POINTS WHERE IS_PUSHED=0").isEmpty());

        // Reopening Challenges from the plan screen's drawer must now show the user with 100
        // points.
        ListView list = (ListView) challengesFromTheDrawer(planScreen).findViewById(R.id.challenges_list);
        assertEquals(Arrays.asList("1 Annie 100"), rows(list));
    }

    @Test
    public void withAnEmailNotYetVerifiedAValidCodeLeadsToValidateEmail() throws Exception {
        // The account's e-mail stays unverified for this test.
        assessedUser(false);
        ChallengesActivity challenges = challengesFromTheDrawer(AppLauncher.start(app));
        JoinNewChallengeActivity join = next(challenges, JoinNewChallengeActivity.class,
                () -> shadowOf(challenges).clickMenuItem(R.id.menu_join_challenge));
        // A valid code now brings up an alert instead of the agreement, and tapping its OK opens
        // ValidateEmailActivity.
        submitCode(join, "STEPUP");
        ValidateEmailActivity validate = next(join, ValidateEmailActivity.class,
                () -> assertEquals("Verify your e-mail address to join this challenge.", okOnAlert()));
        // Asking for the mail to be sent again and confirming the alert that follows returns the
        // user to Challenges.
        next(validate, ChallengesActivity.class, () -> {
            validate.findViewById(R.id.resend_email).performClick();
            okOnAlert();
        });
    }

    // ------------------------------------------------------------------ helpers

    /** A user signed up, with the assessment done, as LauncherTest makes one. */
    private void assessedUser(boolean emailVerified) throws Exception {
        register("ann.lee@example.com", "secret12");
        // The test server must confirm the verification; otherwise the test fails here.
        if (emailVerified) {
            assertTrue(server.verifyEmail("ann.lee@example.com"));
        }
        completeAssessment();
    }

    /**
     * Joins "Calm Mind" (breathing, a stress check) from today, as ProgramDetailActivity does, before any challenge,
     * so the points for joining it are no challenge's; today's plan as the dashboard opens it.
     */
    private Intent todaysPlanOfAJoinedProgram() throws Exception {
        IProgramsAndPlans programs = coach.getProgramsAndPlans();
        // The loop keeps the last program titled "Calm Mind" and passes over all the others.
        Program program = null;
        for (Program each : programs.getAllPrograms().getObject()) {
            program = "Calm Mind".equals(each.getTitle()) ? each : program;
        }
        ProgramDetails details = programs.getProgramDetails(program.getProgramId(), program.getProgramInstanceId()).getObject();
        // The start date is set to now before scheduling, so the program runs on the day the test
        // does.
        details.setStartDate(Calendar.getInstance());
        assertTrue(programs.scheduleProgram(program.getProgramId(), program.getProgramInstanceId(), details).getObject());
        // The program scheduled just above is expected to be the first of the user's active
        // programs.
        Program joined = programs.getUserActivePrograms().getObject().get(0);
        Plan plan = programs.getTodaysPlanFromProgram(joined.getProgramId(), joined.getProgramInstanceId()).getObject();
        // The intent carries the program and plan ids, each with its instance id.
        return new Intent(app, PlanDetailActivity.class)
                .putExtra("com.meldatec.coach.app_PROGRAM_ID_", joined.getProgramId())
                .putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", joined.getProgramInstanceId())
                .putExtra("com.meldatec.coach.app_PLAN_ID_", plan.getPlanId())
                .putExtra("com.meldatec.coach.app_PLAN_INSTANCE_ID_", plan.getPlanInstanceId());
    }

    private ChallengesActivity challengesFromTheDrawer(Activity screen) throws Exception {
        // The drawer entry is found by its title rather than its position, and every entry whose
        // title matches the challenges string is clicked.
        ListView drawer = (ListView) screen.findViewById(R.id.navdrawer_listView);
        ChallengesActivity challenges = next(screen, ChallengesActivity.class, () -> {
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                if (screen.getString(R.string.challenges_menu_item).equals(((BaseActivity.MenuItem2) drawer.getAdapter().getItem(i)).getTitle())) {
                    drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                }
            }
        });
        // Idling runs the work the new screen posted while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) challenges.findViewById(R.id.challenges_list);
        // The screen counts as ready once either a leaderboard adapter is set or the empty message
        // shows, which covers both joined and unjoined users.
        until(() -> list.getAdapter() != null || texts(challenges).contains("You have no active challenges."));
        return challenges;
    }

    /**
     * Only fills in the code and taps submit; the caller waits for whatever follows.
     */
    private void submitCode(Activity join, String code) {
        ((TextView) join.findViewById(R.id.user_promo_input)).setText(code);
        join.findViewById(R.id.submit_promo_code).performClick();
    }

    /** A valid code, the legal agreement agreed to, then Join on the splash. */
    private DialogFragment profileDialogFor(JoinNewChallengeActivity join, String code) throws Exception {
        submitCode(join, code);
        // The agreement must be accepted before the splash appears.
        click(dialog(join, "LegalAgreement"), R.id.activity_tnc_continue_txt);
        DialogFragment splash = dialog(join, "SplashScreen");
        // The splash must name the challenge that the code stands for.
        assertEquals("Step Up Month", ((TextView) splash.getView().findViewById(R.id.challenge_name)).getText().toString());
        click(splash, R.id.splash_join_button);
        return dialog(join, "CreateProfileDialog");
    }

    /** The user picks the last avatar of the grid. */
    private void chooseAvatar(JoinNewChallengeActivity join, DialogFragment profile) throws Exception {
        SelectAvatarActivity avatars = next(join, SelectAvatarActivity.class, () -> click(profile, R.id.choose_avatar_button));
        GridView grid = (GridView) avatars.findViewById(R.id.avatar_grid_view);
        // The last cell sits at position count - 1.
        int position = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Picking an avatar must finish the avatar screen at once.
        assertTrue(avatars.isFinishing());
        // Robolectric does not return a finished activity's result to the screen that started it,
        // so the result code and data the avatar screen set are passed on by hand.
        shadowOf(join).receiveResult(new Intent(join, SelectAvatarActivity.class),
                shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
    }

    private ChallengesActivity joinAs(JoinNewChallengeActivity join, DialogFragment profile, String name) throws Exception {
        ((TextView) profile.getView().findViewById(R.id.user_name_input)).setText(name);
        // Tapping join with a name and an avatar set must open the leaderboard.
        ChallengesActivity board = next(join, ChallengesActivity.class, () -> click(profile, R.id.join_challenge_button));
        ListView list = (ListView) board.findViewById(R.id.challenges_list);
        // rows() reads the list through its adapter, so the wait lasts until one is set.
        until(() -> list.getAdapter() != null);
        return board;
    }

    /**
     * Unlike Runnable, it lets an action throw checked exceptions, such as those from until().
     */
    private interface Action {
        void run() throws Exception;
    }

    /** Does what the user does on one screen, then builds the screen it starts, as the app starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen, Action action) throws Exception {
        action.run();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        until(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are dropped while the wait goes on for the one asked for.
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null && started[0].getComponent().getClassName().equals(screen.getName());
        });
        // setup() takes the activity through create, start and resume, as the system would before
        // showing it.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        // Waits until a fragment is held under the tag, then casts it, so a tag used by another
        // kind of fragment would throw ClassCastException.
        until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as a new dialog or screen,
        // before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert that the screen shows, once it shows; the user taps its OK. */
    private static String okOnAlert() throws Exception {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the latest alert makes the next call wait for a new alert instead of returning
        // this one again.
        ShadowAlertDialog.reset();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is read after OK is tapped, from the shadow that still holds it.
        return shadowOf(alert).getMessage().toString();
    }

    /** Leaderboard rows as the list shows them: rank, name, points. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter, with no view to reuse.
            View row = list.getAdapter().getView(i, null, list);
            // Views without a name field are skipped, so only player rows are returned.
            if (row.findViewById(R.id.user_name) != null) {
                rows.add(((TextView) row.findViewById(R.id.position_number)).getText() + " "
                        + ((TextView) row.findViewById(R.id.user_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.user_points)).getText());
            }
        }
        return rows;
    }

    /** A finger pulls the list by dy pixels: down (positive) at its top, up (negative) at its end. */
    private static void pull(View list, float dy) {
        long t = SystemClock.uptimeMillis();
        // For example, dy 300 starts at y 10, moves to 160 and lifts at 310, while dy -300 on a
        // list 800 high starts at 790, moves to 640 and lifts at 490.
        float y = dy > 0 ? 10 : list.getHeight() - 10;
        // The three events share one down time and come 100 ms apart, so the list sees them as a
        // single drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static void until(BooleanSupplier shown) throws InterruptedException {
        // Fails with "not shown in time" when idleUntil returns false for the condition.
        assertTrue("not shown in time", idleUntil(shown));
    }
}
