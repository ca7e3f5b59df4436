/*
 * Holds an active flag and a price string for one product. activate and deactivate toggle the
 * flag, and setPrice replaces the price, which starts as an empty string.
 */
package iab.billing;

public class IabState {
    private String price = "";
    private boolean active;

    public IabState(String productId, String title, String description, String purchasedMessage, String preferenceKey, boolean active) {
        this(productId, title, description, purchasedMessage, preferenceKey, active, null, null);
    }

    /**
     * Only active is stored; the product, text, preference, interval and URL values are accepted
     * but not kept. The six-argument constructor passes null for the last two.
     */
    public IabState(String productId, String title, String description, String purchasedMessage, String preferenceKey, boolean active, String tokenRefreshIntervalStr, String callbackUrl) {
        this.active = active;
    }

    public String getPrice() {
        return this.price;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void deactivate() {
        this.active = false;
    }

    public void activate() {
        this.active = true;
    }
}
