/*
 * Converts days, hours and weeks to milliseconds, and produces the current time moved by the
 * provider's week offset, which AppLog uses for its timestamps.
 */
package app.util;

import java.util.Date;

public final class TimeUtil
{
    public static long daysToMillis(long days)
    {
        return days * hoursToMillis(24);
    }

    public static long hoursToMillis(long hours)
    {
        return hours * 60 * 60 * 1000;
    }

    public static long weeksToMillis(long weeks)
    {
        return weeks * daysToMillis(7);
    }

    public static Date getShiftedDate()
    {
        int weeks = (OffsetHolder.getProvider() == null) ? 0 : OffsetHolder.getProvider().getOffset();
        // An offset of 2 adds 2 * 604800000 ms, two weeks; a negative offset moves the time back.
        long ms = new Date().getTime() + weeksToMillis(weeks);
        return new Date(ms);
    }
}
