/*
 * Main book list screen; it shows book details either beside the list or in BookActivity. Tablet
 * mode, read from the stored preference, picks the wide layout, and dualPane is true only for
 * tablet mode in landscape. Selections pass through SelectionState so refreshSelection, run from
 * onCreate and onResume, can show and highlight a pending book once. Until billing support is
 * known it has BillingActivity bind the service, then loads purchases and unbinds. Rotations
 * resize the panes and park or restore the detail fragment.
 */
package com.garritro.egyptianChronicles.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garritro.egyptianChronicles.PurchaseManager;
import com.garritro.egyptianChronicles.ProgressStore;
import com.garritro.egyptianChronicles.R;
import com.garritro.egyptianChronicles.SelectionState;
import com.garritro.egyptianChronicles.data.BookContract;
import com.garritro.egyptianChronicles.fragments.BookFragment;
import com.garritro.egyptianChronicles.fragments.BookListFragment;
import com.garritro.egyptianChronicles.fragments.NoSelectedEntryFragment;

import app.util.ToggleHolder;

/**
 * An activity representing a list of Books. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link BookActivity} representing
 * item details. On tablets in landscape, the activity presents the list of items and
 * item details side-by-side.
 * <p>
 * The list of items is a
 * {@link BookListFragment} and the item details
 * (if present) is a {@link BookFragment}.
 * <p>
 * This activity also implements the
 * {@link BookListFragment.Callbacks} interface
 * to listen for item selections.
 */
public class BookListActivity extends BillingActivity
        implements BookListFragment.Callbacks {
    /**
     * Static, so only the first BookListActivity created in the process sees true; recreations
     * skip the extra empty-detail step in onCreate.
     */
    private static boolean firstCreate = true;

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device in landscape.
     */
    private boolean dualPane = false;

    private static int bookRequestCode = 22;
    private View bookListContainer;
    private View bookContainer;
    private Menu optionsMenu;
    private static int debugMenuGroupId;
    private Fragment detailFragment = null;
    /**
     * The detail fragment removed when a tablet turns to portrait, kept so onConfigurationChanged
     * can put it back in landscape.
     */
    Fragment savedDetailFragment = null;
    private ListView listView;

    /**
     * Lets onConfigurationChanged tell rotations apart from other configuration changes.
     */
    private int lastOrientation;


    public BookListActivity() {
        super(BookListActivity.class.getSimpleName());
    }

    private int chooseListLayout() {
        // Depends on the stored preference, not on screen size, so a phone with tablet mode on
        // also gets the landscape layout.
        if (isTabletMode()) {
            logDebug("Should load landscape layout since we're a tablet");
            return R.layout.activity_book_list_landscape;
        }

        logDebug("Should load portrait layout since we're a phone");
        return R.layout.activity_book_list_portrait;
    }

    private void showBookFragment(long id) {
        Bundle arguments = new Bundle();
        arguments.putLong("book_id", id);
        Fragment fragment = new BookFragment();
        fragment.setArguments(arguments);
        replaceDetailFragment(fragment);
    }

    /**
     * Records the fragment before committing so removeDetailFragment and refreshSelection can see
     * it; replace drops whatever was in book_container.
     */
    private void replaceDetailFragment(Fragment fragment) {
        detailFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.book_container, fragment);
        transaction.commit();
    }

    private void openDebugScreen() {
        Intent intent = new Intent(this, DebugActivity.class);
        startActivity(intent);
    }

    private void openShop() {
        startActivity(new Intent(this, ShopActivity.class));
    }

    /**
     * Waits 300 ms off the UI thread, then checks the row on the UI thread; an interrupt only
     * shortens the wait. listView must have been set through onListReady by then.
     */
    private void highlightItemDelayed(final int position) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setItemChecked(position, true);
                    }
                });
            }
        }.start();
    }

    private void updateLayoutWidths(Configuration configuration) {
        if (isTabletMode()) {
            if (!isLandscapeApplicable(configuration)) {
                // on a tablet and portrait, so the list of books should fill the screen horizontally
                ViewGroup.LayoutParams params = bookListContainer.getLayoutParams();
                // Tablet in portrait: the list takes the full width and the detail container gets
                // 0, and dualPane turns off so selections open BookActivity.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bookListContainer.setLayoutParams(params);

                params = bookContainer.getLayoutParams();
                params.width = 0;
                bookContainer.setLayoutParams(params);

                dualPane = false;
            }
            else {
                // on a tablet and landscape, so the list of books should take up only a portion of the screen horizontally
                ViewGroup.LayoutParams params = bookListContainer.getLayoutParams();
                // Tablet in landscape: the list width returns to 0 from an earlier MATCH_PARENT,
                // matching the detail container, and dualPane turns on. Phone mode leaves widths
                // and dualPane unchanged.
                params.width = 0;
                bookListContainer.setLayoutParams(params);

                params = bookContainer.getLayoutParams();
                params.width = 0;
                bookContainer.setLayoutParams(params);

                dualPane = true;
            }
        }
    }

    private boolean isLandscapeApplicable(Configuration configuration) {
        String text;

        if (!isTabletMode()) {
            text = "Should run portrait mode since we're a phone";
        }
        else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            text = "Should run landscape mode since we're a tablet in landscape";

            logDebug(text);
            return true;
        }
        else {
            text = "Should run portrait mode since we're a tablet in portrait";
        }

        logDebug(text);
        return false;
    }

    /**
     * Returns the fragment it removed, or null when none is tracked. detailFragment is cleared
     * before the transaction and a failed commit is only logged, so the caller still gets the
     * fragment back.
     */
    private Fragment removeDetailFragment() {
        Fragment result = detailFragment;

        if (result != null) {
            detailFragment = null;
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(result);
                transaction.commit();
            }
            catch (Exception ex) {
                logException(ex);
            }
        }

        return result;
    }

    private void showSelectedBook() {
        if (dualPane) {
            showBookFragment(SelectionState.getSelectedBookId());
        }
    }

    /**
     * Shows the Debug item only while the ToggleHolder toggle is enabled. The findItem checks stop
     * repeated calls from adding or removing it twice, and nothing happens before
     * onCreateOptionsMenu stores the menu.
     */
    private void updateMenu() {
        logDebug("updateMenu - BEGIN");

        if (optionsMenu != null) {
            if (ToggleHolder.getToggle().isEnabled()) {
                if (optionsMenu.findItem(R.id.action_debug) == null) {
                    optionsMenu.add(debugMenuGroupId, R.id.action_debug, 100, "Debug");
                }
            } else {
                if (optionsMenu.findItem(R.id.action_debug) != null) {
                    optionsMenu.removeItem(R.id.action_debug);
                }
            }
        }

        logDebug("updateMenu - END");
    }

    @Override
    protected void onBillingServiceConnected() {
        logDebug("BookListActivity : onBillingServiceConnected BEGIN");

        // Order matters, because initializePurchasedItems does nothing until initializeSupport has
        // recorded v3 support.
        PurchaseManager.initializeSupport(billingService, getPackageName());
        PurchaseManager.initializePurchasedItems(billingService, getPackageName());

        // The service is needed only for this one load, so it is unbound and both references are
        // dropped.
        if (billingService != null) {
            unbindService(billingConnection);
            billingService = null;
            billingConnection = null;
        }

        logDebug("BookListActivity : onBillingServiceConnected END");
    }

    @Override
    protected boolean shouldSetUpBillingService() {
        // Once support is initialized, later instances do not bind. A RemoteException leaves it
        // false, so the next create tries again.
        return !PurchaseManager.isSupportInitialized();
    }

    public void showEmptyDetail() {
        if (dualPane) {
            replaceDetailFragment(new NoSelectedEntryFragment());
        }
    }

    @Override
    public void onListReady(ListView listView) {
        this.listView = listView;
    }

    /**
     * Callback method from {@link BookListFragment.Callbacks}
     * indicating that the item with the given ID was selected.
     */
    @Override
    public void onItemSelected(int position, long id) {
        // Both values are stored first so refreshSelection can act on them when this activity
        // resumes.
        logDebug("onItemSelected for id: " + id);
        SelectionState.setSelectedPosition(position);
        SelectionState.setSelectedBookId(id);

        if (dualPane) {
            showBookFragment(id);
        } else {
            Intent detailIntent = new Intent(this, BookActivity.class);
            detailIntent.putExtra("book_id", id);
            detailIntent.setData(BookContract.buildBookUri(id));
            // The id travels both as the book_id extra, which BookActivity reads, and as the data
            // URI built by BookContract.
            startActivityForResult(detailIntent, bookRequestCode);
        }
    }

    /**
     * A pending id is shown once and then cleared to -1, so the next resume does not show it
     * again. Example: on a tablet in landscape with id 7 and position 2 pending, row 2 is checked
     * after the delay, BookFragment for 7 replaces the detail, and the id resets to -1. On a phone
     * the id is only cleared. With no detail fragment, the empty placeholder follows.
     */
    public void refreshSelection() {
        updateMenu();

        if (SelectionState.getSelectedBookId() != -1) {
            if (dualPane) {
                if (SelectionState.getSelectedPosition() != -1)
                    highlightItemDelayed(SelectionState.getSelectedPosition());
            }

            showSelectedBook();
            SelectionState.clearSelectedBookId();
        }

        if (detailFragment == null) {
            showEmptyDetail();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        logDebug("onConfigurationChanged BEGIN");

        // Only a real rotation resizes panes and restyles rows; other configuration changes skip
        // this block.
        if (lastOrientation != config.orientation) {
            logDebug("orientation changed!");

            lastOrientation = config.orientation;

            if (isTabletMode()) {
                // need to reset the layout widths since orientation has changed
                updateLayoutWidths(config);
            }

            // Restyles only the rows currently attached to listView. Landscape rows get the
            // selector background that can show the checked row, and portrait rows get a
            // background without states.
            for (int i = 0; i < this.listView.getChildCount(); i++) {
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    listView.getChildAt(i).setBackgroundResource(R.drawable.list_item_selector_background);
                } else {
                    listView.getChildAt(i).setBackgroundResource(R.drawable.list_no_state_background);
                }
            }
        }

        // Runs on every configuration change in tablet mode. Landscape re-adds the parked fragment
        // or the placeholder, and portrait removes the current detail and parks it.
        if (isTabletMode()) {
            if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (savedDetailFragment != null) {
                    replaceDetailFragment(savedDetailFragment);
                }
                else {
                    showEmptyDetail();
                }
            }
            else {
                savedDetailFragment = removeDetailFragment();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logDebug("BookListActivity : onCreate BEGIN");

        // Must precede super.onCreate and chooseListLayout, since the tablet-mode check and
        // PurchaseManager's static setup both read ProgressStore.
        ProgressStore.initialize(this, "com.garritro.egyptianChronicles");

        super.onCreate(savedInstanceState);

        setContentView(chooseListLayout());

        bookListContainer = findViewById(R.id.book_list_container);
        bookContainer = findViewById(R.id.book_container);
        // In tablet mode this also sets dualPane, which the block below recomputes from the
        // recorded orientation.
        updateLayoutWidths(getResources().getConfiguration());
        lastOrientation = getResources().getConfiguration().orientation;

        if (findViewById(R.id.book_container) != null) {
            // If the detail container view is present and we're a tablet in
            // landscape, the activity should be in two-pane mode.
            dualPane = lastOrientation == Configuration.ORIENTATION_LANDSCAPE && isTabletMode();

            ((BookListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.book_list))
                    .setActivateOnItemClick(true);
        }

        refreshSelection();

        // On the very first create in dual-pane mode, a fresh empty detail goes into
        // book_container after refreshSelection.
        if (dualPane && firstCreate) {
            showEmptyDetail();
        }

        createAdIfNecessary();
        firstCreate = false;
        logDebug("BookListActivity : onCreate END");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.activity_book_list_actions, menu);
        getMenuInflater().inflate(R.menu.activity_shared_actions, menu);
        updateMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_shop) {
            openShop();
            return true;
        }
        else if (id == R.id.action_debug) {
            openDebugScreen();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();
        logDebug("BEGIN onResume");

        // This also runs right after onCreate, when the pending id is already cleared, so only the
        // menu and empty-detail checks take effect.
        refreshSelection();

        logDebug("END onResume");
    }
}
