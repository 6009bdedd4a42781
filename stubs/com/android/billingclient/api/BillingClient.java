// Stand-in for the Play Billing library: there is no store on this machine (see README).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

/**
 * A client with no store behind it: setup reports the store unavailable, and every request is
 * answered with SERVICE_DISCONNECTED, so nothing is ever sold.
 */
public class BillingClient {

	public static final class BillingResponseCode {
		public static final int SERVICE_DISCONNECTED = -1;
		public static final int OK = 0;
		public static final int BILLING_UNAVAILABLE = 3;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	public static final class Builder {
		Builder(Context context) {
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			return this;
		}

		public BillingClient build() {
			return new BillingClient();
		}
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	private static BillingResult result(int code) {
		return BillingResult.newBuilder().setResponseCode(code).build();
	}

	public void startConnection(BillingClientStateListener listener) {
		listener.onBillingSetupFinished(result(BillingResponseCode.BILLING_UNAVAILABLE));
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
		listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList());
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		return result(BillingResponseCode.SERVICE_DISCONNECTED);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
		listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_DISCONNECTED));
	}
}
