package com.eldavik.gmp.hnjxy.virtualcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.nfc.cardemulation.CardEmulation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.activity.VirtualCard_NFC;
import com.eldavik.gmp.hnjxy.virtualcard.service.CapecHostApduService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** NFC pay setup: on a phone with card emulation the app asks to be the default payment service. */
@RunWith(RobolectricTestRunner.class)
public class VirtualCardNfcTest {

    private static void phoneWithHce(boolean hce) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC, hce);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, hce);
    }

    @Test
    public void hcePhoneAsksToBeTheDefaultPaymentServiceAndShowsHelp() {
        phoneWithHce(true);
        VirtualCard_NFC activity = Robolectric.setupActivity(VirtualCard_NFC.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewNfcSupport).getVisibility());
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CardEmulation.ACTION_CHANGE_DEFAULT, ask.intent.getAction());
        assertEquals(VirtualCard_NFC.REQUESTCODE_SETDEFAULTPAYMENTCATEGORY, ask.requestCode);
        assertEquals(new ComponentName(activity, CapecHostApduService.class),
                ask.intent.getParcelableExtra(CardEmulation.EXTRA_SERVICE_COMPONENT));

        activity.findViewById(R.id.btnNfcSupportHelp).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup pages = (ViewGroup) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        assertEquals(4, pages.getChildCount());
    }

    @Test
    public void phoneWithoutHceIsTold() {
        phoneWithHce(false);
        VirtualCard_NFC activity = Robolectric.setupActivity(VirtualCard_NFC.class);
        assertEquals(View.GONE, activity.findViewById(R.id.viewNfcSupport).getVisibility());
        assertEquals("检测到你的手机可能不支持NFC功能", ((TextView) activity.findViewById(R.id.tvNfcUnSupportTip)).getText().toString());
    }
}
