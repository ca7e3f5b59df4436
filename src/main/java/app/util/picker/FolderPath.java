/*
 * A mutable path string that the picker walks with appendChild and goUp. An empty path or "/"
 * counts as root, and going up stops there.
 */
package app.util.picker;

import app.util.FileUtil;

import java.io.File;

public class FolderPath
{
	private String path = "";

	public FolderPath()
	{
	}

	public FolderPath(String path)
	{
		this.path = path;
	}

	public String getParentName()
	{
		if(isRoot())
		{
			return null;
		}
		// Example: "/storage/emulated" gives "storage", and "/storage" gives "" because its parent
		// is "/".
		return new File(path).getParentFile().getName();
	}

	public String getPath()
	{
		return path;
	}

	public boolean isRoot()
	{
		return FileUtil.isNullOrEmpty(path) || path.equals("/");
	}

	public void appendChild(String name)
	{
		this.path = FileUtil.joinPath(this.path, name);
	}

	public boolean goUp()
	{
		if(isRoot())
		{
			return false;
		}
		// For "/a", getParent gives "/", which is root, so the next goUp returns false.
		path = new File(path).getParent();
		return true;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof FolderPath)
		{
			// Two paths are equal only when their strings match exactly, so a trailing slash makes
			// them differ.
			return ((FolderPath)obj).path.equals(path);
		}
		return super.equals(obj);
	}

	@Override
	public String toString()
	{
		return getPath();
	}
}
