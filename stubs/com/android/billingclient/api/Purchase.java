// Stand-in for the Play Billing library: there is no store on this machine (see README).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it, read from the store's JSON (productId, purchaseState, ...). */
public class Purchase {

	public static final class PurchaseState {
		public static final int UNSPECIFIED_STATE = 0;
		public static final int PURCHASED = 1;
	}

	private final JSONObject json;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		json = new JSONObject(jsonPurchaseInfo);
	}

	public int getPurchaseState() {
		return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
	}

	public boolean isAcknowledged() {
		return json.optBoolean("acknowledged");
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}

	public String getSku() {
		return json.optString("productId");
	}
}
