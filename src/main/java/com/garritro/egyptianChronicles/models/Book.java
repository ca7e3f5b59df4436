/*
 * Holds a book's id, title and the event map it was given, keeping the map's reference rather than
 * a copy. Both lookups read that map directly.
 */
package com.garritro.egyptianChronicles.models;

import java.util.Map;

/**
 * A book and its events by id. Every book starts at its "introduction" event.
 */
public class Book {
    private String id;
    private String title;
    private Map<String, Event> events;

    public Book(String id, String title, Map<String, Event> events) {
        this.id = id;
        this.title = title;
        this.events = events;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null for an id the book doesn't hold.
     */
    public Event getEvent(String eventId) {
        return events.get(eventId);
    }

    public Event getDefaultEvent() {
        // This is a plain map lookup, so it returns null when the data has no event with the id
        // introduction.
        return events.get("introduction");
    }
}
