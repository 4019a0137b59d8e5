package com.sollator.jxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the scanner view library's camera view (the library is not served, and there is no
 * camera here): it keeps its listener, the light and whether the preview runs; the look of the
 * laser frame is not drawn. The camera frames it would decode with ZXing never arrive, so the
 * listener is not called.
 */
public class ScannerView extends FrameLayout {

    private OnScannerCompletionListener listener;
    private boolean lightOn;
    private boolean previewing;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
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
        lightOn = on;
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    public void restartPreviewAfterDelay(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                previewing = true;
            }
        }, delayMillis);
    }
}
