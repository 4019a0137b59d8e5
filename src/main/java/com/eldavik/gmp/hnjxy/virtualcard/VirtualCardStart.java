/*
 * Opens the virtual card entry point. It asks the server for the card status, then either sends
 * the user to the password page or starts the door helper and opens the card home page. Failure
 * and error both fall back to the password page.
 */
package com.eldavik.gmp.hnjxy.virtualcard;

import android.content.Context;
import android.content.Intent;

import com.eldavik.gmp.hnjxy.virtualcard.HCEDoor.HCEDoorHelper;
import com.eldavik.gmp.hnjxy.virtualcard.activity.PwdActivity;
import com.eldavik.gmp.hnjxy.virtualcard.activity.VirtualCardHomeActivity;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetVirtualCardRes;
import com.eldavik.gmp.hnjxy.virtualcard.listen.VirtualCardStatusListen;

import unnamed.CardSession;

public class VirtualCardStart {
    /**
     * 虚拟卡开通页面
     */
    public static void start(final Context context) {
        VirtualCardBusiness.getInstance(context).getVirtualCardStatus(new VirtualCardStatusListen() {
            @Override
            public void success(GetVirtualCardRes data) {
                // Status 0 leads to the password page; any other value is treated as an existing
                // card.
                if (data.getVirtualcardstatus() == 0) {
                    openPsdActivity(context);
                } else {
                    //打开虚拟卡
                    HCEDoorHelper.start(context, data.getScardsnr(), CardSession.getUserInfo().getEcardOutid(), (String) CardSession.getUserInfo().getName());
                    // After the door helper starts, the home page opens with the card's name,
                    // outid and card number from the status reply.
                    openVirtualCard(context, data.getName(), data.getOutid(), data.getScardsnr());
                }
            }

            @Override
            public void failure(String val) {
                openPsdActivity(context);
            }

            @Override
            public void Error() {
                openPsdActivity(context);

            }
        });

    }

    private static void openVirtualCard(Context context, String userName, String out_id, String scardsnr) {
        Intent intent = new Intent(context, VirtualCardHomeActivity.class);
        intent.putExtra(VirtualCardHomeActivity.USER_NAME, userName);
        intent.putExtra(VirtualCardHomeActivity.OUT_ID, out_id);
        intent.putExtra(VirtualCardHomeActivity.SCARDSNR, scardsnr);
        // The customer id comes from CardSession, not from the status reply.
        intent.putExtra(VirtualCardHomeActivity.CUSTOMER_ID, CardSession.getUserInfo().getEcardCustomerid());
        context.startActivity(intent);
    }

    private static void openPsdActivity(Context context) {
        Intent intent = new Intent(context, PwdActivity.class);
        context.startActivity(intent);
    }

}
