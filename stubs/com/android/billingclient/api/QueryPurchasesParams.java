// Stand-in for the QueryPurchasesParams of the Google Play Billing library (not served here): the
// product type whose purchases are asked for.
package com.android.billingclient.api;

/**
 * Parameters of BillingClient.queryPurchasesAsync; built with newBuilder.
 */
public final class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getProductType() {
        return productType;
    }

    /** Builds QueryPurchasesParams. */
    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            // A null product type builds here; the real library throws.
            return new QueryPurchasesParams(productType);
        }
    }
}
