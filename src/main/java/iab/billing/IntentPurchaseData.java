/*
 * Copies the purchase result Intent's RESPONSE_CODE, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE
 * extras into a new object and logs them; the private constructor means instances come only from
 * parse. Only the purchase data string is exposed, and completePurchase hands it to
 * PurchaseData.parse.
 */
package iab.billing;

import android.content.Intent;

import app.util.TaggedLogger;

public class IntentPurchaseData {

    private static TaggedLogger logger = new TaggedLogger(IntentPurchaseData.class.getSimpleName());
    private int responseCode;
    private String purchaseData;
    private String dataSignature;

    private IntentPurchaseData() {

    }

    public static IntentPurchaseData parse(Intent data) {
        try {
            IntentPurchaseData iabIntentDataObj = new IntentPurchaseData();
            // A missing RESPONSE_CODE extra reads as 0, while missing string extras stay null, so
            // getPurchaseData can return null.
            iabIntentDataObj.responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            iabIntentDataObj.purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            iabIntentDataObj.dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            logger.logInfo("InAppBillingIntentData : responseCode - " + iabIntentDataObj.responseCode);
            logger.logInfo("InAppBillingIntentData : purchaseData - " + iabIntentDataObj.purchaseData);
            logger.logInfo("InAppBillingIntentData : dataSignature - " + iabIntentDataObj.dataSignature);

            return iabIntentDataObj;
        } catch (Exception e) {
            logger.logExceptionWithMessage("Caught exception while building InAppBillingIntentData", e);
            return null;
        }
    }

    public String getPurchaseData() {
        return purchaseData;
    }
}
