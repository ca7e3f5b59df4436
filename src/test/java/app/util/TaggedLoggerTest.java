/*
 * Checks that a logger built with the forced flag still writes while logging is switched off
 * globally, and reads what reached the log through Robolectric's ShadowLog.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaggedLoggerTest
{
	@After
	public void enableLogging()
	{
		// The logging switch is static, so it is turned back on after each test to keep later
		// tests unaffected.
		TaggedLogger.enableLogging();
	}

	@Test
	public void aForcedLoggerStillLogsWhileLoggingIsDisabled()
	{
		final TaggedLogger forced = new TaggedLogger("Forced", true);
		final TaggedLogger other = new TaggedLogger("Other");
		TaggedLogger.disableLogging();
		// The log is cleared after setup, so only the two calls below can appear in it.
		ShadowLog.clear();

		forced.logInfo("kept");
		other.logInfo("dropped");
		// Every TaggedLogger writes under the one tag BWLOG and prefixes each message with its own
		// name, as in Forced: kept.
		assertEquals(1, ShadowLog.getLogsForTag("BWLOG").size());
		assertEquals("Forced: kept", ShadowLog.getLogsForTag("BWLOG").get(0).msg);
	}
}
