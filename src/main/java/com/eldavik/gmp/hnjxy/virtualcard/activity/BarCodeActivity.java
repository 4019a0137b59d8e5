/*
 * Shows the 18-digit code passed in the "code18" extra as a full-screen barcode, and any tap on it
 * closes the screen. onCreate reads the extra, calls changeAppBrightness, draws the code, and
 * registers a receiver for VirtualCardHomeActivity.action so that a refreshed code redraws into
 * the same ImageView. mBarBitmap holds the bitmap that is currently shown, and onDestroy releases
 * it. Screenshots are blocked with FLAG_SECURE whenever Constant.flag_secure is set.
 */
package com.eldavik.gmp.hnjxy.virtualcard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.base.HceBaseActivity;
import com.eldavik.gmp.hnjxy.virtualcard.util.Constant;
import com.eldavik.gmp.hnjxy.virtualcard.util.QRCodeUtil;

import unnamed.ScreenUtils;
import unnamed.TipDialog;

/**
 * @desc 条形码密码(18位) 查看.
 */
public class BarCodeActivity extends HceBaseActivity implements View.OnClickListener {

    private static final String TAG = "cap_vcard_brcode_fullsc";
    private ImageView imgBarCode;
    private QRCodeUtil qRCodeUtil;
    Bitmap mBarBitmap = null;

    /**
     * 首页刷新付款码后广播新码，这里重画条形码
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refreshed code is redrawn at scale 1, so ImageScale is skipped and the new bitmap
            // replaces the old one in the view.
            createBarCode(intent.getStringExtra("code18"), 1f);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullScreen(this, false);
        //弹出提示框
        tipDialog();
        //设置控件点击事件
        imgBarCode = (ImageView) findViewById(R.id.imgBarCode);
        imgBarCode.setOnClickListener(this);
        qRCodeUtil = new QRCodeUtil();
        //获取传递参数
        Intent intent = getIntent();
        if (null != intent) {
            String code18 = intent.getStringExtra("code18");
            Log.i(TAG, "####" + "BarCodeActivity code18 present:" + (null != code18 && !"".equals(code18)));
            if (null != code18 && !"".equals(code18)) {
                // Brightness is raised only when a non-empty code arrives, so an empty screen
                // keeps its current brightness.
                changeAppBrightness(255);
                createBarCode(code18, 1f);
            }
        }
        // This registration is paired with the unregisterReceiver call in onDestroy, so broadcasts
        // redraw the code only while the activity exists.
        registerReceiver(refreshReceiver, new IntentFilter(VirtualCardHomeActivity.action));
        //防截屏
        if (Constant.flag_secure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 弹出提示框.
     */
    private void tipDialog() {
        TipDialog tipDialog = new TipDialog(this, R.style.dialog_barcode_tip);
        tipDialog.show();
    }

    @Override
    public void setContentViewBefore() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 生成条形码.
     */
    private void createBarCode(String value, float multiple) {
        //利用QRCodeUtil工具类生成一个条形码图片.
        mBarBitmap = qRCodeUtil.creatBarcode(this, value, getScreenWidth() - 160, (getScreenWidth() - 160) / 4, getResources().getDimensionPixelSize(R.dimen.bar_code_txt_height), true, true);
        // The bitmap is requested at the screen width minus 160 pixels and one quarter of that
        // height, for example 920 by 230 on a 1080-pixel-wide screen. Only a multiple other than 1
        // rescales it, and both callers pass 1.
        if (multiple != 1f) mBarBitmap = ImageScale(mBarBitmap, multiple);
        // When no bitmap is produced, the previously shown image stays in place.
        if (mBarBitmap != null) imgBarCode.setImageBitmap(mBarBitmap);
    }

    /**
     * 图片放大方法.
     */
    private Bitmap ImageScale(Bitmap bitmap, float multiple) {
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio, so a multiple of 2 turns 920 by 230
        // into 1840 by 460, with filtering on.
        matrix.postScale(multiple, multiple);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public int getParentContainerLayoutId() {
        return R.layout.sdk_virtual_card_activity_bar_code;
    }

    public void onClick(View view) {
        // Any tap finishes the screen, and the zoom-out animation is played on exit with no enter
        // animation.
        finish();
        overridePendingTransition(0, R.anim.zoomout_sdk_virtual_card);
    }

    @Override
    public void onResume() {

        // The secure flag is applied again on every resume, not only in onCreate.
        if (Constant.flag_secure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the bitmap is recycled, so no broadcast can draw a
        // new code during teardown.
        unregisterReceiver(refreshReceiver);

        if (mBarBitmap != null) {
            mBarBitmap.recycle();
        }
        mBarBitmap = null;
        System.gc();
        super.onDestroy();
    }
}
