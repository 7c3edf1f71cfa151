/*
 * Plays media from two screens under Robolectric's media shadows. The video test taps every play
 * button on the programs screen and takes the intent that started. It then builds the video screen
 * from that intent and waits for the screen to set the video address. Next it prepares a real
 * MediaPlayer on that address and fires the video view's prepared and completion listeners. The
 * audio test schedules a program through the back-end interface and opens its second plan. It then
 * opens an activity card and presses play, following the play button's icon from pause to reset.
 * Two helpers step the looper a fixed number of tasks and collect views by id.
 */
package com.meldatec.coach.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.meldatec.coach.BackendTestSupport;
import com.meldatec.coach.api.dataobjects.Plan;
import com.meldatec.coach.api.dataobjects.Program;
import com.meldatec.coach.api.dataobjects.ProgramDetails;
import com.meldatec.coach.api.interfaces.IProgramsAndPlans;
import com.meldatec.coach.app.activity.PlanDetailActivity;
import com.meldatec.coach.app.activity.ProgramsActivity;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * A program's video and a plan's audio, played under Robolectric's media player. Both screens
 * re-post their progress tasks for as long as they play, so the main looper is run a bounded
 * number of tasks or a bounded time, never until empty.
 */
@Config(application = CoachApplication.class)
public class MediaTest extends BackendTestSupport {

    /**
     * The video ships as a raw resource, so the content resolver can open it without a network.
     */
    private static final String VIDEO = "android.resource://com.meldatec.coach.app/raw/video_breathing_intro";
    /**
     * The audio address is only a key: the shadow media player is told its duration before play is
     * pressed.
     */
    private static final String AUDIO = "https://media.example.org/desk-stretch.mp3";

    @Test
    public void aProgramsVideoPlaysInVideoActivityUntilItEnds() throws Exception {
        assessedUser(); // the assessment gives the user recommended programs
        Activity programs = Robolectric.buildActivity(ProgramsActivity.class).setup().get();
        // Runs fifty tasks rather than idling, since the screens keep re-posting work.
        runTasks(50);
        List<View> playButtons = new ArrayList<View>();
        find(programs.getWindow().getDecorView(), R.id.background_video_click, playButtons);
        // Every matching button is clicked, and the test keeps the latest started intent and its
        // video extra.
        for (View playButton : playButtons) {
            playButton.performClick();
        }
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(VIDEO, video.getStringExtra("_INTENT_VIDEO_URL_"));

        // The lifecycle is stepped by hand up to resume instead of calling setup.
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, video).create().start().postCreate(null).resume();
        VideoView videoView = (VideoView) player.get().findViewById(R.id.videoview);
        ShadowVideoView screen = shadowOf(videoView);
        // The video view gets its address asynchronously. The loop runs one task at a time for at
        // most 500 rounds of about 2 ms each, and stops as soon as an address shows.
        for (int i = 0; i < 500 && screen.getVideoURIString() == null; i++) {
            runTasks(1);
            Thread.sleep(2);
        }
        assertEquals(VIDEO, screen.getVideoURIString());
        // Reading one byte proves that the address points at real shipped data: read returns -1
        // only at end of stream.
        InputStream shipped = app.getContentResolver().openInputStream(Uri.parse(VIDEO));
        assertTrue(shipped.read() >= 0);
        shipped.close();

        // The media player that the video view opens on that address is prepared, then reaches its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(VIDEO)), new MediaInfo(1000, 0));
        // MediaInfo(1000, 0) gives this data source a 1000 ms duration and no preparation delay,
        // so create returns a prepared player.
        MediaPlayer media = MediaPlayer.create(app, Uri.parse(VIDEO));
        // Calling the screen's own listeners directly stands in for playback. Prepared must start
        // the video, and completion must finish the activity.
        screen.getOnPreparedListener().onPrepared(media);
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
        screen.getOnCompletionListener().onCompletion(media);
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void thePlanCardsAudioPlaysToItsEnd() throws Exception {
        assessedUser();
        IProgramsAndPlans programs = coach.getProgramsAndPlans();
        Program calmMind = null;
        // There is no break, so the last program with id 4 is kept.
        for (Program program : programs.getAllPrograms().getObject()) {
            if (program.getProgramId() == 4) {
                calmMind = program;
            }
        }
        // The program's details are fetched, given today as the start, and passed back to
        // scheduleProgram, which must report success before any plan exists to open.
        ProgramDetails joining = programs.getProgramDetails(4, calmMind.getProgramInstanceId()).getObject();
        joining.setStartDate(Calendar.getInstance());
        assertTrue(programs.scheduleProgram(4, calmMind.getProgramInstanceId(), joining).getObject());
        // Index 1 is the program's second plan.
        Plan secondDay = programs.getAllPlansForProgram(4, calmMind.getProgramInstanceId()).getObject().get(1);

        Intent planDetail = new Intent(app, PlanDetailActivity.class)
                .putExtra("com.meldatec.coach.app_PROGRAM_ID_", 4)
                .putExtra("com.meldatec.coach.app_PROGRAM_INSTANCE_ID_", calmMind.getProgramInstanceId())
                .putExtra("com.meldatec.coach.app_PLAN_ID_", secondDay.getPlanId())
                .putExtra("com.meldatec.coach.app_PLAN_INSTANCE_ID_", secondDay.getPlanInstanceId());
        // The player seeks before it has media, which a phone ignores; the shadow would report it.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> shadow.setSeekDelay(-1));
        Activity plan = Robolectric.buildActivity(PlanDetailActivity.class, planDetail).setup().get();
        runTasks(50);
        List<View> all = new ArrayList<View>();
        // View.NO_ID makes find collect every view in the window, and the loop clicks the first
        // activity card it meets.
        find(plan.getWindow().getDecorView(), View.NO_ID, all);
        for (View view : all) {
            if (view.getClass().getSimpleName().equals("ActivityShortView")) {
                view.performClick();
                break;
            }
        }
        runTasks(50);
        assertTrue(ScreenTestSupport.texts(plan).contains("Desk stretch"));

        List<View> playButtons = new ArrayList<View>();
        find(plan.getWindow().getDecorView(), R.id.control_btn, playButtons);
        ImageView play = (ImageView) playButtons.get(0);
        // The 3000 ms duration is what makes the screen show 0:03, and it is why four seconds of
        // idling reach the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new MediaInfo(3000, 0));
        play.performClick();
        // Preparing and starting take looper time. The loop idles 10 ms and sleeps 10 ms per
        // round, for at most 100 rounds, until the icon turns to pause/stop.
        for (int i = 0; i < 100 && shadowOf(play.getDrawable()).getCreatedFromResId() != R.drawable.tracker_pause_stop; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(R.drawable.tracker_pause_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertTrue(ScreenTestSupport.texts(plan).contains("0:03"));

        // Four seconds run past the 3-second track, so the button shows reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.tracker_reset, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /**
     * Each call runs exactly count tasks, whether or not more are queued. With count zero it does
     * nothing.
     */
    private static void runTasks(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Views with the id, or every view for View.NO_ID. */
    private static void find(View view, int id, List<View> found) {
        // This is a depth-first pre-order walk, so views are added parent before children in
        // layout order.
        if (id == View.NO_ID || view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
