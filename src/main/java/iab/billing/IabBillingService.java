/*
 * Service abstraction that the IabUtils helpers call for product details, owned purchases and buy
 * intents; unlike InAppBillingService, its getPurchases takes no continuation token.
 */
package iab.billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface IabBillingService {

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
    public Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException;
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;
}
