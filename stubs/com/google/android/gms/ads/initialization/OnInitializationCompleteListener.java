// Stand-in for the OnInitializationCompleteListener of the Google Mobile Ads library (not served
// here): told when MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

/**
 * Called on the main thread when initialization is done.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
