// Stand-in for Play services' Wearable API: no watch on this machine (see README).
package com.google.android.gms.wearable;

public interface Node {
	String getId();
}
