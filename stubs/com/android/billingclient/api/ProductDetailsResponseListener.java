// Stand-in for the ProductDetailsResponseListener of the Google Play Billing library
// (not served here): called on the main thread by the stand-in BillingClient.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the result of queryProductDetailsAsync.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult,
            List<ProductDetails> productDetailsList);
}
