package com.eldavik.gmp.hnjxy.virtualcard.util;

import android.content.Context;

import cn.drarara.hce.util.CapecHceCoreUtil;

import com.eldavik.gmp.hnjxy.virtualcard.VirtualCardBusiness;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetUserSecretKeyRes;
import com.eldavik.gmp.hnjxy.virtualcard.listen.GetCapQrCode;
import com.eldavik.gmp.hnjxy.virtualcard.listen.SecreKeySuccesListen;
import com.eldavik.gmp.hnjxy.virtualcard.util.se.Hex;

import unnamed.ToastUtils;
import unnamed.AppLog;

/**
 * Singleton. It keeps the Context from the first getInstance call and ignores later ones.
 */
public class GetQrCodeUtil {
    private static GetQrCodeUtil mGetQrCodeUtil;
    private static final String TAG = "cap_vcard";
    private final Context mContext;
    public GetCapQrCode code;

    private String key26 = "";

    public GetQrCodeUtil(Context context) {
        mContext = context;
    }


    public static synchronized GetQrCodeUtil getInstance(Context context) {
        if (mGetQrCodeUtil == null) {
            mGetQrCodeUtil = new GetQrCodeUtil(context);
        }
        return mGetQrCodeUtil;
    }

    String scardsnr;

    /**
     * 获取二维码
     *
     * @param code
     */
    public void getCapQrCode(GetCapQrCode code, String scardsnr) {
        // The request keeps its own copy of this card number, so a later call does not change it.
        this.scardsnr = scardsnr;
        System.currentTimeMillis();
        getSecretKey(code);

    }

    /**
     * 获取二维码
     *
     * @param codeListen
     */
    private void getSecretKey(GetCapQrCode codeListen) {
        final String cardNo = scardsnr;
        VirtualCardBusiness.getInstance(mContext).getUserSecretKey(new SecreKeySuccesListen() {
            @Override
            public void succes(GetUserSecretKeyRes result) {
                try {
                    AppLog.info(TAG, "#######getkey26 getResultCode :");
                    // D, E and the card number are hex strings decoded to bytes. If anything here
                    // throws, getSuccess is called with an empty code.
                    key26 = CapecHceCoreUtil.doGenerateTOTP(Hex.decodeHexString(result.getD()), Hex.decodeHexString(result.getE()), Hex.decodeHexString(cardNo), result.getT3(), result.getT2());
                    codeListen.getSuccess(key26);
                    AppLog.info(TAG, "#######getQrCode##################### 校园卡二维码key26 generated");
                } catch (Exception e) {
                    e.printStackTrace();
                    codeListen.getSuccess("");
                }
            }

            @Override
            public void onFailure(String errorcMsg) {
                ToastUtils.show(mContext, errorcMsg);
                // An empty code tells the screen to show its error view.
                codeListen.getSuccess("");
            }
        }, cardNo);
    }

}
