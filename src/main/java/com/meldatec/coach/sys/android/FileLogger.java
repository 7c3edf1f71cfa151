/*
 * Logger that AndroidSystemFactory builds around the application context; it declares static
 * writer and file fields shared by all instances and adds no methods.
 */
package com.meldatec.coach.sys.android;

import android.content.Context;

import com.meldatec.coach.utils.Log;

import java.io.BufferedWriter;
import java.io.File;

public class FileLogger extends BaseLogger {

	private static final String tag = Log.getTag(FileLogger.class);
	private static volatile BufferedWriter writer = null;
	private static boolean writerOpened = false;
	private static File logFile = null;
	private final Context context;


	public FileLogger(Context context) {
		this.context = context;
	}

	
}
