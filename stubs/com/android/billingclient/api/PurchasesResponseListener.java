// Stand-in for the PurchasesResponseListener of the Google Play Billing library
// (not served here): called on the main thread by the stand-in BillingClient.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the result of queryPurchasesAsync.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
