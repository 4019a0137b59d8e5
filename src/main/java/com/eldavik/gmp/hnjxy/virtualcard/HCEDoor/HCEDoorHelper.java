package com.eldavik.gmp.hnjxy.virtualcard.HCEDoor;

import android.content.Context;
import android.util.Log;

import com.eldavik.gmp.hnjxy.virtualcard.DrararaVirtualCardHelper;

/**
 * hce门业上电入口类.
 * 电梯上电，门禁上电入口
 */
public class HCEDoorHelper {

    public static final String tag = "HCEDoorHelper";

    /**
     * 门禁 电梯上电 入口
     * @param context 上下文
     * @param outid 外部ID
     * @param scardsnr 虚拟卡号
     */
    public static void start(Context context, String outid, String scardsnr, String customerid ){
        Log.d("tag", "----start-----");
        // Arguments go out as outid, customerid, scardsnr, which is not the order of this method's
        // parameters.
        DrararaVirtualCardHelper.startHCEService(context, outid,customerid, scardsnr);
    }
}
