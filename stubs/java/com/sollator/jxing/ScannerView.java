package com.sollator.jxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the scanner view library's camera view (the library is not served, and there is no
 * camera here): a plain view that takes the screen's settings and draws no laser frame. No camera
 * frames arrive to be decoded, so the completion listener is never called.
 */
public class ScannerView extends FrameLayout {

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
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
