// Stand-in for the store's in-app billing service binder; written for this project's calls.
// It answers the transactions of InAppBillingService.Stub.Proxy from a fixed catalogue and
// never purchases anything.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BillingServiceStandIn extends Binder {

    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int TRANSACTION_IS_BILLING_SUPPORTED = 1;
    private static final int TRANSACTION_GET_SKU_DETAILS = 2;
    private static final int TRANSACTION_GET_BUY_INTENT = 3;
    private static final int TRANSACTION_GET_PURCHASES = 4;
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final Context context;
    private final Map<String, String> catalogue;
    private final Set<String> owned = new LinkedHashSet<>();

    /** Serves the given SKU to price catalogue; nothing is owned at first. */
    public BillingServiceStandIn(Context context, Map<String, String> catalogue) {
        // No attachInterface: queryLocalInterface stays null, so callers use their own Proxy.
        this.context = context;
        this.catalogue = new HashMap<>(catalogue);
    }

    /** For tests: makes the SKU owned. */
    public synchronized void markOwned(String sku) {
        owned.add(sku);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case TRANSACTION_IS_BILLING_SUPPORTED: {
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                data.readString();
                String type = data.readString();
                reply.writeNoException();
                reply.writeInt("inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
                return true;
            }
            case TRANSACTION_GET_SKU_DETAILS: {
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                data.readString();
                data.readString();
                Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                ArrayList<String> details = new ArrayList<>();
                ArrayList<String> skus =
                        request == null ? null : request.getStringArrayList("ITEM_ID_LIST");
                if (skus != null) {
                    for (String sku : skus) {
                        String price = catalogue.get(sku);
                        if (price != null) {
                            Map<String, Object> item = new LinkedHashMap<>();
                            item.put("productId", sku);
                            item.put("price", price);
                            // Each details entry holds only productId and price, while the Play
                            // billing service's getSkuDetails JSON also carries fields such as
                            // type, title and description.
                            details.add(new JSONObject(item).toString());
                        }
                    }
                }
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", RESULT_OK);
                answer.putStringArrayList("DETAILS_LIST", details);
                writeBundle(reply, answer);
                return true;
            }
            case TRANSACTION_GET_BUY_INTENT: {
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                data.readString();
                data.readString();
                data.readString();
                data.readString();
                // The buy intent ignores the SKU, type and payload read above, whereas the Play
                // billing service builds its buy intent for the requested item.
                Intent purchase = new Intent("com.android.vending.billing.PURCHASE");
                purchase.setPackage("com.android.vending");
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", RESULT_OK);
                answer.putParcelable("BUY_INTENT",
                        PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
                writeBundle(reply, answer);
                return true;
            }
            case TRANSACTION_GET_PURCHASES: {
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                data.readString();
                data.readString();
                data.readString();
                ArrayList<String> items;
                synchronized (this) {
                    items = new ArrayList<>(owned);
                }
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", RESULT_OK);
                // Only INAPP_PURCHASE_ITEM_LIST is set; the Play billing service also returns
                // INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST, which code reading them
                // finds null here.
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
                writeBundle(reply, answer);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }
}
