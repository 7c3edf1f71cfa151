/*
 * Drives plan screens for programs the assessed user joined. Plans are opened by the same four
 * extras the calendar uses, and each screen's fragment and texts are read through helpers. The
 * first test completes, refuses and skips activities, comparing the completion dialog's texts,
 * points and badge. It then reopens plans to check that values and plan status were recorded. The
 * second test maps each activity to the tracker widget classes it shows, and the third checks the
 * built-in test screen. The widgets helper labels each tracker widget with whichever expected text
 * it shows.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.app.activity.TestActivity;
import com.meldatec.coach.app.trackers.TrackerActivityView;
import com.meldatec.coach.app.trackers.widgets.TrackerWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(application = CoachApplication.class)
public class PlanScreensTest extends ScreenTestSupport {

    @Test
    public void didItWithValuesAndSkipRecordResultsPointsAndTheBadge() throws Exception {
        assessedUser();
        ProgramDetails walk = joinProgram(1, 3);

        // Index 2 is the program's third plan, whose dialog is headed "Day 3 of week 1".
        PlanDetailActivity day3 = openPlan(walk, 2);
        // A plan with several activities opens on the list fragment. Tapping an activity switches
        // to the single-activity fragment.
        assertNotNull(day3.getSupportFragmentManager().findFragmentByTag("MULTI_ACTIVITY_FRAGMENT"));
        tap(day3.findViewById(R.id.activity_list), "Warm up");
        assertNotNull(day3.getSupportFragmentManager().findFragmentByTag("SINGLE_ACTIVITY_FRAGMENT"));
        // Completing the warm-up alone earns no points, while the brisk walk that follows
        // completes the plan and earns them.
        tap(day3.findViewById(R.id.completion_buttons), "Did it");
        assertEquals(Arrays.asList("Day 3 of week 1", "Well done! You completed this activity.", "OK"), completeDialog(day3));
        assertEquals(Arrays.asList("Day 3 of week 1", "Activity completed! You earned points.", "+ 50",
                "Great walk! You reached 20 minutes or more.", "OK"), walkTwentyMinutes(day3));

        PlanDetailActivity day4 = openPlan(walk, 3);
        tap(day4.findViewById(R.id.activity_list), "Log your steps");
        // This activity has a required tracker, so "Did it" with it empty shows the refusal dialog
        // instead of completing.
        tap(day4.findViewById(R.id.completion_buttons), "Did it");
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(texts(refused.getWindow().getDecorView()).contains("Please fill in the required trackers first."));
        tap(refused.getWindow().getDecorView(), "OK");
        ((EditText) day4.findViewById(R.id.input_text)).setText("6000");
        tap(day4.findViewById(R.id.completion_buttons), "Did it");
        assertEquals(Arrays.asList("Day 4 of week 1", "At least as many steps as last time. Well done!", "OK"), completeDialog(day4));
        tap(day4.findViewById(R.id.activity_list), "How did the walk feel?");
        tap(day4.findViewById(R.id.tracker_view), "Just right");
        assertTrue(texts(day4.findViewById(R.id.tracker_view)).contains("Perfect. Keep this pace."));
        // Completing the last activity of the program's last plan brings the badge along with the
        // points.
        tap(day4.findViewById(R.id.completion_buttons), "Did it");
        // The last plan completes the program: half of its activities are done, which earns the badge.
        assertEquals(Arrays.asList("Day 4 of week 1", "Activity completed! You earned points.", "+ 350", "Move More",
                "Well done! You completed this activity.", "OK"), completeDialog(day4));

        // The entered minutes were recorded.
        day3 = openPlan(walk, 2);
        // Reopening day 3 builds a fresh screen, so the 20 minutes shown come from what was
        // stored.
        tap(day3.findViewById(R.id.activity_list), "Brisk walk");
        List<String> brisk = texts(day3.findViewById(R.id.fragment_base));
        assertTrue(brisk.toString(), brisk.containsAll(Arrays.asList("Minutes", "20", "Completed")));

        PlanDetailActivity day1 = openPlan(walk, 0);
        tap(day1.findViewById(R.id.activity_list), "Warm up");
        // Skipping shows its own message and records no points.
        tap(day1.findViewById(R.id.completion_buttons), "Skip it");
        assertEquals(Arrays.asList("Day 1 of week 1", "No problem. Tomorrow is a new chance.", "OK"), completeDialog(day1));
        // Warm up is optional: with it skipped, the walk completes the day's plan.
        assertEquals(Arrays.asList("Day 1 of week 1", "Activity completed! You earned points.", "+ 50",
                "Great walk! You reached 20 minutes or more.", "OK"), walkTwentyMinutes(day1));
        // Plan 0 of program 1 is read back through the interface to confirm that the skipped
        // warm-up still let the plan be completed.
        assertEquals(IProgramsAndPlans.PlanStatus.COMPLETED,
                coach.getProgramsAndPlans().getProgramDetails(1, 1).getObject().getPlansDetailsList().get(0).getPlanStatus());
    }

    @Test
    public void everyTrackerTypeShowsItsWidget() throws Exception {
        assessedUser();
        ProgramDetails walk = joinProgram(1, 3);
        ProgramDetails eat = joinProgram(2, 3);
        ProgramDetails sleep = joinProgram(3, 3);
        ProgramDetails calm = joinProgram(4, 3);

        // Idling 31 seconds moves the set widget on to its next exercise.
        assertEquals(Arrays.asList("SetTrackerWidget: Calf stretch"), widgets(walk, 0, "Warm up", "Calf stretch"));
        PlanDetailActivity warmUp = openPlan(walk, 0);
        tap(warmUp.findViewById(R.id.activity_list), "Warm up");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(texts(warmUp.findViewById(R.id.tracker_view)).contains("Thigh stretch"));

        assertEquals(Arrays.asList("CounterTrackerWidget: Minutes", "StaticTextTrackerWidget: Tip: walk fast enough that you can still talk but not sing."),
                widgets(walk, 0, "Brisk walk", "Minutes", "Tip: walk fast enough that you can still talk but not sing."));
        assertEquals(Arrays.asList("UserInputTrackerWidget: Morning"), widgets(walk, 1, "Log your steps", "Morning"));
        assertEquals(Arrays.asList("ValueCounterTrackerWidget: 250 ml"), widgets(eat, 0, "Drink water", "250 ml"));
        assertEquals(Arrays.asList("CheckboxTrackerWidget: Breakfast"), widgets(eat, 0, "Fill up on vegetables", "Breakfast"));
        assertEquals(Arrays.asList("SliderTrackerWidget: 1 = not hungry, 10 = starving"),
                widgets(eat, 1, "Check your hunger", "1 = not hungry, 10 = starving"));
        // The last plan of Eat Well has one activity: it opens on that activity, without a list.
        PlanDetailActivity moreWater = openPlan(eat, 3);
        // With one activity, the screen goes straight to the single-activity fragment.
        assertNotNull(moreWater.getSupportFragmentManager().findFragmentByTag("SINGLE_ACTIVITY_FRAGMENT"));
        assertTrue(texts(moreWater.findViewById(R.id.fragment_base)).contains("250 ml"));
        assertEquals(Arrays.asList("TimeCalculatorTrackerWidget: Bedtime"), widgets(sleep, 0, "Set your bedtime", "Bedtime"));
        assertEquals(Arrays.asList("RadioBoxTrackerWidget: Great", "StaticTextTrackerWidget: Tip: get up at the same time every day, even at the weekend."),
                widgets(sleep, 1, "Rate your sleep", "Great", "Tip: get up at the same time every day, even at the weekend."));
        assertEquals(Arrays.asList("TimedPeriodTrackerWidget: Follow the curve: breathe in, hold, breathe out."),
                widgets(calm, 0, "Breathe with me", "Follow the curve: breathe in, hold, breathe out."));
    }

    @Test
    public void testScreenShowsItsSampleInputTracker() throws Exception {
        // This screen needs no user or program, so no assessment is run.
        TestActivity test = show(TestActivity.class, new Intent(app, TestActivity.class));
        assertEquals(Arrays.asList("This is a test of the activity description", "Please tell us what you did", "Set", "Reps",
                "Weight", "1", "0", "0"), texts(test.findViewById(R.id.test)));
    }

    /** Opens a plan of the program as the calendar and the week cards open it. */
    private PlanDetailActivity openPlan(ProgramDetails program, int index) {
        // The index picks the program's plan in list order, starting at 0.
        PlanDetails plan = program.getPlansDetailsList().get(index);
        return show(PlanDetailActivity.class, new Intent(app, PlanDetailActivity.class)
                .putExtra("com.meldatec.coach.app_PROGRAM_ID_", program.getProgramId())
                .putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", program.getProgramInstanceId())
                .putExtra("com.meldatec.coach.app_PLAN_ID_", plan.getPlanId())
                .putExtra("com.meldatec.coach.app_PLAN_INSTANCE_ID_", plan.getPlanInstanceId()));
    }

    /** The completion dialog's texts; its OK button closes it and the activity. */
    private static List<String> completeDialog(PlanDetailActivity screen) {
        // The completion dialog is found by its fragment tag, "dialog".
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // The texts are read before OK is tapped, because tapping OK closes the dialog and the
        // activity.
        List<String> shown = texts(dialog.getView());
        tap(dialog.getView(), "OK");
        return shown;
    }

    /** Logs a 20-minute brisk walk (four taps on +) as done; the completion dialog's texts. */
    private static List<String> walkTwentyMinutes(PlanDetailActivity screen) {
        tap(screen.findViewById(R.id.activity_list), "Brisk walk");
        // Each tap on + raises the counter, and four taps bring it to the 20 minutes that the walk
        // message and the stored value show.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.counter_plus).performClick();
        }
        tap(screen.findViewById(R.id.completion_buttons), "Did it");
        return completeDialog(screen);
    }

    /** The widgets that an activity of the plan shows, each with the one of the texts that it shows. */
    private List<String> widgets(ProgramDetails program, int plan, String activity, String... texts) {
        PlanDetailActivity screen = openPlan(program, plan);
        tap(screen.findViewById(R.id.activity_list), activity);
        List<String> widgets = new ArrayList<String>();
        // Widgets are listed in the order the tracker view holds them.
        for (TrackerWidget widget : ((TrackerActivityView) screen.findViewById(R.id.tracker_view)).getTrackerWidgets()) {
            List<String> shown = texts(widget);
            // If the widget shows none of the candidates, the label ends with an empty string.
            String text = "";
            for (String candidate : texts) {
                // If a widget shows several candidates, the last one in the argument list wins.
                text = shown.contains(candidate) ? candidate : text;
            }
            // The label is the widget's class simple name, as in "CounterTrackerWidget: Minutes".
            widgets.add(widget.getClass().getSimpleName() + ": " + text);
        }
        return widgets;
    }
}
