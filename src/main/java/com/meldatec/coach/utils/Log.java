package com.meldatec.coach.utils;

import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.DefaultLogger;
import com.meldatec.coach.sys.FileAccess;
import com.meldatec.coach.sys.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static logging front. isD always returns false, so every guard that calls it is skipped.
 */
public class Log {

	/**
	 * These values equal android.util.Log's level constants, though write is called with the
	 * Android constants directly.
	 */
	public static final int DEBUG = 3;

	public static final int INFO = 4;

	public static final int WARN = 5;

	public static final int ERROR = 6;

	/**
	 * an interface for objects that can provide a verbose log of their
	 * contents.
	 */
	public static interface Loggable {
		void logFull(IndentedLog log);
	}

	/** back end of all logging; the output is currently discarded. */
	private static void write(int level, String tag, String text, Throwable t) {
	}

	public static boolean isLoggable(String tag, int level) {

		// level is ignored; the result depends only on isD(tag).
		return isD(tag);

	}

	/**
	 * indentation formatting is very helpful for a complicated log
	 */
	public static class IndentedLog {
		/**
		 * Number of spaces placed after the "* " prefix on each line.
		 */
		public int indent = 0;

		/**
		 * When false, printField and printFieldOrNull print nothing.
		 */
		public boolean logText = false;

		public FileAccess imageTester = null;

		public final String tag;

		public IndentedLog(String tag) {

			this.tag = tag;

		}

		public IndentedLog(String tag, int newIndent, boolean newLogText, FileAccess newImageTester) {

			this.tag = tag;
			indent = newIndent;
			logText = newLogText;
			imageTester = newImageTester;

		}

		/**
		 * logs text only when a context is given
		 *
		 * @param context
		 */
		public IndentedLog(String tag, CoachContext context) {

			this.tag = tag;
			// Without a context logText stays false, so field lines are suppressed.
			if (context != null) {
				imageTester = context.getFactory().newFileAccess();
				logText = true;
			}

		}

		/**
		 *
		 * @param context
		 *            Context if needed for image checking
		 * @param verbose
		 *            If false, don't log any text.
		 */
		public IndentedLog(String tag, CoachContext context, boolean verbose) {

			this.tag = tag;
			logText = verbose;
			// verbose alone decides whether text is logged; the image tester is made only when
			// both verbose and a context are present.
			if (verbose && context != null) {
				imageTester = context.getFactory().newFileAccess();
			}

		}

		public String indentation() {

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < indent; i++) {
				sb.append(' ');
			}
			return sb.toString();

		}

		private String nullToText(String text) {

			// Replaces null with the literal text "null".
			if (text == null) {
				text = "null";
			} else if (imageTester == null) {
			}
			return text;

		}

		public void println(String line) {

			Log.d(tag, line);

		}

		public void printLine(String line) {

			// With indent 4, "x" prints as "*     x".
			println("* " + indentation() + line);

		}

		public void printFormatted(String format, Object... objs) {

			printLine(String.format(format, objs));

		}

		public void printField(String prefix, int id, String text) {

			if (logText) {
				// The id is right-aligned in 6 columns: 42 prints as "    42".
				printFormatted("    %s %6d: %s", prefix, id, text);
			}

		}

		public void printFieldOrNull(String prefix, int id, String text) {

			if (logText) {
				printField(prefix, id, nullToText(text));
			}

		}

		public IndentedLog indented() {

			// Returns a new log 4 spaces deeper with the same text flag and tester; the parent's
			// indent is unchanged.
			return new IndentedLog(tag, indent + 4, logText, imageTester);

		}

		public IndentedLog sameIndent() {

			// Keeps the indent but turns text logging off.
			return new IndentedLog(tag, indent, false, imageTester);

		}
	}

	public static String getTag(Class<?> clazz) {

		return clazz.getSimpleName();

	}

	public static boolean isD(String tag) {

		return false;

	}

	/**
	 * log the exception
	 *
	 * @param callingClass
	 *            the caliing class
	 * @param exception
	 *            the exception that needs to be logged
	 * @param errorMethodName
	 *            the method in the class that logged the exception
	 */
	public static void logException(Throwable exception, String callingClass, String errorMethodName) {

		if (isD(callingClass)) {
			write(android.util.Log.ERROR, callingClass, "Error in " + errorMethodName + "\n", exception);
		}

	}

	public static void d(String tag, String text) {

		// Every level passes through write.
		write(android.util.Log.DEBUG, tag, text, null);

	}

	public static void e(String tag, String text) {

		write(android.util.Log.ERROR, tag, text, null);

	}

	public static void e(String tag, String text, Throwable t) {

		write(android.util.Log.ERROR, tag, text, t);

	}

	public static void i(String tag, String text) {

		write(android.util.Log.INFO, tag, text, null);

	}

	/**
	 * publish a warning for developers.
	 *
	 * @param tag
	 * @param format
	 */
	public static void w(String tag, String format) {

		write(android.util.Log.WARN, tag, format, null);

	}

	/**
	 * Writes at WARN, the same as w.
	 */
	public static void create(String tag, String format) {

		write(android.util.Log.WARN, tag, format, null);

	}

	public static void dLines(String tag, String multiline) {

		// split drops trailing empty lines; a null string throws.
		for (String line : multiline.split("\n")) {
			d(tag, line);
		}

	}

	public static void logJSON(String tag, JSONObject jsonObj) {

		try {
			// Nested JSON is indented 2 spaces per level.
			String formattedString = jsonObj.toString(2); // format with indent
			// level: 2
			dLines(tag, formattedString);
		} catch (JSONException e) {
			e(tag, e.getMessage());
		}

	}

	public static void logJSON(String tag, String jsonString) {

		try {
			// Bad JSON is reported through e rather than thrown.
			logJSON(tag, new JSONObject(jsonString));
		} catch (JSONException e) {
			e(tag, e.getMessage());
		}

	}

	/**
	 * logs the object using its logFull method
	 *
	 * @param object
	 *            anything
	 * @param info
	 *            provides destination log and text formatting parameters
	 * @param introTag
	 *            text for explaining the object
	 */
	public static void logObject(Object object, IndentedLog info, String introTag) {

		// Null and non-Loggable objects produce a one-line note instead of an exception.
		if (object == null) {
			info.printLine(introTag + " null");
		} else if (!(object instanceof Loggable)) {
			info.printLine(introTag + " of non-loggable class " + object.getClass());
		} else {
			((Loggable) object).logFull(info);
		}

	}

	/**
	 * logs the object using its logFull. For CoachContext like objects that need
	 * image testing; the log always starts without indentation
	 */
	public static void logObject(Loggable object, String tag, int indent, boolean logText, FileAccess imageTester,
			String introTag) {

		// The log always starts at indent 0.
		logObject(object, new IndentedLog(tag, 0, logText, imageTester), introTag);

	}

	/** logs the object using its logFull. For CoachContext like objects that need image testing */
	public static void logObject(Object object, String tag, CoachContext context, String introTag) {

		logObject(object, new IndentedLog(tag, context), introTag);

	}

	/** logs the object using its logFull. For CoachContext like objects that need image testing */
	public static void logObject(Object object, String tag, CoachContext context, boolean logText, String introTag) {

		logObject(object, new IndentedLog(tag, context, logText), introTag);

	}

	/** logs the object using its logFull. For non CoachContext like objects that do nothing special */
	public static void logObject(Object object, String tag, String introTag) {

		logObject(object, new IndentedLog(tag), introTag);

	}

	public static void logList(List<?> objects, IndentedLog info, String singular, String plural) {

		if (objects == null) {
			info.printLine("***** Null list of " + plural.toLowerCase() + " *****");
		} else {
			// Each element is logged with the singular label, so a null element prints as
			// "<singular> null".
			info.printLine("***** List of " + objects.size() + " " + plural.toLowerCase() + " *****");
			for (Object object : objects) {
				logObject(object, info, singular);
			}
			info.printLine("***** End of " + singular.toLowerCase() + " list *****");
		}

	}

	/** logs the objects using its logFull. For CoachContext like objects that need image testing */
	public static void logList(List<?> objects, String tag, CoachContext context, String singular, String plural) {

		logList(objects, new IndentedLog(tag, context), singular, plural);

	}

	/** logs the objects using its logFull. For CoachContext like objects that need image testing */
	public static void logList(List<?> objects, String tag, CoachContext context, boolean logText, String singular,
			String plural) {

		logList(objects, new IndentedLog(tag, context, logText), singular, plural);

	}

	/** logs the objects using its logFull. For non CoachContext like objects that do nothing special */
	public static void logList(List<?> objects, String tag, String singular, String plural) {

		logList(objects, new IndentedLog(tag), singular, plural);

	}

	/**
	 * @return a log in an appropriate implementation
	 */
	protected static Logger newDefaultLogger() {

		return new DefaultLogger();

	}

	private static Logger logger = null;

	public static Logger getLogger() {

		// The default logger is created on first use.
		if (logger == null) {
			logger = newDefaultLogger();
		}

		return logger;

	}

	/**
	 * @param aLogger
	 *            the logger to set; null is ignored
	 */
	public static void setLogger(Logger aLogger) {

		// A null argument is ignored and the previous logger is kept.
		if (aLogger != null) {
			logger = aLogger;
		}

	}
}
