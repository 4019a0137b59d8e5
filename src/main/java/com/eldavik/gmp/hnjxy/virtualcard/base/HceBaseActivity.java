/*
 * Base class for the virtual card activities. onCreate removes the title bar, runs a subclass
 * hook, and inflates the layout returned by getParentContainerLayoutId. It then optionally makes
 * the status bar transparent, restyles it, and measures screen width, height and density into
 * fields that subclasses read through getters; these metrics are also written to the saved-state
 * bundle. The class also keeps one progress dialog at a time, fastjson helpers that return null on
 * empty input or parse failure, a toast wrapper that drops empty messages, and two dialog
 * builders, created on first use, for error help and network setup.
 */
package com.eldavik.gmp.hnjxy.virtualcard.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.eldavik.gmp.hnjxy.virtualcard.util.DeviceUtil;
import com.eldavik.gmp.hnjxy.virtualcard.widget.MyDialogBuilder;

import java.lang.reflect.Method;
import java.util.List;

import unnamed.StatusBarUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public abstract class HceBaseActivity extends AppCompatActivity {
    /**
     * 屏幕宽度px
     */
    private int screenWidth = 480;
    /**
     * 屏幕高度（有可能为虚拟屏高度）
     */
    private int screenHeight = 800;
    /**
     * dp转像素的单位密度
     */
    private float density = 1.0f;
    /**
     * Set once onCreate has measured the current display.
     */
    private boolean metricsMeasured;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys and defaults must match the ones read back in onRestoreInstanceState.
        outState.putInt("screenWidth", screenWidth);
        outState.putInt("screenHeight", screenHeight);
        outState.putFloat("density", density);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate; saved values are used only when onCreate has not measured the
        // display. Defaults are 480, 800 and 1.0.
        if (!metricsMeasured) {
            screenWidth = savedInstanceState.getInt("screenWidth", 480);
            screenHeight = savedInstanceState.getInt("screenHeight", 800);
            density = savedInstanceState.getFloat("density", 1.0f);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, hence before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Hook that runs after super.onCreate but before the layout is inflated; it does nothing
        // by default.
        setContentViewBefore();
        setContentView(getParentContainerLayoutId());
        // Applied only from Lollipop on, because setStatusBarColor exists from API 21.
        if (isTransparentStatus()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                //取消半透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //布局延伸到状态栏下方
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //允许设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //状态栏透明
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // isChangeStatusBasr returns true unless overridden, so every subclass gets the
        // StatusBarUtils change after the transparency block.
        if (isChangeStatusBasr()) {
            StatusBarUtils.changeStatusBar(this);
        }
        int currentVersionNum = Build.VERSION.SDK_INT;

        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        density = dm.density;
        screenWidth = dm.widthPixels;
        // 800 is the fallback that remains on API 13 to 16 when the reflective call fails; every
        // other API level overwrites it with heightPixels.
        screenHeight = 800;

        // API 13~16 通过反射获取屏幕原始高度
        if (currentVersionNum < 13 || currentVersionNum > 16) {
            screenHeight = dm.heightPixels;
        } else {
            // API 13 reads getRealHeight and API 14 to 16 read getRawHeight, for example 15 takes
            // the raw height; on 17 and above heightPixels is used directly.
            if (currentVersionNum == 13) {
                try {
                    Method mt = display.getClass().getMethod("getRealHeight");
                    screenHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentVersionNum > 13) {
                try {
                    Method mt = display.getClass().getMethod("getRawHeight");
                    screenHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // onRestoreInstanceState runs after onCreate and checks this flag before it would
        // overwrite the measured values with saved ones.
        metricsMeasured = true;
        System.out.println(screenWidth + "\t" + screenHeight);
        Log.d("DefaultDisplay", screenWidth + "\t" + screenHeight + "\t" + density);
    }
    protected void setContentViewBefore() {

    }

    /**
     * 设置布局容器
     */
    protected abstract int getParentContainerLayoutId();


    /**
     * 是否统一修改状态栏
     */
    protected boolean isChangeStatusBasr() {
        return true;
    }

    /**
     * 是否透明状态栏
     */
    protected boolean isTransparentStatus() {
        return false;
    }

    /**
     * 修改app屏幕亮度
     */
    public void changeAppBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 hands control back to the system brightness; 0 or less is raised to 1, so 0 gives
        // 1/255 ≈ 0.004, 128 gives about 0.5 and 255 gives 1.0.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
    }

    protected int getScreenWidth() {
        return screenWidth;
    }

    protected int getScreenHeight() {
        return screenHeight;
    }

    protected float getDensity() {
        return density;
    }
    /**
     * Holds at most one dialog, because every show path first calls closeProgressDialog.
     */
    private ProgressDialog progressDialog;

    protected void showProgressDialog(int messageId) {
        showProgressDialog(getString(messageId));
    }

    protected void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    protected void showProgressDialog(String title, String message, boolean cancelable) {
        closeProgressDialog();

        String nowTitle = "";
        if (StringUtils.isNotEmpty(title)) {
            nowTitle = title;
        }
        // The dialog is created as indeterminate and cancelable, then the cancelable flag is
        // replaced by the argument; touching outside never cancels it.
        progressDialog = ProgressDialog.show(this, nowTitle, message, true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        showProgressDialog(null, message, cancelable);
    }

    protected void updateProgressDialog(int messageId) {
        updateProgressDialog(getString(messageId));
    }

    protected void updateProgressDialog(String message) {
        // Skipped while the activity is finishing, so no new dialog is created on a closing
        // window; the other overloads do not make this check.
        if (!isFinishing()) {
            updateProgressDialog(message, true);
        }
    }

    /**
     * Changes a dialog that is showing in place, keeping its old title when the new one is null or
     * empty; otherwise it falls back to showing a fresh one.
     */
    protected void updateProgressDialog(String title, String message, boolean cancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (StringUtils.isNotEmpty(title)) {
                progressDialog.setTitle(title);
            }
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
        } else {
            showProgressDialog(title, message, cancelable);
        }
    }

    protected void updateProgressDialog(String message, boolean cancelable) {
        updateProgressDialog(null, message, cancelable);
    }

    public void closeProgressDialog() {
        // The dialog is dismissed even while the activity is finishing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Returns null for a null or empty string and also when fastjson throws, so callers must check
     * for null.
     */
    protected <T> T json4Obj(String jsons, Class<T> clazz) {
        T def = null;
        if (StringUtils.isEmpty(jsons)) {
            return def;
        }
        try {
            def = JSONObject.parseObject(jsons, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Same contract as json4Obj, returning a list: null on empty input or on a parse failure.
     */
    protected <T> List<T> json4Objs(String jsons, Class<T> clazz) {
        List<T> list = null;
        if (StringUtils.isEmpty(jsons)) {
            return list;
        }
        try {
            list = JSONArray.parseArray(jsons, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Variant for generic targets, where a TypeReference carries the full type; it also returns
     * null on empty input or failure.
     */
    protected <T> T json4Obj(String jsons, TypeReference<T> clazz) {
        T def = null;
        if (StringUtils.isEmpty(jsons)) {
            return def;
        }
        try {
            def = JSON.parseObject(jsons, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Null or empty messages are dropped and no toast is shown.
     */
    protected void showToast(String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            ToastUtils.show(getApplicationContext(), msg);
        }
    }


    /**
     * Each builder is created once per activity and reused; if it is still showing, it is
     * dismissed before being set up again.
     */
    MyDialogBuilder mErrorToHelperDialogBuilder;
    MyDialogBuilder mSetNetworkDialogBuilder;

    //显示点击帮助dialog
    public void showErrorToHelperDialog(String errMsg) {
        if (mErrorToHelperDialogBuilder == null) {
            mErrorToHelperDialogBuilder = MyDialogBuilder.getInstance(this);

        } else if (mErrorToHelperDialogBuilder.isShowing()) {
            mErrorToHelperDialogBuilder.dismiss();
        }

        mErrorToHelperDialogBuilder.setCancelable(true);
        mErrorToHelperDialogBuilder.withDividerLineShow(true);
        mErrorToHelperDialogBuilder.withContent(errMsg);
        mErrorToHelperDialogBuilder.showAtCenter(true);

        // Both buttons of this dialog only dismiss it.
        mErrorToHelperDialogBuilder.withNegativetion("查看帮助", view -> {
            mErrorToHelperDialogBuilder.dismiss();
        });
        mErrorToHelperDialogBuilder.withOppotion("取消", view -> {
            mErrorToHelperDialogBuilder.dismiss();
        });
        mErrorToHelperDialogBuilder.show();
    }

    //显示设置网络dialog
    protected void showSetNetworkDialog() {
        // Nothing is shown while the activity is finishing.
        if (!isFinishing()) {
            if (mSetNetworkDialogBuilder == null) {
                mSetNetworkDialogBuilder = MyDialogBuilder.getInstance(this);
            } else if (mSetNetworkDialogBuilder.isShowing()) {
                mSetNetworkDialogBuilder.dismiss();
            }

            mSetNetworkDialogBuilder.setCancelable(true);
            mSetNetworkDialogBuilder.withDividerLineShow(true);
            mSetNetworkDialogBuilder.withContent("网络未连接，请先连接网络");
            mSetNetworkDialogBuilder.showAtCenter(true);

            mSetNetworkDialogBuilder.withNegativetion("设置", view -> {
                mSetNetworkDialogBuilder.dismiss();
                // Dismisses first, then opens the network settings through DeviceUtil.
                DeviceUtil.openNetSettings(this);
            });
            mSetNetworkDialogBuilder.withOppotion("取消", view -> {
                mSetNetworkDialogBuilder.dismiss();
            });
            mSetNetworkDialogBuilder.show();
        }
    }
}
