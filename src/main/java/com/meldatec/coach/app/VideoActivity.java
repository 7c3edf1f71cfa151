/*
 * Plays one video, whose URL comes in the launch intent, with watermarks, a custom media
 * controller and exit dialogs. onCreate reads the intent extras for orientation, URL and
 * watermark. It loads static screen text for the no-internet message, starts a repeating task that
 * keeps the controller's play/pause button in step with playback, and starts playback only when a
 * network connection is present. Playback hands the URL to an AsyncTask, which parses it and then,
 * on the UI thread, attaches a controller subclass that adds a close button. The resume position
 * lives in the static ChallengeUtils.sampleCounter, which onCreate, onPrepared and onPause read or
 * write.
 */
package com.meldatec.coach.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.common.ChallengeUtils;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own error and prepared listener for the VideoView; startPlayback registers both.
 */
public class VideoActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private Button closeButton;
    private MediaController mediaController;
    private String screenName = "/VideoActivity";
    private CoachResponse<?> coachResponse = null;
    private ImageView thirdPartyWatermark;
    private ProgressBar spinner = null;
    private String dialogTitle;
    private String dialogMessage;
    private String dialogButtonText;
    private Handler handler = new Handler();
    private boolean completed = false;
    private String titleExtra;
    private String subtitleExtra;
    private String videoUrl = null;
    private String videoName = null;
    /**
     * Texts for SCREEN_1_0 keyed by element. The field stays null if loading throws; each lookup
     * then throws NullPointerException, which is caught and leaves dialogMessage unchanged.
     */
    private Map<ICoachScreen.CoachScreenElement, String> screenContent;
    private VideoView videoView;
    /**
     * Reflective handle on MediaController's private mShowing flag, set in startControllerSync and
     * read on every pass of syncButtonsTask.
     */
    private Field showingField;
    /**
     * Set when the exit dialog is shown, so onResume does not open another one.
     */
    private boolean noInternetDialogShown = false;
    public static final String TITLE_EXTRA_KEY = null;
    public static final String SUBTITLE_EXTRA_KEY = null;
    /**
     * Captured in onCreate; onResume finishes the activity when the default locale has changed
     * since then, e.g. en_US at launch and de_DE on return.
     */
    String locale = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_view);

        locale = Locale.getDefault().toString();
        // 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so landscape is requested when no
        // orientation extra is present.
        int orientation = 0;
        if (getIntent().getExtras() != null) {
            Bundle getIntentExtras = getIntent().getExtras();
            if (getIntentExtras.containsKey("_INTENT_ORIENTATION_")) {
                orientation = getIntentExtras.getInt("_INTENT_ORIENTATION_");
            }
            if (getIntentExtras.containsKey("_INTENT_VIDEO_URL_")) {
                videoUrl = getIntent().getExtras().getString(
                        "_INTENT_VIDEO_URL_");
            }
        }
        final String title = getIntent().getStringExtra(TITLE_EXTRA_KEY);
        final String subtitle = getIntent().getStringExtra(SUBTITLE_EXTRA_KEY);
        this.titleExtra = title;
        this.subtitleExtra = subtitle;
        setRequestedOrientation(orientation);

        // The last path segment of the URL becomes the analytics video name.
        setVideoNameFromUrl(videoUrl);

        ImageView watermark = (ImageView) this.findViewById(R.id.meldatec_watermark);
        this.thirdPartyWatermark = (ImageView) this.findViewById(R.id.thirdparty_watermark);

        watermark.setImageResource(R.drawable.meldatec_watermark);
        // The fixed watermark opens a URL held in a string resource, through NavigationManager.
        watermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.forContext(VideoActivity.this)
                        .handleUrl(getResources().getString(R.string.coach_by_meldatec_url));

            }
        });

        // Which watermarks show depends on the extras. With no extras at all, both are hidden.
        // With extras but no third-party key, only the third-party one is hidden. A third-party
        // resource id of 0 also hides it.
        if (getIntent().getExtras() != null) {
            final Bundle getIntentExtras = getIntent().getExtras();
            if (getIntentExtras.containsKey("_thirdparty_watermark_")) {
                int thirdPartyResourceId = getIntentExtras.getInt("_thirdparty_watermark_", 0);
                if (thirdPartyResourceId == 0) {
                    Drawable thirdPartyDrawable = this.getResources().getDrawable(R.drawable.app_icon);
                    this.thirdPartyWatermark.setVisibility(View.GONE);
                } else {
                    this.thirdPartyWatermark.setVisibility(View.VISIBLE);
                    Drawable thirdPartyDrawable = this.getResources().getDrawable(thirdPartyResourceId);
                    thirdPartyWatermark.setImageDrawable(thirdPartyDrawable);
                    // The third-party image is clickable only when a destination extra is
                    // supplied.
                    if (getIntentExtras.containsKey("_thirdparty_watermark_dest_")) {
                        thirdPartyWatermark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigationManager.forContext(VideoActivity.this)
                                        .handleUrl(getIntentExtras.getString("_thirdparty_watermark_dest_"));
                            }
                        });
                    }
                // After a 10 s delay the image fades to transparent over 5 s; the end action then
                // removes its click handler so the faded view no longer navigates.
                thirdPartyWatermark.animate().alpha(0).setStartDelay(10000).setDuration(5000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        thirdPartyWatermark.setOnClickListener(null);
                    }
                }).start();

                }
            } else {
                this.thirdPartyWatermark.setVisibility(View.GONE);
            }
        } else {
            watermark.setVisibility(View.GONE);
            this.thirdPartyWatermark.setVisibility(View.GONE);
        }
        if (Log.isD(screenName)) {
            Log.d(screenName, "VID: " + videoUrl);
        }

        // initPlayerAndContent must run before startPlaybackIfConnected, which reads screenContent
        // for the dialog text.
        initPlayerAndContent();
        startControllerSync();
        // The spinner must be found before playback, because onPrepared hides it.
        spinner = (ProgressBar) this.findViewById(R.id.my_spinner);
        startPlaybackIfConnected();

    }

    private void setVideoNameFromUrl(final String url) {
        if (url != null) {
            // Keeps everything after the last slash, e.g. a/b/intro.mp4 gives intro.mp4. With no
            // slash, lastIndexOf returns -1, so the whole string is kept.
            videoName = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
    }

    private void initPlayerAndContent() {
        // Static state shared through ChallengeUtils. sampleCounter is reset so this launch starts
        // from the beginning.
        ChallengeUtils.applicationContext = this;
        videoView = (VideoView) findViewById(R.id.videoview);
        bindVideoView();
        ChallengeUtils.sampleCounter = 0;
        ChallengeUtils.verboseMode = true;
        // Any failure while loading the screen texts is only logged and leaves screenContent null.
        try {
            coachResponse = new CoachFactory(coachContext).getContentInstance()
                    .getScreenStaticContent(ICoachScreen.CoachScreenId.SCREEN_1_0);

            Log.d("LOG_HOMEACTIVITY", (coachResponse.getObject()
                    + ""));
            // Raw cast: the response object is taken to be the element-to-text map.
            screenContent = (Map) coachResponse.getObject();
        } catch (Exception exception) {
            Log.e("LOG_HOMEACTIVITY", exception.getMessage());
        }
    }

    private void bindVideoView() {
        videoView = (VideoView) findViewById(R.id.videoview);
    }

    /**
     * Hides any existing controller, caches the mShowing field and schedules the first sync pass
     * 100 ms later; each later pass reschedules itself.
     */
    private void startControllerSync() {
        if (mediaController != null) {
            mediaController.hide();
        }

        try {
            // If the lookup fails, showingField stays null, and every sync pass then throws inside
            // its try block and is caught.
            showingField = MediaController.class.getDeclaredField("mShowing");
            showingField.setAccessible(true);
        } catch (Exception e) {
            Log.d("LOG_HOMEACTIVITY", e.getMessage());
        }
        handler.postDelayed(syncButtonsTask, 100);
    }

    /**
     * Shows the controller, then sets the private pause button's image to match the current state:
     * the pause icon while playing, the play icon otherwise. Used after restoring a saved position
     * and after each play/pause click.
     */
    private void showControllerWithPlayPauseIcon() {
        try {
            mediaController.show();
            Field mPauseField = MediaController.class.getDeclaredField("mPauseButton");
            mPauseField.setAccessible(true);
            ImageButton playButton = (ImageButton) mPauseField.get(mediaController);
            if (videoView.isPlaying()) {
                playButton.setImageResource(R.drawable.pause);
            } else {
                playButton.setImageResource(R.drawable.play);
            }
        } catch (Exception e) {
            Log.d("LOG_HOMEACTIVITY", e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * When offline, the video is never loaded; the user gets the no-internet dialog, whose confirm
     * action finishes the activity.
     */
    private void startPlaybackIfConnected() {
        if (NetworkUtils.isConnected(VideoActivity.this)) {
            startPlayback();
        } else {
            try {
                dialogMessage = screenContent
                        .get(ICoachScreen.CoachScreenElement.SCREEN_1_0_DIALOG_NO_INTERNET);
            } catch (Exception exception) {
                Log.e("LOG_HOMEACTIVITY", exception.getMessage());
            }
            dialogTitle = getResources().getString(R.string.alert);
            dialogButtonText = getResources().getString(R.string.ok);
            showNoInternetExitDialog();
        }
    }

    /**
     * Logs a screen view with the video name and resets completed so onPrepared may start
     * playback. It then loads the URI off the main thread and registers the listeners.
     */
    public void startPlayback() {
        AnalyticEvent event = AnalyticEvent.createScreenView(screenName, getString(R.string.video));
        event.addParameter(getString(R.string.video_name_parm), this.videoName);
        event.addParameter(getString(R.string.video_play_parm), getString(R.string.login_button_value));
        AnalyticsTracker.getInstance(this, CometAnalyticsService.class).enqueueEvent(event);

        completed = false;
        try {
            dialogMessage = screenContent
                    .get(ICoachScreen.CoachScreenElement.SCREEN_1_0_DIALOG_NO_INTERNET);
        } catch (Exception exception) {
            Log.e("LOG_HOMEACTIVITY", exception.getMessage());
        }

        if (videoView == null) {
            bindVideoView();
        }
        // The URI reaches the view later, in onProgressUpdate, which is posted to this same UI
        // thread. The listeners below are therefore registered before the view can prepare.
        new VideoUriLoader(videoView).execute(videoUrl);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        // When connected, completion finishes the activity; when offline, it shows the exit
        // dialog. completed is set in both cases, so a later onPrepared does not restart the
        // video.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (NetworkUtils.isConnected(VideoActivity.this)) {
                    finish();

                } else {
                    try {
                        dialogMessage = screenContent
                                .get(ICoachScreen.CoachScreenElement.SCREEN_1_0_DIALOG_NO_INTERNET);
                    } catch (Exception exception) {
                        Log.e("LOG_HOMEACTIVITY", exception.getMessage());
                    }
                    dialogTitle = getResources().getString(R.string.alert);
                    dialogButtonText = getResources().getString(R.string.ok);
                    showNoInternetExitDialog();
                }
                completed = true;
            }
        });
    }

    /**
     * MEDIA_ERROR_IO in extra maps to the no-connection text; every other code, MEDIA_ERROR_SYSTEM
     * included, gets the technical error text. Returning true marks the error handled, so
     * VideoView neither shows its own dialog nor calls the completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // show a dialog informing the user that the video could not be played
        String defaultErrorMessage = getResources().getString(R.string.technical_error);
        String error;
        if (extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
            error = defaultErrorMessage;
        } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            error = getResources().getString(R.string.data_no_connection);
        } else {
            error = defaultErrorMessage;
        }
        final DialogHelper dh = new DialogHelper(this);
        dh.showTitledMessageWithButton(getResources().getString(R.string.alert), error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If the view is idle and the video has not completed, playback starts from the beginning
        // when sampleCounter is 0. Otherwise it seeks to the saved position and waits paused with
        // the controller shown. In every other case the saved position is cleared, and a showing
        // controller is hidden first.
        if (videoView != null && !videoView.isPlaying() && !completed) {
            if (ChallengeUtils.sampleCounter == 0) {
                videoView.start();
                ChallengeUtils.sampleCounter = videoView.getCurrentPosition();
            } else {
                // Example: a saved position of 42000 ms seeks there and stays paused until the
                // user presses play.
                videoView.seekTo(ChallengeUtils.sampleCounter);
                videoView.requestFocus();
                videoView.pause();
                showControllerWithPlayPauseIcon();
            }

            spinner.setVisibility(View.GONE);
            // closeButton already exists here because onProgressUpdate calls setAnchorView before
            // setVideoURI, and preparation only follows setVideoURI.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (mediaController.isShowing()) {
            mediaController.hide();
            ChallengeUtils.sampleCounter = 0;
        } else {
            ChallengeUtils.sampleCounter = 0;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            // Saves the current position to the shared static counter; the activity then finishes,
            // so it does not outlive leaving the foreground.
            ChallengeUtils.sampleCounter = videoView.getCurrentPosition();
        }
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An activity returning from the stopped state is closed rather than shown again.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!locale.equals(Locale.getDefault().toString())) {
            finish();
        } else if (!NetworkUtils.isConnected(VideoActivity.this) && !noInternetDialogShown) {
            try {
                dialogMessage = screenContent
                        .get(ICoachScreen.CoachScreenElement.SCREEN_1_0_DIALOG_NO_INTERNET);
            } catch (Exception exception) {
                Log.e("LOG_HOMEACTIVITY", exception.getMessage());
            }
            dialogTitle = getResources().getString(R.string.alert);
            dialogButtonText = getResources().getString(R.string.ok);
            showNoInternetExitDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // verboseMode, set true in initPlayerAndContent, is cleared as soon as the activity stops.
        ChallengeUtils.verboseMode = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task ends the self-reposting sync loop.
        this.handler.removeCallbacks(syncButtonsTask);
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        // Clears the shared context only if it still points to this instance, so a newer instance
        // that already replaced it is left alone.
        if (ChallengeUtils.applicationContext == this) {
            ChallengeUtils.applicationContext = null;
        }
        ChallengeUtils.verboseMode = false;
    }

    /**
     * Records that the dialog was shown, then uses the inherited showConfirmDialog. Confirm
     * finishes the activity; cancel leaves it open.
     */
    private void showNoInternetExitDialog() {
        noInternetDialogShown = true;
        showConfirmDialog(dialogMessage, dialogTitle,
                dialogButtonText, null, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }

                });
    }

    /**
     * Parses the URL on a worker thread and passes the Uri through publishProgress, so view setup
     * happens in onProgressUpdate on the UI thread. If parsing throws, the error is only logged
     * and no URI is set.
     */
    private class VideoUriLoader extends AsyncTask<String, Uri, Void> {
        private VideoView videoView;
        String mimeType = "video/mp4";

        public VideoUriLoader(VideoView videoView) {
            this.videoView = videoView;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                Uri[] uri = new Uri[1];
                uri[0] = Uri.parse(params[0]);
                publishProgress(uri);
            } catch (Exception e) {
                Log.e("LOG_HOMEACTIVITY", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Uri... uris) {
            try {
                // A new controller is made for each load and stored in the activity field that the
                // sync task and the click listener read.
                mediaController = new ControlsMediaController(VideoActivity.this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(uris[0]);
                videoView.requestFocus();
            } catch (IllegalArgumentException e) {
                Log.d("LOG_HOMEACTIVITY", e.getMessage());
            } catch (IllegalStateException e) {
                Log.d("LOG_HOMEACTIVITY", e.getMessage());
            } catch (SecurityException e) {
                Log.d("LOG_HOMEACTIVITY", e.getMessage());
            }
        }
    }

    /**
     * Controller subclass that adds a close button to its own layout and swaps the fast-forward
     * and rewind images when anchored.
     */
    private class ControlsMediaController extends MediaController {

        private Context context;

        public ControlsMediaController(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void setAnchorView(View view) {
            super.setAnchorView(view);
            // Assigns the activity's closeButton field; onPrepared later gives it a handler that
            // finishes the activity.
            closeButton = new Button(context);
            closeButton.setBackgroundResource(R.drawable.close);
            // An 80x80 px button with margins of 20 left, 50 top, 40 right and 20 bottom. Gravity
            // 5 is Gravity.RIGHT, which puts it at the right edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(80, 80);
            params.setMargins(20, 50, 40, 20);
            params.gravity = 5;
            // MediaController is itself a FrameLayout, so the button goes straight into the
            // controller's own view.
            FrameLayout frameLayout = this;
            frameLayout.addView(closeButton, params);
            try {
                Field mffwdBtField = MediaController.class.getDeclaredField("mFfwdButton");
                mffwdBtField.setAccessible(true);
                // Reads through the activity's mediaController field. onProgressUpdate assigns
                // that field before calling setAnchorView, so it is this same controller.
                ImageButton ffwdButton = (ImageButton) mffwdBtField.get(mediaController);
                ffwdButton.setImageResource(R.drawable.forward);
                Field mrewField = MediaController.class.getDeclaredField("mRewButton");
                mrewField.setAccessible(true);
                ImageButton rewButton = (ImageButton) mrewField.get(mediaController);
                rewButton.setImageResource(R.drawable.rewind);
            } catch (Exception e) {
                Log.e("LOG_MEDIA_CONTROLLER", e.getMessage());
            }
        }
    }

    // keeps the controller's play/pause icon and click handler in sync via reflection, re-posting itself
    private Runnable syncButtonsTask = new Runnable() {
        // True until the branch below runs once.
        private boolean firstPass = true;

        @Override
        public void run() {
            try {
                if (mediaController != null) {
                    // Reads whether the controller is currently visible from its private flag.
                    boolean showing = showingField.getBoolean(mediaController);
                    Field mPauseField = MediaController.class.getDeclaredField("mPauseButton");
                    mPauseField.setAccessible(true);
                    ImageButton playButton = (ImageButton) mPauseField.get(mediaController);
                    // Because && binds tighter than ||, this reads as (firstPass && showing) ||
                    // getId() != pause || (getId() != play && !firstPass && showing).
                    if ((firstPass && showing)
                            || playButton.getId() != R.drawable.pause
                            || playButton.getId() != R.drawable.play
                            && !firstPass
                            && showing) {
                        firstPass = false;
                        if (videoView.isPlaying()) {
                            playButton.setImageResource(R.drawable.pause);
                        } else {
                            playButton.setImageResource(R.drawable.play);
                        }
                        // Replaces the controller's own click handler with playPauseListener each
                        // time the branch runs.
                        playButton.setOnClickListener(playPauseListener);
                    }
                }
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.e("LOG_HOMEACTIVITY", e.getMessage());
                }
            }
            // Re-posts itself with no delay, so it runs on each turn of the main looper until
            // onDestroy removes it.
            handler.post(syncButtonsTask);
        }
    };

    /**
     * Toggles playback through the controller's private mPlayer, the MediaPlayerControl that
     * VideoView.setMediaController handed it, which is the VideoView. It then refreshes the icon
     * with showControllerWithPlayPauseIcon.
     */
    private View.OnClickListener playPauseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                Field mPlayerField = MediaController.class.getDeclaredField("mPlayer");
                mPlayerField.setAccessible(true);
                MediaController.MediaPlayerControl mPlayer = (MediaController.MediaPlayerControl) mPlayerField.get(mediaController);
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                showControllerWithPlayPauseIcon();
            } catch (Exception e) {
                Log.d("LOG_HOMEACTIVITY", e.getMessage());
            }
        }
    };

}
