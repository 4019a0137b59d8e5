/*
 * Activity base like RsBaseNetActivity but with a different reply contract. showResult sends every
 * parsed reply except the re-login code to onDataSuccess, so subclasses judge success themselves.
 * When the reply itself cannot be read, it calls onErrorCode with a negative code. showToast comes
 * from a superclass, and loadingDialog is the field inherited from RsBaseActivity. The re-login
 * dialog clears local login data and sends JPush an empty alias and tag set before finishing.
 */
package com.sollator.xkpsdk.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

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

public abstract class RxBaseNetActivity extends RsBaseActivity implements PaymentContract.PaymentView {

    @Override
    protected BasePresenter createPresenter() {
        return createNetPresenter();
    }

    /**
     * 显示加载进度
     */
    @Override
    public void showLoading() {
        // The first call creates the dialog through CommonUtils; later calls show it again only
        // when it is hidden.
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
            BaseEntity entity = gson.fromJson(jsonData, BaseEntity.class);
            if (entity != null) {
                //解析返回的基本数据
                if (entity.getError_code().equals("7")) {
                    //需要重新登录
                    showReLoginDialog(entity.getMessage());
                } else {
                    // Replies with any error code other than 7, failures included, land here; the
                    // subclass must read error_code from jsonData itself.
                    onDataSuccess(jsonData, requestID);
                }
            } else
            {
                showToast("服务器繁忙");
                // Codes passed to onErrorCode are -1 when Gson yields no entity, -2 for malformed
                // JSON and -3 when onDataSuccess throws JSONException.
                onErrorCode(-1);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            showToast("服务器繁忙,请稍后重试");
            onErrorCode(-2);

        } catch (JSONException e) {
            e.printStackTrace();
            showToast("数据解析错误");
            onErrorCode(-3);
        }
    }


    /**
     * 显示错误，异常，失败
     */
    @Override
    public void showError(String msg) {
        // The incoming message is ignored; a fixed generic error text is shown.
        showToast("出错，请稍后再试");
    }

    /**
     * 隐藏加载进度
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 收到返回数据
     *
     * @param jsonData    返回的数据
     * @param requestType 回调类型
     */
    protected abstract void onDataSuccess(String jsonData, String requestType) throws JSONException;

    /**
     * 请求失败，返回错误码
     */
    protected abstract void onErrorCode(int code);


    protected PaymentPresenter createNetPresenter() {
        return new PaymentPresenter(this);
    }


    protected void showReLoginDialog(String prompt) {
        // messageDialog is created in RsBaseActivity.onCreate. An outside touch cannot close it,
        // so only the button moves on.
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
                             // Removals are queued until commit, so Common.getUserPhone still sees
                             // the stored value when these per-user keys are built.
                             editor.remove("user_brathe" + Common.getUserPhone(preferences));
                             editor.remove("user_washing" + Common.getUserPhone(preferences));
                             editor.commit();
                             CardDataManager.getInstance().clear();
                             MyApp.loginState = -11;

                             Set<String> tags = new HashSet<String>();
                             // Called once local login data is cleared; finish then closes the
                             // activity.
                             JPushInterface.setAliasAndTags(RxBaseNetActivity.this, "", tags, null);

                             finish();
                         }
                     })
                     .show();
    }
}
