package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the zbar scanner library module's CaptureActivity (a library module, not served by
 * any registry). There is no camera here: whoever plays the camera (a run or a test) hands each
 * frame to {@link #decodeFrame(Bitmap)}, which reads it with ZXing and passes the text of the
 * first code found to {@link #scanSucess(String)}; a frame without a code is skipped. Unless a
 * subclass takes the text, the scanner returns it to its caller (extra {@link #EXTRA_RESULT}).
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_RESULT = "result";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView viewfinder = new TextView(this);
        viewfinder.setGravity(Gravity.CENTER);
        viewfinder.setText("将二维码/条码放入框内，即可自动扫描");
        setContentView(viewfinder);
    }

    /** One camera frame. */
    public void decodeFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            scanSucess(new MultiFormatReader().decode(image).getText());
        } catch (NotFoundException e) {
            // no code in this frame: keep scanning
        }
    }

    public void scanSucess(String result) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }
}
