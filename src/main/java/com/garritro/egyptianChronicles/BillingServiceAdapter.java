/*
 * Adapts the AIDL InAppBillingService to the IabBillingService interface that IabUtils works with.
 * Each call is forwarded unchanged, so results and RemoteException reach the caller directly.
 */
package com.garritro.egyptianChronicles;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.aidl.InAppBillingService;

import iab.billing.IabBillingService;

public class BillingServiceAdapter implements IabBillingService {
    private InAppBillingService billingService;

    /**
     * The service is stored as given; a null service fails only when one of the methods is called.
     */
    public BillingServiceAdapter(InAppBillingService billingService) {
        super();
        this.billingService = billingService;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
        return billingService.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException {
        // The underlying call takes a fourth argument that this interface lacks; null is always
        // passed for it.
        return billingService.getPurchases(apiVersion, packageName, type, null);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String itemType, Bundle querySkus) throws RemoteException {
        return billingService.getSkuDetails(apiVersion, packageName, itemType, querySkus);
    }
}
