/*
 * Watermark image view that can also carry a video: when a video id is set it draws a play icon
 * centred in the padded area, and any release that the parent's watermark or logo handling does
 * not consume starts playback through VideoLauncher. The parent's logo resource and click URL are
 * passed along to the player.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.meldatec.coach.app.R;
import com.meldatec.coach.app.utils.VideoLauncher;

public class MeldatecVideoWatermarkImageView extends MeldatecWatermarkImageView {
	private String videoId;
	private String videoTitle;
	private String videoSubtitle;
	int playIconResId = R.drawable.img_program_play_video;
	Bitmap playIcon;
	int playIconWidth = 50;
	int playIconHeight = 50;
	Rect playButtonRect;
	Context context;

	public MeldatecVideoWatermarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        playIcon = BitmapFactory.decodeResource(getResources(), playIconResId);
		// The 50 dp icon size is converted to pixels once here; for a display density of 2 this
		// gives 100 px.
		playIconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, playIconWidth, getResources().getDisplayMetrics());
		playIconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, playIconHeight, getResources().getDisplayMetrics());
	}

	public MeldatecVideoWatermarkImageView(Context context) {
		this(context, null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The parent handles taps on the watermark and logo first; every event it does not consume
		// is consumed here, so this view receives the whole gesture and starts the video on
		// release.
		boolean consumed = super.onTouch(v, event);
		if (!consumed) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				playVideo();
			}
			consumed = true;
		}

		return consumed;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasVideo()) {
			// The icon is centred vertically within the padded height but horizontally on the full
			// canvas width. Example: a height of 300 with paddings of 20 top and 40 bottom gives
			// topHeight 240 and a centre at 140.
			int topHeight = canvas.getHeight() - getPaddingBottom() - getPaddingTop();
			int topPos = getPaddingTop() + topHeight / 2;
			int leftPos = canvas.getWidth() / 2;
			int deltaX = playIconWidth / 2;
			int deltaY = playIconHeight / 2;
	        playButtonRect = new Rect(leftPos - deltaX, topPos - deltaY, leftPos + deltaX, topPos + deltaY);
	        canvas.drawBitmap(playIcon, null, playButtonRect, null);
		}
	}

	/**
	 * Only a non-null id makes hasVideo true, which enables both the play icon and playback.
	 */
	public void setVideoId(String videoId, String videoTitle) {
		this.videoId = videoId;
		this.videoTitle = videoTitle;
	}
	
	public boolean hasVideo() {
		return videoId != null;
	}

	public void playVideo() {
		// Playback requires both the global CustomConfig switch and a video id.
		if (CustomConfig.videoPlaybackEnabled && hasVideo()) {
			VideoLauncher.startVideo(context, videoId, videoTitle, videoSubtitle, logoResId, clickUrl, true);
		}
	}
}
