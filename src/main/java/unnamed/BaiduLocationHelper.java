/*
 * Wraps a LocationClient created on the application context and set to repeat every 1000 ms. It
 * forwards the latitude and longitude of each fix to the LatLngCallback given to setCallback. The
 * listener is registered once in the constructor, so start() and stop() can be repeated on the
 * same instance.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldavik.gmp.hnjxy.app.SystemApplication;

public class BaiduLocationHelper {

	private Context context;
	private LocationClient client = null;
	private BDLocationListener listener = new LocationReceiver();
	private LatLngCallback callback;

	public BaiduLocationHelper() {
		context = SystemApplication.getInstance();
		client = new LocationClient(context);
		client.registerLocationListener(listener);
		configureOption();
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}

	public void setCallback(LatLngCallback callback) {
		this.callback = callback;
	}

	private void configureOption() {
		LocationClientOption option = new LocationClientOption();
		option.setScanSpan(1000);
		client.setLocOption(option);
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			AppLog.log("--百度定位返回：" + location.getLatitude() + "，" + location.getLongitude());
			// Fixes that arrive before setCallback, or after it is given null, are only logged.
			if (callback != null) {
				callback.onLocated(location.getLatitude(), location.getLongitude());
			}
		}
	}

	public interface LatLngCallback {
		void onLocated(double lat, double lng);
	}
}
