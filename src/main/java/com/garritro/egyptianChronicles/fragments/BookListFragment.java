package com.garritro.egyptianChronicles.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garritro.egyptianChronicles.LoadBooksTask;
import com.garritro.egyptianChronicles.R;
import com.garritro.egyptianChronicles.listeners.BooksLoadListener;
import com.garritro.egyptianChronicles.models.Book;
import com.garritro.egyptianChronicles.data.BookAdapter;
import com.garritro.egyptianChronicles.data.BookRepository;

import java.util.List;

/**
 * Shows the list of books. The hosting activity must implement Callbacks. This fragment is its own
 * listener for LoadBooksTask.
 */
public class BookListFragment extends BaseListFragment implements BooksLoadListener {
    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private Callbacks callbacks = noOpCallbacks;

    /**
     * The current activated item position.
     */
    private int activatedPosition = ListView.INVALID_POSITION;

    /**
     * Created in onCreate before loading starts and filled in onBooksLoaded.
     */
    BookAdapter adapter;

    /**
     * A callback interface that all activities containing this fragment must implement. This
     * mechanism allows activities to be notified of item selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        void onItemSelected(int position, long id);
        /**
         * Called from onViewCreated with the ListView, before divider and padding are applied.
         */
        void onListReady(ListView listView);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks noOpCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(int position, long id) {
        }
        @Override
        public void onListReady(ListView listView) {
        }
    };

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the row that was activated before. Any other value checks that
     * row. Either way the new value is recorded.
     */
    private void activatePosition(int position) {
        // Reset the active position to the empty position
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(activatedPosition, false);
        }
        else {
            getListView().setItemChecked(position, true);
        }
        activatedPosition = position;
    }

    private void styleListView(ListView listView) {
        // A fully transparent divider, so its height only adds empty space between rows.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(24);

        // setPadding takes raw pixels, not density-independent units.
        listView.setPadding(16, 16, 16, 16);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously active position.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // Only present when onSaveInstanceState stored a valid position.
            activatePosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }

        ListView listView = getListView();
	    // The host sees the list before it is styled.
	    callbacks.onListReady(listView);
	    styleListView(listView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            // Fails on attach rather than at the first item click.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (Callbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logBegin("onCreate");
        // The adapter must exist before the load starts, since onBooksLoaded adds to it.
        adapter = new BookAdapter(getActivity(), R.layout.row_book);
        setListAdapter(adapter);

        logInfo("Calling LoadBooksTask execute...");
        new LoadBooksTask().execute(this);

        logEnd("onCreate");
    }

    @Override
    public void onBooksLoaded(Error error) {
        logInfo("In onBooksLoaded, calling BookRepository.getAllBooks()");
        List<Book> list = BookRepository.getAllBooks();
        // The error argument is not checked. Whatever the repository holds is added.
        adapter.addAll(list);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        callbacks = noOpCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        callbacks.onItemSelected(position, id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored when no row is activated, so a restore leaves the list unchanged.
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
        }
    }
}
