package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Base of the tests that drive the app's screens, as a user does. The main looper is idled by
 * bounded amounts, as timed trackers and the audio player re-post for ever.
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

    /** Idles the screens by bounded amounts until the condition holds or 20 s have passed; whether it holds. */
    protected static boolean idleUntilShown(BooleanSupplier condition) throws InterruptedException {
        return idleUntil(condition, ScreenTestSupport::idle);
    }

    protected static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Shows the screen that the intent names. */
    protected static Activity show(Intent intent) throws ClassNotFoundException {
        return show(screenNamedBy(intent), intent);
    }

    /** The screen class that a started intent names. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screenNamedBy(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The screen that the last action started, whichever it is, started as the app starts it. */
    protected Activity follow() throws Exception {
        Intent next = nextStarted();
        assertNotNull("no screen started", next);
        return show(next);
    }

    /** The screen that the last action started, started as the app starts it. */
    protected <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
        Intent next = nextStarted();
        assertNotNull("no screen started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return show(screen, next);
    }

    /** The next started intent; waits for work that a screen hands to a background thread. */
    protected Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntilShown(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the view with the id. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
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

    /** Taps the text that the screen shows. */
    protected static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the date field and picks the date in the picker that opens. */
    protected static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        firstViewOfType(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static <T extends View> T firstViewOfType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstViewOfType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view with the id on the screen. */
    protected static TextView textView(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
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
