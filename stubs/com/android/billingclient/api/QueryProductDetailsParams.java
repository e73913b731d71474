// Stand-in for the QueryProductDetailsParams of the Google Play Billing library (not served
// here): the products whose details are asked for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of BillingClient.queryProductDetailsAsync; built with newBuilder.
 */
public final class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<Product> getProductList() {
        return productList;
    }

    /** Builds QueryProductDetailsParams. */
    public static final class Builder {
        private List<Product> productList = new ArrayList<>();

        private Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            this.productList = new ArrayList<>(productList);
            return this;
        }

        /**
         * build here accepts an empty list and mixed product types, both of which the Play Billing
         * library's builder rejects.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    /** One product asked for: its id and type. */
    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        String getProductId() {
            return productId;
        }

        String getProductType() {
            return productType;
        }

        /** Builds a Product. */
        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            /**
             * Unlike the library, which throws when id or type is missing, this stub checks
             * neither.
             */
            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}
