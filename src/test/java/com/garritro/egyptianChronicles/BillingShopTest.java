/*
 * Drives the billing flow end to end under Robolectric. Store, a subclass of
 * BillingServiceStandIn, answers the app's bind, records the developer payload of each purchase
 * request and can fail a request with a chosen response code. Each test starts from freshStart,
 * launches the book list, opens the shop through its menu and feeds purchase results back with
 * callOnActivityResult. The tests check PurchaseManager and ProgressStore as well as the views,
 * since the two must agree on ownership and the ad container follows it.
 */
package com.garritro.egyptianChronicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.garritro.egyptianChronicles.activities.BookListActivity;
import com.garritro.egyptianChronicles.activities.DebugActivity;
import com.garritro.egyptianChronicles.activities.ShopActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingShopTest {
    /** The billing stand-in, also keeping the purchase payload and answering getBuyIntent with buyResponse. */
    static class Store extends BillingServiceStandIn {
        /**
         * Overwritten on every purchase request, so it holds the latest payload.
         */
        String payload;
        /**
         * At 0 the request passes through to BillingServiceStandIn, and any other value is sent
         * back as the response code.
         */
        int buyResponse = 0;

        Store(Application application) {
            super(application, AppTestSupport.CATALOGUE);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For this transaction the request fields are read in the order the app writes them:
            // an int, three strings, then the payload string.
            if (code == 3) {
                // enforceInterface consumes the interface token, so the reads below start at the
                // first argument.
                data.enforceInterface("com.android.vending.billing.IInAppBillingService");
                data.readInt();
                data.readString();
                data.readString();
                data.readString();
                payload = data.readString();
                if (buyResponse != 0) {
                    Bundle answer = new Bundle();
                    answer.putInt("RESPONSE_CODE", buyResponse);
                    // The reply follows the AIDL layout: a no-exception marker, a 1 marking a
                    // non-null Bundle, then the Bundle itself.
                    reply.writeNoException();
                    reply.writeInt(1);
                    answer.writeToParcel(reply, 0);
                    // Returning here skips the base handling, so the shop receives only the error
                    // code and no purchase screen.
                    return true;
                }
                // The parcel is rewound so the base class reads the request from its start, as if
                // nothing had read it.
                data.setDataPosition(0);
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    private Store store;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
        // freshStart registered a plain BillingServiceStandIn, and registering Store afterwards
        // puts it behind the same bind intent.
        store = AppTestSupport.registerBilling(new Store(RuntimeEnvironment.getApplication()));
    }

    private static ShopActivity openShop(BookListActivity list) {
        // Clicking the menu item only records the started intent, so the test builds ShopActivity
        // from that intent itself.
        shadowOf(list).clickMenuItem(R.id.action_shop);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // A condition that is already true simply runs the main looper, flushing work the shop
        // posted during setup.
        AppTestSupport.idleUntil(() -> true);
        return shop;
    }

    private static String price(ShopActivity shop) {
        return ((TextView) shop.findViewById(R.id.shop_ad_free_pack_price)).getText().toString();
    }

    private static Intent purchase(String payload) {
        // The purchase JSON carries whatever payload is passed in, so a test can answer with a
        // stale payload or the current one.
        return new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ad_free_pack\",\"orderId\":\"o1\","
                + "\"developerPayload\":\"" + payload + "\",\"purchaseState\":0}");
    }

    @Test
    public void launchMarksPurchasesFromTheServiceAndShowsTheAdUntilTheAdFreePackIsBought() {
        // The service owns plagues_book while ProgressStore claims ad_free_pack. After launch both
        // follow the service, so the stored ad-free flag is cleared.
        store.markOwned("plagues_book");
        ProgressStore.setAdFreePackPurchased(true);
        BookListActivity list = AppTestSupport.launchBookList().get();

        assertTrue(PurchaseManager.isPurchased("plagues_book"));
        assertTrue(ProgressStore.isPlaguesBookPurchased());
        assertFalse(PurchaseManager.isPurchased("ad_free_pack"));
        assertFalse(ProgressStore.isAdFreePackPurchased());
        View ad = list.findViewById(R.id.ad_container);
        // The ad stays visible because the service does not report the ad-free pack as owned.
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.findViewById(R.id.adView) instanceof AdView);

        // Marking the pack as purchased hides the ad on the running activity at once, with no
        // relaunch.
        PurchaseManager.markAsPurchased("ad_free_pack", true);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void anOwnedAdFreePackHidesTheAdAndShowsAsPurchasedInTheShop() {
        store.markOwned("ad_free_pack");
        BookListActivity list = AppTestSupport.launchBookList().get();

        assertTrue(PurchaseManager.isPurchased("ad_free_pack"));
        assertTrue(ProgressStore.isAdFreePackPurchased());
        assertFalse(PurchaseManager.isPurchased("plagues_book"));
        assertEquals(View.GONE, list.findViewById(R.id.ad_container).getVisibility());
        // An owned pack shows Purchased where its price would be.
        assertEquals("Purchased", price(openShop(list)));
    }

    @Test
    public void buyingTheAdFreePackChecksThePayloadAndHidesTheAds() {
        BookListActivity list = AppTestSupport.launchBookList().get();
        ShopActivity shop = openShop(list);
        assertEquals("$0.99", price(shop));

        shop.findViewById(R.id.shop_buy_ad_free_button).performClick();
        // The first click's payload is kept as stale, the second click makes a new one, and only
        // the newest payload is accepted.
        String stale = store.payload;
        shop.findViewById(R.id.shop_buy_ad_free_button).performClick();
        assertEquals(5000, shadowOf(shop).getLastIntentSenderRequest().requestCode);
        // The payload is the package name, then .ad_free_pack-, then a part that changes with each
        // request.
        assertTrue(store.payload.startsWith(shop.getPackageName() + ".ad_free_pack-"));
        assertNotEquals(stale, store.payload);

        // A cancelled purchase shows no toast.
        shadowOf(shop).callOnActivityResult(5000, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A result whose payload differs from the latest request is refused with a toast, and the
        // pack and its price stay unchanged.
        shadowOf(shop).callOnActivityResult(5000, Activity.RESULT_OK, purchase(stale));
        assertEquals("There was a problem processing your purchase.", ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseManager.isPurchased("ad_free_pack"));
        assertEquals("$0.99", price(shop));

        // The matching payload marks the pack purchased in both stores, changes the shop price to
        // Purchased and hides the ad on the book list.
        shadowOf(shop).callOnActivityResult(5000, Activity.RESULT_OK, purchase(store.payload));
        assertTrue(PurchaseManager.isPurchased("ad_free_pack"));
        assertTrue(ProgressStore.isAdFreePackPurchased());
        assertEquals("Purchased", price(shop));
        assertEquals(View.GONE, list.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void purchaseStartErrorsShowTheirToasts() {
        ShopActivity shop = openShop(AppTestSupport.launchBookList().get());
        String[][] cases = {
            {"2", "No network connection"},
            {"7", "You already own this item"},
            {"3", "There was a problem getting the pack from Google Play"},
        };
        // Each of the codes 2, 7 and 3 shows its own toast, and none of them opens a purchase
        // screen.
        for (String[] error : cases) {
            store.buyResponse = Integer.parseInt(error[0]);
            shop.findViewById(R.id.shop_buy_ad_free_button).performClick();
            assertEquals(error[1], ShadowToast.getTextOfLatestToast());
        }
        // No IntentSender request was recorded, so every failed start stopped before launching.
        assertNull(shadowOf(shop).getLastIntentSenderRequest());
    }

    @Test
    public void sevenTapsOnTheDescriptionOnAnEmulatorShowTheDebugMenu() {
        ActivityController<BookListActivity> list = AppTestSupport.launchBookList();
        // The build fingerprint is set to an emulator-style one before the shop opens.
        ShadowBuild.setFingerprint("generic/sdk/generic:14/test-keys");
        ShopActivity shop = openShop(list.get());
        // The list is paused during the taps and resumed afterwards, as when the shop covers it,
        // and its menu is read after resume.
        list.pause();
        View description = shop.findViewById(R.id.shop_ad_free_pack_description);
        // Six taps are one short, so there is no toast and no debug menu item.
        for (int tap = 0; tap < 6; tap++) {
            description.performClick();
        }
        list.resume();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list.get()).getOptionsMenu().findItem(R.id.action_debug));

        list.pause();
        // The seventh tap turns debugging on and shows a toast.
        description.performClick();
        assertEquals("Debugging mode enabled!", ShadowToast.getTextOfLatestToast());
        list.resume();
        // After resume the options menu holds the debug item, and choosing it starts
        // DebugActivity.
        assertTrue(shadowOf(list.get()).getOptionsMenu().findItem(R.id.action_debug) != null);
        shadowOf(list.get()).clickMenuItem(R.id.action_debug);
        assertEquals(DebugActivity.class.getName(),
                shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
