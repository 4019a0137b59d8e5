/*
 * Starts CapecHostApduService with card details passed as a JSON string under one intent extra;
 * each overload logs that JSON at debug level before calling startService.
 */
package com.eldavik.gmp.hnjxy.virtualcard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;
import com.eldavik.gmp.hnjxy.virtualcard.service.CapecHostApduService;

public class DrararaVirtualCardHelper {

    public static void startHCEService(Context mContext, String scardsnr, String exitsnr, String outId) {
        // The exitsnr argument is stored as the card's name, and status is set from (byte) 241,
        // which does not fit a signed byte and is stored as -15.
        CheckUserPsdRes cardInfo = new CheckUserPsdRes();
        cardInfo.setScardsnr(scardsnr);
        cardInfo.setOutid(outId);
        cardInfo.setName(exitsnr);
        cardInfo.setStatus((byte) 241);
        Intent intent = new Intent(mContext, CapecHostApduService.class);
        intent.putExtra("com.drarara.hce.core.CARD_INFO", JSON.toJSONString(cardInfo));
        Log.d("CARD_INFO---", "===" + JSON.toJSONString(cardInfo));
        mContext.startService(intent);
    }

    public static void startHCEService(Context mContext, CheckUserPsdRes cardInfo) {
        Intent intent = new Intent(mContext, CapecHostApduService.class);
        intent.putExtra("com.drarara.hce.core.CARD_INFO", JSON.toJSONString(cardInfo));
        // Only this overload also sends the card number on its own under SCRADSNR.
        intent.putExtra("SCRADSNR", cardInfo.getScardsnr());
        Log.d("CARD_INFO---", "===" + JSON.toJSONString(cardInfo));
        mContext.startService(intent);
    }
}
