/*
 * Gathers static device helpers for external storage and file folders, a recursive DatePicker
 * search, app version name and code, telephony identifiers, network state, installed-package
 * lookup and stack-trace text. The telephony getters first call checkPhoneState and return null
 * when it is false or when a call throws. The IMEI getters instead fall back to a
 * DeviceUuidFactory UUID. MobileInfo offers the same telephony reads through one TelephonyManager
 * and a version code captured at construction. getFilePath builds on getDefaultFilePath, which
 * falls back to getSDcardDir and checkSDCard.
 */
package com.eldavik.gmp.hnjxy.virtualcard.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import unnamed.AppLog;

/**
 * 设备信息<br>
 * 方法有：获取MSISDN，IMSI，ICCID，IMEI<br>
 * 
 */
public class DeviceUtil {

	/**
	 * 检查SD是否存在
	 * **/
	public static boolean checkSDCard() {
		// Returns true only for MEDIA_MOUNTED, so a read-only mount counts as absent.
		String sdcardState = Environment.getExternalStorageState();
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取SD的地址
	 * **/
	public static String getSDcardDir() {
		// Adds a trailing separator, and returns an empty string when storage is not mounted, so
		// callers must handle that case.
		if (checkSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		} else {
			return "";
		}
	}
	
	/**
	 * 在视图组中查找日期控件
	 */
	public static DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			// Searches depth-first: a child's subtree is searched before its later siblings, and
			// the first DatePicker found wins. A null group or no match gives null.
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}
    
	/**
	 * 获取SDK版本号
	 * @return
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			sdkVersion = 0;
		}
		return sdkVersion;
	}
	 /** 
     * 获取当前应用程序的版本名称 
     */  
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---  
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty version name yields an empty string, and so does any exception,
			// through the initial value.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	 
	/** 
     * 获取当前应用程序的版本号 
     */  
    public static int getAppVersionCode(Context context) {  
        // Stays 0 when the package-info lookup fails.
        int versionCode = 0;  
        try {  
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
            versionCode = pi.versionCode;
        } catch (Exception e) {  
        	e.printStackTrace();
            Log.e("VersionInfo", "Exception", e);  
        }  
        return versionCode ;
    }  
	
	
	/**
	 * 获取ICCI
	 * 
	 * @return ICCID String
	 */
	public static String getICCID(Context context) {
		try {
			// Returns null when the permission check fails, and also on any exception.
			if (checkPhoneState(context)) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				return telephonyManager.getSimSerialNumber();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 取手机IMSI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context) {
		try {
			if (checkPhoneState(context)) {
				final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				return telephonyManager.getSubscriberId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getIMEI(Context context) {
		try {
			if (checkPhoneState(context)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm.getDeviceId();
				// A blank ID falls back to the DeviceUuidFactory UUID, as does the branch without
				// permission, so null comes only from an exception.
				if(StringUtils.isBlank(imei)){
					return new DeviceUuidFactory(context).getDeviceUuid().toString();
				}else{
					return imei;
				}
			}else{
				return new DeviceUuidFactory(context).getDeviceUuid().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	public static String getMSISDN(Context context) {
		try {
			if (checkPhoneState(context)) {
				final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		
				return telephonyManager.getLine1Number();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * Each call builds a new MobileInfo, which reads the version code again.
	 */
	public static MobileInfo getMobileInfo(Context context){
		return new MobileInfo(context);
	}
	
	public static class MobileInfo {

		private Context context;
		private TelephonyManager tm ;
		private int appVersion;

		/**
		 * Fetches the TelephonyManager and the version code once; the later getters reuse them but
		 * recheck the permission on every call.
		 */
		public MobileInfo(Context context) {
			super();
			this.context = context;
			this.tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			this.appVersion = getAppVersionCode(context);
		}

		public int getAppVersion() {
			return appVersion;
		}

		public String getICCID() {
			try {
				if (checkPhoneState(context)) {
					return tm.getSimSerialNumber();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		/**
		 * 取手机IMSI
		 * 
		 * @return
		 */
		public String getIMSI() {
			try {
				if (checkPhoneState(context)) {
					return tm.getSubscriberId();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public String getIMEI() {
			try {
				if (checkPhoneState(context)) {
					String imei = tm.getDeviceId();
					if(StringUtils.isBlank(imei)){
						return new DeviceUuidFactory(context).getDeviceUuid().toString();
					}else{
						return imei;
					}
				}else{
					return new DeviceUuidFactory(context).getDeviceUuid().toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}
		
		/**
		 * Returns the same value as getIMEI, with an extra catch that returns null.
		 */
		public String getAppId(){
			try {
				return getIMEI();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 检查权限
	 */
	public static boolean checkPhoneState(Context context) {
		try {
			// Below API 23, permissions are granted at install time, so true is returned without a
			// check; an exception also ends in true.
			if (Build.VERSION.SDK_INT >= 23) {
				if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = connectivity.getActiveNetworkInfo();
		// Returns false when there is no active network, or when the active one is not connected.
		return active != null && active.isConnected();
	}
	
	/**
     * 判断某个应用是否安装
	 */
    public static boolean isPackageAlreadyInstalled(Context ctx, String packageName) {
       	// Scans the list linearly and compares names without regard to case; packageName must not
       	// be null.
       	List<PackageInfo> list = ctx.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        int N = list.size();
        for (int i = 0; i < N; ++i) {
            PackageInfo pi = list.get(i);
            if (packageName.equalsIgnoreCase(pi.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static String getCrashInfo(Throwable ex) {
        Writer stream = null;
        PrintWriter writer = null;
        String info = "";
        try {
            stream = new StringWriter();
            writer = new PrintWriter(stream);
            ex.printStackTrace(writer);
            Throwable cause = ex.getCause();
            // Walks the cause chain and prints each cause's trace in turn after the main trace.
            while (cause != null) {
                cause.printStackTrace(writer);
                cause = cause.getCause();
            }
            info = stream.toString();
        } catch (Exception ignore) {
            ignore.printStackTrace();
            // If writing the trace fails, only the exception's toString is returned.
            info = ex.toString();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

        return info;
    }
    
    
    public static String getQRCodeFilePath(Context ctx){
    	// Returns a folder named qrcode under the default storage path, created if it is absent.
    	return getFilePath(ctx, "qrcode");
    }
    
    

	/**
	 * 获取默认文件存储路径
	 * @param pContext
	 * @return
	 */
	public static String getDefaultFilePath(Context pContext) {
		String cachePath = null;
		try {
			// Uses the app's external files folder when storage is mounted or built in; otherwise
			// it uses the internal files folder.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					|| !Environment.isExternalStorageRemovable()) {
				cachePath = pContext.getExternalFilesDir(null).getAbsolutePath();
			} else {
				cachePath = pContext.getFilesDir().getAbsolutePath();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If both lookups gave nothing, falls back to the SD root, which may itself be an empty
		// string.
		if(StringUtils.isBlank(cachePath)){
			cachePath = getSDcardDir();
		}

		return cachePath;
	}
	
    /**
     *
     * @param context
     * @param type Environment.DIRECTORY_DOWNLOADS  Environment.DIRECTORY_PICTURES
     * @return
     */
    public static String getFilePath(Context context,String type) {
        String cacheDir = getDefaultFilePath(context);
        	// Creates the folder tree if it is missing, and returns the absolute path whether or
        	// not creation succeeded.
        	File file = new File(cacheDir,type);
            if (!file.exists())
                file.mkdirs();
            return file.getAbsolutePath();
    }
    
    
    
	/**
	 * 跳转到网络设置界面
	 *
	 * @param context
	 */
	public static void openNetSettings(Context context) {
		Intent intent;
		try {
			// On API levels above 10, for any manufacturer other than the one named here, opens
			// the wireless settings; otherwise opens the general settings screen. Failures, such
			// as having no matching activity, are only logged.
			if (android.os.Build.VERSION.SDK_INT > 10
					&& !android.os.Build.MANUFACTURER.equals("Meizu")) {
				intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(intent);

			} else {
				intent = new Intent(Settings.ACTION_SETTINGS);
				context.startActivity(intent);
			}

		} catch (Exception e) {
			AppLog.debug("跳转网络设置报错==" + e.getMessage());
		}
	}


   /**
     * 使用wifi，并且连接上
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context){
    	ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo wifiInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	// Returns true only when the Wi-Fi network is connected; a mobile data connection alone
    	// gives false.
    	if(wifiInfo.isConnected()){
    		return true;
    	}
    	return false;
    }
	
}
