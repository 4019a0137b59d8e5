/*
 * Activity base for screens whose requests go through a PaymentPresenter and come back through the
 * PaymentView callbacks here. It shows a reused toast and a loading dialog. showResult parses the
 * common JSON envelope of each reply and picks one of three paths: onDataSuccess, a re-login
 * dialog, or an error toast followed by onRequestFinished. Failed replies to newLogin and
 * bindAccount also go to onDataSuccess. The re-login path clears the stored login data and sends
 * JPush an empty alias and tag set before closing the activity.
 */
package com.sollator.xkpsdk.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.contract.PaymentContract;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public abstract class RsBaseNetActivity extends RsBaseActivity implements PaymentContract.PaymentView {
    private Toast toast;


    @Override
    protected BasePresenter createPresenter() {
        return createNetPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String msg) {
        // One Toast instance is reused, so a new message replaces the current text instead of
        // creating another toast.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 显示加载进度
     */
    @Override
    public void showLoading() {
        // The first call creates and shows the dialog through CommonUtils; later calls show it when it
        // is hidden.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.getInstance().createLoadingDialog(this, "加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showResult(String requestID, String jsonData) {
        try {
            Gson gson = new Gson();
            // Only the shared envelope is read here; the raw jsonData is passed on so the subclass
            // can parse its own fields.
            BaseEntity entity = gson.fromJson(jsonData, BaseEntity.class);
            if (entity != null) {
                //解析返回的基本数据
                if (entity.getError_code().equals("0")) {
                    //请求成功
                    onDataSuccess(jsonData, requestID);
                } else if (entity.getError_code().equals("7")) {
                    //需要重新登录
                    showReLoginDialog(entity.getMessage());
                } else {
                    // For these two requests a non-zero code still reaches onDataSuccess, and
                    // onRequestFinished is skipped. Their handlers must therefore check error_code
                    // themselves.
                    if (requestID.equals("newLogin") || requestID.equals("bindAccount")) {
                        onDataSuccess(jsonData, requestID);
                        return;
                    }

                    // getDevOrder failures end without a toast but still call onRequestFinished.
                    if (!requestID.equals("getDevOrder")) {
                        showToast(entity.getMessage());
                    }
                    onRequestFinished();
                }
            } else
            {
                showToast("服务器繁忙");
                onRequestFinished();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            showToast("服务器繁忙,请稍后重试");
            onRequestFinished();
        } catch (JSONException e) {
            // This checked exception is declared by onDataSuccess, where the subclass's payload
            // parsing can throw it.
            e.printStackTrace();
            showToast("数据解析错误");
            onRequestFinished();
        }
    }


    /**
     * 显示错误，异常，失败
     */
    @Override
    public void showError(String msg) {
        // The incoming message is ignored, and a fixed generic error text is shown.
        showToast("出错，请稍后再试");
    }

    /**
     * 隐藏加载进度
     */
    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 请求成功
     *
     * @param jsonData    返回的数据
     * @param requestType 回调类型
     */
    protected abstract void onDataSuccess(String jsonData, String requestType) throws JSONException;

    /**
     * 请求失败
     */
    protected abstract void onRequestFinished();


    protected PaymentPresenter createNetPresenter() {
        return new PaymentPresenter(this);
    }


    protected void showReLoginDialog(String prompt) {
        // Uses the messageDialog created in RsBaseActivity.onCreate. It cannot be closed by an
        // outside touch, so the button is the only way out.
        messageDialog.withTitle(getString(R.string.tips))
                     .withMessage(prompt)
                     .withEffect(DialogAnimation.Fadein)
                     .withCancelableOnTouchOutside(false)
                     .withButton2Text("确定")
                     .setButton2Click(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             messageDialog.dismiss();

                             SharedPreferences preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);

                             SharedPreferences.Editor editor = preferences.edit();
                             editor.remove("user_phone_num");
                             editor.remove("user_info");
                             editor.remove("is_user");
                             // The removals above are only queued until commit, so
                             // Common.getUserPhone still reads the stored value and the per-user
                             // keys can be built from it.
                             editor.remove("user_brathe" + Common.getUserPhone(preferences));
                             editor.remove("user_washing" + Common.getUserPhone(preferences));
                             editor.commit();
                             CardDataManager.getInstance().clear();
                             MyApp.loginState = -11;

                             Set<String> tags = new HashSet<String>();
                             // Runs only after the local login data is gone; finish then closes
                             // the activity.
                             JPushInterface.setAliasAndTags(RsBaseNetActivity.this, "", tags, null);

                             finish();
                         }
                     })
                     .show();
    }
}
