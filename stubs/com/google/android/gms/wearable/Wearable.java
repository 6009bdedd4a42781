// Stand-in for Play services' Wearable API: no watch on this machine (see README).
package com.google.android.gms.wearable;

public class Wearable {
	public static final Object API = new Object();
	public static final MessageApi MessageApi = new MessageApi();
	public static final NodeApi NodeApi = new NodeApi();
}
