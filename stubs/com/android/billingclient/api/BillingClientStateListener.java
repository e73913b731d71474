// Stand-in for the BillingClientStateListener of the Google Play Billing library (not served
// here): called on the main thread by the stand-in BillingClient.
package com.android.billingclient.api;

/**
 * Told the state of the connection started by startConnection.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
