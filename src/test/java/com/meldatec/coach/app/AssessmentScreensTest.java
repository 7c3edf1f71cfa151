/*
 * Drives the assessment the way a new user takes it and checks that My Focus shows the same
 * archetype, engagement mode and focus values as the user's active result rows in the database.
 * The first test takes all nineteen questions twice with different answers, and the others start
 * from an assessed user: one drags a focus marker, one opens My Focus from the dashboard's drawer
 * and one opens the archetype details. takeAssessment leaves the My Focus screen it ends on in the
 * screen field, and the first test clicks that screen next. resultOnScreen and resultInDatabase
 * both return sorted lists, so they compare equal whatever order the chart items or the rows come
 * in.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.FocusItem;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.activity.ArchetypeDetailsActivity;
import com.meldatec.coach.app.activity.AssessmentActivity_q19;
import com.meldatec.coach.app.activity.AssessmentFocusActivity;
import com.meldatec.coach.app.activity.ProgramsActivity;
import com.meldatec.coach.app.activity.TransitionToAssessmentActivity;
import com.meldatec.coach.app.common.ProgramListType;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.widget.FocusMixLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The assessment, My Focus and the archetype on their screens, as a new user takes them. */
@Config(application = CoachApplication.class, qualifiers = "w360dp-h1200dp")
public class AssessmentScreensTest extends ScreenTestSupport {

    @Test
    public void twoSetsOfAnswersGiveTheResultsThatMyFocusShowsFromTheDatabase() throws Exception {
        register("ann.lee@example.com", "secret12");
        Activity transition = show(new Intent(app, TransitionToAssessmentActivity.class));
        assertTrue(texts(transition).contains("Profile completion 5%"));

        // The first run picks answer row 0 for every question and the second picks row 3; the
        // second run's result must differ from the first, so the scoring follows the answers.
        List<String> first = takeAssessment(transition, 0);
        assertEquals(resultInDatabase(), first);

        // screen holds the My Focus screen the first run ended on; its reassess button must lead
        // to a screen with the get-started button, because the second takeAssessment clicks it.
        screen.findViewById(R.id.btnReassessFocus).performClick();
        List<String> second = takeAssessment(follow(), 3);
        // resultInDatabase reads only rows with ACTV_IND=1, so this equality also shows that the
        // first run's rows no longer count as active.
        assertEquals(resultInDatabase(), second);
        assertNotEquals(first, second);
    }

    @Test
    public void movingAFocusCircleSavesTheMixWhenTheRecommendedProgramsOpen() throws Exception {
        assessedUser();
        // Built through a controller rather than show so that the test can pause and stop this
        // same instance after the click.
        ActivityController<AssessmentFocusActivity> controller = Robolectric.buildActivity(AssessmentFocusActivity.class,
                new Intent(app, AssessmentFocusActivity.class)).setup();
        // Runs the main looper's pending work before marker() searches the chart's children for
        // the exercise icon.
        idle();
        FocusMixLineChart chart = (FocusMixLineChart) controller.get().findViewById(R.id.focus_chart);
        View exercise = marker(chart, R.drawable.icon_exercise_orange);
        int[] chartOnScreen = new int[2];
        chart.getLocationOnScreen(chartOnScreen);
        // Drags the marker from the chart's vertical middle to its top edge in screen coordinates;
        // with the chart at screen y 200 and 400 high, down is sent at 400 and move and up at 200.
        // The test then expects Exercise=100, the value that the top edge gives.
        touch(exercise, MotionEvent.ACTION_DOWN, chartOnScreen[1] + chart.getHeight() / 2);
        touch(exercise, MotionEvent.ACTION_MOVE, chartOnScreen[1]);
        touch(exercise, MotionEvent.ACTION_UP, chartOnScreen[1]);

        controller.get().findViewById(R.id.btnRecommendedPrograms).performClick();
        // The database is checked only after pause and stop, so the assertion covers a save made
        // either on the click or during these lifecycle steps.
        controller.pause().stop();
        Intent programs = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgramsActivity.class.getName(), programs.getComponent().getClassName());
        assertEquals(ProgramListType.RECOMMENDED_PROGRAMS, programs.getSerializableExtra("com.meldatec.coach.app_PROGRAM_LIST_TYPE_"));
        assertEquals("100", query(activity.getCoachContext(),
                "SELECT RSLT_VAL FROM USR_PROF_TY_RSLT WHERE ACTV_IND=1 AND SRC_REF=1 AND LA_RSLT_ID=201").get(0).getString("RSLT_VAL"));
        // A fresh My Focus has to read the dragged value back from storage, since it is built from
        // a new intent.
        assertTrue(resultOnScreen(show(new Intent(app, AssessmentFocusActivity.class))).contains("Exercise=100"));
    }

    @Test
    public void theDrawersMyFocusEntryOpensTheSavedResult() throws Exception {
        assessedUser();
        // For an assessed, logged-in user the launch chain ends on the dashboard, whose drawer
        // holds the entries.
        Activity dashboard = AppLauncher.start(app);
        ListView drawer = (ListView) dashboard.findViewById(R.id.navdrawer_listView);
        // Rows are matched by their text rather than their position: each row view is built from
        // the adapter with no view to recycle, and every row whose texts include "My focus" is
        // clicked.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (texts(drawer.getAdapter().getView(i, null, drawer)).contains("My focus")) {
                shadowOf(drawer).performItemClick(i);
            }
        }
        Activity focus = follow();
        assertEquals(AssessmentFocusActivity.class, focus.getClass());
        assertEquals(resultInDatabase(), resultOnScreen(focus));
    }

    @Test
    public void theArchetypeRibbonOpensTheArchetypesTextAndMetaphor() throws Exception {
        assessedUser();
        show(new Intent(app, AssessmentFocusActivity.class)).findViewById(R.id.archetype_ribbon).performClick();
        Activity details = follow();
        assertEquals(ArchetypeDetailsActivity.class, details.getClass());
        // The user's active result of type 100 gives the id that keys both the result's detail
        // content and the metaphor, so the details screen must show both English texts.
        String archetype = query(activity.getCoachContext(),
                "SELECT LA_RSLT_ID FROM USR_PROF_TY_RSLT WHERE ACTV_IND=1 AND LA_TY_ID=100").get(0).getString("LA_RSLT_ID");
        List<String> shown = texts(details);
        assertTrue(shown.contains(contentText("SELECT RSLT_DTL_CNTNT_ID AS ID FROM LA_RSLT WHERE LA_TY_ID=100 AND LA_RSLT_ID=?", archetype)));
        assertTrue(shown.contains(contentText("SELECT MTPHR_DESC_CNTNT_ID AS ID FROM MTPHR WHERE MTPHR_TY_CD=2 AND MTPHR_ID=?", archetype)));
    }

    /**
     * Set by takeAssessment to the My Focus screen it ends on; null until the first run.
     */
    private Activity screen;

    /**
     * From the transition screen through the 19 questions, always choosing the given answer; on
     * question 3 Back steps to question 2, and on question 19 the first tip is dragged down. Ends
     * on My Focus and returns what it shows.
     */
    private List<String> takeAssessment(Activity transition, int answer) throws Exception {
        transition.findViewById(R.id.btngetstarted).performClick();
        Activity questions = follow();
        ListView answers = (ListView) questions.findViewById(R.id.listViewAssesmentAnswers);
        boolean steppedBack = false;
        // Only questions 1 to 18 run here; question 19 is a ranking screen of its own. Each
        // question adds 5%, so question 4 shows "20% complete".
        for (int question = 1; question <= 18; question++) {
            assertEquals("Question " + question + " of 19", questions.getTitle());
            assertTrue(texts(questions).contains(question * 5 + "% complete"));
            // Four answer rows have to be laid out, which also makes the answer index 3 of the
            // second run valid.
            assertEquals(4, answers.getChildCount());
            assertTrue(((ImageView) questions.findViewById(R.id.imagetop)).getDrawable() != null);
            // The first time question 3 appears, Back returns to question 2 and the counter is
            // reset to 2; that question is then answered again, and steppedBack lets the next pass
            // through question 3. The loop thus makes 19 passes.
            if (question == 3 && !steppedBack) {
                steppedBack = true;
                questions.onBackPressed();
                idle();
                assertEquals("Question 2 of 19", questions.getTitle());
                question = 2;
            }
            shadowOf(answers).performItemClick(answer);
            idle();
        }

        Activity ranking = follow();
        assertEquals(AssessmentActivity_q19.class, ranking.getClass());
        // The tips list is the first child of the drag-and-drop container.
        ListView tips = (ListView) ((ViewGroup) ranking.findViewById(R.id.dragdrop)).getChildAt(0);
        View top = tips.getChildAt(0);
        String firstTip = ((TextView) top.findViewById(R.id.itemText)).getText().toString();
        // Coordinates are local to the list: the drag goes from the middle of the top row to two
        // and a half row heights down, the middle of the third row. With rows 100 high, down is at
        // y 50 and move and up at y 250.
        touch(tips, MotionEvent.ACTION_DOWN, top.getWidth() / 2, top.getHeight() / 2);
        touch(tips, MotionEvent.ACTION_MOVE, top.getWidth() / 2, top.getHeight() * 5 / 2);
        touch(tips, MotionEvent.ACTION_UP, top.getWidth() / 2, top.getHeight() * 5 / 2);
        List<String> ranked = new ArrayList<String>();
        for (int i = 0; i < tips.getChildCount(); i++) {
            ranked.add(((TextView) tips.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
        }
        assertNotEquals(firstTip, ranked.get(0));
        ranking.findViewById(R.id.buttonsubmit).performClick();
        // The submitted order is stored as the active answers to question 19 sorted by their order
        // number; mapped to their English texts, they must match the order on screen.
        assertEquals(ranked, contentTexts("SELECT A.CNTNT_ID AS ID FROM USR_LA_RESP R JOIN LA_ANS A ON A.LA_ANS_ID=R.LA_ANS_ID"
                + " WHERE R.LA_QUEST_ID=19 AND R.ACTV_IND=1 ORDER BY R.LA_ANS_ORDR_NUM"));

        screen = follow();
        assertEquals(AssessmentFocusActivity.class, screen.getClass());
        return resultOnScreen(screen);
    }

    /** The archetype and engagement mode that My Focus shows, and each focus as "name=value" from its chart. */
    private static List<String> resultOnScreen(Activity focus) {
        List<String> result = new ArrayList<String>();
        // The ribbon and engagement-mode texts enter without a value, like the titles of the
        // result types other than focus in resultInDatabase.
        result.add(((TextView) focus.findViewById(R.id.archetype_ribbon_text)).getText().toString());
        result.add(((TextView) focus.findViewById(R.id.txtEngagementMode)).getText().toString());
        for (FocusItem item : ((FocusMixLineChart) focus.findViewById(R.id.focus_chart)).getFocusMix().getFocusItems()) {
            result.add(item.getFocusCategoryDisplayText() + "=" + item.getFocusValue());
        }
        Collections.sort(result);
        return result;
    }

    /** The same from the user's active result rows, named by the content of their result type. */
    private List<String> resultInDatabase() {
        List<String> result = new ArrayList<String>();
        for (RowValues row : query(activity.getCoachContext(), "SELECT C.CNTNT_TXT, R.LA_TY_ID, R.RSLT_VAL FROM USR_PROF_TY_RSLT R"
                + " JOIN LA_RSLT L ON L.LA_TY_ID=R.LA_TY_ID AND L.LA_RSLT_ID=R.LA_RSLT_ID"
                + " JOIN CONTENT C ON C.CNTNT_ID=L.RSLT_TITLE_CNTNT_ID AND C.LANG_CD='en' WHERE R.ACTV_IND=1")) {
            // Only focus rows get "=value"; a focus row titled Exercise with RSLT_VAL 100 becomes
            // "Exercise=100", the same form that resultOnScreen builds from the chart.
            boolean focus = row.getInteger("LA_TY_ID") == IOnBoarding.AssessmentCategoryType.FOCUS.getCategoryTypeKey();
            result.add(row.getString("CNTNT_TXT") + (focus ? "=" + row.getString("RSLT_VAL") : ""));
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Runs the id query, then looks up the English text of each returned ID, keeping the id
     * query's order; get(0) throws if an ID has no English content.
     */
    private List<String> contentTexts(String idQuery, String... args) {
        List<String> texts = new ArrayList<String>();
        for (RowValues row : query(activity.getCoachContext(), idQuery, args)) {
            texts.add(query(activity.getCoachContext(), "SELECT CNTNT_TXT FROM CONTENT WHERE CNTNT_ID=? AND LANG_CD='en'",
                    row.getString("ID")).get(0).getString("CNTNT_TXT"));
        }
        return texts;
    }

    /**
     * Only the first text is returned, and an id query that returns no rows throws
     * IndexOutOfBoundsException.
     */
    private String contentText(String idQuery, String... args) {
        return contentTexts(idQuery, args).get(0);
    }

    /**
     * Finds the marker by the resource its drawable was created from, so the drawable must have
     * come from a resource id; if no child matches, an AssertionError fails the test.
     */
    private static View marker(ViewGroup chart, int icon) {
        for (int i = 0; i < chart.getChildCount(); i++) {
            View child = chart.getChildAt(i);
            if (child instanceof ImageView && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == icon) {
                return child;
            }
        }
        throw new AssertionError("no marker");
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same instant for every event of a gesture; the event is
        // recycled after dispatch, so no view may keep a reference to it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle(); // due tasks only: the clock stands still within a gesture
    }

    private static void touch(View marker, int action, float rawY) {
        // obtain gives the event the same local and raw coordinates, so rawY also serves as y, and
        // x is the marker's horizontal centre.
        touch(marker, action, marker.getWidth() / 2f, rawY);
    }
}
