/*
 * Helpers that drive a purchase flow over an IabBillingService. createSkuBundle builds the query
 * that getItemDetails sends to fetch product ids and prices, and getPurchases lists owned items.
 * startItemPurchase gets a buy PendingIntent and launches it from an Activity, and
 * completePurchase checks the result that Activity later receives. Every service call uses API
 * version 3 and the "inapp" type, and treats a RESPONSE_CODE of 0 as success. Failures are logged
 * and returned as null, -1, or an Error or Canceled Result rather than thrown.
 */
package iab.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import app.util.Result;
import app.util.StringPair;
import app.util.TaggedLogger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class IabUtils {
    public static TaggedLogger logger = new TaggedLogger(IabUtils.class.getSimpleName());

    /**
     * The ids are copied into a new ArrayList stored under ITEM_ID_LIST, the key getSkuDetails
     * receives the SKU list under; a null array throws from Arrays.asList.
     */
    public static Bundle createSkuBundle(String[] skuArray) {
        ArrayList skuList = new ArrayList(Arrays.asList(skuArray));
        Bundle queryProducts = new Bundle();
        queryProducts.putStringArrayList("ITEM_ID_LIST", skuList);

        return queryProducts;
    }

    /**
     * Checks run in this order. RESULT_CANCELED gives Canceled with no product id, and any other
     * non-OK code gives Error. An unreadable intent or purchase JSON gives Error. A payload
     * mismatch gives Error with the product id, and a purchase state other than 0 gives Canceled
     * with the product id. Only a matching payload with state 0 gives Success. developerPayload
     * must be non-null because equals is called on it.
     */
    public static Result completePurchase(
            final int requestCode, final int resultCode, final Intent data, final String developerPayload) {
        logger.logInfo("InAppBillingUtilities : completePurchase BEGIN");
        logger.logInfo("InAppBillingUtilities : resultCode - " + resultCode);

        if (resultCode == Activity.RESULT_CANCELED) {
            logger.logInfo("InAppBillingUtilities : completePurchase END - Purchase was canceled.");
            return new Result(Result.Status.Canceled);
        }

        if (resultCode != Activity.RESULT_OK) {
            logger.logInfo("InAppBillingUtilities : completePurchase END - Some other result :" + resultCode);
            return new Result(Result.Status.Error);
        }

        // process purchase data
        logger.logInfo("InAppBillingUtilities : Getting the data from the response for the purchase...");
        // parse returns null only if reading the extras throws, for example when data is null.
        IntentPurchaseData intentData = IntentPurchaseData.parse(data);
        if (intentData == null) {
            logger.logWarning("InAppBillingUtilities : completePurchase END - intentData is null. Returning early...");
            return new Result(Result.Status.Error);
        }

        // Null when the INAPP_PURCHASE_DATA string is absent or lacks any of productId, orderId,
        // developerPayload or purchaseState.
        PurchaseData purchaseData = PurchaseData.parse(intentData.getPurchaseData());
        if (purchaseData == null) {
            logger.logWarning("InAppBillingUtilities : completePurchase END - purchaseData is null. Returning early...");
            return new Result(Result.Status.Error);
        }

        // The payload passed to startItemPurchase goes out in getBuyIntent and is read back from
        // the purchase JSON, so a different value means this purchase did not carry the expected
        // payload.
        if (!developerPayload.equals(purchaseData.getDeveloperPayload())) {
            logger.logWarning("InAppBillingUtilities : completePurchase END - developer payloads don't match: [" + developerPayload + "," + purchaseData.getDeveloperPayload() + "]");
            return new Result(Result.Status.Error, purchaseData.getProductId());
        }

        if (purchaseData.getPurchaseState() != 0) {
            logger.logWarning("InAppBillingUtilities : completePurchase END - getPurchaseState != PURCHASE_STATE_PURCHASED, so instead they canceled(1) or refunded(2) : " + purchaseData.getPurchaseState());
            return new Result(Result.Status.Canceled, purchaseData.getProductId());
        }
        logger.logInfo("InAppBillingUtilities : completePurchase END - SUCCESS!");

        return new Result(Result.Status.Success, purchaseData.getProductId());
    }

    /**
     * On a JSONException the pair keeps whatever was read before the failure and "" for the rest.
     * For example, an object with a productId but no price yields (productId, "").
     */
    private static StringPair parseSkuDetails(JSONObject skuDetails) {
        String price = "";
        String productId = "";
        logger.logInfo("convertSkuDetailsJSON BEGIN");
        try {
            int nameSize = skuDetails.names().length();
            logger.logInfo("name size: " + nameSize);
            productId = skuDetails.getString("productId");
            logger.logInfo("productId: " + productId);
            price = skuDetails.getString("price");
            logger.logInfo("price: " + price);
        } catch (JSONException e) {
            e.printStackTrace();
            logger.logException(e);
        }
        logger.logInfo("convertSkuDetailsJSON END");
        return new StringPair(productId, price);
    }

    //Returns an ArrayList of <String,String> pairs of <productId,price>.
    public static ArrayList<StringPair> getItemDetails(IabBillingService billingService, String packageName, Bundle queryProducts) {
        // Returns null both when the remote call throws and when RESPONSE_CODE is nonzero, so
        // callers must treat null as failure and an empty list as no products.
        logger.logInfo("InAppBillingUtilities : getItemDetails BEGIN");
        Bundle skuDetails = null;
        try {
            logger.logInfo("Calling billingService.getSkuDetails...");
            skuDetails = billingService.getSkuDetails(3, packageName, "inapp", queryProducts);
        } catch (RemoteException e) {
            e.printStackTrace();
            logger.logException(e);
            return null;
        }

        int response = skuDetails.getInt("RESPONSE_CODE");
        logger.logInfo("getSkuDetails returned code: " + response);
        if (response != 0) {
            logger.logInfo("getSkuDetails returned error code, so we're just returning null");
            return null;
        }

        // Strings in DETAILS_LIST that are not valid JSON are logged and skipped. Three entries
        // with one malformed therefore yield two pairs.
        ArrayList responseList = skuDetails.getStringArrayList("DETAILS_LIST");
        ArrayList productList = new ArrayList();
        logger.logInfo("DETAILS_LIST count: " + responseList.size());
        for (String thisResponse : (ArrayList<String>) responseList) {
            JSONObject object = null;
            try {
                object = new JSONObject(thisResponse);
            } catch (JSONException e) {
                e.printStackTrace();
                logger.logException(e);
            }
            if (object != null) {
                logger.logInfo("Adding object to list...");
                productList.add(parseSkuDetails(object));
            }
        }
        logger.logInfo("InAppBillingUtilities : getItemDetails END - number of items: " + productList.size());
        return productList;
    }

    /**
     * Returns the raw strings from INAPP_PURCHASE_ITEM_LIST, or null on a RemoteException or a
     * nonzero RESPONSE_CODE.
     */
    public static ArrayList<String> getPurchases(IabBillingService billingService, String packageName) {
        Bundle purchaseState = null;
        try {
            logger.logInfo("Calling billingService.getPurchases...");
            purchaseState = billingService.getPurchases(3, packageName, "inapp");
        } catch (RemoteException e) {
            e.printStackTrace();
            logger.logException(e);
            return null;
        }

        int response = purchaseState.getInt("RESPONSE_CODE");
        logger.logInfo("getSkuDetails returned code: " + response);
        if (response != 0) {
            logger.logInfo("getPurchases returned error code, so we're just returning null");
            return null;
        }

        ArrayList responseList = purchaseState.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        logger.logInfo("INAPP_PURCHASE_ITEM_LIST count: " + responseList.size());
        for (String thisResponse : (ArrayList<String>) responseList) logger.logInfo("Got item : " + thisResponse);
        return (ArrayList<String>) responseList;
    }

    // returns 0 on success
    public static int startItemPurchase(IabBillingService billingService, Activity fromActivity,
                                        String packageName, String sku, final int requestCode,
                                        final String developerPayload) {
        // Returns -1 when getBuyIntent or the launch throws, returns the service's own
        // RESPONSE_CODE when it is nonzero, and returns 0 once the purchase screen is started. The
        // outcome arrives later in fromActivity's onActivityResult under requestCode. Its
        // resultCode and data are what completePurchase takes, together with the same
        // developerPayload.
        logger.logInfo("InAppBillingUtilities : startItemPurchase BEGIN");

        Bundle buyIntentBundle = null;
        try {
            logger.logInfo("InAppBillingUtilities : calling getBuyIntent with: " + sku + ", " + developerPayload);
            buyIntentBundle = billingService.getBuyIntent(3, packageName, sku, "inapp", developerPayload);
        } catch (RemoteException e) {
            e.printStackTrace();
            logger.logException(e);
            logger.logInfo("InAppBillingUtilities : startItemPurchase END (exception during getBuyIntent)");
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            logger.logException(e);
            logger.logInfo("InAppBillingUtilities : startItemPurchase END (exception during getBuyIntent)");
            return -1;
        }

        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response != 0) {
            logger.logInfo("getBuyIntent returned " + response);
            return response;
        }

        logger.logInfo("getBuyIntent returned BILLING_RESPONSE_RESULT_OK. Proceeding with purchase...");
        // Read only after a 0 response; BUY_INTENT holds the PendingIntent whose IntentSender
        // opens the purchase screen.
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

        try {
            logger.logInfo("InAppBillingUtilities : calling startIntentSenderForResult with: " + requestCode);
            // The empty Intent adds no fill-in extras, and the three zeros leave flagsMask,
            // flagsValues and extraFlags unset, so the sender launches as the service built it.
            fromActivity.startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    requestCode,
                    new Intent(),
                    0,
                    0,
                    0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            logger.logException(e);
            logger.logInfo("InAppBillingUtilities : startItemPurchase END (exception during startIntentSenderForResult)");
            return -1;
        }

        logger.logInfo("InAppBillingUtilities : startItemPurchase END");
        return 0;
    }

}
