/*
 * Fragment base like NetFragment, with a loading dialog added. The presenter it creates reports
 * through the PaymentView callbacks, and showLoading and hideLoading show and dismiss that dialog.
 * showResult reads the common envelope of each JSON reply and passes success to onDataSuccess. The
 * re-login code opens a re-login dialog. Anything else ends in onRequestFinished, with a toast in
 * every case except getDevOrder failures.
 */
package com.sollator.xkpsdk.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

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
import com.sollator.xkpsdk.widget.LoadingDialog2;

import org.json.JSONException;

public abstract class RxNetFragment extends BaseFragment implements PaymentContract.PaymentView {

    /**
     * Reused across calls, so each message replaces the text of a single toast.
     */
    private Toast toast;

    /**
     * Created lazily by the first showLoading and kept in this field afterwards.
     */
    protected LoadingDialog2 loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createNetPresenter();
    }

    /**
     * 显示toast
     */
    protected void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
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
            // getContext() is null while the fragment is detached, so this call needs an attached
            // fragment.
            loadingDialog = CommonUtils.getInstance().createLoadingDialog(getContext(), "加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载进度
     */
    @Override
    public void hideLoading() {
        // No-op when showLoading never ran or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void showResult(String requestID, String jsonData) {
        try {
            Gson gson = new Gson();
            // Only the envelope fields are read; the raw jsonData is handed on so the subclass
            // parses its own payload.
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

                    // A failed getDevOrder request ends silently but still calls
                    // onRequestFinished.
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
            // The checked JSONException is declared by onDataSuccess, where the subclass's payload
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
        // The argument is ignored; a fixed generic error text is always shown.
        showToast("出错，请稍后再试");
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
        // dialogHelper is inherited from the superclass fragment. Outside touches do not close it,
        // so the button is the only way out.
        dialogHelper.withTitle(getString(R.string.tips))
                    .withMessage(prompt)
                    .withEffect(DialogAnimation.Fadein)
                    .withCancelableOnTouchOutside(false)
                    .withButton2Text("确定")
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogHelper.dismiss();

                            // Login state is kept in the host activity's adminInfo preferences;
                            // these keys are removed to log out locally.
                            SharedPreferences preferences = getActivity().getSharedPreferences("adminInfo", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.remove("user_phone_num");
                            editor.remove("user_info");
                            editor.remove("is_user");
                            // Queued removals apply only on commit, so Common.getUserPhone still
                            // returns the stored value and the per-user keys can be formed.
                            editor.remove("user_brathe" + Common.getUserPhone(preferences));
                            editor.remove("user_washing" + Common.getUserPhone(preferences));
                            editor.commit();
                            CardDataManager.getInstance().clear();
                            MyApp.loginState = -11;

                            // Finishing the host activity closes this fragment with it. Unlike the
                            // activity bases, this path makes no JPush call.
                            getActivity().finish();
                        }
                    })
                    .show();
    }
}
