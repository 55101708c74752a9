package com.quarenor.system.logging;

import android.content.Context;

import com.quarenor.system.storage.file.FileStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.ExceptionHandler;

/**
 * Release tree. d() stays empty from HollowTree, so debug calls are dropped. i, w and e go to a
 * java.util.logging file log, and i(t) and e(t) also report the throwable to HockeyApp.
 */
public class ProductionTree extends Timber.HollowTree {

	// DATE FORMAT FOR LOGGING
	private static DateFormat timeFormatter = DateFormat.getTimeInstance();

	// LOGGER OBJECT
	private static FileHandler logFileHandler;

	// THE PATTERN THAT DEFINES ANONYMOUS CLASSES
	private static final Pattern ANONYMOUS_CLASS = Pattern.compile("\\$\\d+$");

	// default filename
	private static String FILENAME = "log.bin";

	// LOGGER IDENTIFIER
	private static final Logger LOGGER = Logger.getLogger("stepout");

	private final CrashManagerListener mCrashManagerListener;

	public ProductionTree(final CrashManagerListener crashManagerListener) {
		mCrashManagerListener = crashManagerListener;
	}

	private static String createTag() {
		// Frame 0 is createTag, 1 is this tree's method, 2 is Timber, and 3 is Timber's caller.
		// Calling a tree directly or adding a wrapper layer shifts the tag.
		// "a.b.LocationService$1" becomes "LocationService".
		String tag = new Throwable().getStackTrace()[3].getClassName();
		final Matcher m = ANONYMOUS_CLASS.matcher(tag);
		if (null != m && m.find()) {
			tag = m.replaceAll("");
		}
		return tag.substring(tag.lastIndexOf('.') + 1);
	}

	@Override
	public void i(final Object... message) {
		LOGGER.logp(Level.FINE, createTag(), "", Arrays.toString(message));
	}

	@Override
	public void i(final Throwable t, final Object... message) {
		LOGGER.logp(Level.FINE, createTag(), "", Arrays.toString(message), t);

		// flush before crash
		if (logFileHandler != null) {
			logFileHandler.flush();
		}

		// report to HockeyApp
		ExceptionHandler.saveException(t, mCrashManagerListener);
	}

	@Override
	public void w(final Object... message) {
		// Timber.w() implementation when no Throwable
		LOGGER.logp(Level.WARNING, createTag(), "", Arrays.toString(message), message);
	}

	@Override
	public void w(final Throwable t, final Object... message) {
		// Timber.w() implementation when a Throwable is present
		LOGGER.logp(Level.WARNING, createTag(), "", Arrays.toString(message), t);
	}

	@Override
	public void e(final Object... message) {
		// Timber.e() implementation when no Throwable
		LOGGER.logp(Level.SEVERE, createTag(), "", Arrays.toString(message), message);
	}

	@Override
	public void e(final Throwable t, final Object... message) {
		// Timber.e() implementation when a Throwable is present
		LOGGER.logp(Level.SEVERE, createTag(), "", Arrays.toString(message), t);

		// flush before crash
		if (logFileHandler != null) {
			logFileHandler.flush();
		}

		// report to HockeyApp
		ExceptionHandler.saveException(t, mCrashManagerListener);
	}

	// ------------------------------------------------------------------------
	// INIT
	// ------------------------------------------------------------------------

	/**
	 * Makes sure the LogManager is properly setup for each logger to use
	 * 
	 * @param context
	 *            the context to use
	 */
	public static void setup(final Context context) {
		// set logger to highest level
		LOGGER.setLevel(Level.ALL);

		try {
			// create new log log file
			final File file = FileStorage.getFile(context, FILENAME);
			// Deleting first makes each setup start with an empty log.
			file.delete();
			file.createNewFile();

			// set logfile handler - append = true
			logFileHandler = new FileHandler(file.getAbsolutePath(), 15 * 1024, 1, true);
			// use our own formatter
			logFileHandler.setFormatter(new LogFormatter());
			// add handler
			LOGGER.addHandler(logFileHandler);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public static String readLog(final Context context) {
		// Returns "" when setup never created a handler or when reading fails.
		String content = "";

		// if we have a log file
		if (logFileHandler != null) {
			try {
				// flush all logs
				logFileHandler.flush();

				final FileInputStream stream = new FileInputStream(FileStorage.getFile(context, FILENAME));
				final InputStreamReader inputStreamReader = new InputStreamReader(stream);
				final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				try {
					String lineRead = bufferedReader.readLine();
					while (lineRead != null) {
						content += lineRead + "\n";
						lineRead = bufferedReader.readLine();
					}
				} finally {
					inputStreamReader.close();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return content;
	}

	// ------------------------------------------------------------------------
	// HELPER
	// ------------------------------------------------------------------------

	// SIMPLE FORMATTER FOR LOGGING
	static final class LogFormatter extends Formatter {
		private final String LINE_SEPARATOR = System.getProperty("line.separator");

		private LogFormatter() {
		}

		@Override
		public String format(final LogRecord record) {
			final StringBuilder builder = new StringBuilder();
			// Line layout: level, the record's time in the locale's format, the createTag() class
			// name, then the message. The stack trace follows on its own lines.
			builder.append(
					"[" + record.getLevel().getLocalizedName() + "] " + timeFormatter.format(new Date(record.getMillis()))).append(" : ")
					.append(record.getSourceClassName()).append(" : ").append(formatMessage(record)).append(LINE_SEPARATOR);

			// only if exception
			if (record.getThrown() != null) {
				// A failure while printing the trace is ignored, so the main line is still
				// returned.
				try {
					final StringWriter sw = new StringWriter();
					final PrintWriter pw = new PrintWriter(sw);
					record.getThrown().printStackTrace(pw);
					pw.close();
					builder.append(sw.toString());
				} catch (final Exception ex) {
					// ignore
				}
			}

			return builder.toString();
		}
	}
}
