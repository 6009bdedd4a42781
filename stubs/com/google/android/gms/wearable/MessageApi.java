// Stand-in for Play services' Wearable API: no watch on this machine (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {

	public interface MessageListener {
		void onMessageReceived(MessageEvent messageEvent);
	}

	public interface SendMessageResult {
	}

	/** The listeners that a watch's messages are handed to. */
	public final List<MessageListener> listeners = new ArrayList<>();
	/** The messages sent to a watch, in order. */
	public final List<MessageEvent> sent = new ArrayList<>();

	public void addListener(GoogleApiClient client, MessageListener listener) {
		listeners.add(listener);
	}

	public void removeListener(GoogleApiClient client, MessageListener listener) {
		listeners.remove(listener);
	}

	public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
		sent.add(new MessageEvent(path, data));
		return new PendingResult<SendMessageResult>(new SendMessageResult() {
		});
	}
}
