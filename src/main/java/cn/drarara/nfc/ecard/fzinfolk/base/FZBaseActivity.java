/*
 * Base for the app's activities. On create it removes the title bar, measures the screen width,
 * height and density, and converts fixed dip paddings to pixels; these values go through the
 * instance-state bundle. It owns three dialogs, a system progress dialog, a custom progress dialog
 * and a single alert, and onDestroy dismisses any that is showing. It also has toast,
 * keyboard-hiding and press-twice-to-close helpers, and subclasses supply initView.
 */
package cn.drarara.nfc.ecard.fzinfolk.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.drarara.nfc.ecard.fzinfolk.util.DensityHelper;
import cn.drarara.nfc.ecard.fzinfolk.widget.CustomProgressDialog;

public abstract class FZBaseActivity extends FragmentActivity {
    /**
     * Assigned at construction, before onCreate, and points at this activity.
     */
    protected Context mContext = this;
    private CustomProgressDialog customDialog;

    private AlertDialog singletonAlertDialog;
    // 自定义加载框关闭按钮的点击回调
    View.OnClickListener dialogCloseListener;
    /**
     * Defaults 480x800 at density 1.0 hold only until onCreate measures the display.
     */
    private int screenWidth = 480;
    private int screenHeight = 800;
    private float density = 1.0f;
    private int padding5;
    private int padding10;
    private int padding15;
    private int padding100;
    /**
     * Bundle keys for the paddings; a key exists only when the padding was positive at save time.
     */
    private final String paddingKey5 = "KEY_PARAM_PADDING5";
    private final String paddingKey10 = "KEY_PARAM_PADDING10";
    private final String paddingKey15 = "KEY_PARAM_PADDING15";
    private final String paddingKey100 = "KEY_PARAM_PADDING100";

    public int getPadding5() {
        return padding5;
    }

    public int getPadding10() {
        return padding10;
    }

    public int getPadding15() {
        return padding15;
    }

    public int getPadding100() {
        return padding100;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("screenWidth", screenWidth);
        outState.putInt("screenHeight", screenHeight);
        outState.putFloat("density", density);

        // Only positive paddings are saved, so restore keeps the values onCreate computed when a
        // key is absent.
        if (padding5 > 0) {
            outState.putInt(paddingKey5, padding5);
        }

        if (padding10 > 0) {
            outState.putInt(paddingKey10, padding10);
        }

        if (padding15 > 0) {
            outState.putInt(paddingKey15, padding15);
        }

        if (padding100 > 0) {
            outState.putInt(paddingKey100, padding100);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // This runs after onCreate; the width and height just measured are kept.
        super.onRestoreInstanceState(state);

        // Overrides the density onCreate just measured; a bundle without the key sets it to 1.0.
        density = state.getFloat("density", 1.0f);

        if (state.containsKey(paddingKey5)) {
            padding5 = state.getInt(paddingKey5);
        }
        if (state.containsKey(paddingKey10)) {
            padding10 = state.getInt(paddingKey10);
        }
        if (state.containsKey(paddingKey15)) {
            padding15 = state.getInt(paddingKey15);
        }
        if (state.containsKey(paddingKey100)) {
            padding100 = state.getInt(paddingKey100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, so subclasses must set
        // their layout after this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final int sdkVersion = Build.VERSION.SDK_INT;

        final DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        density = metrics.density;

        screenWidth = metrics.widthPixels;
        // 800 is the height that remains if the reflective lookup below throws.
        screenHeight = 800;

        // API 13 至 16 通过反射获取屏幕高度
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2 && sdkVersion <= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // API 13 calls getRealHeight and API 14 to 16 call getRawHeight; any failure is
                // printed and leaves the height at 800.
                if (sdkVersion == Build.VERSION_CODES.HONEYCOMB_MR2) {
                    screenHeight = (Integer) display.getClass().getMethod("getRealHeight").invoke(display);
                } else if (sdkVersion > Build.VERSION_CODES.HONEYCOMB_MR2) {
                    screenHeight = (Integer) display.getClass().getMethod("getRawHeight").invoke(display);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // All other API levels take heightPixels from the default display's metrics.
            screenHeight = metrics.heightPixels;
        }

        System.out.println(screenWidth + "\t" + screenHeight);

        // Recomputed on every create; onRestoreInstanceState runs after this and overwrites them
        // with the saved values.
        initPaddings();
    }

    private void initPaddings() {
        padding5 = DensityHelper.dipToPx(this, 5);
        padding10 = DensityHelper.dipToPx(this, 10);
        padding15 = DensityHelper.dipToPx(this, 15);
        padding100 = DensityHelper.dipToPx(this, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Showing dialogs are dismissed before super.onDestroy so their windows do not outlive the
        // activity.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (singletonAlertDialog != null && singletonAlertDialog.isShowing()) {
            singletonAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected abstract void initView();

    // 隐藏键盘
    protected void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            // The view only supplies the window token; flag 0 hides the keyboard with no extra
            // conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getDensity() {
        return density;
    }


    /**
     * clickTimes keeps the last two press times. Each call shifts the older one out, records now,
     * and then finishes with RESULT_CANCELED if the previous press was within 500 ms. For example,
     * presses at 1000 and 1400 ms close the activity, but presses at 1000 and 1600 ms do not.
     */
    protected void doubleClick() {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);

        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 500) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 点击关闭按钮事件回调
     * @param listener
     */
    public void setOnDialogCloseClickListener(final View.OnClickListener listener) {
        this.dialogCloseListener = listener;
    }

    public ProgressDialog mProgressDialog;
    /**
     * 显示系统加载框
     * @param message
     */
    protected void updateCustomProgressDialog(String message) {
        if (mProgressDialog == null) {
            // Created once and not cancelable; later calls set the new message and re-show it.
            mProgressDialog = ProgressDialog.show(FZBaseActivity.this, "", message);
            mProgressDialog.setCanceledOnTouchOutside(false);

            mProgressDialog.setCancelable(false);
        } else {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    /**
     * 显示自定义加载框
     *
     * @param message
     */
    protected void updateCustomProgressDialog(String message, boolean cancel) {
        // Returns early so no dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (customDialog == null) {
            customDialog = CustomProgressDialog.createDialog(this, cancel);
            // The close listener is attached only when the dialog is first made; a listener set
            // later does not reach an existing dialog.
            customDialog.setOnDialogCloseClickListener(dialogCloseListener);
        } else {
            customDialog.setCustomCancelable(cancel);
        }
        customDialog.setMessage(message);
        customDialog.show();
    }
    /**
     * Closes only the system progress dialog and leaves the custom one as it is.
     */
    protected void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes the next single-argument updateCustomProgressDialog build a
            // new dialog.
            mProgressDialog = null;
        }
    }

    /**
     * Skips the toast while finishing and uses mContext, whereas showToast always shows.
     */
    protected void showSnackToast(String message) {
        if (isFinishing()){
            return;
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showSingletonAlert(Context context, boolean needPositiveButton, DialogInterface.OnClickListener listener, String... params) {

        // Only one alert is kept: a showing one is dismissed before the new one is built.
        if (singletonAlertDialog != null && singletonAlertDialog.isShowing()) {
            singletonAlertDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog);

        // With one param, it is the message under the default title; with two or more, the first
        // two are title and message; a third becomes the positive button text. With no params, no
        // title or message is set.
        if (params.length == 1) {
            builder.setTitle("温馨提示");
            builder.setMessage(params[0]);
        } else if (params.length > 1) {
            builder.setTitle(params[0]);
            builder.setMessage(params[1]);
        }
        if (params.length < 3) {
            builder.setPositiveButton("确定", listener);
        } else {
            builder.setPositiveButton(params[2], listener);
        }
        builder.setCancelable(false);
        if (needPositiveButton) {
            // needPositiveButton adds a Cancel negative button. Both buttons call the same
            // listener, which receives BUTTON_POSITIVE or BUTTON_NEGATIVE as which.
            builder.setNegativeButton("取消", listener);
        }
        singletonAlertDialog = builder.show();
        singletonAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        singletonAlertDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Press timestamps for doubleClick, oldest first; they start as zeros.
     */
    long[] clickTimes = new long[2];
}
