/*
 * Keeps an in-memory log of recent entries and also sends each one to Android's logcat under the
 * tag BWLOG. Every public method builds a message and passes it to write. write timestamps the
 * message with TimeUtil's offset-shifted clock, stores it under the write lock, then picks the
 * logcat level from the severity. logBegin and logEnd wrap a function name in begin/end markers,
 * and logThrowable turns a throwable into its class name plus its message.
 */
package app.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AppLog
{
	/**
	 * Newest entry first, because write inserts at index 0. Holds at most MAX_ENTRIES, dropping
	 * the oldest. Only modify it under the write lock.
	 */
	private static final int MAX_ENTRIES = 500;
	private static ArrayList<String> entries = new ArrayList<String>();
	private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private static void write(String severity, String tag, String message)
	{
		// A new formatter is made on each call because SimpleDateFormat holds mutable state and a
		// shared instance could not serve concurrent writers.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        final String date = sdf.format(TimeUtil.getShiftedDate());

        final String text = tag + ": " + message;
		final String entry = date + " [" + severity + "] " + text + "\n\n";

		lock.writeLock().lock();
		entries.add(0, entry);
		// Inserting at 0 pushes the oldest entry to the end, so at 501 entries index 500 is the
		// one removed, restoring the cap of 500.
		if(entries.size() > MAX_ENTRIES)
		{
			entries.remove(MAX_ENTRIES);
		}
		lock.writeLock().unlock();

		if(severity == "INFO")
		{
			Log.i("BWLOG", text);
			return;
		}
		if(severity == "WARNING")
		{
			Log.w("BWLOG", text);
			return;
		}
		// EXCEPTION shares the error level with ERROR in logcat, while the stored entry keeps its
		// own label.
		if(severity == "ERROR" || severity == "EXCEPTION")
		{
			Log.e("BWLOG", text);
			return;
		}
	}

	public static void logException(String tag, String message)
	{
		write("EXCEPTION", tag, message);
	}

	public static void logThrowable(String tag, Throwable t)
	{
		// Gives text such as "java.io.IOException - disk full"; a null message or null canonical
		// name appears as "null" through string concatenation.
		logException(tag, t.getClass().getCanonicalName() + " - " + t.getMessage());
	}

	public static void logInfo(String tag, String message)
	{
		write("INFO", tag, message);
	}

	public static void logBegin(String tag, String functionName, String information)
	{
		StringBuilder text = new StringBuilder();
		text.append("::");
		text.append(functionName);
		text.append(" [BEGIN]");

		// Null or empty information leaves only the marker, for example "::load [BEGIN]".
		if(!FileUtil.isNullOrEmpty(information))
		{
			text.append(" - ");
			text.append(information);
		}

		write("INFO", tag, text.toString());
	}

	public static void logEnd(String tag, String functionName, String information)
	{
		StringBuilder text = new StringBuilder();
		text.append("::");
		text.append(functionName);
		text.append(" [END]");

		if(!FileUtil.isNullOrEmpty(information))
		{
			text.append(" - ");
			text.append(information);
		}

		write("INFO", tag, text.toString());
	}

	public static void logWarning(String tag, String message)
	{
		write("WARNING", tag, message);
	}
}
