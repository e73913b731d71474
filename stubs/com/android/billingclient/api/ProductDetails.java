// Stand-in for the ProductDetails of the Google Play Billing library (not served here): a product
// id and type, and for a subscription one offer with its token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * A product the (stand-in) store sells; made by BillingClient.queryProductDetailsAsync.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType, String offerToken) {
        this.productId = productId;
        this.productType = productType;
        this.subscriptionOfferDetails = BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(offerToken))
                : null;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** The offers of a subscription; null for other products. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    /** One offer of a subscription. */
    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
