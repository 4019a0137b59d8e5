package com.eldavik.gmp.hnjxy.virtualcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.activity.BarCodeActivity;
import com.eldavik.gmp.hnjxy.virtualcard.activity.VirtualCardHomeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The full-screen bar code the pay-code screen opens with the current code. */
@RunWith(RobolectricTestRunner.class)
public class BarCodeActivityTest {

    static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void showsTheCodeAsABarCodeSecuredFollowsRefreshesAndClosesOnTap() throws Exception {
        VcardSession.signIn(1);
        Intent intent = new Intent(Robolectric.setupActivity(android.app.Activity.class), BarCodeActivity.class)
                .putExtra("code18", "283746102938475612");
        ActivityController<BarCodeActivity> controller = Robolectric.buildActivity(BarCodeActivity.class, intent).setup();
        BarCodeActivity activity = controller.get();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ImageView image = activity.findViewById(R.id.imgBarCode);
        assertEquals("283746102938475612", decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(1f, window.screenBrightness, 0f);

        activity.sendBroadcast(new Intent(VirtualCardHomeActivity.action).setPackage(activity.getPackageName())
                .putExtra("code18", "555666"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("555666", decode(((BitmapDrawable) image.getDrawable()).getBitmap()));

        image.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.zoomout_sdk_virtual_card, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
