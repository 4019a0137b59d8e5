package com.eldavik.gmp.hnjxy.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AbstractLocationCallback;
import unnamed.BaiduLocationHelper;
import unnamed.BaiduLocator;
import unnamed.BaseLocationClient;

/** The location helpers: one fix from the device's location, unpacked for the caller. */
@RunWith(RobolectricTestRunner.class)
public class BaiduLocatorTest {

    public static void placeDevice(double lat, double lng, String province, String city) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle address = new Bundle();
        address.putString("province", province);
        address.putString("city", city);
        address.putString("address", province + city + "学府路1号");
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setExtras(address);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
    }

    @Test
    public void locatorReportsTheFixAndStops() {
        placeDevice(34.75, 113.62, "河南省", "郑州市");
        final List<String> got = new ArrayList<>();
        BaiduLocator locator = new BaiduLocator(RuntimeEnvironment.getApplication());
        locator.setCallback(new AbstractLocationCallback() {
            @Override
            public void locationMessage(double lat, double lng, String detailData, String provinceName, String cityName) {
                got.add(lat + "," + lng + "|" + detailData + "|" + provinceName + "|" + cityName);
            }

            @Override
            public void locationFailed(String failMessage) {
                got.add("failed " + failMessage);
            }
        });
        locator.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("34.75,113.62|河南省郑州市学府路1号|河南省|郑州市"), got);
        assertTrue(locator.isStarted());

        locator.stop();
        assertFalse(locator.isStarted());
    }

    @Test
    public void deprecatedClientAndHelperGiveTheFix() {
        placeDevice(28.19, 112.98, "湖南省", "长沙市");
        final List<String> got = new ArrayList<>();
        new BaseLocationClient(RuntimeEnvironment.getApplication()) {
            @Override
            public void onLocationResult(String latitude, String longtitude, String privateName, String provinceName, String cityName) {
                got.add(latitude + "," + longtitude + "|" + provinceName + "|" + cityName);
            }

            @Override
            public void onFailure(String errorInfo) {
                got.add("failed " + errorInfo);
            }
        }.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("28.19,112.98|湖南省|长沙市"), got);

        BaiduLocationHelper helper = new BaiduLocationHelper();
        helper.setCallback((lat, lng) -> got.add(lat + "," + lng));
        helper.start();
        shadowOf(Looper.getMainLooper()).idle();
        helper.stop();
        assertEquals("28.19,112.98", got.get(1));
    }
}
