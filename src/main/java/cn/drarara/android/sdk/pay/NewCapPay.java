/*
 * Hands payment off to a separate pay app. startPay stores the caller's context in shared static
 * state and, when offline, only broadcasts the net-error action. Otherwise it reads the installed
 * pay app's version, passes it with the APK URL and the wanted version to AppDownloader, and
 * registers an install listener. isAppInstalled and getAppVersion read the stored context, so
 * startPay must run before them. Host apps learn results only through broadcasts carrying the
 * action strings declared here.
 */
package cn.drarara.android.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import unnamed.AppDownloader;

/**
 * 支付应用调用封装类
 * 
 */
public class NewCapPay extends Activity {

	public static String payResultJson = "payresualtjson";

	// 提供给外部应用程序使用的BroadCast，外部应用程序使用时直接下面的变量名注册即可
	public static String actionResultError = "cn.newcap.action.paybroadcast.result.error";

	public static String actionResultDownOver = "cn.newcap.action.paybroadcast.result.downover";

	public static String actionResultInstall = "cn.newcap.action.paybroadcast.result.install";
	// 如果支付应用已经安装，发送此广播
	public static String actionResultExist = "cn.newcap.action.paybroadcast.result.exist";

	public static String actionResultUpdate = "cn.newcap.action.paybroadcast.result.update";
	// 如果网络不可用，发送此广播
	public static String actionResultNetError = "cn.newcap.action.paybroadcast.result.neterror";

	// logging tag
	private static String logTag = "NewCapPay";

	/**
	 * Overwritten on every startPay call; until the first call it is null, so isAppInstalled would
	 * throw a NullPointerException.
	 */
	private static Context appContext;

	/**
	 * Holds the installed versionName, or "0.0" when the pay package is absent.
	 */
	private static String payAppVersion;

	// the application context the install receiver is registered on
	private static Context installContext;

	/**
	 * 启动支付
	 * 
	 * @param context
	 *            上下文，请传递Activity的上下文
	 * @param apkURL
	 *            下载APK地址
	 * @param apkVersion
	 *            APK的版本
	 */
	public static void startPay(Context context, String apkURL, int apkVersion) {		
		appContext = context;
		if (isNetworkConnected(context) == false) {
			Intent dl = new Intent();
			dl.setAction(NewCapPay.actionResultNetError);
			context.sendBroadcast(dl);
			return;
		}
		// Besides returning the version, this broadcasts actionResultExist when the package is
		// found, before any download check runs.
		payAppVersion = NewCapPay.getAppVersion("net.drarara.pay");
		AppDownloader downloader = new AppDownloader();
		downloader.checkAndDownload(context, payAppVersion, apkURL, apkVersion);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		// Package broadcasts carry a package: URI, so without this scheme the filter matches
		// nothing. One receiver is registered per application context, on the first call.
		filter.addDataScheme("package");
		Context app = context.getApplicationContext();
		// Compared by reference, so repeated calls from the same application add no extra
		// receiver.
		if (installContext != app) {
			installContext = app;
			app.registerReceiver(new AppInstallReceiver(), filter);
		}
	}

	/**
	 * 判断应用程序是否安装
	 * 
	 * @param packageName
	 *            应用程序的包名
	 * @return
	 */
	public static boolean isAppInstalled(String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed while their data was kept.
			appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 取得安装的支付应用的版本
	 * 
	 * @param appName
	 * @return
	 */
	private static String getAppVersion(String appName) {
		try {
			PackageInfo info = appContext.getPackageManager().getPackageInfo(appName, 0);
			Intent dl = new Intent();
			dl.setAction(NewCapPay.actionResultExist);
			appContext.sendBroadcast(dl);
			return info.versionName;
		} catch (Exception e) {
			Log.e(logTag, "未安装支付APP");
		}
		// Any lookup failure, not just a missing package, yields this value, which the downloader
		// then receives.
		return "0.0";
	}

	/**
	 * 网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

}
