// Stand-in for the Play Billing library: there is no store on this machine (see README).
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

	private String purchaseToken;

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

		public Builder setPurchaseToken(String purchaseToken) {
			params.purchaseToken = purchaseToken;
			return this;
		}

		public AcknowledgePurchaseParams build() {
			return params;
		}
	}
}
