/*
 * Shows an AlertDialog that browses the file system to pick a folder or, in file mode, a file.
 * show resolves the starting path into currentPath, fills items, and buildDialog wraps them in a
 * ChoiceAdapter. After that, every navigation step (row taps in onClick, the back key, a new
 * folder) changes currentPath and calls refresh, which reloads the same items list and updates the
 * title and adapter. items, adapter and titleView are created by show and buildDialog, so refresh
 * works only after a show call.
 */
package app.util.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FolderPickerDialog implements DialogInterface.OnClickListener
{
	private int upIconRes = android.R.drawable.ic_menu_upload;
	private int folderIconRes = android.R.drawable.ic_menu_more;
	private int fileIconRes = 0;

	private Context context;
	private TextView titleView;
	/**
	 * Holds suffixes that show normalizes to start with a dot, as listFileNames matches by suffix.
	 */
	private ArrayList<String> extensions = new ArrayList<String>();
	private boolean pickFile = false;
	private boolean showNewFolder = false;
	/**
	 * Taken at construction from the canonical external storage root; it is the default start and
	 * the limit for the back key.
	 */
	private final FolderPath rootPath = new FolderPath(FileUtil.getExternalStorageRoot());

	/**
	 * Replaced by show; all later navigation changes this one instance in place.
	 */
	private FolderPath currentPath = new FolderPath();
	/**
	 * The same list object is handed to the adapter, so refilling it in place is what the adapter
	 * shows after notifyDataSetChanged.
	 */
	private List<ChoiceItem> items = null;
	private FolderListener listener = null;
	private ChoiceAdapter adapter = null;

	/**
	 * Builds a picker without the new-folder button.
	 */
	public FolderPickerDialog(Context context, FolderListener listener)
	{
		this(context, listener, false);
	}

	public FolderPickerDialog(Context context, FolderListener listener, boolean showNewFolder)
	{
		this.context = context;
		this.listener = listener;
		this.showNewFolder = showNewFolder;
	}

	private AlertDialog buildDialog(String title, List<ChoiceItem> items, DialogInterface.OnClickListener listener)
	{
		adapter = new ChoiceAdapter(context, items);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		final View titleView = createTitleView(title);
		builder.setCustomTitle(titleView);

		// No row starts checked (-1); row taps go to this class's onClick.
		builder.setSingleChoiceItems(adapter, -1, listener);

		// Not cancelable, so touches outside do not close it; the key listener below decides what
		// back does.
		builder.setCancelable(false);
		// "Choose folder" is offered only when picking a folder. When picking a file, a tap on a
		// file reports the pick instead.
		if(!pickFile)
		{
		    builder.setPositiveButton("Choose folder", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Reports currentPath at the moment of pressing, which may differ from where
                    // the dialog started.
                    if(FolderPickerDialog.this.listener != null)
                    {
                        FolderPickerDialog.this.listener.onFolderSelected(currentPath.getPath());
                    }
                }
            });
		}
        builder.setNegativeButton("Cancel", null);

		final AlertDialog dialog = builder.create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    // Back moves up while the current path is strictly under the storage root; at
                    // the root itself, where equal paths give false, or outside it, the dialog is
                    // dismissed.
                    if(FileUtil.isParentPath(currentPath.getPath(), rootPath.getPath()))
                    {
                        currentPath.goUp();
                        refresh();
                        return true;
                    }
                    else
                    {
                        dialog.dismiss();
                    }
                }
                // Other keys, and back after dismissing, return false and keep their default
                // handling.
                return false;
            }
        });
		return dialog;
	}

	private void loadItems()
	{
		// Clears the list shared with the adapter rather than replacing it.
		items.clear();
		// The up row appears everywhere except at "/" or an empty path, so it is also shown at the
		// storage root and lets the user leave it by tapping.
		if(!currentPath.isRoot())
		{
			items.add(createUpItem());
		}

		// Directories come first, each group sorted case-insensitively, then the files.
		final List<String> directories = FileUtil.listDirectories(currentPath.getPath());
		for(String name : directories)
		{
			items.add(new ChoiceItem(name, folderIconRes));
		}
		// Files, filtered by extension, are listed only when picking a file.
		if(pickFile)
		{
			final List<String> filenames = FileUtil.listFileNames(currentPath.getPath(), extensions);
			for(String name : filenames)
			{
				items.add(new ChoiceItem(name, fileIconRes));
			}
		}
	}

	private ChoiceItem createUpItem()
	{
		final String parentPathName = currentPath.getParentName();
		// An empty parent name, as for "/storage", gives the label "Up to Root".
		final String nodeName = "Up to " + (FileUtil.isNullOrEmpty(parentPathName) ? "Root" : parentPathName);
		return new ChoiceItem(nodeName, upIconRes);
	}

	private View createTitleView(String title)
	{
		final LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);

		// Kept so refresh can later set the title to the current path.
		titleView = new TextView(context);
		titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView.setTextColor(context.getResources().getColor(android.R.color.white));
		// Opaque orange background behind white text.
		titleView.setBackgroundColor(Color.argb(0xff, 0xff, 0x88, 0x21));
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(title);
		view.addView(titleView);

		if(showNewFolder)
		{
		    final Button btn = new Button(context);
		    btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    btn.setText("New folder");
		    btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showNewFolderDialog();
                }
            });
		    view.addView(btn);
		}

		return view;
	}

	private void show(String path, boolean pickFile, Iterable<String> extensions)
	{
		this.pickFile = pickFile;
		items = new ArrayList<ChoiceItem>();
		// A null or empty path starts the dialog at the storage root.
		String startingPath = !FileUtil.isNullOrEmpty(path) ? path : this.rootPath.getPath();
		// resolvePath makes sure currentPath names an existing canonical directory before listing.
		currentPath = new FolderPath(resolvePath(startingPath));
		if(extensions != null)
		{
			for(String extension : extensions)
			{
				if(extension.startsWith("."))
				{
				    this.extensions.add(extension);
				}
				else
				{
				    this.extensions.add("." + extension);
				}
			}
		}
		loadItems();
		// The title starts as the resolved path, and this object handles row clicks.
		final AlertDialog dialog = buildDialog(currentPath.getPath(), items, this);
		dialog.show();
	}

	private String resolvePath(String path)
	{
		String result = path;
		final File dir = new File(path);
		// A missing path or a file falls back to the storage root; for example "/nope" becomes the
		// root.
		if(!dir.exists() || !dir.isDirectory())
		{
			result = rootPath.getPath();
		}
		try
		{
			result = new File(result).getCanonicalPath();
		}
		catch(IOException e)
		{
			// If canonicalizing fails, the dialog starts at "/".
			result = "/";
		}
		return result;
	}

	private void showNewFolderDialog()
	{
	    final EditText input = new EditText(context);
	    new AlertDialog.Builder(context)
	        .setTitle("New folder name")
	        .setView(input)
            .setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // The name is used as typed; if it already exists, createDirectory returns
                    // false and the toast is shown.
                    final String name = input.getText().toString();
                    final String path = FileUtil.joinPath(currentPath.getPath(), name);
                    if(FileUtil.createDirectory(path))
                    {
                        // On success the picker moves into the new folder.
                        currentPath.appendChild(name);
                        refresh();
                    }
                    else
                    {
                        Toast.makeText(context, "Failed to create '" + name + "' folder", Toast.LENGTH_SHORT).show();
                    }
                }
            })
            .setNegativeButton("Cancel", null)
	        .show();
	}

	private void refresh()
	{
		loadItems();
		// The title is a custom view, so it has to be updated here to follow currentPath.
		titleView.setText(currentPath.getPath());
		adapter.notifyDataSetChanged();
	}

	public void showAtRoot()
	{
		// Folder mode starting at the storage root.
		show(null, false, null);
	}

	public void showAt(String path)
	{
		// A path that is not an existing directory falls back to the storage root.
		show(path, false, null);
	}

	public void showFilePicker()
	{
		// No extensions are passed, so no filter applies and every file is listed.
		show(null, true, null);
	}

	/**
	 * The up row goes up and a folder is entered. A file is reported, and the dialog closed, only
	 * when picking a file.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final String nodeName = ((AlertDialog)dialog).getListView().getAdapter().getItem(which).toString();
		// The up row is recognized by its label, rebuilt from the current path, rather than by its
		// position in the list.
		final ChoiceItem upItem = createUpItem();

		if(nodeName.equals(upItem.getName()))
		{
			// goUp returns false at root, but no up row is listed there.
			currentPath.goUp();
		}
		else
		{
			// joinPath adds a slash unless the current path already ends with one, as "/" does.
			final String path = FileUtil.joinPath(currentPath.getPath(), nodeName);
			// Anything that is not a directory is treated as a file. When picking a folder it is
			// ignored and no refresh happens.
			if(!FileUtil.isDirectory(path))
			{
				if(pickFile)
				{
					if(listener != null)
					{
						listener.onFolderSelected(path);
					}
					dialog.dismiss();
				}
				return;
			}
			else
			{
				currentPath.appendChild(nodeName);
			}
		}
		// Reached after going up or entering a folder.
		refresh();
	}

	/**
	 * These are icon resource ids; a file icon of 0, the default, means file rows show no icon.
	 */
	public void setIcons(int directoryIconResource, int fileIconResource, int parentDirectoryResource)
	{
		this.folderIconRes = directoryIconResource;
		this.fileIconRes = fileIconResource;
		this.upIconRes = parentDirectoryResource;
	}
}
