// Stand-in for Play services' Wearable API: no watch on this machine (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {

	public interface GetConnectedNodesResult {
		List<Node> getNodes();
	}

	/** The watches connected now: none, unless one is added here. */
	public final List<Node> nodes = new ArrayList<>();

	public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
		List<Node> connected = new ArrayList<>(nodes);
		return new PendingResult<GetConnectedNodesResult>(() -> connected);
	}
}
