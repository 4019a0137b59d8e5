/*
 * Logs a user in by posting phone, verification code, sign and login module to the login2 endpoint
 * while a loading dialog is shown. On a success code it saves the phone, role and user JSON in the
 * "adminInfo" preferences and starts the admin or user main screen. Other codes show a toast. The
 * dialog is held in a static field shared by all calls and dismissed from the callback.
 */
package com.sollator.xkpsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.ui.MainAdminActivity;
import com.sollator.xkpsdk.ui.MainUserActivity;
import com.sollator.xkpsdk.widget.LoadingDialog2;

import unnamed.HttpHelper;
import unnamed.RequestParams;
import unnamed.ResultCallback;

public class LoginUtils {
    /**
     * Shared across calls: each login with a valid activity replaces it, so a callback dismisses
     * whichever dialog was created last.
     */
    private static LoadingDialog2 loadingDialog;

    public static void login(final Activity activity, final String phone, String vcode, final String loginModule) {
        // login always passes "0" as the sign, which is sent in the Code field.
        doLogin(activity, phone, vcode, "0", loginModule);
    }

    private static void doLogin(final Activity activity, final String phone, String vcode, String sign, final String loginModule) {
        // Without a network connection only a toast is shown; no request is sent and no dialog is
        // created.
        if (!Common.isNetWorkConnected(activity)) {
            Toast.makeText(activity, "服务器连接不上,请检查你的网络", Toast.LENGTH_SHORT).show();
        } else {
            // With a null, destroyed or finishing activity no dialog is created, and loadingDialog
            // keeps the value from an earlier call.
            if (isActivityValid(activity)) {
                loadingDialog = CommonUtils.getInstance().createLoadingDialog(activity, "");
            }
            final RequestParams params = new RequestParams();
            params.add("TelPhone", phone);
            params.add("", vcode);
            params.add("Code", sign);
            params.add("", loginModule);
            params.add("phoneSystem", "Android");
            params.add("version", MyApp.versionName);
            HttpHelper httpHelper = new HttpHelper();
            // The endpoint is built from Common.BASE_URL at call time, so SDKUtils.setUrl must
            // have run before this.
            httpHelper.post(Common.BASE_URL + "login2", params, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // The dialog is closed before the result is examined, so it also closes on
                    // every error path below.
                    if (isActivityValid(activity) && loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    String response = data.toString();
                    PublicGetData publicGetData = new Gson().fromJson(response, PublicGetData.class);
                    // Codes "0" and "5" both count as success; "3" means a wrong verification
                    // code; any other code shows the server's message.
                    if (publicGetData.error_code.equals("0") || publicGetData.error_code.equals("5")) {
                        UserInfo userInfo = new Gson().fromJson(publicGetData.data, UserInfo.class);

                        // Module "1" is an admin login. Unless the returned user has GroupID 1, it
                        // only shows a toast and returns, saving nothing and starting no activity.
                        if (loginModule.equals("1")){
                            if (userInfo == null || userInfo.GroupID != 1){
                                Toast.makeText(activity, "登录异常,没有该管理员", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        Intent intent = new Intent();
                        SharedPreferences adminSp = activity.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor adminEditor = adminSp.edit();
                        adminEditor.putString("user_phone_num", phone);
                        // With no user data the caller is treated as a plain user: is_user 2 and
                        // MainUserActivity. Otherwise the entered phone is stored on the user.
                        // GroupID 1 selects admin (is_user 1, MainAdminActivity), and any other
                        // GroupID is rewritten to 2.
                        if (userInfo == null) {
                            adminEditor.putInt("is_user", 2);
                            adminEditor.putString("user_info", "");
                            intent.setClass(activity, MainUserActivity.class);
                        } else {
                            userInfo.TelPhone = phone;
                            if (userInfo.GroupID == 1) {
                                adminEditor.putInt("is_user", 1);
                                intent.setClass(activity, MainAdminActivity.class);
                            } else {
                                userInfo.GroupID = 2;
                                adminEditor.putInt("is_user", 2);
                                intent.setClass(activity, MainUserActivity.class);
                            }
                        }

                        // user_info is written after the role is settled, in both branches, so the
                        // saved JSON carries the updated TelPhone and GroupID.
                        Gson gson = new Gson();
                        String userInfoJsonStr = gson.toJson(userInfo);

                        adminEditor.putString("user_info", userInfoJsonStr);
                        // commit writes synchronously, so the preferences are stored before the
                        // next activity is started.
                        adminEditor.commit();
                        activity.startActivity(intent);

                    } else if (publicGetData.error_code.equals("3")) {
                        Common.showToast(activity, R.string.yanzhengma_error, Gravity.CENTER);
                    } else {
                        Common.showToast(activity, publicGetData.message, Gravity.CENTER);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String msg) {
                    super.onFailure(throwable, errorNo, msg);
                    // A failure shows a toast and closes the dialog under the same activity check
                    // as onSuccess.
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    if (isActivityValid(activity) && loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Guards dialog work against an activity that is null, destroyed or finishing.
     */
    private static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

}
