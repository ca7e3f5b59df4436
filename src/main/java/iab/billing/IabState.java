package iab.billing;

public class IabState {
    private String token = "";
    private boolean active;

    public IabState(String clientId, String clientSecret, String refreshToken, String productId, String productName, boolean active) {
        this(clientId, clientSecret, refreshToken, productId, productName, active, null, null);
    }

    public IabState(String clientId, String clientSecret, String refreshToken, String productId, String productName, boolean active, String tokenRefreshIntervalStr, String callbackUrl) {
        this.active = active;
    }

    public String getToken() {
        return this.token;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void deactivate() {
        this.active = false;
    }

    public void activate() {
        this.active = true;
    }
}
