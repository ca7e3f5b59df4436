package com.garritro.egyptianChronicles;

import android.os.Bundle;
import android.os.RemoteException;

import iab.billing.IabBillingService;

public class BillingServiceAdapter implements IabBillingService {
    private d.a.a.a.a billingService;

    public BillingServiceAdapter(d.a.a.a.a billingService) {
        super();
        this.billingService = billingService;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String product, String developerPayload) throws RemoteException {
        return billingService.U0(apiVersion, packageName, sku, product, developerPayload);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String product) throws RemoteException {
        return billingService.j8(apiVersion, packageName, product, null);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String itemType, Bundle querySkus) throws RemoteException {
        return billingService.j1(apiVersion, packageName, itemType, querySkus);
    }
}
