/*
 * Sells "ad_free_pack": it shows the price once billing connects, starts a purchase tagged with a
 * fresh developer payload, and checks that payload and the product id when the result comes back.
 * Control runs from onCreate to the buy button, then onBuyAdFreePackClicked with request code
 * 5000, the Play purchase screen and finally onActivityResult. pendingAdFreePayload carries the
 * payload between the last two steps. A successful result is recorded in PurchaseManager and the
 * screen switches to "Purchased". Seven taps on the description switch on debugging mode on
 * qualifying devices.
 */
package com.garritro.egyptianChronicles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garritro.egyptianChronicles.BillingServiceAdapter;
import com.garritro.egyptianChronicles.PurchaseManager;
import com.garritro.egyptianChronicles.R;

import iab.billing.IabState;
import iab.billing.IabUtils;
import app.util.DebugKeyFile;
import app.util.FileUtil;
import app.util.Result;
import app.util.ToggleHolder;

import java.util.UUID;

public class ShopActivity extends BillingActivity  {
    /**
     * Set just before a purchase starts and read back in onActivityResult as the payload the
     * result must match.
     */
    private String pendingAdFreePayload = null;
    private String pendingPlaguesPayload = null;
    private TextView adFreePriceText;
    private Button buyAdFreeButton;
    /**
     * Counts taps on the description and is reset each time it reaches seven.
     */
    private int descriptionTapCount = 0;

    public ShopActivity() {
        super(ShopActivity.class.getSimpleName());
    }
    
    private String createDeveloperPayload() {
        // For a package "com.example" this gives "com.example.ad_free_pack-" followed by a random
        // UUID, so each purchase attempt carries its own payload.
        String result = getPackageName() + ".ad_free_pack-" + UUID.randomUUID().toString();

        logDebug("Generated developer payload for ad free pack: " + result);

        return result;
    }
    
    private String getAdFreePackPrice() {
        return getProductPrice("ad_free_pack");
    }
    
    /**
     * Returns "" when there is no state or the price is null or empty, so the price text is
     * blanked rather than set to null.
     */
    private String getProductPrice(String productId) {
        String result = "";
        
        IabState state = PurchaseManager.getItem(productId);
        // A null state means PurchaseManager has no entry for the product, and the empty default
        // is kept.
        if (state != null) {
            String price = state.getPrice();

            if (price != null && price.length() > 0) {
                result = price;
            }
        }
        
        return result;
    }
    
    private void showAdFreePurchased() {
        adFreePriceText.setText("Purchased");
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        buyAdFreeButton.setVisibility(View.INVISIBLE);
    }
    
    private void showPlaguesBookPurchased() {
    }
    
    @Override
    protected void onBillingServiceConnected() {
        logDebug("ShopActivity : onBillingServiceConnected: BEGIN");

        // Items must be loaded from the billing service first, because the price lookup below
        // reads them from PurchaseManager.
        PurchaseManager.initializePurchasableItems(billingService, getPackageName());

        // Purchased users keep the "Purchased" text that onCreate set, so the price does not
        // overwrite it.
        if (!PurchaseManager.isPurchased("ad_free_pack")) {
            adFreePriceText.setText(getAdFreePackPrice());
        }

        logDebug("ShopActivity : onBillingServiceConnected: END");
    }

    // Billing response codes: 0 = OK, 2 = service unavailable, 7 = item already owned
    protected void handlePurchaseStartResult(int result) {
        // Only reports the result through a toast and a log line; for example a result of 7 shows
        // "You already own this item", and the pending payload is left as it is.
        String resultString = "";

        if (result == 0) {
            resultString = "startItemPurchase succeeded: BILLING_RESPONSE_RESULT_OK";
        } else if (result == 2) {
            showToast("No network connection");
            resultString = "startItemPurchase failed: BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE";
        } else if (result == 7) {
            showToast("You already own this item");
            resultString = "startItemPurchase failed: BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED";
        } else {
            showToast("There was a problem getting the pack from Google Play");
            resultString = "startItemPurchase failed: " + result;
        }

        logDebug(resultString);
    }

    protected void onBuyAdFreePackClicked() {
        logDebug("ShopActivity : onBuyAdFreePackButtonClicked BEGIN");

        pendingAdFreePayload = createDeveloperPayload(); 
        BillingServiceAdapter service = new BillingServiceAdapter(billingService);
        // Request code 5000 is what routes the purchase result back to the matching branch in
        // onActivityResult.
        int result = IabUtils.startItemPurchase(service, ShopActivity.this, getPackageName(), "ad_free_pack", 5000, pendingAdFreePayload);

        handlePurchaseStartResult(result);

        logDebug("ShopActivity : onBuyAdFreePackButtonClicked END");
    }
    
    // Request codes: 5000 = ad free pack purchase, 5001 = plagues book purchase
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        logDebug("ShopActivity : onActivityResult BEGIN");

        super.onActivityResult(requestCode, resultCode, resultData);

        logDebug("InAppBillingUtilities : requestCode - " + requestCode);

        String expectedPayload = "";
        
        // Any other request code returns right after the super call, so results meant for other
        // requests are left to the superclass.
        if (requestCode == 5000) {
        	expectedPayload = pendingAdFreePayload; 
        } else if (requestCode == 5001) {
            expectedPayload = pendingPlaguesPayload; 
        } else {
        	logDebug("ShopActivity : onActivityResult END - requestCode isn't BUY_AD_FREE_PACK_REQUEST_CODE or BUY_PLAGUES_BOOK_REQUEST_CODE, but instead: " + requestCode);
        	return;
        }
        
        // The expected payload is compared inside completePurchase; on success the code below
        // treats getMessage() as the purchased product id.
        Result result = IabUtils.completePurchase(requestCode, resultCode, resultData, expectedPayload);
        
    	// An error shows a toast while a cancellation returns silently, and in both cases nothing
    	// is recorded.
    	if (result.getStatus() == Result.Status.Error) {
    		showToast("There was a problem processing your purchase.");
        	return;
    	} else if (result.getStatus() == Result.Status.Canceled) {
    		return;
    	}

    	if (requestCode == 5000) {
    		logDebug("Completing the BUY_AD_FREE_PACK_REQUEST_CODE purchase...");

            // A successful result for a different product under this request code is logged as a
            // warning and not recorded.
            if (!result.getMessage().equals("ad_free_pack")) {
            	logWarning("ShopActivity : onActivityResult END - productId != AD_FREE_PACK so what the heck did they buy? : " + result.getMessage());
            	return;
            } else {
            	logDebug("They bought it: " + result.getMessage());

                // The purchase is recorded before the UI changes, so PurchaseManager holds it even
                // if the UI update were to fail.
                PurchaseManager.markAsPurchased(result.getMessage(), true);
                
                showAdFreePurchased();
                
                showToast("You have bought the Ad Free Pack. Enjoy going ad free!");
            }        		
    	} else if (requestCode == 5001) {
    		logDebug("Completing the BUY_PLAGUES_BOOK_REQUEST_CODE purchase...");

            if (!result.getMessage().equals("plagues_book")) {
            	logWarning("ShopActivity : onActivityResult END - productId != PLAGUES_BOOK so what the heck did they buy? : " + result.getMessage());
            	return;
            } else {
            	logDebug("They bought it: " + result.getMessage());
            		
                PurchaseManager.markAsPurchased(result.getMessage(), true);
                    
                showPlaguesBookPurchased();
                    
                showToast("You have bought the Import Export Pack!");
            }        		
    	}
    	
        logDebug("ShopActivity : onActivityResult END");
    }
    
    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);

        logDebug("ShopActivity : onCreate: BEGIN");
        setContentView(R.layout.activity_shop);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adFreePriceText = findViewById(R.id.shop_ad_free_pack_price);
        buyAdFreeButton = findViewById(R.id.shop_buy_ad_free_button);

        // Reflects purchases already stored in PurchaseManager before billing connects, so
        // returning buyers see "Purchased" at once.
        if (PurchaseManager.isPurchased("ad_free_pack")) {
            showAdFreePurchased();
        }

        if (PurchaseManager.isPurchased("plagues_book")) {
            showPlaguesBookPurchased();
        }
        
        buyAdFreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBuyAdFreePackClicked();
            }
        });        

        View view = findViewById(R.id.shop_ad_free_pack_description);
        // Turning off the click sound keeps the hidden tap gesture from being noticed.
        view.setSoundEffectsEnabled(false);
        // Seven taps on the description enable debugging mode on debug devices
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                descriptionTapCount++;

                // The counter resets on the seventh tap either way, so on a device without a debug
                // key that is not an emulator, seven taps do nothing and counting starts over.
                if (descriptionTapCount == 7) {
                    descriptionTapCount = 0;
                
                    if (DebugKeyFile.hasDebugKey() || FileUtil.isEmulator()) {
                        ToggleHolder.getToggle().setEnabled(true);
                        showToast("Debugging mode enabled!");
                    }
                }
            }
        });

        logDebug("ShopActivity : onCreate: END");
    }
}
