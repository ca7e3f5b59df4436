/*
 * Loads the book repository on a background thread, then reports to one listener on the UI thread
 * through onBooksLoaded.
 */
package com.garritro.egyptianChronicles;

import android.os.AsyncTask;

import app.util.TaggedLogger;

import com.garritro.egyptianChronicles.data.BookRepository;
import com.garritro.egyptianChronicles.listeners.BooksLoadListener;

public class LoadBooksTask extends AsyncTask<BooksLoadListener, Integer, Error> {
    private TaggedLogger logger = new TaggedLogger(LoadBooksTask.class.getSimpleName());

    private BooksLoadListener listener;

    @Override
    protected Error doInBackground(BooksLoadListener... params) {
        logger.logInfo("In LoadBooksTask.doInBackground()...");
        // Only the first listener is used, so execute must be given at least one; it is kept for
        // onPostExecute.
        listener = params[0];

        BookRepository.loadBooks(listener.getContext());
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Error result) {
        // Runs on the UI thread, and result is always null here.
        listener.onBooksLoaded(result);
    }
}
