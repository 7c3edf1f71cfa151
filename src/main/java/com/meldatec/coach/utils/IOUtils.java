package com.meldatec.coach.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IOUtils {

	private IOUtils() {
	}

	/**
	 * Closes the given stream, ignoring null and any error on close.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do: the stream is finished with either way
			}
		}
	}
}
