/*
 * Callbacks that PurchaseManager fires each time the ad-free pack is marked purchased or revoked.
 */
package com.garritro.egyptianChronicles;

public interface PurchaseWatcher {
    void onAdFreePackRevoked();
    void onAdFreePackPurchased();
}
