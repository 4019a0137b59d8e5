/*
 * Keeps one static LocationClient for the whole app. getClient replaces it whenever none exists or
 * the held client is not started, so repeated calls before start() each build a new client.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.LocationClient;

public class BaiduClientManager {

	public static final int TIMEOUT_MS = 5000, SCAN_SPAN_FAST = 500, SCAN_SPAN_SLOW = 1000;
	private static LocationClient client;

	public static boolean isStarted() {
		return client != null ? client.isStarted() : false;
	}

	public static String getVersion() {
		return client != null ? client.getVersion() : "";
	}

	public static LocationClient getClient(Context context) {
		if (client == null || !client.isStarted()) {
			client = new LocationClient(context);
		}
		return client;
	}
}
