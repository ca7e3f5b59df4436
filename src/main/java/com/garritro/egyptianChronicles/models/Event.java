/*
 * Holds one event's id, HTML text and the action list passed in. When the JSON has no actions,
 * BookRepository passes an empty list, which makes the event an ending.
 */
package com.garritro.egyptianChronicles.models;

import java.util.List;

/**
 * One step of a book: its HTML text and at most three actions. An event with no actions is an
 * ending.
 */
public class Event {
    private String id;
    private String text;
    private List<EventAction> actions;

    public Event(String id, String text, List<EventAction> actions) {
        this.id = id;
        this.text = text;
        this.actions = actions;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<EventAction> getActions() {
        return actions;
    }
}
