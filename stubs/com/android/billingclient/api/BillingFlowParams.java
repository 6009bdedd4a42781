// Stand-in for the Play Billing library: there is no store on this machine (see README).
package com.android.billingclient.api;

public final class BillingFlowParams {

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		public Builder setSkuDetails(SkuDetails skuDetails) {
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams();
		}
	}
}
