/*
 * Streams audio from a URL through one MediaPlayer and keeps a play/pause button, a seek bar and
 * two time labels in step with it. A tap on the button calls play, pause or reset depending on the
 * current PlayerState. play checks the URL and network, then either resumes media that is already
 * loaded or starts a LoadAudioTask, which prepares the player off the UI thread and starts it on
 * success. While the state is PLAYING, updateUi reposts itself every 50 ms to refresh the position
 * text and seek bar. duration doubles as the loaded flag, and detaching from the window releases
 * the player for good.
 */
package com.meldatec.coach.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.app.common.NetworkUtils;
import com.meldatec.coach.app.utils.CommonUtils;
import com.meldatec.coach.app.utils.DialogHelper;
import com.meldatec.coach.utils.Log;
import com.meldatec.mobile.core.services.AnalyticEvent;
import com.meldatec.mobile.core.services.AnalyticsTracker;
import com.meldatec.mobile.core.services.CometAnalyticsService;

/**
 * Audio player widget, consisting of a play/pause button, a seek bar, and the elapsed time and the total duration.
 * 
 * USAGE:
 * Set the Audio URL by calling {@link AudioPlayer#setAudioUrl(String)}. The audio won't stream until the user
 * presses play.
 * 
 */
public class AudioPlayer extends LinearLayout {

	/**
	 * Created with the widget and shared by the UI thread and the loading task;
	 * onDetachedFromWindow releases it and sets it to null, so nothing may use it after detach.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

    private String analyticsPath = "/AudioPlayer";

	/** whether the progress bar is seekable */

	boolean seekEnabled = true;

	/**
	 * Decides which icon the button shows, what a tap does, and whether updateUi reads the player
	 * position and keeps polling.
	 */
	PlayerState state = PlayerState.READY;

	ImageView controlButton;
	/**
	 * Posted by updateUi while playing, so each run refreshes the UI and schedules the next run 50
	 * ms later until the state leaves PLAYING.
	 */
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			updateUi();
		}
	};

	/** current position in milliseconds */
	long currentPosition = 0;
	/** duration in milliseconds */
	long duration = 0;

	TextView currentPositionText;
	TextView endPositionText;
	SeekBar progressBar;
    String audioUrl;
    String audioName;

	public AudioPlayer(Context context) {
		this(context, null);
	}

	public AudioPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);

        // inflate the xml contents into this
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.audio_player, this, true);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // get the elements
		progressBar = ((SeekBar) findViewById(R.id.progress_bar));
		// Seeking stays off until media has loaded, because seekToFraction needs a known duration.
		progressBar.setEnabled(false);
		controlButton = (ImageView) findViewById(R.id.control_btn);
		currentPositionText = (TextView) findViewById(R.id.current_position);
		endPositionText = (TextView) findViewById(R.id.end_position);

        // handle progress bar events
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Remembers whether playback was running when the drag began, so releasing the thumb
			// resumes only in that case.
			boolean wasPlaying = false;
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
			@Override public void onStartTrackingTouch(SeekBar seekBar) {
				wasPlaying = state == PlayerState.PLAYING;
                // Pausing for the drag ends the 50 ms polling, so the thumb is not moved under the
                // user's finger.
                pause();
			}
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				// Dropping the thumb at 0 resets to READY; any other spot seeks by fraction, e.g.
				// progress 25 of max 100 on a 200000 ms track seeks to 50000 ms.
				if (seekBar.getProgress() == 0) { reset(); }
				else { seekToFraction(seekBar.getProgress() * 1.0f / (seekBar.getMax() * 1.0f )); }
				if (wasPlaying) { play(); }
			}
		});
        // Sets the initial READY look: both times read zero and the button shows the play icon.
        reset();

        // handle button clicks
		controlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// COMPLETED does not replay directly; the first tap rewinds to READY and the next
				// tap plays the loaded media again.
				switch (state) {
				case PAUSED: case READY:
					play();
					break;
				case PLAYING:
					pause();
					break;
				case COMPLETED:
					reset();
				}
			}
		});
	}

	/** remember the audio URL so it can be played later */
	public void setAudioUrl(String url) {
		audioUrl = url;
	}

	/** go to position=0*/
	private void reset() {
		// duration is left alone, so the next play reuses the loaded media instead of loading it
		// again.
		mediaPlayer.seekTo(0);
		state = PlayerState.READY;
		updateUi();
	}

	/**
	 * Each state carries the drawable shown on the control button; PAUSED and READY share the play
	 * icon.
	 */
	private enum PlayerState {
		PLAYING(R.drawable.tracker_pause_stop), PAUSED(R.drawable.icon_play), COMPLETED(R.drawable.tracker_reset), READY(
		        R.drawable.icon_play);

		int iconRes;

		private PlayerState(int iconResource) {
			iconRes = iconResource;
		}

		public int getIconRes() {
			return iconRes;
		}
	}

	private void play() {

		// Derives audioName for the analytics event below, which is queued on every call, even
		// when the checks that follow refuse to play.
		parseAudioName(audioUrl);

        AnalyticEvent event = AnalyticEvent.createScreenView(analyticsPath,getContext().getString(R.string.audio));
        event.addParameter(getContext().getString(R.string.audio_name_parm), audioName);
        event.addParameter(getContext().getString(R.string.audio_play_parm),getContext().getString(R.string.login_button_value));
        AnalyticsTracker.getInstance(getContext(), CometAnalyticsService.class).enqueueEvent(event);

        // Checks run in order: missing URL, non-HTTP(S) URL, no network, media already loaded,
        // pending data warning, otherwise a fresh load; the first that matches decides.
        if (null == audioUrl || audioUrl.isEmpty()) {
            new DialogHelper(getContext()).showPlainMessage(getResources().getString(R.string.alert), getResources()
                    .getString(R.string.technical_error));
			Log.e("Audio Player", "No Audio URL to play!");
		} else if (!audioUrl.startsWith("http://") && !audioUrl.startsWith("https://")) {
            new DialogHelper(getContext()).showPlainMessage(getResources().getString(R.string.alert), getResources()
                    .getString(R.string.technical_error));
			Log.e("Audio Player", "Invalid Audio URL: [" + audioUrl + "]");
		} else if (!NetworkUtils.isNetworkAvailable(getContext())) {

			new DialogHelper(getContext()).showPlainMessage(
					getResources().getString(R.string.alert),
                    FactoryStringUtil.getScreenStringOrDefault(ICoachScreen.CoachScreenElement.SCREEN_1_0_DIALOG_NO_INTERNET,
                            getResources().getString(R.string.technical_error)));

        } else if (duration > 0) { // re-use loaded media
			// duration is above zero only after a successful load, so the player is prepared and
			// can start without reloading.
			state = PlayerState.PLAYING;
            mediaPlayer.start();
            updateUi();
        } else if (FactoryStringUtil.shouldShowDataWarning()) {
			// Asks before streaming; Cancel just closes the dialog, while OK turns the warning off
			// for later calls and then starts the load.
			DialogHelper dialogHelper = new DialogHelper(getContext());
			dialogHelper.showMessageWithButtons(null, getResources().getString(R.string.data_warning),
					dialogHelper.new ButtonSpec() {
						@Override
						public DialogHelper.DialogButtons.ButtonType getType() {
							return DialogHelper.DialogButtons.ButtonType.NEGATIVE;
						}

						@Override
						public String getLabel() {
							return FactoryStringUtil.cancelLabel;
						}

						@Override
						public DialogInterface.OnClickListener getListener() {
							return new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							};
						}
					}, dialogHelper.new ButtonSpec() {

						@Override
						public DialogHelper.DialogButtons.ButtonType getType() {
                            return DialogHelper.DialogButtons.ButtonType.POSITIVE;
                        }

						@Override
						public String getLabel() {
                            return FactoryStringUtil.okLabel;
                        }

						@Override
						public DialogInterface.OnClickListener getListener() {
                            return new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
									FactoryStringUtil.dontShowDataWarning();
									dialog.dismiss();
                                    new LoadAudioTask().execute(new String[]{audioUrl});
                                }
                            };
                        }
					});
		} else {
            new LoadAudioTask().execute(new String[]{audioUrl});
		}
	}

    private void parseAudioName(String url) {
        if (null != url) {
            // Keeps the text after the last slash, e.g. a/b/track.mp3 gives track.mp3; a string
            // with no slash is kept whole because lastIndexOf returns -1.
            audioName = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
    }


    /**
     * Prepares the player on a background thread behind a progress dialog, then hands the Boolean
     * result to handleResult on the UI thread.
     */
    class LoadAudioTask extends AsyncTask {
        private ProgressDialog progressDialog = new ProgressDialog(AudioPlayer.this.getContext());
        @Override
        protected Object doInBackground(Object[] objects) {
            return prepareMedia((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
			handleResult((Boolean) o);
        }

        public LoadAudioTask() { }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage(getResources().getString(R.string.loading));
            this.progressDialog.setCanceledOnTouchOutside(false);
            // Disabled during loading so a second tap cannot start another task on the same
            // player.
            controlButton.setEnabled(false);
            this.progressDialog.show();
        }

        protected Boolean prepareMedia(String... params) {
            boolean success = false;
            try {
                // Runs off the UI thread; prepare blocks until the stream is ready, and any
                // exception is logged and turned into false.
                mediaPlayer.setDataSource(params[0]);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						// Only the state changes here; the next poll draws the reset icon and
						// stops reposting.
						state = PlayerState.COMPLETED;
                    }
                });
                mediaPlayer.prepare();
                success = true;
            } catch (Exception e) {
                Log.logException(e, "AudioPlayer", "BufferedPlayer.doInBackground()");
            }
            return success;
        }

        protected void handleResult(Boolean status) {
            super.onPostExecute(status);
            if (null != progressDialog && progressDialog.isShowing())
                progressDialog.cancel();
            controlButton.setEnabled(true);
            // The widget may have been detached while loading, which releases the player and sets
            // it to null.
            if (null == mediaPlayer) {
                return;
            }

            if (status.booleanValue()) {
                progressBar.setEnabled(seekEnabled);
                // Storing duration marks the media as loaded, which later play calls use to resume
                // without reloading.
                duration = mediaPlayer.getDuration();
                state = PlayerState.PLAYING;
                mediaPlayer.start();
                updateUi();
            } else {
				// reset returns the player to its idle state so a later play can set a data source
				// again; the stream type is then set as in the constructor.
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The error dialog needs a live window, so it is skipped once the widget is gone.
				if (isAttachedToWindow()) {
					try {
				        new DialogHelper(getContext()).showPlainMessage(getResources().getString(R.string.alert),
				                getResources().getString(R.string.data_no_connection));
					} catch (Exception e) {
			    		Log.e("Audio Player", "Post Execute FAILED - could not show dialog");
					}
				}
            }
        }
    }

	private void pause() {
        mediaPlayer.pause();
		state = PlayerState.PAUSED;
		updateUi();
	}

	private void updateUi() {

		// PLAYING and PAUSED read the live position, READY forces zero, and COMPLETED keeps the
		// last value read.
		if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
			currentPosition = mediaPlayer.getCurrentPosition();
		} else if (state == PlayerState.READY) {
			currentPosition = 0;
		}

		currentPositionText.setText(CommonUtils.formatMillisAsTime(currentPosition));
		endPositionText.setText(CommonUtils.formatMillisAsTime(duration));
		// Scaled to 0..100, e.g. 50000 of 200000 ms gives 25; with duration 0 the float division
		// yields NaN, which the int cast turns into 0.
		progressBar.setProgress((int) ((currentPosition * 1.0f / (duration * 1.0f)) * 100));
		controlButton.setImageResource(state.getIconRes());
		if (state == PlayerState.PLAYING) {
			// Only PLAYING reschedules, so any other state ends the polling loop.
			postDelayed(progressUpdater, 50);
		}
	}

	private void seekToFraction(float fraction) {
        // fraction is in 0..1 of the loaded duration; before any load duration is 0, so this seeks
        // to 0.
        float position = duration * fraction;
        mediaPlayer.seekTo((int) position);
		updateUi();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With COMPLETED set, a pending progressUpdater run neither reads the released player nor
		// reposts itself.
		state = PlayerState.COMPLETED;
        mediaPlayer.stop();
		mediaPlayer.release();
        // Nulling the player lets handleResult notice a detach that happened during loading.
        mediaPlayer = null;
    }
}
