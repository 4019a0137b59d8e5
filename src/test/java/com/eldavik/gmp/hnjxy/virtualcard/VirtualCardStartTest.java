package com.eldavik.gmp.hnjxy.virtualcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.virtualcard.activity.PwdActivity;
import com.eldavik.gmp.hnjxy.virtualcard.activity.VirtualCardHomeActivity;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;
import com.eldavik.gmp.hnjxy.virtualcard.service.CapecHostApduService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CardSession;

/** The virtual card's entry: the card's status decides between the password and the pay code. */
@RunWith(RobolectricTestRunner.class)
public class VirtualCardStartTest {

    private static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        AppRun.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void closedCardAsksForThePasswordOpenCardStartsHceAndShowsThePayCode() throws Exception {
        JSONObject user = VcardSession.signIn(0);
        Activity from = Robolectric.setupActivity(Activity.class);
        VirtualCardStart.start(from);
        assertEquals(PwdActivity.class.getName(), started(from).getComponent().getClassName());

        VcardSession.card().put("virtualcardstatus", 1);
        VirtualCardStart.start(from);
        Intent home = started(from);
        assertEquals(VirtualCardHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(VcardSession.card().getString("scardsnr"), home.getStringExtra(VirtualCardHomeActivity.SCARDSNR));
        assertEquals(user.getString("ecardOutid"), home.getStringExtra(VirtualCardHomeActivity.OUT_ID));
        assertEquals(user.getString("name"), home.getStringExtra(VirtualCardHomeActivity.USER_NAME));
        assertEquals(user.getString("ecardCustomerid"), home.getStringExtra(VirtualCardHomeActivity.CUSTOMER_ID));

        Intent hce = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CapecHostApduService.class.getName(), hce.getComponent().getClassName());
        CheckUserPsdRes card = JSON.parseObject(hce.getStringExtra(CapecHostApduService.CARD_INFO), CheckUserPsdRes.class);
        assertEquals(VcardSession.card().getString("scardsnr"), card.getScardsnr());
        assertEquals(user.getString("ecardOutid"), card.getOutid());
        assertEquals(user.getString("name"), card.getName());
        assertEquals(CheckUserPsdRes.CARDSTATUS_ENABLE, card.getStatus());
    }

    @Test
    public void anUnansweredStatusFallsBackToThePassword() throws Exception {
        VcardSession.signIn(1);
        CardSession.saveToken("expired-token");
        Activity from = Robolectric.setupActivity(Activity.class);
        VirtualCardStart.start(from);
        assertEquals(PwdActivity.class.getName(), started(from).getComponent().getClassName());
    }
}
