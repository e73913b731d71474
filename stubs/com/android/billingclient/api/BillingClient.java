// Stand-in for the BillingClient of the Google Play Billing library (not served here): answers
// unpaid. Every call reports OK on the main thread, but launchBillingFlow answers
// BILLING_UNAVAILABLE and no purchase exists, unless a test arms one with
// approveNextPurchaseForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The connection to the (stand-in) store.
 */
public class BillingClient {

    /** Response codes, with the real library's numbers. */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }

    /** Product types. */
    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** Order id armed by approveNextPurchaseForTest, or null. */
    private static String approvedOrderId;
    /** The one purchase the stand-in holds, or null. */
    private static Purchase heldPurchase;
    /** Product type of heldPurchase. */
    private static String heldProductType;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Builder builder) {
        purchasesUpdatedListener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test only: makes the next launchBillingFlow succeed and report, through the
     * PurchasesUpdatedListener, a purchased, not yet acknowledged Purchase with this orderId.
     * From then on queryPurchasesAsync returns that purchase. No app code calls this.
     */
    public static synchronized void approveNextPurchaseForTest(String orderId) {
        approvedOrderId = orderId;
    }

    /**
     * Test only: forgets any armed or made purchase, so the stand-in answers unpaid again.
     * Robolectric keeps static state between tests; call this before each test.
     */
    public static synchronized void resetForTest() {
        approvedOrderId = null;
        heldPurchase = null;
        heldProductType = null;
    }

    /**
     * Reports onBillingSetupFinished(OK) on the main thread.
     */
    public void startConnection(final BillingClientStateListener listener) {
        // Always OK and never disconnects; the real client can report other codes, and calls
        // onBillingServiceDisconnected when the connection is lost.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Reports, on the main thread, one ProductDetails per requested product, each subscription
     * with one offer.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            final ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        // Makes details for any id asked for; the real store returns only products it knows.
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            list.add(new ProductDetails(product.getProductId(), product.getProductType(),
                    "offer-token-" + product.getProductId()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    /**
     * Reports, on the main thread, the purchase of that type the stand-in holds (none unless a
     * test made one).
     */
    public void queryPurchasesAsync(QueryPurchasesParams params,
            final PurchasesResponseListener listener) {
        final List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (heldPurchase != null && heldProductType.equals(params.getProductType())) {
                list.add(heldPurchase);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    /**
     * Answers BILLING_UNAVAILABLE and reports nothing, unless a test armed a purchase: then
     * answers OK and reports the new purchase to the PurchasesUpdatedListener on the main thread.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            if (approvedOrderId == null) {
                return result(BillingResponseCode.BILLING_UNAVAILABLE,
                        "Billing is not available here (stand-in)");
            }
            // Only the first product is used and its offer token is ignored, unlike the real flow;
            // an empty list throws here once a purchase is armed.
            ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
            purchase = newPurchase(approvedOrderId, details.getProductId(), false);
            approvedOrderId = null;
            heldPurchase = purchase;
            heldProductType = details.getProductType();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Marks the held purchase with that token acknowledged; reports OK on the main thread.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener listener) {
        synchronized (BillingClient.class) {
            if (heldPurchase != null && heldPurchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                heldPurchase = newPurchase(heldPurchase.getOrderId(), heldPurchase.getProductId(), true);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
            }
        });
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder()
                .setResponseCode(responseCode)
                .setDebugMessage(debugMessage)
                .build();
    }

    /** A purchased Purchase of productId; its token is made from the orderId. */
    private static Purchase newPurchase(String orderId, String productId, boolean acknowledged) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("productId", productId);
            json.put("purchaseToken", "test-token-" + orderId);
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("acknowledged", acknowledged);
            return new Purchase(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds a BillingClient. */
    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Accepted and ignored: the stand-in never makes pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Builds even with no listener and no call to enablePendingPurchases; the real build
            // throws for either.
            return new BillingClient(this);
        }
    }
}
