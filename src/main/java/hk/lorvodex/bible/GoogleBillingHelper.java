/*
 * initGoogleBilling must run before queryProductDetailAndPurchase, since the latter uses the
 * billingClient field the former sets. A purchase goes in two asynchronous steps: the product's
 * in-app details are queried, and the flow is launched on mActivity from the callback. The store
 * then delivers the outcome to the purchases listener given to initGoogleBilling.
 */
package hk.lorvodex.bible;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Connects a screen to the store. The store reports purchases to the screen's
 * PurchasesUpdatedListener, which acknowledges them and unlocks the feature.
 */
public class GoogleBillingHelper {

	private final Activity mActivity;
	private final Context mContext;
	/**
	 * Null until initGoogleBilling runs.
	 */
	private BillingClient billingClient;

	public GoogleBillingHelper(Activity activity, Context context,
			BillingClientStateListener stateListener, PurchasesUpdatedListener purchasesListener) {
		mActivity = activity;
		mContext = context;
	}

	public BillingClient initGoogleBilling(BillingClientStateListener stateListener,
			PurchasesUpdatedListener purchasesListener) {
		// The purchases listener is fixed at build time; every purchase result from this client
		// goes to it.
		billingClient = BillingClient.newBuilder(mContext).setListener(purchasesListener).build();
		// The connection is made in the background, and its state is reported to stateListener.
		billingClient.startConnection(stateListener);
		return billingClient;
	}

	/** Asks the store for the product, then starts its purchase flow. */
	public void queryProductDetailAndPurchase(String sku) {
		SkuDetailsParams params = SkuDetailsParams.newBuilder()
				.setSkusList(Collections.singletonList(sku))
				.setType(BillingClient.SkuType.INAPP)
				.build();
		billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				// On any other response code, or no matching product, nothing happens and the user
				// sees no purchase screen.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
						&& skuDetailsList != null && !skuDetailsList.isEmpty()) {
					// Only one SKU was asked for, so the first detail is that product.
					billingClient.launchBillingFlow(mActivity,
							BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
				}
			}
		});
	}
}
