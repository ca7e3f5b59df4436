/*
 * Returns a whole number of weeks, which TimeUtil uses to shift the current time.
 */
package app.util;

public interface OffsetProvider
{
    int getOffset();
}
