/*
 * Holds process-wide purchase state for the products ad_free_pack and plagues_book. The static
 * initializer seeds each IabState from ProgressStore flags, so ProgressStore must be initialized
 * before this class is first used. Next, initializeSupport records whether billing v3 is
 * available. After that, initializePurchasedItems and initializePurchasableItems query Play
 * through BillingServiceAdapter and IabUtils, update the states, persist flags and notify ad-free
 * watchers.
 */
package com.garritro.egyptianChronicles;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.aidl.InAppBillingService;

import iab.billing.IabState;
import iab.billing.IabUtils;
import app.util.FileUtil;
import app.util.StringPair;
import app.util.TaggedLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchaseManager {
    /**
     * Every known product id; initializePurchasedItems walks it to find products that Play did not
     * report.
     */
    private static ArrayList<String> productIds;

    /**
     * Product id to its IabState. Only the two ids added in the static initializer exist, and
     * markAsPurchased, markAsNotPurchased and isPurchased look them up without a null check.
     */
    private static Map<String, IabState> items;

    /**
     * Set as soon as isBillingSupported answers, whatever the answer; it stays false after a
     * RemoteException, so the check can be retried.
     */
    private static boolean supportInitialized = false;
    /**
     * Both initialize methods do nothing until this is true.
     */
    private static boolean v3BillingSupported = false;
    /**
     * This flag and the next are also forced true when v3 is unsupported, which turns later
     * initialize calls into no-ops.
     */
    private static boolean purchasedItemsInitialized = false;
    private static boolean purchasableItemsInitialized = false;
    private static TaggedLogger logger = new TaggedLogger(PurchaseManager.class.getSimpleName());

    /**
     * Duplicates are allowed, and each entry is called once per change on the thread that made the
     * change.
     */
    private static ArrayList<PurchaseWatcher> adFreeWatchers;

    static {
        logger.logInfo("InAppPurchaseRepository - static constructor - BEGIN");

        items = new HashMap<String, IabState>();
        productIds = new ArrayList<String>();

        productIds.add("ad_free_pack");
        productIds.add("plagues_book");

        logger.logInfo("initializing InAppPurchaseRepository from Preferences...");
        adFreeWatchers = new ArrayList<PurchaseWatcher>();

        boolean hasPurchasedAdFreePack = ProgressStore.isAdFreePackPurchased();
        logger.logInfo("hasPurchasedAdFreePack: " + hasPurchasedAdFreePack);
        // Each state starts active or inactive from the persisted flag, so the last known
        // purchases apply before Play answers.
        items.put("ad_free_pack", new IabState("ad_free_pack", "Ad Free Pack", "This pack removes ads from the app and helps support further development on this app and others.", "You have bought the Ad Free Pack. Enjoy going ad free!", "purchasedAdFreePack", hasPurchasedAdFreePack));

        boolean hasPurchasedPlaguesBook = ProgressStore.isPlaguesBookPurchased();
        logger.logInfo("hasPurchasedPlaguesBook: " + hasPurchasedPlaguesBook);
        items.put("plagues_book", new IabState("plagues_book", "Plagues Book", "All new action book involving deadly plagues!", "Enjoy the all new Plagues Book!", "purchasedPlaguesBook", hasPurchasedPlaguesBook));

        logger.logInfo("InAppPurchaseRepository - static constructor - END");
    }

    public static IabState getItem(String productId) {
        if (!items.containsKey(productId))
            logger.logWarning("Couldn't get item for: " + productId);
        return items.get(productId);
    }

    private static ArrayList<StringPair> getPurchasableItems(InAppBillingService billingService, String packageName) {
        logger.logInfo("InAppPurchaseRepository : getPurchasableItems BEGIN");
        Bundle skuBundle = IabUtils.createSkuBundle(new String[]{"ad_free_pack", "plagues_book"});

        // A null service is only logged; the adapter is still built and the IabUtils query still
        // runs with it.
        if (billingService == null)
            logger.logWarning("billingService is null");

        ArrayList<StringPair> purchasableItems = IabUtils.getItemDetails(new BillingServiceAdapter(billingService), packageName, skuBundle);

        int size = 0;

        if (purchasableItems != null)
            size = purchasableItems.size();
        logger.logInfo("InAppPurchaseRepository : getPurchasableItems END - number of items retrieved: " + size);

        return purchasableItems;
    }

    private static ArrayList<String> getPurchasedItems(InAppBillingService billingService, String packageName) {
        if (billingService == null)
            logger.logWarning("billingService is null");
        return IabUtils.getPurchases(new BillingServiceAdapter(billingService), packageName);
    }

    public static boolean isSupportInitialized() {
        return supportInitialized;
    }

    public static boolean isPurchased(String productId) {
        return items.get(productId).isActive();
    }

    public static void initializePurchasableItems(InAppBillingService billingService, String packageName) {
        logger.logInfo("InAppPurchaseRepository : initializePurchasableItems BEGIN");
        logger.logInfo("InAppPurchaseRepository : _hasInitializedSupport: " + supportInitialized + ", _isV3BillingSupported: " + v3BillingSupported + " _arePurchasableItemsinitialized: " + purchasableItemsInitialized);

        // The flag is set only when details come back, so a null result lets a later call try
        // again.
        if (v3BillingSupported && !purchasableItemsInitialized) {
            ArrayList<StringPair> skuDetails = getPurchasableItems(billingService, packageName);

            if (skuDetails != null) {
                for (StringPair pair : skuDetails) {
                    // Each pair holds the product id first and its price second; updateItemDetails
                    // copies the price into that product's state.
                    updateItemDetails(pair.getFirst(), pair);
                }

                purchasableItemsInitialized = true;
            }
        }

        logger.logInfo("InAppPurchaseRepository : initializePurchasableItems END");
    }

    public static void initializePurchasedItems(InAppBillingService billingService, String packageName) {
        logger.logInfo("InAppPurchaseRepository : initializePurchasedItems BEGIN");
        logger.logInfo("InAppPurchaseRepository : _hasInitializedSupport: " + supportInitialized + ", _isV3BillingSupported: " + v3BillingSupported + ", _arePurchasedItemsinitialized: " + purchasedItemsInitialized);

        if (v3BillingSupported && !purchasedItemsInitialized) {
            ArrayList<String> purchasedItems = getPurchasedItems(billingService, packageName);

            // A null list changes nothing, but purchasedItemsInitialized is still set below, so
            // this query is not repeated in this process.
            if (purchasedItems != null) {
                logger.logInfo("Number of purchasedItems from Google Play: " + purchasedItems.size());
                // Each reported id is marked purchased and persisted, and it must be a key of
                // items.
                for (String purchasedItem : purchasedItems) {
                    logger.logInfo("Marking as purchased (according to Google Play): " + purchasedItem);
                    markAsPurchased(purchasedItem, true);
                }

                // Known products missing from Play's list are marked not purchased, which
                // overrides any stored flag. Example: if Play returns [plagues_book], plagues_book
                // becomes active, ad_free_pack is deactivated with its flag written false, and
                // watchers get onAdFreePackRevoked.
                for (String productId : productIds) {
                    if (!FileUtil.containsString(purchasedItems, productId)) {
                        logger.logInfo("Marking as *not* purchased (according to Google Play): " + productId);
                        markAsNotPurchased(productId, true);
                    }
                }
            }

            purchasedItemsInitialized = true;
        }

        logger.logInfo("InAppPurchaseRepository : initializePurchasedItems END");
    }

    public static boolean initializeSupport(InAppBillingService billingService, String packageName) {
        logger.logInfo("InAppPurchaseRepository : initializeSupport BEGIN");

        try {
            logger.logInfo("Calling billingService.isBillingSupported...");
            // Queries API version 3 for item type inapp; a response of 0 is the only value treated
            // as supported.
            int response = billingService.isBillingSupported(3, packageName, "inapp");
            logger.logInfo("InAppPurchaseRepository : setting _hasInitializedSupport to true...");

            // Set before the response is checked, so an unsupported answer also counts as
            // initialized and BookListActivity does not bind again.
            supportInitialized = true;

            if (response == 0) {
                v3BillingSupported = true;
                logger.logInfo("InAppPurchaseRepository : initializeSupport END - true");
                return true;
            }

            logger.logInfo("Device doesn't support v3 of billing! response: " + response);
            v3BillingSupported = false;
            purchasedItemsInitialized = true;
            purchasableItemsInitialized = true;
            logger.logInfo("InAppPurchaseRepository : initializeSupport END - false");
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            logger.logException(e);
            logger.logInfo("InAppPurchaseRepository : initializeSupport END - false");
            return false;
        }
    }

    /**
     * productId must be a key of items. The state is deactivated first. If updatePersistentStorage
     * is false, only the in-memory state changes. For the ad-free pack, watchers are notified on
     * every call, even when it was already inactive.
     */
    public static void markAsNotPurchased(String productId, boolean updatePersistentStorage) {
        logger.logInfo("markAsNotPurchased - BEGIN - productId: " + productId + ", updatePersistentStorage: " + updatePersistentStorage);
        IabState item = items.get(productId);
        item.deactivate();

        if (productId.equals("ad_free_pack")) {
            if (updatePersistentStorage) {
                logger.logInfo("Updating persistent storage for ad free pack");
                ProgressStore.setAdFreePackPurchased(false);
            }

            logger.logInfo("Notifying ad free watchers: " + adFreeWatchers.size());
            for (PurchaseWatcher watcher : adFreeWatchers) {
                watcher.onAdFreePackRevoked();
            }
        }

        if (productId.equals("plagues_book")) {
            if (updatePersistentStorage) {
                logger.logInfo("Updating persistent storage for import export pack");
                ProgressStore.setPlaguesBookPurchased(false);
            }
        }
        logger.logInfo("markAsNotPurchased - END");
    }

    /**
     * Mirrors markAsNotPurchased: it activates the state, optionally persists true, and for the
     * ad-free pack calls onAdFreePackPurchased on every watcher.
     */
    public static void markAsPurchased(String productId, boolean updatePersistentStorage) {
        logger.logInfo("markAsPurchased - BEGIN - productId: " + productId + ", updatePersistentStorage: " + updatePersistentStorage);
        IabState item = items.get(productId);
        item.activate();

        if (productId.equals("ad_free_pack")) {
            if (updatePersistentStorage) {
                logger.logInfo("Updating persistent storage for ad free pack");
                ProgressStore.setAdFreePackPurchased(true);
            }

            logger.logInfo("Notifying ad free watchers: " + adFreeWatchers.size());
            for (PurchaseWatcher watcher : adFreeWatchers) {
                watcher.onAdFreePackPurchased();
            }
        }
        else if (productId.equals("plagues_book")) {
            if (updatePersistentStorage) {
                logger.logInfo("Updating persistent storage for import export pack");
                ProgressStore.setPlaguesBookPurchased(true);
            }
        }
        logger.logInfo("markAsPurchased - END");
    }

    /**
     * Copies the pair's second element, the price, into the product's state; unknown ids are
     * logged and ignored.
     */
    public static void updateItemDetails(String productId, StringPair pair) {
        IabState item = items.get(productId);

        if (item == null) {
            logger.logWarning("!!!!The in app item isn't there!!!!!");
            return;
        }

        item.setPrice(pair.getSecond());
    }

    public static void removeAdFreeWatcher(PurchaseWatcher watcher) {
        logger.logInfo("Removing Ad Free Pack watcher...");
        adFreeWatchers.remove(watcher);
    }

    public static void addAdFreeWatcher(PurchaseWatcher watcher) {
        logger.logInfo("Adding Ad Free Pack watcher...");
        // There is no duplicate check, so a watcher added twice is notified twice per change.
        adFreeWatchers.add(watcher);
    }
}
