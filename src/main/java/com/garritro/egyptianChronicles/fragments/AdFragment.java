/*
 * Shows a banner ad. It inflates fragment_ad and, once the host activity exists, requests an ad
 * for the adView unless PurchaseManager reports ad_free_pack as purchased. loadAd lets other code
 * request a fresh ad later. It skips the purchase check and does nothing while the view or the
 * AdView is missing.
 */
package com.garritro.egyptianChronicles.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritro.egyptianChronicles.PurchaseManager;
import com.garritro.egyptianChronicles.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdFragment extends BaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Checked each time onActivityCreated runs, so a purchase takes effect at the next call.
        boolean adFreePackPurchased = PurchaseManager.isPurchased("ad_free_pack");

        // Without the purchase, an ad request is made. Otherwise the AdView stays empty.
        if (!adFreePackPurchased) {
            logInfo("Showing ad, because haven't bought AD_FREE_PACK");
            View view = getView();
            AdView mAdView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ad, container, false);
    }

    /**
     * This can be called at any point in the lifecycle: getView returns null before onCreateView
     * and after the view is destroyed, and that case is skipped.
     */
    public void loadAd() {
        View view = getView();

        if (view != null) {
            AdView mAdView = view.findViewById(R.id.adView);
            if (mAdView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
    }
}
