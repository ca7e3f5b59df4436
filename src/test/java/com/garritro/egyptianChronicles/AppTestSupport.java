/*
 * Shared setup for the Robolectric tests. freshStart uses reflection to reset the static state of
 * ProgressStore, PurchaseManager and BookListActivity, clears SelectionState, ToggleHolder and the
 * logging switch, and then registers a billing service for the bind intent. launchBookList starts
 * BookListActivity and runs the main looper until LoadBooksTask's background load has filled the
 * list. A test calls freshStart before launching, because the launch reads the state that
 * freshStart resets.
 */
package com.garritro.egyptianChronicles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.vending.billing.BillingServiceStandIn;
import com.garritro.egyptianChronicles.activities.BookListActivity;

import app.util.TaggedLogger;
import app.util.ToggleHolder;

import iab.billing.IabState;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the start does before BookListActivity runs, and a fresh state for each test: Robolectric
 * keeps the app's static fields from one test to the next.
 */
public final class AppTestSupport {
    /**
     * Product ids mapped to the price strings the service reports, and the shop test expects $0.99
     * for ad_free_pack.
     */
    public static final Map<String, String> CATALOGUE = Map.of("ad_free_pack", "$0.99", "plagues_book", "$1.99");

    private AppTestSupport() {
    }

    /** Resets the app's static state and registers a billing stand-in that owns nothing. */
    public static BillingServiceStandIn freshStart() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The preferences field is cleared before initialize runs again, so the store is set up
        // afresh for this test.
        setStatic(ProgressStore.class, "preferences", null);
        ProgressStore.initialize(application, "com.garritro.egyptianChronicles");
        // These PurchaseManager flags go back to false, so each test begins as on a cold start.
        for (String flag : new String[]{"supportInitialized", "v3BillingSupported", "purchasedItemsInitialized", "purchasableItemsInitialized"}) {
            setStatic(PurchaseManager.class, flag, false);
        }
        ((List<?>) getStatic(PurchaseManager.class, "adFreeWatchers")).clear();
        // Every product state is deactivated and its price emptied, so ownership and prices from
        // one test don't show in the next.
        for (IabState state : ((Map<String, IabState>) getStatic(PurchaseManager.class, "items")).values()) {
            state.deactivate();
            state.setPrice("");
        }
        // firstCreate goes back to true, so the next BookListActivity runs as its first creation
        // in the process.
        setStatic(BookListActivity.class, "firstCreate", true);
        SelectionState.clearSelectedBookId();
        SelectionState.setSelectedPosition(-1);
        ToggleHolder.toggle = null;
        TaggedLogger.enableLogging();

        // Registration comes after the reset, and the service is returned so a test can mark
        // products as owned.
        return registerBilling(new BillingServiceStandIn(application, CATALOGUE));
    }

    /** Registers the billing service that BillingActivity binds, as the start does. */
    public static <T extends BillingServiceStandIn> T registerBilling(T billing) {
        // Robolectric answers bindService for this intent, the billing bind action restricted to
        // the com.android.vending package, by connecting to the given service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), billing);
        return billing;
    }

    /** Launches the start screen and waits until its list shows the books. */
    public static ActivityController<BookListActivity> launchBookList() {
        // setup() takes the activity through create, start, post-create, resume and becoming
        // visible.
        ActivityController<BookListActivity> controller = Robolectric.buildActivity(BookListActivity.class).setup();
        ListView list = controller.get().findViewById(android.R.id.list);
        // Books load off the main thread, so the list is empty right after setup, and a non-empty
        // adapter shows that the load result has been delivered.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        return controller;
    }

    /** Runs the main looper until the condition holds (LoadBooksTask works on another thread). */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms, about five seconds. If the condition still fails, the
        // method returns anyway and the test's own asserts report the failure.
        for (int wait = 0; wait < 500 && !condition.getAsBoolean(); wait++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            // Idling runs tasks that the background thread posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop runs work queued by the last step, and runs posted work
        // even when the condition held from the start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible opens private static fields, and passing null as the instance reads the
        // static value.
        field.setAccessible(true);
        return field.get(null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
