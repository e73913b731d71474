// Stand-in for the AdapterStatus of the Google Mobile Ads library (not served here): the state of
// one ad adapter (the stand-in has none).
package com.google.android.gms.ads.initialization;

/**
 * The state of one adapter.
 */
public interface AdapterStatus {
    String getDescription();

    /** Time the adapter took to start, in ms. */
    int getLatency();
}
