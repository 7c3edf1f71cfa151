package com.meldatec.coach.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.dataobjects.QuestionAnswers;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Base of the tests that drive the screens of a user who has finished the assessment. The main
 * looper is idled by bounded amounts, as timed trackers and the audio player re-post for ever.
 */
public abstract class ScreenTestSupport extends BackendTestSupport {

    @Before
    public void quietMediaPlayer() {
        // The audio player seeks before it has media; Robolectric's player then needs media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            try {
                shadow.setDataSource(DataSource.toDataSource("none"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Registers, logs in and answers the assessment with each question's first answer. */
    protected void assessedUser() throws Exception {
        register("ann.lee@example.com", "secret12");
        IOnBoarding onboarding = coach.getOnboardingInstance();
        for (QuestionAnswers question : onboarding.getAssessmentQuestionAnswers().getObject()) {
            if (question.getAnswerCadinality() == 1) {
                question.setSelectedAnswer(question.getAnswerList().get(0));
            }
            onboarding.setAssessmentAnswer(question);
        }
    }

    /** Joins the program as the join button does, with its plans starting daysAgo days ago. */
    protected ProgramDetails joinProgram(int programId, int daysAgo) throws Exception {
        IProgramsAndPlans programs = coach.getProgramsAndPlans();
        ProgramDetails program = programs.getProgramDetails(programId, programId).getObject();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -daysAgo);
        programs.alterProgramStartDate(program, start);
        programs.scheduleProgram(programId, programId, program);
        return programs.getProgramDetails(programId, programId).getObject();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that the last action started, started as the app starts it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent next = nextStarted();
        assertNotNull("no screen started", next);
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return show(screen, next);
    }

    /** The next started intent; waits for work that a screen hands to a background thread. */
    protected Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the shown text: the click goes to the text or the first clickable view around it. */
    protected static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /** The texts a view shows, in the order of its views. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
