/*
 * Tests IabUtils, which turns the result of a purchase activity, and the bundles of an
 * IabBillingService, into a Result or a list of StringPair. completePurchase is fed hand-built
 * purchase Intents whose JSON varies in payload and state. The query methods are given a test
 * service that answers every call with one fixed Bundle or throws RemoteException. The tests fix
 * the order of checks: result code first, then whether the purchase data parses, then the payload,
 * then the purchase state.
 */
package iab.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import app.util.Result;
import app.util.StringPair;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabUtilsTest {
    /**
     * Same value as Activity.RESULT_OK; 0, as used below, is Activity.RESULT_CANCELED.
     */
    private static final int RESULT_OK = -1;

    /**
     * The payload is pasted into the JSON unescaped, so callers pass only plain words such as "p"
     * or "other".
     */
    private static Intent purchase(String payload, int state) {
        return new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ad_free_pack\",\"orderId\":\"o1\","
                + "\"developerPayload\":\"" + payload + "\",\"purchaseState\":" + state + "}");
    }

    /** A null answer makes every call throw RemoteException. */
    private static IabBillingService service(final Bundle answer) {
        return new IabBillingService() {
            private Bundle answer() throws RemoteException {
                if (answer == null) {
                    throw new RemoteException("down");
                }
                return answer;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException {
                return answer();
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException {
                return answer();
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException {
                return answer();
            }
        };
    }

    private static void assertResult(Result.Status status, String message, Result result) {
        assertEquals(status, result.getStatus());
        assertEquals(message, result.getMessage());
    }

    @Test
    public void nonOkResultCodesAreCanceledOrError() {
        // Result code 0 gives Canceled and any other non-OK code, here 1, gives Error; the message
        // stays null because the purchase data is never read.
        assertResult(Result.Status.Canceled, null, IabUtils.completePurchase(5000, 0, purchase("p", 0), "p"));
        assertResult(Result.Status.Error, null, IabUtils.completePurchase(5000, 1, purchase("p", 0), "p"));
    }

    @Test
    public void missingOrGarbledPurchaseDataIsError() {
        // IntentPurchaseData.parse(null) gives null.
        assertResult(Result.Status.Error, null, IabUtils.completePurchase(5000, RESULT_OK, null, "p"));
        // No INAPP_PURCHASE_DATA: PurchaseData.parse(null) gives null.
        assertResult(Result.Status.Error, null, IabUtils.completePurchase(5000, RESULT_OK, new Intent(), "p"));
        Intent garbled = new Intent().putExtra("INAPP_PURCHASE_DATA", "not json");
        assertResult(Result.Status.Error, null, IabUtils.completePurchase(5000, RESULT_OK, garbled, "p"));
    }

    @Test
    public void parsedPurchaseIsCheckedForPayloadThenState() {
        // Once the data parses, the message carries its productId even on failure. A payload other
        // than the expected "p" gives Error before the state is looked at; state 2 gives Canceled
        // and state 0 gives Success.
        assertResult(Result.Status.Error, "ad_free_pack", IabUtils.completePurchase(5000, RESULT_OK, purchase("other", 0), "p"));
        assertResult(Result.Status.Canceled, "ad_free_pack", IabUtils.completePurchase(5000, RESULT_OK, purchase("p", 2), "p"));
        assertResult(Result.Status.Success, "ad_free_pack", IabUtils.completePurchase(5000, RESULT_OK, purchase("p", 0), "p"));
    }

    @Test
    public void serviceErrorsGiveNull() {
        Bundle failed = new Bundle();
        // A non-zero RESPONSE_CODE such as 6 and a RemoteException both give null, so a caller
        // cannot tell a refusal from an unreachable service.
        failed.putInt("RESPONSE_CODE", 6);
        Bundle query = IabUtils.createSkuBundle(new String[]{"ad_free_pack"});
        assertNull(IabUtils.getItemDetails(service(failed), "pkg", query));
        assertNull(IabUtils.getPurchases(service(failed), "pkg"));
        assertNull(IabUtils.getItemDetails(service(null), "pkg", query));
        assertNull(IabUtils.getPurchases(service(null), "pkg"));
    }

    @Test
    public void itemDetailsParseProductIdAndPriceSkippingBadJson() {
        Bundle ok = new Bundle();
        ok.putInt("RESPONSE_CODE", 0);
        ok.putStringArrayList("DETAILS_LIST", new ArrayList<String>(Arrays.asList(
                "{\"productId\":\"ad_free_pack\",\"price\":\"$0.99\"}", "not json")));

        // The test service ignores the query, so an empty Bundle is enough. The "not json" entry
        // is dropped while the valid one is kept, giving one item whose pair is productId, then
        // price.
        ArrayList<StringPair> items = IabUtils.getItemDetails(service(ok), "pkg", new Bundle());
        assertEquals(1, items.size());
        assertEquals("ad_free_pack", items.get(0).getFirst());
        assertEquals("$0.99", items.get(0).getSecond());
    }
}
