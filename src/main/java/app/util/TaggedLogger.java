/*
 * Wraps AppLog with a fixed tag and a gate: each method returns early unless logging is globally
 * enabled or the instance is forced, then forwards to the matching AppLog call. The enable switch
 * is static, so disableLogging silences every non-forced logger at once. Errors and exceptions
 * both go through AppLog's EXCEPTION severity.
 */
package app.util;

public class TaggedLogger
{
	private String tag;
	/**
	 * Shared by all instances; it starts enabled.
	 */
	private static boolean enabled = true;
	/**
	 * Each logger's own override: a forced logger logs even while logging is disabled.
	 */
	private boolean forced;

	public TaggedLogger(String tag)
	{
		this(tag, false);
	}

	public TaggedLogger(String tag, boolean forced)
	{
		this.tag = tag;
		this.forced = forced;
	}

	public static void disableLogging()
	{
		enabled = false;
	}

	public static void enableLogging()
	{
		enabled = true;
	}

	/**
	 * A message passes when logging is globally enabled or this logger is forced.
	 */
	private boolean isLoggingEnabled()
	{
		return enabled || forced;
	}

	public void logBegin(String functionName)
	{
		logBeginWithInfo(functionName, null);
	}

	public void logBeginWithInfo(String functionName, String info)
	{
		if(!isLoggingEnabled())
		{
			return;
		}
		AppLog.logBegin(tag, functionName, info);
	}

	public void logEnd(String functionName)
	{
		logEndWithInfo(functionName, null);
	}

	public void logEndWithInfo(String functionName, String info)
	{
		if(!isLoggingEnabled())
		{
			return;
		}
		AppLog.logEnd(tag, functionName, info);
	}

	public void logException(Exception e)
	{
		if(!isLoggingEnabled())
		{
			return;
		}
		AppLog.logThrowable(tag, e);
	}

	/**
	 * Stored with the EXCEPTION label, the same as thrown exceptions.
	 */
	public void logError(String message)
	{
		if(!isLoggingEnabled())
		{
			return;
		}
		AppLog.logException(tag, message);
	}

	public void logExceptionWithMessage(String message, Exception e)
	{
		if(!isLoggingEnabled())
		{
			return;
		}
		// The exception's message comes first, for example "timeout - while syncing"; a null
		// exception message appears as "null".
		AppLog.logException(tag, e.getMessage() + " - " + message);
	}

	public void logInfo(String info)
	{
		if(!isLoggingEnabled())
		{
			return;
		}
		AppLog.logInfo(tag, info);
	}

	public void logWarning(String warning)
	{
		if(!isLoggingEnabled())
		{
			return;
		}
		AppLog.logWarning(tag, warning);
	}
}
