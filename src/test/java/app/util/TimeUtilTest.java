/*
 * Checks TimeUtil's week arithmetic, and checks that its shifted date equals the current time when
 * the default provider is in place.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUtilTest
{
	@Test
	public void weekIsSevenDaysOfMillis()
	{
		// 7 days × 24 hours × 3600 seconds × 1000 ms = 604800000.
		assertEquals(604800000L, TimeUtil.weeksToMillis(1));
	}

	@Test
	public void shiftedDateWithDefaultProviderIsNow()
	{
		final long before = System.currentTimeMillis();
		final long shifted = TimeUtil.getShiftedDate().getTime();
		final long after = System.currentTimeMillis();
		// Two clock reads bracket the call, because exact equality with the clock would fail on
		// timing.
		assertTrue(before <= shifted && shifted <= after);
	}
}
