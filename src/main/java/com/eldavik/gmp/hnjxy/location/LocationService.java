package com.eldavik.gmp.hnjxy.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldavik.gmp.hnjxy.app.SystemApplication;
import com.eldavik.gmp.hnjxy.entity.LocationInfo;
import com.eldavik.gmp.hnjxy.entity.LocationRequestData;
import com.eldavik.gmp.hnjxy.net.BaseResponseData;
import com.eldavik.gmp.hnjxy.net.NetRequestBusinessImpl;
import com.eldavik.gmp.hnjxy.net.ResponseData;

import unnamed.AppLog;
import unnamed.CardSession;
import unnamed.ResponseCallback;

/**
 * 后台定时获取位置
 */
public class LocationService extends Service {
    /**
     * Set on both the start and stop intents. PendingIntent matching compares the action, so the
     * two must agree for cancel to find the alarm.
     */
    public static final String serviceAction = "com.eldavik.gmp.zz.location.LocationService";
    /**
     * 服务定时轮询的间隔, 毫秒
     */
    private static final int pollInterval = 1000 * 60 * 30;
    /**
     * 第一次轮询的延迟, 毫秒
     */
    private static long firstPollDelay = 5000L;

    public static boolean pollingEnabled = false;


    private LocationClient locationClient;
    /**
     * An inner class, so it can reach this service's locationClient and uploadLocation.
     */
    public BDAbstractLocationListener locationListener = new LocationReceiver();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("LocationService--------onStartCommand");
        // Each alarm start restarts the client, and the receiver stops it after the first fix. So
        // one location is taken per poll despite the 1000 ms scan span.
        if (null != locationClient) {
            locationClient.start();
        }
        // START_STICKY asks the system to recreate the service if it is killed. The intent may
        // then be null, which this method never reads.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.debug("LocationService--------onCreate");
        AppLog.debug("创建定时获取位置信息服务......");
        locationClient = new LocationClient(this.getApplicationContext());

        // 注册监听函数
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        // 定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        // 定位结果的坐标系类型：百度经纬度坐标
        option.setCoorType("bd09ll");
        // 使用gps
        option.setOpenGps(true);
        // 需要地址信息
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug("LocationService--------onDestroy");
        if (null != locationClient && null != locationListener) {
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * 上报当前位置信息到后台
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void uploadLocation(String latitude, String longitude) {
        // Without a session id nothing is sent. The receiver has already saved the coordinates in
        // CardSession before this call.
        if (TextUtils.isEmpty(CardSession.getSessionId())) {
            AppLog.debug("未登录不上报................");
            return;
        }
        LocationRequestData data = new LocationRequestData();
        data.setLatitude(latitude);
        data.setLongitude(longitude);
        NetRequestBusinessImpl business = new NetRequestBusinessImpl();
        business.requestAsync(data, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // BaseResponseData hands back the data string unchanged, so this cast holds for
                // that response type.
                String locationResponse = (String) result;
                logUploadSuccess(locationResponse);
            }

            @Override
            public ResponseData<String> createResponseData() {
                return new BaseResponseData();
            }

            public void logUploadSuccess(String locationResponse) {
                AppLog.debug("---------上报位置信息成功-----" + locationResponse);
            }

            @Override
            public void onFailure(String message) {
                AppLog.debug("---------上报位置信息失败-----" + message);
            }

            @Override
            public void onError(Exception e) {
                AppLog.debug("---------上报位置信息失败-----" + e.getMessage());
            }
        });
    }

    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            AppLog.debug("收到定位回调：location=" + location);
            // A null result returns before the stop below, so the client keeps scanning until a
            // non-null fix arrives.
            if (null == location) {
                return;
            }
            LocationInfo user = new LocationInfo();
            user.setCity(location.getCity());
            user.setProvince(location.getProvince());
            user.setDistrict(location.getDistrict());
            // Coordinates become strings by concatenation, e.g. the double 34.75 becomes "34.75".
            user.setLatitude(location.getLatitude() + "");
            user.setLongitude(location.getLongitude() + "");
            CardSession.saveLatitude(location.getLatitude() + "");
            CardSession.saveLongitude(location.getLongitude() + "");
            AppLog.debug("定位信息：getLatitude=" + location.getLatitude() + "  getLongitude=" + location.getLongitude());
            uploadLocation(location.getLatitude() + "", location.getLongitude() + "");
            // Stopping here ends this poll. onStartCommand starts the client again on the next
            // alarm.
            if (null != locationClient && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    /**
     * 开启轮询服务
     */
    public static void startPolling() {

        AppLog.debug("LocationService --startPollingService");
        Context mContext = SystemApplication.getInstance();
        AlarmManager manager = (AlarmManager) mContext
                .getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(mContext, LocationService.class);
        intent.setAction(serviceAction);
        // Request code 0 with the same intent yields the same PendingIntent here and in
        // stopPolling. Repeated starts replace the alarm rather than add one.
        PendingIntent pendingIntent = PendingIntent.getService(mContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 开始时间
        long firstime = SystemClock.elapsedRealtime();

        assert manager != null;
        // Repeats every 1000 * 60 * 30 = 1,800,000 ms (30 minutes), first firing 5000 ms from now.
        // Elapsed time counts from boot, and the alarm wakes the device.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                firstime + firstPollDelay, pollInterval, pendingIntent);
        // Reflects only calls made in this process. After a restart it reads false even if an
        // alarm is still set.
        pollingEnabled = true;
    }

    /**
     * 停止轮询服务
     */
    public static void stopPolling() {
        AppLog.debug("LocationService --stopPollingService");
        Context mContext = SystemApplication.getInstance();
        AlarmManager manager = (AlarmManager) mContext
                .getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(mContext, LocationService.class);
        intent.setAction(serviceAction);
        PendingIntent pendingIntent = PendingIntent.getService(mContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        assert manager != null;
        // Finds the alarm through the PendingIntent built exactly as in startPolling.
        manager.cancel(pendingIntent);
        pollingEnabled = false;
    }
}
