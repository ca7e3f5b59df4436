/*
 * Carries one choice as four strings stored exactly as passed: its id, the button label, the id of
 * the event it leads to (looked up with Book.getEvent), and a product id that BookRepository sets
 * to empty when the JSON has none.
 */
package com.garritro.egyptianChronicles.models;

/**
 * A choice offered by an event: its button text and the event it leads to. A non-empty product id
 * means the product must be bought before the choice shows.
 */
public class EventAction {
    private String actionId;
    private String buttonText;
    private String eventId;
    private String productId;

    public EventAction(String actionId, String buttonText, String eventId, String productId) {
        this.actionId = actionId;
        this.buttonText = buttonText;
        this.eventId = eventId;
        this.productId = productId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getEventId() {
        return eventId;
    }

    public String getProductId() {
        return productId;
    }
}
