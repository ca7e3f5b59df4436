/*
 * Parses the purchase JSON string into productId, orderId, developerPayload and purchaseState.
 * completePurchase uses these fields to check the payload and purchase state and to report the
 * product id. Instances come only from parse, which returns either a fully filled object or null.
 */
package iab.billing;

import app.util.TaggedLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {

    private static TaggedLogger logger = new TaggedLogger(PurchaseData.class.getSimpleName());
    private String productId;
    private String orderId;
    private String developerPayload;
    /**
     * completePurchase treats 0 as purchased and any other value as not purchased.
     */
    private int purchaseState;

    private PurchaseData() {

    }

    /**
     * All four keys are required: getString and getInt throw JSONException when a key is absent,
     * and parse then returns null rather than an object with some fields unset. The outer catch
     * turns any other failure during parsing or logging into null as well.
     */
    public static PurchaseData parse(String data) {
        try {
            PurchaseData pdObj = new PurchaseData();
            try {
                JSONObject pdJsonObj = new JSONObject(data);
                pdObj.productId = pdJsonObj.getString("productId");
                pdObj.orderId = pdJsonObj.getString("orderId");
                pdObj.developerPayload = pdJsonObj.getString("developerPayload");
                pdObj.purchaseState = pdJsonObj.getInt("purchaseState");
            } catch (JSONException e) {
                e.printStackTrace();
                logger.logExceptionWithMessage("Caught exception while parsing JSON purchase data", e);
                return null;
            }

            logger.logInfo("InAppBillingPurchaseData : productId - " + pdObj.productId);
            logger.logInfo("InAppBillingPurchaseData : orderId - " + pdObj.orderId);
            logger.logInfo("InAppBillingPurchaseData : developerPayload - " + pdObj.developerPayload);
            logger.logInfo("InAppBillingPurchaseData : purchaseState - " + pdObj.purchaseState);

            return pdObj;
        } catch (Exception e) {
            logger.logExceptionWithMessage("Caught exception while building InAppBillingPurchaseData", e);
            return null;
        }
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
