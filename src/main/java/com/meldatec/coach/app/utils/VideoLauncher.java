/*
 * Builds an Intent for VideoActivity carrying the video URL, title, subtitle, an optional
 * watermark drawable and an orientation flag, then starts playback at once or only after the user
 * accepts a data-usage warning dialog. The two play methods only prepare arguments for startVideo.
 * launchVideo picks the final target: URLs mentioning youtu.be or youtube.com skip the prepared
 * Intent and go to playYoutubeVideo, which asks the package manager for a matching viewer, and
 * every other URL opens VideoActivity.
 */
package com.meldatec.coach.app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meldatec.coach.app.R;
import com.meldatec.coach.app.VideoActivity;
import com.meldatec.coach.app.common.FactoryStringUtil;
import com.meldatec.coach.utils.Log;

import java.util.List;

public class VideoLauncher {
	
	private static final String TAG = Log.getTag(VideoLauncher.class);
	
	public static void playVideo(final Context context, String videoUrl, String title, String desc, boolean isLandscape) {
		startVideo(context, videoUrl, title, desc, 0, null, isLandscape);
	}
	
	public static void playVideoWithWatermark(final Context context, String videoUrl, String title, String desc, String watermarkId, String watermarkDestination) {
		int watermarkLogoResId = 0;
		try {
			// getIdentifier gets no default type, so watermarkId must include the type, such as
			// "drawable/logo"; an unknown name yields 0 and any exception leaves 0, so either way
			// the video plays without a watermark.
			watermarkLogoResId = watermarkId != null ? context.getResources().getIdentifier(watermarkId, null, context.getPackageName()) : 0;
		} catch (Exception e) {
		}
		// Watermarked playback is always requested in landscape.
		startVideo(context, videoUrl, title, desc, watermarkLogoResId, watermarkDestination, true);
	}
	
	public static void startVideo(final Context context, final String videoUrl, String title, String desc, int thirdPartyWaterMarkResId, String thirdPartyWaterMarkDest, boolean isLandscape) {
		// A null URL does nothing, not even show the warning dialog.
		if (videoUrl != null) {
			final Intent intent = new Intent(context, VideoActivity.class);
			intent.putExtra("_INTENT_VIDEO_URL_", videoUrl);
			intent.putExtra(VideoActivity.TITLE_EXTRA_KEY, title);
			intent.putExtra(VideoActivity.SUBTITLE_EXTRA_KEY, desc);
			
			// The destination is only sent together with a positive watermark id; a destination
			// alone is dropped.
			if (thirdPartyWaterMarkResId > 0) {
				intent.putExtra("_thirdparty_watermark_", thirdPartyWaterMarkResId);
				if (thirdPartyWaterMarkDest != null) {
					intent.putExtra("_thirdparty_watermark_dest_", thirdPartyWaterMarkDest);
				}
			}
			
			if (isLandscape) {
				intent.putExtra("_INTENT_ORIENTATION_", 0);
			} else {
				intent.putExtra("_INTENT_ORIENTATION_", 1);
			}
			
			// When the warning applies, playback waits for the positive button; the negative
			// button only dismisses, so cancelling never starts a video.
			if (FactoryStringUtil.shouldShowDataWarning()) {
				DialogHelper dh = new DialogHelper(context);
				
				dh.showMessageWithButtons(null,
						context.getResources().getString(R.string.data_warning), dh.new ButtonSpec() {
					@Override
					public DialogHelper.ButtonSpec.ButtonType getType() {
						return DialogHelper.ButtonSpec.ButtonType.NEGATIVE;
					}
					
					@Override
					public String getLabel() {
						return FactoryStringUtil.cancelLabel;
					}
					
					@Override
					public DialogInterface.OnClickListener getListener() {
						return new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						};
					}
				}, dh.new ButtonSpec() {
					@Override
					public DialogHelper.ButtonSpec.ButtonType getType() {
						return DialogHelper.ButtonSpec.ButtonType.POSITIVE;
					}
					
					@Override
					public String getLabel() {
						return FactoryStringUtil.okLabel;
					}
					
					@Override
					public DialogInterface.OnClickListener getListener() {
						return new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, int which) {
								// The warning is cleared before launching, and the launch reuses
								// the Intent and URL captured when the dialog was built.
								FactoryStringUtil.dontShowDataWarning();
								dialog.dismiss();
								launchVideo(context, videoUrl, intent);
							}
						};
					}
				});
			} else {
				launchVideo(context, videoUrl, intent);
			}
		}
	}
	
	public static void launchVideo(final Context context, String videoUrl, Intent intent) {
		// A case-sensitive substring test anywhere in the URL; on a match the prepared intent and
		// its title, subtitle, watermark and orientation extras go unused.
		if (videoUrl.indexOf("youtu.be") > -1 || videoUrl.indexOf("youtube.com") > -1) {
			playYoutubeVideo(context, videoUrl);
		} else {
			context.startActivity(intent);
		}
	}
	
	public static void playYoutubeVideo(Context context, String vidUrl) {
		if (Log.isD(TAG)) {
			Log.d(TAG, "playYoutubeVideo : START, URL : " + vidUrl);
		}
		final Intent vidIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vidUrl));
		vidIntent.putExtra("force_fullscreen", true);
		Intent finalIntent = vidIntent;
		
		final PackageManager manager = context.getPackageManager();
		final List<ResolveInfo> resInfos = manager.queryIntentActivities(vidIntent, 0);
		
		for (int currInfo = 0; currInfo < resInfos.size(); currInfo++) {
			final ResolveInfo resInfo = resInfos.get(currInfo);
			// This holds the activity's class name, so the test below matches on the class name
			// rather than the package.
			final String packageName = resInfo.activityInfo.name;
			if (packageName.contains("youtube")) {
				// The first resolved activity whose class name contains "youtube" becomes the
				// explicit component, and the method returns before the fallback.
				finalIntent.setClassName(resInfo.activityInfo.packageName, resInfos.get(currInfo).activityInfo.name);
				context.startActivity(finalIntent);
				return;
			}
		}
		// With no such match the implicit view intent is started and the system picks the handler;
		// only this path reaches the END log.
		context.startActivity(vidIntent);
		if (Log.isD(TAG)) {
			Log.d(TAG, "playYoutubeVideo : END");
		}
	}
}
