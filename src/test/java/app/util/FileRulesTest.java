/*
 * Pins the path and listing rules of FileUtil and FolderPath, using plain strings and a
 * TemporaryFolder that JUnit creates before each test and deletes after it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.util.picker.FolderPath;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileRulesTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void joinPathAddsSlashOnlyWhenMissing()
	{
		// joinPath adds a slash only when the first part does not end in one, and an empty first
		// part gives a path that starts at root.
		assertEquals("/a/b", FileUtil.joinPath("/a", "b"));
		assertEquals("/a/b", FileUtil.joinPath("/a/", "b"));
		assertEquals("/b", FileUtil.joinPath("", "b"));
	}

	@Test
	public void isParentPathNeedsALongerPathUnderTheParentsWholeSegments()
	{
		// A parent must match whole segments. /sdcard2 starts with the text /sdcard but is not
		// under it, and a trailing slash on the parent changes nothing.
		assertTrue(FileUtil.isParentPath("/sdcard/Books", "/sdcard"));
		assertTrue(FileUtil.isParentPath("/sdcard/Books", "/sdcard/"));
		assertTrue(FileUtil.isParentPath("/mnt", "/"));
		assertFalse(FileUtil.isParentPath("/sdcard2/Books", "/sdcard"));
		assertFalse(FileUtil.isParentPath("/other/Books", "/sdcard"));
		// Equal paths don't count, and a child shorter than its parent is never under it.
		assertFalse(FileUtil.isParentPath("/sdcard", "/sdcard"));
		assertFalse(FileUtil.isParentPath("/sd", "/sdcard"));
	}

	@Test
	public void trimToNullGivesNullForBlankTextAndTrimsTheRest()
	{
		assertNull(FileUtil.trimToNull(null));
		assertNull(FileUtil.trimToNull(""));
		// Text that is only spaces and a tab counts as blank. Other text loses only its outer
		// whitespace, so the inner space in a b stays.
		assertNull(FileUtil.trimToNull(" \t "));
		assertEquals("a b", FileUtil.trimToNull(" a b "));
	}

	@Test
	public void listEntriesSplitsFoldersFromFilteredFilesSortedIgnoringCase() throws Exception
	{
		final File root = temp.getRoot();
		temp.newFolder("Banana");
		temp.newFolder("apple");
		// dir.txt is a folder, so it is listed as a directory despite its .txt ending, and the
		// file listing leaves it out.
		temp.newFolder("dir.txt");
		for(String name : new String[] { "C.txt", "b.txt", "a.log", "skip.md" })
		{
			temp.newFile(name);
		}

		// Ordering ignores case, so apple comes before Banana and b.txt before C.txt.
		assertEquals(Arrays.asList("apple", "Banana", "dir.txt"), FileUtil.listDirectories(root.getPath()));
		// With .txt and .log given, skip.md matches neither and is left out.
		assertEquals(Arrays.asList("a.log", "b.txt", "C.txt"),
				FileUtil.listFileNames(root.getPath(), new ArrayList<String>(Arrays.asList(".txt", ".log"))));
		// An empty extension list means no filter.
		assertEquals(Arrays.asList("a.log", "b.txt", "C.txt", "skip.md"),
				FileUtil.listFileNames(root.getPath(), new ArrayList<String>()));
		// A folder that does not exist gives an empty list rather than an exception.
		assertEquals(Collections.emptyList(), FileUtil.listDirectories(new File(root, "missing").getPath()));
	}

	@Test
	public void toIntRejectsValuesOutsideIntRange()
	{
		assertEquals(Integer.MAX_VALUE, FileUtil.toInt(Integer.MAX_VALUE));
		assertEquals(Integer.MIN_VALUE, FileUtil.toInt(Integer.MIN_VALUE));
		// A value one past either int bound, computed as a long, is rejected instead of wrapping
		// around.
		assertThrows(IllegalArgumentException.class, () -> FileUtil.toInt(Integer.MAX_VALUE + 1L));
		assertThrows(IllegalArgumentException.class, () -> FileUtil.toInt(Integer.MIN_VALUE - 1L));
	}

	@Test
	public void goUpStopsAtRoot()
	{
		// Each goUp drops the last segment. At / it returns false and leaves the path unchanged,
		// and a FolderPath built without arguments behaves the same.
		final FolderPath path = new FolderPath("/a/b");
		assertTrue(path.goUp());
		assertEquals("/a", path.getPath());
		assertTrue(path.goUp());
		assertEquals("/", path.getPath());
		assertFalse(path.goUp());
		assertEquals("/", path.getPath());
		assertFalse(new FolderPath().goUp());
	}

	@Test
	public void parentNameIsNullOnlyAtRoot()
	{
		assertNull(new FolderPath("/").getParentName());
		assertNull(new FolderPath().getParentName());
		// The parent name is the segment above the last one. For /a that segment is empty, so the
		// result is an empty string, not null.
		assertEquals("a", new FolderPath("/a/b").getParentName());
		assertEquals("", new FolderPath("/a").getParentName());
	}
}
