/*
 * Reads the raw books JSON resource into Book, Event and EventAction objects and keeps them in
 * static fields for the whole process. loadBooks reads the resource completely and parses it into
 * a new list, and only then publishes the list and sets the flag. Readers on other threads
 * therefore see either the old list or the complete new one. getAllBooks and getBook read
 * whichever list is current, and a failed load is logged and leaves both fields as they were.
 */
package com.garritro.egyptianChronicles.data;

import android.content.Context;

import com.garritro.egyptianChronicles.R;
import com.garritro.egyptianChronicles.models.Book;
import com.garritro.egyptianChronicles.models.Event;
import com.garritro.egyptianChronicles.models.EventAction;

import app.util.TaggedLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the books of res/raw/books.json, in file order. loadBooks runs on LoadBooksTask's
 * background thread, so a load swaps in a whole new list.
 */
public class BookRepository {
    private static TaggedLogger logger = new TaggedLogger(BookRepository.class.getSimpleName());

    /**
     * volatile makes a list written on the loading thread visible to readers on the main thread
     * without locking.
     */
    private static volatile List<Book> books = new ArrayList<>();
    /**
     * Set only after a parse succeeds, and nothing here sets it back to false.
     */
    private static volatile boolean booksLoaded = false;

    public static boolean areBooksLoaded() {
        return booksLoaded;
    }

    public static List<Book> getAllBooks() {
        return books;
    }

    /**
     * The book at a list position, which is the row id the book list hands on.
     */
    public static Book getBook(int position) {
        // Before a successful load the list is empty, so any position throws
        // IndexOutOfBoundsException.
        return books.get(position);
    }

    public static void loadBooks(Context context) {
        try (InputStream input = context.getResources().openRawResource(R.raw.books)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies the file in chunks of up to 4096 bytes until read returns -1. All bytes are
            // in memory before decoding, so a multi-byte UTF-8 character is never split across
            // chunks.
            while ((count = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }

            // books is assigned before booksLoaded, so once the flag reads true the new list is
            // already visible.
            books = parseBooks(new JSONObject(bytes.toString("UTF-8")));
            booksLoaded = true;
        } catch (IOException | JSONException e) {
            // Any read or JSON error, such as a missing required key, drops the whole load, and no
            // partial list is published.
            logger.logException(e);
        }
    }

    private static List<Book> parseBooks(JSONObject root) throws JSONException {
        List<Book> result = new ArrayList<>();
        JSONArray bookArray = root.getJSONArray("books");

        for (int b = 0; b < bookArray.length(); b++) {
            JSONObject bookObject = bookArray.getJSONObject(b);
            // Events are keyed by id, so if two events share an id the one parsed last is kept.
            Map<String, Event> events = new HashMap<>();
            JSONArray eventArray = bookObject.getJSONArray("events");

            for (int e = 0; e < eventArray.length(); e++) {
                JSONObject eventObject = eventArray.getJSONObject(e);
                List<EventAction> actions = new ArrayList<>();
                // optJSONArray returns null when the actions key is absent, and the loop condition
                // then gives the event an empty action list.
                JSONArray actionArray = eventObject.optJSONArray("actions");

                for (int a = 0; actionArray != null && a < actionArray.length(); a++) {
                    JSONObject actionObject = actionArray.getJSONObject(a);
                    // A missing productId becomes an empty string, which EventAction treats as a
                    // choice that needs no purchase.
                    actions.add(new EventAction(actionObject.getString("actionId"), actionObject.getString("buttonText"),
                            actionObject.getString("eventId"), actionObject.optString("productId", "")));
                }

                events.put(eventObject.getString("id"), new Event(eventObject.getString("id"), eventObject.getString("text"), actions));
            }

            result.add(new Book(bookObject.getString("id"), bookObject.getString("title"), events));
        }

        return result;
    }
}
