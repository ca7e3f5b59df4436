/*
 * Builds one book's content URI by appending its numeric id to the books URI, so id 7 ends in
 * /books/7.
 */
package com.garritro.egyptianChronicles.data;

import android.content.ContentUris;
import android.net.Uri;

public class BookContract {
    private static final Uri BOOKS_URI = Uri.parse("content://com.garritro.egyptianChronicles/books");

    public static Uri buildBookUri(long id) {
        return ContentUris.withAppendedId(BOOKS_URI, id);
    }
}
