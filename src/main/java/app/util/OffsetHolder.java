/*
 * Supplies the week offset used by TimeUtil; when no provider is set, a default that returns 0
 * leaves the clock unshifted.
 */
package app.util;

public class OffsetHolder
{
    private static OffsetProvider provider;
    private static OffsetProvider defaultProvider = new OffsetProvider()
    {
        @Override
        public int getOffset()
        {
            return 0;
        }
    };

    public static OffsetProvider getProvider()
    {
        final OffsetProvider local = provider;
        return (local == null) ? defaultProvider : local;
    }
}
