/*
 * Wraps Google Play Billing for one subscription product and keeps its purchase state in the
 * default SharedPreferences. init builds a static client and connects. When setup finishes, it
 * loads the product details and queries the existing subscriptions. Each purchase found is
 * acknowledged, and its JSON is stored under the productId key. launchBillingFlow uses the cached
 * details to open the purchase sheet, and the outcome returns through the listener built in init.
 * isPurchase later reads the stored JSON. All state is static, so init must run first, and both
 * handlers are one-shot signals that are cleared after their first message.
 */
package com.ixdetra.jegwancal.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixdetra.jegwancal.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BillingHelper {
	/**
	 * Filled asynchronously by getProductDetails and null until that response arrives, so a
	 * launchBillingFlow call made before then returns without showing anything.
	 */
	private static List<ProductDetails> productDetailsList;
	/**
	 * Serves both as the product id sent to Google Play and as the SharedPreferences key for the
	 * stored purchase JSON.
	 */
	private static String productId = "monthly_remove_ads";
	private static BillingClient billingClient;
	/**
	 * One-shot handler stored by the two-argument launchBillingFlow; it gets message 0 and is
	 * cleared after the first successful acknowledgement.
	 */
	private static Handler handlerRemoveAds;
	/**
	 * One-shot handler from init; it gets message 0 once the first purchase query has been handled
	 * and is then cleared, so later queries send nothing.
	 */
	private static Handler handlerGoToMainAct;

	/**
	 * Must be called before any other method, because billingClient stays null until this runs.
	 */
	public static void init(Context context, Handler handler) {
		handlerGoToMainAct = handler;

		PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
				// With several purchases, the JSON of the last one remains stored, since every
				// setPurchaseInfo call overwrites the same key. Codes other than OK and ERROR,
				// such as a user cancel, leave the stored value unchanged.
				if (billingResult.getResponseCode() == BillingResponseCode.OK) {
					Log.d("BILL", "구독 " + purchases.size() + "개 구매함 ---------------------------------");
					for (Purchase purchase : purchases) {
						handlePurchase(purchase);
						BillingHelper.setPurchaseInfo(context, purchase.getOriginalJson());
					}
				} else if (billingResult.getResponseCode() == BillingResponseCode.ERROR) {
					Log.d("BILL", "구독 오류 ---------------------------------");
					BillingHelper.setPurchaseInfo(context, null);
					Toast.makeText(
						context,
						context.getString(R.string.error_launch_billing_flow),
						Toast.LENGTH_SHORT
					).show();
				}
			}
		};

		// Google Play와의 연결을 설정
		billingClient = BillingClient.newBuilder(context)
			.setListener(purchasesUpdatedListener)
			.enablePendingPurchases()
			.build();

		// Connection is asynchronous and the setup result code is not inspected here, so both
		// queries are sent whenever setup finishes.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				Log.d("BILL", "onBillingSetupFinished ---------------------------------");
				getProductDetails();

				billingClient.queryPurchasesAsync(
					QueryPurchasesParams.newBuilder()
						.setProductType(ProductType.SUBS)
						.build(),
					new PurchasesResponseListener() {
						public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
							Log.d("BILL", "onQueryPurchasesResponse --------------------------------------");

							// An empty result clears the stored JSON, so isPurchase returns false
							// once no subscription is reported.
							if (purchases.size() == 0) {
								Log.d("BILL", "--------------------------------------");
								Log.d("BILL", "구독 구매 없음");
								Log.d("BILL", "--------------------------------------");
								BillingHelper.setPurchaseInfo(context, null);
							}

							// check purchases variable.
							for (Purchase purchase : purchases) {
								// Each entry overwrites the same key, so the final purchase in the
								// list decides what is stored; a non-purchased final entry leaves
								// null.
								if (purchase.getPurchaseState() == 1) {
									handlePurchase(purchase);
									BillingHelper.setPurchaseInfo(context, purchase.getOriginalJson());
								} else {
									BillingHelper.setPurchaseInfo(context, null);
								}
							}

							// Runs after the stored state has been updated, so the receiver of
							// message 0 can rely on isPurchase.
							if (handlerGoToMainAct != null) {
								handlerGoToMainAct.sendEmptyMessage(0);
								handlerGoToMainAct = null;
							}
						}
					}
				);
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Google Play와의 연결이 끊겼을 때
				Log.d("BILL", "onBillingServiceDisconnected ---------------------------------");
			}
		});
	}

	// 조회된 제품 정보가 있는지 확인
	public static boolean existProductDetails() {
		// True only when at least one product detail has been loaded.
		return !(productDetailsList == null || productDetailsList.size() == 0);
	}

	// 구매 정보 처리
	private static void handlePurchase(Purchase purchase) {
		// Only notifies handlerRemoveAds, and only on an OK acknowledgement; failures are silently
		// ignored.
		AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingResponseCode.OK) {
					if (handlerRemoveAds != null) {
						handlerRemoveAds.sendEmptyMessage(0);
						handlerRemoveAds = null;
					}
				}
			}
		};

		// Purchases that are already acknowledged are skipped, so handlerRemoveAds is not messaged
		// for them.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
			AcknowledgePurchaseParams acknowledgePurchaseParams =
				AcknowledgePurchaseParams.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken())
					.build();

			billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
		}
	}

	// 구독 정보 조회 (Google Play에서 제품 세부 정보 가져오기)
	public static void getProductDetails() {
		// Requests the single subscription product identified by productId.
		QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
			.setProductId(productId)
			.setProductType(ProductType.SUBS)
			.build();

		List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
		productList.add(product);

		QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
			.setProductList(productList)
			.build();

		// 제품 정보를 쿼리
		billingClient.queryProductDetailsAsync(
			queryProductDetailsParams,
			new ProductDetailsResponseListener() {
				@Override
				public void onProductDetailsResponse(
					BillingResult billingResult,
					List<ProductDetails> productDetlsList
				) {
					// 쿼리 결과 저장
					BillingHelper.productDetailsList = productDetlsList;
				}
			}
		);
	}

	// 결제창 띄우기(구독 팝업창)
	public static void launchBillingFlow(Activity activity) {
		// Precondition: product details must already be cached; otherwise this returns with no
		// feedback.
		if (productDetailsList == null || productDetailsList.size() == 0) return;

		// Only the first product and its first subscription offer are used.
		ProductDetails productDetails = productDetailsList.get(0);

		List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
		productDetailsParamsList.add(
			BillingFlowParams.ProductDetailsParams.newBuilder()
				.setProductDetails(productDetails)
				.setOfferToken(
					productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()
				)
				.build()
		);

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
			.setProductDetailsParamsList(productDetailsParamsList)
			.build();

		// Returns as soon as the sheet is launched; the purchase outcome arrives later in
		// onPurchasesUpdated from init.
		BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

		if (billingResult.getResponseCode() != BillingResponseCode.OK) {
			Toast.makeText(
				activity,
				activity.getString(R.string.error_launch_billing_flow),
				Toast.LENGTH_SHORT
			).show();
		}

		Log.d("BILL", "BillingResult : " + billingResult.toString());
	}

	/**
	 * Same flow as launchBillingFlow(Activity), but the handler is stored first, so it stays set
	 * even when this returns early for lack of details.
	 */
	public static void launchBillingFlow(Activity activity, Handler handler) {
		handlerRemoveAds = handler;

		if (productDetailsList == null || productDetailsList.size() == 0) return;

		ProductDetails productDetails = productDetailsList.get(0);

		List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
		productDetailsParamsList.add(
			BillingFlowParams.ProductDetailsParams.newBuilder()
				.setProductDetails(productDetails)
				.setOfferToken(
					productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()
				)
				.build()
		);

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
			.setProductDetailsParamsList(productDetailsParamsList)
			.build();

		BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

		if (billingResult.getResponseCode() != BillingResponseCode.OK) {
			Toast.makeText(
				activity,
				activity.getString(R.string.error_launch_billing_flow),
				Toast.LENGTH_SHORT
			).show();
		}

		Log.d("BILL", "BillingResult : " + billingResult.toString());
	}

	/**
	 * A null purchaseInfo makes isPurchase report false afterwards.
	 */
	public static void setPurchaseInfo(Context context, String purchaseInfo) {
		Log.d("BILL", "-------------------------------------");
		Log.d("BILL", "구독 구매 정보 저장");
		Log.d("BILL", "-------------------------------------");

		// SharedPreferences 인스턴스 가져오기
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		// SharedPreferences 수정을 위한 Editor 가져오기
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// 데이터 저장
		editor.putString(productId, purchaseInfo);

		// commit writes synchronously, so an isPurchase call right after this sees the new value.
		editor.commit();
	}

	/**
	 * True only when the stored text parses as JSON and contains orderId. A missing, empty or
	 * unparsable value, or JSON without orderId, gives false.
	 */
	public static boolean isPurchase(Context context) {
		try {
			// SharedPreferences 인스턴스 가져오기
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

			// 저장된 구매 정보 읽기
			String purchaseInfo = sharedPreferences.getString(productId, null);

			if (purchaseInfo == null || "".equals(purchaseInfo)) return false;

			Log.d("BILL", "-------------------------------------");
			Log.d("BILL", "구독 구매 체크");
			Log.d("BILL", "-------------------------------------");

			JSONObject jsonObject  = new JSONObject(purchaseInfo);
			String orderId;

			if (jsonObject .has("orderId")) {
				orderId = jsonObject .getString("orderId");
				Log.d("BILL", orderId);
				return true;
			}

			return false;
		} catch (Exception e) {
			return false;
		}
	}
}
