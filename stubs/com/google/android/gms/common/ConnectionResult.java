// Stand-in for Play services' Wearable API: no watch on this machine (see README).
package com.google.android.gms.common;

public class ConnectionResult {
}
