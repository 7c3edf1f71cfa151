/*
 * Logs the requested URL at debug level and returns null without making any network request.
 */
package com.meldatec.coach.sys.android.social;

import com.meldatec.coach.utils.Log;

public class ImageDownloader {

	private static final String	TAG	= ImageDownloader.class.getCanonicalName();

	public byte[] downloadImage(String urlStr) {

		if (Log.isD(TAG)) {
			Log.d(TAG, "downloadImage; url: " + urlStr);
		}
		if (Log.isD(TAG)) {
			Log.d(TAG, "not downloadImage ");
		}
		return null;
	}
}
