// Stand-in for the PurchasesUpdatedListener of the Google Play Billing library
// (not served here): called on the main thread by the stand-in BillingClient.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told of purchases made through launchBillingFlow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
