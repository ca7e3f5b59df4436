/*
 * Callback contract for LoadBooksTask, whose outcome arrives as an Error argument to
 * onBooksLoaded.
 */
package com.garritro.egyptianChronicles.listeners;

import android.content.Context;

/**
 * Gives LoadBooksTask the context to load from, and hears when the books are loaded.
 */
public interface BooksLoadListener {
    void onBooksLoaded(Error error);

    Context getContext();
}
