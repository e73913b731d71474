// Stand-in for the AcknowledgePurchaseResponseListener of the Google Play Billing library
// (not served here): called on the main thread by the stand-in BillingClient.
package com.android.billingclient.api;

/**
 * Told the result of acknowledgePurchase.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
