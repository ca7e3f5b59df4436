package app.util.picker;

public interface FolderListener
{
	/**
	 * Receives the full path of the chosen folder, or of a tapped file when picking a file.
	 */
	void onFolderSelected(String path);
}
