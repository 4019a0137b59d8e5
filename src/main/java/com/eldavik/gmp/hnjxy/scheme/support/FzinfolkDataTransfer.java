/*
 * Fills the router map with the logged-in user's details under the KEY_PARAM_* keys, plus an
 * e-card code when one can be read, but only when the device reports an NFC adapter. Without an
 * adapter it hands an intent for NoSupportNfcActivity to IntentLauncher and returns false.
 * Otherwise it returns true, and paramsStr is never read.
 */
package com.eldavik.gmp.hnjxy.scheme.support;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.hnjxy.app.SystemApplication;
import com.eldavik.gmp.hnjxy.entity.LoginUserResult;
import com.eldavik.gmp.hnjxy.scheme.sdk.AbsSchemeDataTransfer;
import com.eldavik.gmp.hnjxy.virtualcard.activity.NoSupportNfcActivity;
import com.eldavik.gmp.hnjxy.virtualcard.entity.EcardVersion;

import java.util.HashMap;

import unnamed.IntentLauncher;
import unnamed.CardSession;

/**
 * 打开通卡
 */


public class FzinfolkDataTransfer extends AbsSchemeDataTransfer {

    @Override
    public boolean collectParams(HashMap<String, Object> routerMap, String paramsStr) {
        // getDefaultAdapter returns null on devices without NFC hardware; whether NFC is switched
        // on is not tested.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(SystemApplication.getAppContext());
        if (nfcAdapter != null) {
            LoginUserResult result = CardSession.getLoginUser();
            routerMap.put("KEY_PARAM_SCHOOLNAME", result.getCustomName());
            routerMap.put("KEY_PARAM_CUSTOMERCODE", String.valueOf(result.getCustomId()));
            routerMap.put("KEY_PARAM_UNITCODE", result.getDpcode());
            routerMap.put("KEY_PARAM_MOBILE", String.valueOf(result.getMobile()));
            routerMap.put("KEY_PARAM_USERID", String.valueOf(result.getUserId()));
            // The e-card version is JSON text parsed into EcardVersion, of which only the code is
            // kept; an empty field or a null parse adds no KEY_PARAM_ECARDCODE.
            if (!TextUtils.isEmpty(result.getECardVersion())) {
                EcardVersion version = JSON.parseObject(result.getECardVersion(), EcardVersion.class);
                if (version != null) {
                    routerMap.put("KEY_PARAM_ECARDCODE", version.getCode());
                }
            }
            return true;
        } else {
            Intent intent = new Intent();
            intent.setClass(SystemApplication.getAppContext(), NoSupportNfcActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentLauncher.launch(SystemApplication.getAppContext(),intent);
            return false;
        }
    }
}
