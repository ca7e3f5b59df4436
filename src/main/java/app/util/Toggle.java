/*
 * A boolean switch that can be read and set.
 */
package app.util;

public interface Toggle
{
    void setEnabled(boolean value);

    boolean isEnabled();
}
