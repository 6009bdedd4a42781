// Stand-in for Play services' Wearable API: no watch on this machine (see README).
package com.google.android.gms.common.api;

/** A result that is already there: the callback gets it at once. */
public class PendingResult<R> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
