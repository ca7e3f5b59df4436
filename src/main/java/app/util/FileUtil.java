/*
 * Static helpers for paths, strings and directory listings, used by the picker and the logging
 * code. The path helpers work on plain strings. listEntries reads the file system and backs both
 * listDirectories and listFileNames, filters by extension suffix and returns names sorted
 * case-insensitively. The remaining members convert numbers, trim and search strings, and detect
 * an emulator build.
 */
package app.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FileUtil
{
	public static final boolean isDirectory(String path)
	{
		final File file = new File(path);
		return file.isDirectory();
	}

	/**
	 * Compares whole path segments, so "/sdcard2" is not under "/sdcard". Equal paths give false.
	 */
	public static final boolean isParentPath(String path, String parentPath)
	{
		// Example: path "/sdcard/a" with parent "/sdcard" passes the length check and matches the
		// prefix, and the next char is '/', so the result is true; "/sdcard2" fails on the '2'.
		if(parentPath.length() >= path.length())
		{
			return false;
		}
		final String substringToCompare = path.substring(0, parentPath.length());
		return substringToCompare.equals(parentPath)
				&& (parentPath.endsWith("/") || path.charAt(parentPath.length()) == '/');
	}

	public static final String joinPath(String path1, String path2)
	{
		String result = path1;
		// Checks only the last character; an empty path1 makes the offset -1, for which startsWith
		// returns false, so "" joined with "x" gives "/x".
		if(!path1.startsWith("/", path1.length() - 1))
		{
			result += "/";
		}
		result += path2;
		return result;
	}

	public static final boolean isNullOrEmpty(String value)
	{
		return (value == null || value.isEmpty());
	}

	public static final boolean createDirectory(String path)
	{
		boolean ret = false;
		final File file = new File(path);
		// Returns false when the path already exists, even if it is a directory; mkdir creates
		// only the last segment, not missing parents.
		if(!file.exists())
		{
			ret = file.mkdir();
		}
		return ret;
	}

	public static final int toInt(long val)
	{
		// Example: 3000000000L exceeds Integer.MAX_VALUE (2147483647) and throws instead of
		// wrapping to a negative int.
		if(val < Integer.MIN_VALUE || val > Integer.MAX_VALUE)
		{
			throw new IllegalArgumentException(val + " cannot be cast to int without changing its value.");
		}
		return (int)val;
	}

	/**
	 * Null, empty and whitespace-only text give null, other text comes back trimmed.
	 */
	public static final String trimToNull(String text)
	{
		if(text == null)
		{
			return null;
		}
		final String trimmed = text.trim();
		return trimmed.isEmpty() ? null : trimmed;
	}

	public static final void sortIgnoreCase(List<String> list)
	{
		Collections.sort(list, new Comparator<String>()
        {
            @Override
            public int compare(String a, String b)
            {
                // Lowercases both sides so "b" sorts after "A"; the list is sorted in place.
                return a.toLowerCase().compareTo(b.toLowerCase());
            }
        });
	}

	public static final boolean containsString(ArrayList<String> list, String text)
	{
		for(String value : list)
		{
			if(text.equals(value))
			{
				return true;
			}
		}
		return false;
	}

	public static final boolean isEmulator()
	{
		try
		{
			// Any failure while reading the fingerprint, such as a null value, counts as not an
			// emulator.
			return Build.FINGERPRINT.contains("generic");
		}
		catch(Exception e)
		{
            return false;
		}
	}

	public static final String getExternalStorageRoot()
	{
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		try
		{
			// Canonicalizing resolves symbolic links so the root matches the canonical paths the
			// picker builds; if it fails, the absolute path is kept.
			root = new File(root).getCanonicalPath();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return root;
	}

	public static final List<String> listDirectories(String path)
	{
        return listEntries(path, null, true, false);
	}

	public static final List<String> listFileNames(String path, final ArrayList<String> extensions)
	{
        return listEntries(path, extensions, false, true);
	}

    public static final List<String> listEntries(String path, final ArrayList<String> extensions, boolean includeFolders, boolean includeFiles)
    {
        final List<String> result = new ArrayList<String>();
        try
        {
            final File dir = new File(path);
            // A missing path, or one that is not a directory, gives an empty list rather than an
            // error.
            if (!dir.exists() || !dir.isDirectory())
            {
                return result;
            }
            // Null or empty extensions mean no filter, so every entry is listed.
            boolean filter = extensions != null && !extensions.isEmpty();
            final File[] entries = dir.listFiles(filter ? new FilenameFilter()
            {
                @Override
                public boolean accept(File dir, String filename)
                {
                    for(String extension : extensions)
                    {
                        // Matches by case-sensitive suffix, so ".txt" accepts "notes.txt" but not
                        // "NOTES.TXT".
                        if(filename.endsWith(extension))
                        {
                            return true;
                        }
                    }
                    return false;
                }
            } : null);
            // Each entry is added at most once, because the two checks differ on isDirectory.
            for(File entry : entries)
            {
                if(includeFolders && entry.isDirectory())
                {
                    result.add(entry.getName());
                }
                if(includeFiles && !entry.isDirectory())
                {
                    result.add(entry.getName());
                }
            }
        }
        catch(Exception e)
        {
        }
        // After any exception, including a null array from listFiles, the names collected so far
        // are still sorted and returned.
        sortIgnoreCase(result);
        return result;
    }
}
