package com.sollator.xkpsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.widget.DialogAnimation;
import com.sollator.xkpsdk.widget.MessageDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SDK 的公共配置与工具：服务端地址（SDKUtils 设置）、登录信息（"adminInfo" 偏好设置）、提示框
 */
public class Common {

    /** 服务端根地址 */
    public static String URL;
    /** 接口地址：URL + "appI/api/" */
    public static String BASE_URL;
    public static String APP_ID;
    public static String APP_SECRET;
    public static String HOME_TITLE;

    /** 登录时保存的用户信息（user_info），未登录时为 null */
    public static UserInfo getUserInfo(SharedPreferences prefs) {
        return new Gson().fromJson(prefs.getString("user_info", ""), UserInfo.class);
    }

    public static String getUserPhone(SharedPreferences prefs) {
        return prefs.getString("user_phone_num", "");
    }

    /** 用户是否已有账户（扫码绑定设备后服务端分配） */
    public static boolean isBindAccount(SharedPreferences prefs) {
        UserInfo userInfo = getUserInfo(prefs);
        return userInfo != null && userInfo.AccID > 0;
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, int resId, int gravity) {
        showToast(context, context.getString(resId), gravity);
    }

    public static void showToast(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showNoNetworkDailog(final MessageDialog dialog, Context context) {
        dialog.withTitle(context.getString(R.string.tips))
                .withMessage(context.getString(R.string.no_network))
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(context.getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /** 登录失效（error_code 7）：提示后清除登录信息并关闭页面 */
    public static void logout(Activity activity, SharedPreferences prefs, MessageDialog dialog) {
        logout2(activity, prefs, dialog, activity.getString(R.string.relogin_tips));
    }

    public static void logout2(final Activity activity, final SharedPreferences prefs, final MessageDialog dialog, String msg) {
        dialog.withTitle(activity.getString(R.string.tips))
                .withMessage(msg)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(activity.getString(R.string.sure))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String phone = getUserPhone(prefs);
                        prefs.edit().remove("user_phone_num").remove("user_info").remove("is_user")
                                .remove("user_brathe" + phone).remove("user_washing" + phone).commit();
                        CardDataManager.getInstance().clear();
                        MyApp.loginState = -11;
                        activity.finish();
                    }
                }).show();
    }

    /** 金额以厘为单位，显示为元 */
    public static String getShowMonty(int money, String unit) {
        return new DecimalFormat("0.00").format(money / 1000.0) + unit;
    }

    public static String timeconvertHHmm(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** 无冒号的 MAC（AABBCCDDEEFF）转为 AA:BB:CC:DD:EE:FF */
    public static String getMacMode(String mac) {
        if (mac == null || mac.contains(":")) {
            return mac;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(mac.substring(i, Math.min(i + 2, mac.length())));
        }
        return builder.toString().toUpperCase();
    }

    public static String[] getSubString(String text, String separator) {
        return text.split(separator);
    }

    public static void saveBathCode(Context context, BathCodeInfo info) {
        context.getSharedPreferences("adminInfo", Context.MODE_PRIVATE).edit()
                .putString("bath_code", info == null ? "" : new Gson().toJson(info)).commit();
    }

    public static BathCodeInfo getBathCode(Context context) {
        String json = context.getSharedPreferences("adminInfo", Context.MODE_PRIVATE).getString("bath_code", "");
        return new Gson().fromJson(json, BathCodeInfo.class);
    }

    /** 最近使用的设备 */
    public static DeviceInfo getLastUseDevice(Context context, String phone) {
        return getDevice(context.getSharedPreferences("adminInfo", Context.MODE_PRIVATE), "last_use_device" + phone);
    }

    /** 绑定的热水（洗浴）设备 */
    public static DeviceInfo getBindBratheDeviceInfo(SharedPreferences prefs) {
        return getDevice(prefs, "user_brathe" + getUserPhone(prefs));
    }

    public static DeviceInfo getBindDrinkDeviceInfo(SharedPreferences prefs) {
        return getDevice(prefs, "user_drink" + getUserPhone(prefs));
    }

    public static DeviceInfo getBindAirDeviceInfo(SharedPreferences prefs) {
        return getDevice(prefs, "user_air" + getUserPhone(prefs));
    }

    private static DeviceInfo getDevice(SharedPreferences prefs, String key) {
        return new Gson().fromJson(prefs.getString(key, ""), DeviceInfo.class);
    }
}
