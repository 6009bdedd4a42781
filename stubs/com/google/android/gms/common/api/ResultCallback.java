// Stand-in for Play services' Wearable API: no watch on this machine (see README).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
