/*
 * Reports whether a fixed marker file exists at the external storage root.
 */
package app.util;

import java.io.File;

public class DebugKeyFile
{
	public static boolean hasDebugKey()
	{
		return new File("/storage/emulated/0/debug.key").exists();
	}
}
