/*
 * Implements LocationController over a static LocationClient shared by every instance. The
 * constructor builds the listener and calls start(), which creates a client when none is running,
 * applies the option (GPS on, 5000 ms timeout, bd09ll coordinates, full address, 500 ms span) and
 * registers the listener. start() itself does not start the client; requestLocation() does. Each
 * fix goes to the callback: location types 162 to 167 become an ERROR_CODE_SERVER failure, and all
 * other types are passed to locationSuccess.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocator implements LocationController {
	private static LocationClient client;
	private Context context;
	private LocationResultListener<BDLocation> callback;
	private BDLocationListener listener;
	private LocationClientOption option;
	private final int errorGpsCode = 61, errorFailedCode = 62, errorNetErrorCode = 63, errorNetworkLocationCode = 161, errorServerCode = 162;
	public final String coordTypeGcj02 = "gcj02", coordTypeBd09 = "bd09", coordTypeBd09ll = "bd09ll";
	public static final int TIMEOUT_MS = 5000, SCAN_SPAN_FAST = 500, SCAN_SPAN_SLOW = 1000;
	/**
	 * The 500 ms default is used by configureOption; the 1000 ms minimum only bounds setScanSpan.
	 */
	private final int defaultScanSpan = SCAN_SPAN_FAST, minScanSpan = SCAN_SPAN_SLOW;
	
	public BaiduLocator(Context context) {
		listener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes that arrive before setCallback has given a listener are dropped.
				if (callback == null) {
					return;
				}
				if (location == null) {
					callback.locationFailed("定位失败");
					return;
				}
				int errCode = location.getLocType();
				// Example: type 61 or 161 reaches locationSuccess, while type 165 becomes
				// ERROR_CODE_SERVER.
				if (errCode < 162 || errCode > 167) {
					callback.locationSuccess(location);
				} else {
					handleErrorCode(errorServerCode);
				}
			}
		};
		this.context = context;
		start();
	}
	
	protected void handleErrorCode(int code) {
		switch (code) {
		case errorNetErrorCode:
			callback.locationFailed("ERROR_CODE_NETERROR");
			break;
		case errorNetworkLocationCode:
			callback.locationFailed("ERROR_CODE_NETWORK LOCATION");
			break;
		case errorServerCode:
			callback.locationFailed("ERROR_CODE_SERVER");
			break;
		case errorGpsCode:
			callback.locationFailed("ERROR_CODE_GPS LOCATION");
			break;
		case errorFailedCode:
			callback.locationFailed("ERROE_CODE_FAILED");
			break;
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setCallback(LocationResultListener<?> callback) {
		// A null argument keeps the current callback. The cast is unchecked, so the listener must
		// take BDLocation.
		if (callback != null) {
			this.callback = (LocationResultListener<BDLocation>) callback;
		}
	}

	@Override
	public void start() {
		if (client == null || !client.isStarted()) {
			client = new LocationClient(context);
		}
		configureOption();
	}

	private void configureOption() {
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setTimeOut(TIMEOUT_MS);
		option.setCoorType(coordTypeBd09ll);
		option.setAddrType("all");
		option.setScanSpan(defaultScanSpan);
		client.setLocOption(option);
		client.registerLocationListener(listener);
	}

	@Override
	public void stop() {
		if (client == null && client.isStarted()) {
			return;
		}
		client.unRegisterLocationListener(listener);
		client.stop();
	}

	public void setScanSpan(int span) {
		// Spans below 1000 ms are ignored: 800 leaves the current span and 2000 is applied. This
		// relies on the option set by the constructor's start().
		if (span <= 0 || span < minScanSpan) {
			return;
		}
		option.setScanSpan(span);
		client.setLocOption(option);

	}

	@Override
	public boolean isStarted() {
		return client != null && client.isStarted();
	}

	@Override
	public void requestLocation() {
		if (client != null || !client.isStarted()) {
			client.start();
		}
		client.requestLocation();
	}
}
