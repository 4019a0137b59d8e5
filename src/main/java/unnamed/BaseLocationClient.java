/*
 * Deprecated abstract location client built on the LocationClient shared through
 * BaiduClientManager. The constructor applies an option, then registers either the caller's
 * listener or a default one. The default listener dismisses the progress dialog, reports null
 * fixes and types 162 to 167 through onFailure, and passes other fixes to onLocationResult with
 * the coordinates as strings. Call showProgress, if wanted, before start(), which starts the
 * client, shows the dialog and requests a fix.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

@Deprecated
public abstract class BaseLocationClient {
	private final String TAG = BaseLocationClient.class.getName();
	/**
	 * Static and reassigned by each constructor, so all instances use the latest client from
	 * BaiduClientManager.
	 */
	private static LocationClient client;
	private Context context;
	private LocationClientOption option;
	private BDLocationListener listener;
	private ProgressDialog progressDialog;
	private final int errorGpsCode = 61, errorFailedCode = 62, errorNetErrorCode = 63, errorNetworkLocationCode = 161, errorServerCode = 162;
	/**
	 * A value of -1 means no span was set, and configureOption then falls back to 500 ms.
	 */
	private int scanSpan = -1;
	public static final String COORD_TYPE_GCJ02 = "gcj02", COORD_TYPE_BD09 = "bd09", COORD_TYPE_BD09LL = "bd09ll";

	public BaseLocationClient(Context context) {
		this(context, null, null, false);
	}

	public BaseLocationClient(Context context, LocationClientOption option) {
		this(context, option, null, false);
	}

	public BaseLocationClient(Context context, LocationClientOption option, BDLocationListener listener, boolean showProgress) {
		this.listener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (location == null) {
					onFailure("定位失败");
					return;
				}
				int errCode = location.getLocType();
				// Example: 167 gives ERROR_CODE_SERVER, while 61 or 161 falls through and is
				// reported as a result.
				if (errCode >= 162 && errCode <= 167) {
					handleErrorCode(errorServerCode);
					return;
				}
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				String provinceName = location.getAddrStr();
				if (location.getLocType() == 161) { // equals BDLocation.TypeNetWorkLocation
					provinceName = location.getAddrStr();
				}
				String cityName = location.getCity();
				// The address string goes in the third argument and the province in the fourth. A
				// latitude of 31.5 is passed as "31.5".
				onLocationResult(String.valueOf(latitude), String.valueOf(longitude), provinceName, location.getProvince(), cityName);
			}
		};
		this.context = context;
		client = BaiduClientManager.getClient(context);
		this.option = option;
		// Runs before setScanSpan() can be called, so a default option here starts with the 500 ms
		// span until setScanSpan() changes it.
		configureOption();
		// A supplied listener replaces the default one entirely, so it neither dismisses the
		// dialog nor calls onLocationResult or onFailure.
		if (listener != null)
			this.listener = listener;
		client.registerLocationListener(this.listener);
	}

	public void showProgress(boolean isShow, boolean cancelabel) {
		if (isShow) {
			// This check runs only when showing; isShow false leaves any earlier dialog in place.
			if (!(context instanceof Activity)) {
				Log.e(TAG, "Context should be a instance of Activity");
				throw new IllegalArgumentException("Context should be a instance of Activity");
			}
			// The dialog is only built here; start() shows it and the default listener dismisses
			// it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(cancelabel);
			progressDialog.setMessage("正在定位");
		}
	}

	/**
	 * Applied to the current option and client, and read when configureOption() builds a new option.
	 */
	public void setScanSpan(int span) {
		if (span <= 0) {
			return;
		}
		scanSpan = span;
		option.setScanSpan(span);
		client.setLocOption(option);
	}

	protected void configureOption() {
		// A supplied option is applied unchanged, with none of these defaults.
		if (option == null) {
			option = new LocationClientOption();
			option.setOpenGps(true);
			option.setTimeOut(5000);
			option.setCoorType(COORD_TYPE_BD09LL);
			option.setAddrType("all");
			if (scanSpan != -1) {
				option.setScanSpan(scanSpan);
			} else {
				option.setScanSpan(500);
			}
		}
		client.setLocOption(option);
	}

	public void start() {
		if (!isStarted()) {
			client.start();
		}
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		client.requestLocation();
	}

	public void stop() {
		// Stops the shared client, which also affects other instances that use it.
		if (client != null) {
			client.unRegisterLocationListener(listener);
			client.stop();
		}
	}

	protected boolean isStarted() {
		return client.isStarted();
	}

	protected String getVersion() {
		return client.getVersion();
	}

	/**
	 * Codes other than these five produce no onFailure call; the default listener only ever passes
	 * the server code.
	 */
	protected void handleErrorCode(int code) {
		switch (code) {
		case errorNetErrorCode:
			Log.v(TAG, "ERROR_CODE_NETERROR");
			onFailure("ERROR_CODE_NETERROR");
			break;
		case errorNetworkLocationCode:
			onFailure("ERROR_CODE_NETWORK LOCATION");
			Log.v(TAG, "ERROR_CODE_NETWORK LOCATION");
			break;
		case errorServerCode:
			Log.v(TAG, "ERROR_CODE_SERVER");
			onFailure("ERROR_CODE_SERVER");
			break;
		case errorGpsCode:
			Log.v(TAG, "ERROR_CODE_GPS LOCATION");
			onFailure("ERROR_CODE_GPS LOCATION");
			break;
		case errorFailedCode:
			onFailure("ERROE_CODE_FAILED");
			Log.v(TAG, "ERROE_CODE_FAILED");
			break;
		}
	}

	public abstract void onLocationResult(String latitude, String longtitude, String privateName, String provinceName, String cityName);

	public abstract void onFailure(String errorInfo);
}
