// Stand-in for the FullScreenContentCallback of the Google Mobile Ads library (not served here):
// told when a full-screen ad is dismissed or cannot be shown.
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad; every method does nothing unless overridden.
 */
public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
