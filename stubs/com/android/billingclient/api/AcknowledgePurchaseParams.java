// Stand-in for the AcknowledgePurchaseParams of the Google Play Billing library (not served
// here): the token of the purchase to acknowledge.
package com.android.billingclient.api;

/**
 * Parameters of BillingClient.acknowledgePurchase; built with newBuilder.
 */
public final class AcknowledgePurchaseParams {
    private final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getPurchaseToken() {
        return purchaseToken;
    }

    /** Builds AcknowledgePurchaseParams. */
    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * In this stub a token never set passes through as null, unlike Play Billing, whose build
         * throws IllegalArgumentException.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
