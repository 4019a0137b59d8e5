package com.eldavik.gmp.hnjxy.virtualcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.virtualcard.cons.ApduCmd;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;
import com.eldavik.gmp.hnjxy.virtualcard.service.CapecHostApduService;
import com.eldavik.gmp.hnjxy.virtualcard.util.se.Hex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystem;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import stub.hce.PosReader;
import unnamed.CardSession;

/** The phone as a campus card in front of a POS reader (host card emulation). */
@RunWith(RobolectricTestRunner.class)
public class CapecHostApduServiceTest {

    private static final byte[] FILE_NOT_FOUND = Hex.decodeHexString("6A82");
    private static final byte[] READ_0015 = ApduCmd.APDU_B095001E;

    private static CheckUserPsdRes cardOf(JSONObject user, String scardsnr) {
        CheckUserPsdRes card = new CheckUserPsdRes();
        card.setScardsnr(scardsnr);
        card.setName(user.getString("name"));
        card.setOutid(user.getString("ecardOutid"));
        return card;
    }

    private static PosReader reader(Intent start) {
        ServiceController<CapecHostApduService> service = Robolectric.buildService(CapecHostApduService.class, start).create();
        service.get().onStartCommand(start, 0, 1);
        return new PosReader(service.get().onBind(start));
    }

    @Test
    public void answersTheReaderWithTheCardOnceItsKeysHaveCome() throws Exception {
        JSONObject user = VcardSession.signIn(1);
        String scardsnr = VcardSession.card().getString("scardsnr");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CapecHostApduService.class)
                .putExtra(CapecHostApduService.CARD_INFO, JSON.toJSONString(cardOf(user, scardsnr)));
        PosReader pos = reader(start);
        AppRun.await(() -> !Arrays.equals(FILE_NOT_FOUND, pos.transceive(READ_0015)));

        assertEquals("9000", Hex.encodeHexString(pos.transceive(ApduCmd.APDU_AID_CAMPUS)));
        assertEquals("9000", Hex.encodeHexString(pos.transceive(ApduCmd.APDU_A4000002EC01)));
        String file = Hex.encodeHexString(pos.transceive(READ_0015));
        assertEquals(64, file.length());
        assertEquals(String.format("%20s", scardsnr).replace(' ', '0'), file.substring(0, 20));
        assertEquals(Hex.encodeHexString(Arrays.copyOf(user.getString("ecardOutid").getBytes(), 10)), file.substring(20, 40));
        assertEquals("F1", file.substring(46, 48));
        // computed for the phone's current time (Robolectric's clock)
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(ShadowSystem.currentTimeMillis())), file.substring(48, 56));
        assertEquals("9000", file.substring(60));
        String challenge = Hex.encodeHexString(pos.transceive(Hex.decodeHexString("0084000008")));
        assertEquals(20, challenge.length());
        assertEquals("9000", challenge.substring(16));
        assertEquals("6D00", Hex.encodeHexString(pos.transceive(Hex.decodeHexString("00B2010C00"))));
        assertArrayEquals(FILE_NOT_FOUND, pos.transceive(Hex.decodeHexString("00A4040007A0000000031010")));
        pos.leave();
    }

    @Test
    public void aRestartedServiceFetchesItsKeysAndABadCardAnswers6A82() throws Exception {
        JSONObject user = VcardSession.signIn(1);
        CardSession.saveCardInfo(cardOf(user, VcardSession.card().getString("scardsnr")));
        PosReader restarted = reader(null);
        assertEquals("9000", Hex.encodeHexString(restarted.transceive(Hex.decodeHexString("0084000004"))).substring(8));
        AppRun.await(() -> !Arrays.equals(FILE_NOT_FOUND, restarted.transceive(READ_0015)));
        assertEquals("9000", Hex.encodeHexString(restarted.transceive(ApduCmd.APDU_AID_CAMPUS)));

        CardSession.saveCardInfo(cardOf(user, "not hex"));
        assertArrayEquals(FILE_NOT_FOUND, reader(null).transceive(Hex.decodeHexString("0084000004")));
    }
}
