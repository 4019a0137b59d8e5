package cn.drarara.nfc.ecard.fzinfolk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * App version, SIM serial and IMEI sent with every server request. The phone ids need
 * READ_PHONE_STATE; without it the getters throw and the request goes without them.
 */
public class DeviceInfoHelper {

    public static DeviceInfo2 getDeviceInfo(Context context) {
        return new DeviceInfo2(context);
    }

    public static class DeviceInfo2 {
        private Context context;

        DeviceInfo2(Context context) {
            this.context = context;
        }

        public String getAppVersion() throws Exception {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String getIccid() {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String getImei() {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
    }
}
