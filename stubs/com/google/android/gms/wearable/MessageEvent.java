// Stand-in for Play services' Wearable API: no watch on this machine (see README).
package com.google.android.gms.wearable;

/** A message between the phone and a watch: a path and its bytes. */
public class MessageEvent {

	private final String path;
	private final byte[] data;

	public MessageEvent(String path, byte[] data) {
		this.path = path;
		this.data = data;
	}

	public String getPath() {
		return path;
	}

	public byte[] getData() {
		return data;
	}
}
