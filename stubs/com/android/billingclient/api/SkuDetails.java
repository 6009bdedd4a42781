// Stand-in for the Play Billing library: there is no store on this machine (see README).
package com.android.billingclient.api;

/** A product as the store describes it; this store has none. */
public class SkuDetails {
}
