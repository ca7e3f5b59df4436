/*
 * Hosts a banner ad in an activity's ad container unless "ad_free_pack" is recorded as purchased,
 * in which case it hides the container instead. The activity registers itself with PurchaseManager
 * as a watcher in onCreate and unregisters in onDestroy, so purchase and revoke callbacks only
 * toggle the container of a live activity. createAdIfNecessary has to run after a content view
 * holding the container is set, because both findViewById and the fragment transaction need that
 * view.
 */
package com.garritro.egyptianChronicles.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.garritro.egyptianChronicles.PurchaseWatcher;
import com.garritro.egyptianChronicles.PurchaseManager;
import com.garritro.egyptianChronicles.R;
import com.garritro.egyptianChronicles.fragments.AdFragment;

public class AdSupportActivity extends BaseActivity implements PurchaseWatcher {
    /**
     * Assigned only when an ad is created; it stays null in the ad-free case, which makes loadAd
     * do nothing.
     */
    private AdFragment adFragment = null;

    public AdSupportActivity(String loggerTag) {
        super(loggerTag);
    }
    
    
    private void hideAdView() {
        logDebug("hideAdView BEGIN");

        View adContainer = findViewById(getAdContainerId());

        // The null check lets layouts without the container call this safely; the call then
        // changes nothing.
        if (adContainer != null) {
            logDebug("ad_container found. Setting it to GONE...");
            adContainer.setVisibility(View.GONE);
        }

        logDebug("hideAdView END");        
    }

    /**
     * Only restores visibility; no fragment is added here, so the container shows whatever
     * createAdIfNecessary put into it.
     */
    private void showAdView() {
        logDebug("showAdView BEGIN");

        View adContainer = findViewById(getAdContainerId());

        if (adContainer != null) {
            logDebug("ad_container found. Setting it to VISIBLE...");
            adContainer.setVisibility(View.VISIBLE);
        }

        logDebug("showAdView END");        
    }

    /**
     * Each call in the not-purchased branch adds another AdFragment and overwrites adFragment, so
     * it is meant to run once per activity instance.
     */
    protected void createAdIfNecessary() {
        logDebug("createAdIfNecessary - BEGIN");

        if (PurchaseManager.isPurchased("ad_free_pack")) {
            logDebug("Hiding ad, because bought AD_FREE_PACK");
            hideAdView();
        }
        else {
            logDebug("Showing ad, because haven't bought AD_FREE_PACK");

            adFragment = new AdFragment();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(getAdContainerId(), adFragment);
            fragmentTransaction.commit();
        }

        logDebug("createAdIfNecessary - END");
    }
    
    /**
     * Overridable so a subclass can point to a container with a different id; hiding, showing and
     * the fragment add all read it.
     */
    protected int getAdContainerId() {
        return R.id.ad_container;
    }

    /**
     * Reloads the ad view in the AdFragment.
     */
    public void loadAd() {
        if (adFragment != null) {
            adFragment.loadAd();
        }
    }    
    
    
    @Override
    public void onAdFreePackRevoked() {
        logDebug("Ad container fragment notified of AD_FREE_PACK *un*purchase. Showing ad...");

        showAdView();
    }

    @Override
    public void onAdFreePackPurchased() {
        logDebug("Ad container fragment notified of AD_FREE_PACK purchase. Hiding ad...");

        hideAdView();
    }

    
    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        
        PurchaseManager.addAdFreeWatcher(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops PurchaseManager from calling back into an
        // activity that is being torn down.
        PurchaseManager.removeAdFreeWatcher(this);

        super.onDestroy();
    }
}
