package com.sollator.jxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the scanner view library's camera view (the library is not served, and there is no
 * camera here): a plain view that takes the screen's settings and draws no laser frame. Whoever
 * plays the camera (a run or a test) hands each frame to {@link #decodeFrame(Bitmap)}, which reads
 * it with ZXing and passes the first code found, parsed, to the completion listener; a frame
 * without a code is skipped.
 */
public class ScannerView extends FrameLayout {

    private OnScannerCompletionListener listener;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** One camera frame. */
    public void decodeFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(image);
            listener.onScannerCompletion(result, ResultParser.parseResult(result), frame);
        } catch (NotFoundException e) {
            // no code in this frame: keep scanning
        }
    }

    public void setMediaResId(int resId) {
    }

    public void setLaserFrameSize(int width, int height) {
    }

    public void isShowResThumbnail(boolean show) {
    }

    public void isScanFullScreen(boolean full) {
    }

    public void isHideLaserFrame(boolean hide) {
    }

    public void setLaserFrameTopMargin(int margin) {
    }

    public void setLaserFrameCornerLength(int length) {
    }

    public void setLaserLineResId(int resId) {
    }

    public void toggleLight(boolean on) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void restartPreviewAfterDelay(long delayMillis) {
    }
}
