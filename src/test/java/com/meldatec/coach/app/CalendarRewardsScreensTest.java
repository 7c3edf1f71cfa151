/*
 * Checks the calendar and rewards screens for an assessed user who has joined programs through the
 * coach API. Calendar cells are found by their day-of-month tag after the header's arrows have
 * turned the calendar to the right month, and a day's status is the colour of its cell background.
 * The to-do rows are built from the list's adapter after the looper is idled, so they include rows
 * that are not laid out.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.PlanActivityDetails;
import com.meldatec.coach.api.dataobjects.PlanDetails;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.app.activity.CalendarActivity;
import com.meldatec.coach.app.activity.RewardsActivity;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.custom.PlanStatusCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(application = CoachApplication.class)
public class CalendarRewardsScreensTest extends ScreenTestSupport {

    @Test
    public void calendarColoursDaysListsThePickedDayAndOpensAPlan() throws Exception {
        assessedUser();
        // The second argument moves the program's start back by that many days: program 1 with 3
        // is on its day 4 today and was on day 1 three days ago, and program 4 with 0 starts
        // today, so tomorrow is its day 2.
        joinProgram(1, 3);
        joinProgram(4, 0);
        CalendarActivity calendar = show(CalendarActivity.class, new Intent(app, CalendarActivity.class));
        PlanStatusCalendarView days = (PlanStatusCalendarView) calendar.findViewById(R.id.calendar);

        assertEquals(Arrays.asList("Walk It Off Day 4: Beat your steps", "Calm Mind Day 1: Breathe"), todo(calendar));
        assertEquals(app.getResources().getColor(R.color.status_todo), colour(days, 0));
        assertEquals(app.getResources().getColor(R.color.status_upcoming), colour(days, 1));
        // Day 1 of the first program, three days back, was never done, so it shows as missed.
        assertEquals(app.getResources().getColor(R.color.status_missed), colour(days, -3));

        pick(days, 1);
        assertEquals(Arrays.asList("Calm Mind Day 2: Move and relax"), todo(calendar));
        ListView list = (ListView) calendar.findViewById(R.id.to_do_items);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tomorrow's plan is upcoming, so clicking its row starts no screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity()); // upcoming plans stay closed

        pick(days, -3);
        assertEquals(Arrays.asList("Walk It Off Day 1: First steps"), todo(calendar));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A past plan opens its details with plan id 101 in the intent, and the calendar finishes.
        Intent plan = nextStarted();
        assertEquals(PlanDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(101, plan.getIntExtra("com.meldatec.coach.app_PLAN_ID_", 0));
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void rewardsShowPointsLevelAndEarnedBadges() throws Exception {
        assessedUser();
        // Joined three days ago, so plans 0 to 3 of the program have already begun.
        ProgramDetails calm = joinProgram(4, 3);
        // Both activities of the last two plans: half of the program, which completes it.
        for (int plan = 2; plan < 4; plan++) {
            PlanDetails details = coach.getProgramsAndPlans().getPlanDetails(calm.getPlansDetailsList().get(plan).getPlanId(),
                    calm.getPlansDetailsList().get(plan).getPlanInstanceId()).getObject();
            for (PlanActivityDetails activity : details.getPlanActivities()) {
                coach.getProgramsAndPlans().setPlanActivity(activity.getPlanActivityId(), activity.getPlanActivityInstId(), activity, true);
            }
        }
        RewardsActivity rewards = show(RewardsActivity.class, new Intent(app, RewardsActivity.class));
        // 25 for the profile, 100 for joining, 50 for the plan and 350 for the program.
        assertEquals(Arrays.asList("Rewards", "475 points to the next level", "1", "Level", "525", "Points", "1", "Badges earned",
                "My badges", "Calm Mind", "Completed half of a stress program."), texts(rewards).subList(0, 11));
    }

    /** The rows of the to-do list: program and plan title. */
    private static List<String> todo(CalendarActivity calendar) {
        // Idled first so the list's data is loaded before the adapter is read.
        idle();
        ListView list = (ListView) calendar.findViewById(R.id.to_do_items);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(texts(row.findViewById(R.id.program_title)).get(0) + " " + texts(row.findViewById(R.id.plan_title)).get(0));
        }
        return rows;
    }

    /** The cell of the day days from today, after turning the calendar to its month. */
    private static View cell(PlanStatusCalendarView calendar, int days) throws Exception {
        // Turns at most one month, which is enough for the offsets of a few days used here. On the
        // 2nd of a month, days -3 falls in the month before: the shown month parses to its 1st,
        // which is after that day, so child 0, the back arrow, is clicked.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy");
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        String shown = ((TextView) header.getChildAt(1)).getText().toString();
        if (!shown.equals(month.format(day.getTime()))) {
            header.getChildAt(month.parse(shown).after(day.getTime()) ? 0 : 2).performClick();
        }
        // The cells are tagged with the boxed day of month, so the tag lookup needs an Integer,
        // not a String.
        return calendar.findViewWithTag(day.get(Calendar.DATE));
    }

    private static int colour(PlanStatusCalendarView calendar, int days) throws Exception {
        // The status is the default colour of the cell's GradientDrawable, which is compared with
        // the colour resources of the statuses.
        return ((GradientDrawable) cell(calendar, days).getBackground()).getColor().getDefaultColor();
    }

    private static void pick(PlanStatusCalendarView calendar, int days) throws Exception {
        cell(calendar, days).performClick();
    }
}
