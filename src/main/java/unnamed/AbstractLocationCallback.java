/*
 * Turns a successful BDLocation into plain values for subclasses: locationSuccess reads latitude,
 * longitude, address string, province and city and hands them to locationMessage, while
 * locationFailed is left for subclasses to implement.
 */
package unnamed;

import com.baidu.location.BDLocation;

public abstract class AbstractLocationCallback implements LocationResultListener<BDLocation> {
	
	@Override
	public void locationSuccess(BDLocation location) {
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		String provinceName = location.getAddrStr();
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			provinceName = location.getAddrStr();
		}
		String cityName = location.getCity();
		locationMessage(lat, lng, provinceName, location.getProvince(), cityName);
	}
	
	public abstract void locationMessage(double lat, double lng, String detailData, String provinceName, String cityName);
}
