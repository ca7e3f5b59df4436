/*
 * Hands out one shared Toggle and creates it on first use; the default starts on only when running
 * on an emulator build.
 */
package app.util;

public class ToggleHolder
{
    public static Toggle toggle;

    public static Toggle getToggle()
    {
        // The field is public, so a toggle assigned from outside replaces this default.
        if (toggle == null)
        {
            toggle = new Toggle()
            {
                private boolean enabled = FileUtil.isEmulator();

                @Override
                public void setEnabled(boolean value)
                {
                    enabled = value;
                }

                @Override
                public boolean isEnabled()
                {
                    return enabled;
                }
            };
        }
        return toggle;
    }
}
