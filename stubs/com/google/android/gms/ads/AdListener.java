// Stand-in for the AdListener of the Google Mobile Ads library (not served here): told when an
// AdView's ad has loaded or failed.
package com.google.android.gms.ads;

/**
 * Events of an AdView; every method does nothing unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
