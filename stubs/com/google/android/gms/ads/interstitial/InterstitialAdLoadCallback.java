// Stand-in for the InterstitialAdLoadCallback of the Google Mobile Ads library (not served here):
// told the result of InterstitialAd.load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told the result of InterstitialAd.load; every method does nothing unless overridden.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
