/*
 * Builds the account screen of the app: it inflates one layout, caches it, and sends every row tap
 * through a single click listener that opens other screens. Most rows first check with
 * Common.isBindAccount and show a bind prompt when the check fails. Two form POSTs via OkHttp load
 * project info and the person's ID card data. Their callbacks run on a background thread, then
 * move to the UI thread to update fields, preferences and CardDataManager. The bath-code lookup
 * goes through the base class presenter, and its reply comes back in onDataSuccess, which picks
 * the screen to open.
 */
package com.sollator.xkpsdk.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxNetFragment;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.databean.IDCardData;
import com.sollator.xkpsdk.databean.PrjInfo;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.FindBathCodeResponse;
import com.sollator.xkpsdk.response.PersonInfo;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.ui.AboutActivity;
import com.sollator.xkpsdk.ui.CodeSettingActivity;
import com.sollator.xkpsdk.ui.CodeSettingSucessActivity;
import com.sollator.xkpsdk.ui.GuideHtmlActivity;
import com.sollator.xkpsdk.ui.MyApplyRecordingActivity;
import com.sollator.xkpsdk.ui.MyBillInfoActivity;
import com.sollator.xkpsdk.ui.MyInfoActivity;
import com.sollator.xkpsdk.ui.MyRentActivity;
import com.sollator.xkpsdk.ui.RepairActivity;
import com.sollator.xkpsdk.ui.SearchBratheDeviceActivity;
import com.sollator.xkpsdk.ui.SuggestionActivity;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.JsonUtils;

/**
 * Relies on adminPrefs, httpClient, dialogHelper, presenter and context coming from RxNetFragment;
 * each is used here without any setup of its own.
 */
public class MyFragment2 extends RxNetFragment {

    /**
     * Kept across onCreateView calls, so the layout is inflated and bound only once and the same
     * view tree is returned each time.
     */
    private View rootView3;
    private TextView titleText;
    private Button logoutButton;
    private TextView accountLayout;
    private RelativeLayout billLayout, codeSettingLayout,
            repairLayout, operationLayout, suggestionLayout, aboutLayout;
    private TextView accountText, addressText, versionText;
    /**
     * Stays 0 until a project-info reply has error code "0", then becomes 1; onCreateView checks
     * it so that no more project-info requests are sent after a successful load.
     */
    private int prjInfoLoaded = 0;
    private String[] permissions = {Manifest.permission.CALL_PHONE};
    /**
     * Filled only from a loaded project record with a non-empty ServerTel; showCallDialog receives
     * it once the call permission is granted.
     */
    private String serverTel;
    private RelativeLayout rentLayout, recordLayout;
    /**
     * Replaced, not appended to, on each matching activity result.
     */
    ArrayList<String> selectedPhotos;
    private LinearLayout userLayout;
    /**
     * Read again from preferences on every onCreateView, so later reads by requestBathCode see the
     * user as of the last view creation.
     */
    private UserInfo userInfo5;

    /**
     * Asks the server for person data only when CardDataManager holds none; the reply fills that
     * cache asynchronously, and the rent row reads it later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDCardData personInfo = CardDataManager.getInstance().getIdCardData();
        if (personInfo == null) {
            loadPersonInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userInfo5 = Common.getUserInfo(adminPrefs);
        if (rootView3 == null) {
            rootView3 = inflater.inflate(R.layout.activity_my, container, false);
            bindViews(rootView3);
        }


        // Loads project info only while nothing has loaded yet, a user is stored and its PrjID is
        // non-zero.
        if (prjInfoLoaded == 0 && userInfo5 != null && userInfo5.PrjID != 0)
            loadPrjInfo(userInfo5);
        // Runs even when the cached view is reused, so the user block shows values from the
        // userInfo5 just read.
        refreshUserLayout();
        return rootView3;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each cast must match the widget type in the layout, or findViewById's result throws
     * ClassCastException here; one shared listener is attached to every clickable row and the
     * logout button.
     */
    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.title_txt);
        logoutButton = (Button) view.findViewById(R.id.loginOut_btn);
        accountLayout = (TextView) view.findViewById(R.id.my_quzhi_layout);
        billLayout = (RelativeLayout) view.findViewById(R.id.my_bill_layout);
        codeSettingLayout = (RelativeLayout) view.findViewById(R.id.my_code_setting_layout);
        repairLayout = (RelativeLayout) view.findViewById(R.id.my_repair_layout);
        operationLayout = (RelativeLayout) view.findViewById(R.id.my_operation_layout);
        suggestionLayout = (RelativeLayout) view.findViewById(R.id.my_suggestion_layout);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.my_about_layout);
        accountText = (TextView) view.findViewById(R.id.my_quzhi_account_txt);
        addressText = (TextView) view.findViewById(R.id.my_quzhi_address_txt);
        versionText = (TextView) view.findViewById(R.id.my_version_txt);
        rentLayout = (RelativeLayout) view.findViewById(R.id.my_rent_layout);
        recordLayout = (RelativeLayout) view.findViewById(R.id.my_record_layout);
        userLayout = (LinearLayout) view.findViewById(R.id.user_layout);
        rentLayout.setOnClickListener(clickListener);
        recordLayout.setOnClickListener(clickListener);
        accountLayout.setOnClickListener(clickListener);
        billLayout.setOnClickListener(clickListener);
        codeSettingLayout.setOnClickListener(clickListener);
        repairLayout.setOnClickListener(clickListener);
        operationLayout.setOnClickListener(clickListener);
        suggestionLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);
    }


    /**
     * Changes visibility only for GroupID 2; for other users the block keeps whatever visibility
     * the layout gives it.
     */
    private void refreshUserLayout() {
        if (userInfo5 != null && userInfo5.GroupID == 2) { // 业务员
            if (userLayout != null) {
                userLayout.setVisibility(View.VISIBLE);
                // Concatenating with an empty string yields a String whatever TelPhone's type is,
                // so the CharSequence overload of setText is used.
                accountText.setText("" + userInfo5.TelPhone);
                addressText.setText(userInfo5.PrjName);
                titleText.setText("我的");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty result array, as happens when the request is interrupted, so a
        // cancelled prompt shows no dialog. Example: {GRANTED} keeps true, {GRANTED, DENIED}
        // breaks out with false.
        boolean hasPermission = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        if (hasPermission) {
            showCallDialog(serverTel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 233 and a non-null Intent updates
        // selectedPhotos; any other result leaves it unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 233 && data != null) {
                selectedPhotos = data
                        .getStringArrayListExtra("SELECTED_PHOTOS");
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Operation guide, about and apply-record rows open with
     * no check. Rent requires cached ID card data. The account row uses showNoBindDialog while the
     * bill, code, repair and suggestion rows use showBindDialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.my_quzhi_layout) {
                if (!Common.isBindAccount(adminPrefs)) {
                    showNoBindDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyInfoActivity.class);
                    intent.putExtra("is_admin", false);
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.my_bill_layout) {
                if (Common.isBindAccount(adminPrefs)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyBillInfoActivity.class);
                    startActivity(intent);
                } else {
                    showBindDialog();
                }
            } else if (v.getId() == R.id.my_code_setting_layout) {
                if (Common.isBindAccount(adminPrefs)) {
                    // Does not open a screen directly; the one to open is chosen in onDataSuccess
                    // from the server's status.
                    requestBathCode();
                } else {
                    showBindDialog();
                }
            } else if (v.getId() == R.id.my_repair_layout) {
                if (Common.isBindAccount(adminPrefs)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RepairActivity.class);
                    startActivity(intent);
                } else {
                    showBindDialog();
                }
            } else if (v.getId() == R.id.my_operation_layout) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GuideHtmlActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.my_suggestion_layout) {
                if (Common.isBindAccount(adminPrefs)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SuggestionActivity.class);
                    startActivity(intent);
                } else {
                    showBindDialog();
                }
            } else if (v.getId() == R.id.my_about_layout) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.my_rent_layout) {//我要租赁
                // Depends on loadPersonInfo having cached the data; until its reply arrives, this
                // toast is shown.
                IDCardData personInfo = CardDataManager.getInstance().getIdCardData();
                if (personInfo == null) {
                    Toast.makeText(getActivity(), "请完善个人资料后再进行租赁申请", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), MyRentActivity.class));

                }
            } else if (v.getId() == R.id.loginOut_btn) {
                // Logout removes the user keys and the per-user keys built from the stored phone
                // number.
                SharedPreferences.Editor editor = adminPrefs.edit();
                editor.remove("user_phone_num");
                editor.remove("user_info");
                editor.remove("is_user");
                // getUserPhone still returns the old phone here, since the pending edits on this
                // editor do not become visible in adminPrefs until commit.
                editor.remove("user_brathe" + Common.getUserPhone(adminPrefs));
                editor.remove("user_washing" + Common.getUserPhone(adminPrefs));
                editor.remove("user_air" + Common.getUserPhone(adminPrefs));
                editor.remove("user_drink" + Common.getUserPhone(adminPrefs));
                editor.remove("last_use_device" + Common.getUserPhone(adminPrefs));
                // commit writes synchronously, so the keys are gone before the host activity
                // finishes.
                editor.commit();
                CardDataManager.getInstance().clear();
                // Resets the static login fields on MyApp to these fixed values.
                MyApp.loginState = -11;
                MyApp.loginFlag = 0;
                getActivity().finish();

            } else if (v.getId() == R.id.my_record_layout) {//申请记录

                Intent intent = new Intent(getActivity(), MyApplyRecordingActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * On confirm it opens SearchBratheDeviceActivity with capture_type 4; it differs from
     * showNoBindDialog only in message and confirm-button text.
     */
    private void showBindDialog() {
        dialogHelper.withTitle(getString(R.string.tips)).withMessage(getString(R.string.bind_tips2)).withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton1Text(getString(R.string.cancel)).setButton1Click(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogHelper.dismiss();
            }
        }).withButton2Text(getString(R.string.sure)).setButton2Click(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogHelper.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type", 4);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 加载学校信息
     */
    private void loadPrjInfo(UserInfo userInfo5) {
        // loginCode joins phone and code with a comma, e.g. TelPhone "123" and loginCode "xyz"
        // give "123,xyz"; the same field layout is used by loadPersonInfo.
        FormBody build = new FormBody.Builder()
                .add("PrjID", userInfo5.PrjID + "")
                .add("AccID", userInfo5.AccID + "")
                .add("loginCode", userInfo5.TelPhone + "," + userInfo5.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request asyncPost = new Request.Builder().url(Common.BASE_URL + "priinfo").post(build).build();
        Call call = httpClient.newCall(asyncPost);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before the attachment check, keeping
                // network I/O off the UI thread.
                final String json = response.body().string();

                // When the fragment is no longer attached, getActivity returns null and the reply
                // is dropped.
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isValidResponse(json))
                            return;

                        PublicGetData data = new Gson().fromJson(json, PublicGetData.class);
                        // "0" marks success even if the decoded project record is null; "7" hands
                        // the server message to Common.logout2; any other code is ignored.
                        if (data.error_code.equals("0")) {
                            prjInfoLoaded = 1;
                            PrjInfo prjInfo = new Gson().fromJson(data.data, PrjInfo.class);
                            if (prjInfo != null) {
                                // Preferences are written only when ServerTel is non-empty, so
                                // otherwise "prj_info" keeps its previous value.
                                if (prjInfo.ServerTel != null
                                        && prjInfo.ServerTel.length() > 0) {
                                    serverTel = prjInfo.ServerTel;
                                    SharedPreferences.Editor editor = adminPrefs.edit();
                                    editor.putString("prj_info", new Gson().toJson(prjInfo));
                                    editor.commit();
                                }
                            }

                        } else if (data.error_code.equals("7")) {
                            Common.logout2(getActivity(), adminPrefs, dialogHelper, data.message);
                        }
                    }
                });
            }

            // Failures are ignored; prjInfoLoaded stays 0, so the next onCreateView retries.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * 获取个人信息
     */
    private void loadPersonInfo() {
        // Reads the user from preferences itself because it runs from onCreate, before
        // onCreateView sets userInfo5.
        UserInfo userInfo = Common.getUserInfo(adminPrefs);

        FormBody build = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();

        // Same form fields as the project request, posted to the "infoSel" endpoint.
        Request asyncPost = new Request.Builder().url(Common.BASE_URL + "infoSel")
                .post(build)
                .build();

        Call call = httpClient.newCall(asyncPost);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isValidResponse(json))
                            return;

                        PersonInfo info1 = new Gson().fromJson(json, PersonInfo.class);
                        if (info1.getError_code().equals("0")) {
                            IDCardData data = info1.getData();
                            // Caches only records with a non-empty Identifier, so a reply without
                            // one leaves the rent row blocked.
                            if (data != null && !TextUtils.isEmpty(data.Identifier)) {
                                CardDataManager.getInstance().setCardData(data);
                            }
                        }
                    }
                });


            }

            // Failures are ignored; the request is retried only when a new onCreate finds the
            // cache still empty.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * The message is phone_tips1 + phone + phone_tips2; confirming starts ACTION_CALL, which needs
     * the CALL_PHONE permission, so the dialog is reached through the permission result.
     */
    private void showCallDialog(String phone) {
        String content = getString(R.string.phone_tips1)
                + phone + getString(R.string.phone_tips2);
        dialogHelper.withTitle(getString(R.string.tips)).withMessage(content)
                .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton1Text(getString(R.string.cancel))
                .setButton1Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialogHelper.dismiss();
                    }
                }).withButton2Text(getString(R.string.sure))
                .setButton2Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // Captures the phone parameter, which stays effectively final as Java
                        // requires for use in the inner class.
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                        dialogHelper.dismiss();
                    }
                })

                .show();
    }

    /**
     * Confirm also leads to SearchBratheDeviceActivity with capture_type 4, but with the
     * no-account message and a bind button.
     */
    private void showNoBindDialog() {
        dialogHelper.withTitle(getString(R.string.tips)).withMessage(getString(R.string.no_bind_accout)).withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton1Text(getString(R.string.cancel)).setButton1Click(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogHelper.dismiss();
            }
        }).withButton2Text(getString(R.string.bind)).setButton2Click(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogHelper.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type", 4);
                startActivity(intent);
            }
        })

                .show();
    }


    /**
     * Uses userInfo5 from the last onCreateView, so a user must have been stored before the view
     * was created. The string "findIsBathUseCode" is passed to the presenter and is the same tag
     * onDataSuccess matches.
     */
    private void requestBathCode() {
        // 获取洗浴代码
        Map<String, String> par = new HashMap<>();
        par.put("accId", String.valueOf(userInfo5.AccID));
        par.put("prjId", String.valueOf(userInfo5.PrjID));
        par.put("loginCode", userInfo5.TelPhone + "," + userInfo5.loginCode);
        ((PaymentPresenter) presenter).load("findIsBathUseCode", par);
    }

    @Override
    public void onDataSuccess(String jsonStr, String tag) {
        Log.e("super", jsonStr);
        if (tag.equals("findIsBathUseCode")) {
            FindBathCodeResponse bathCodeResponse = JsonUtils.fromJson(jsonStr, FindBathCodeResponse.class);
            // A reply that does not parse or has no data opens nothing.
            if (bathCodeResponse != null && bathCodeResponse.getData() != null) {
                BathCodeInfo bathCodeInfo = new BathCodeInfo(bathCodeResponse.getData().getBathCode(), bathCodeResponse.getData().getIsbathpasswd(), bathCodeResponse.getData().getStatus());
                // The code, password flag and status are saved before navigation, so either screen
                // can read them from storage.
                Common.saveBathCode(context, bathCodeInfo);
                // Status "1" opens the success screen, and any other status opens the setting
                // screen; e.g. "0" leads to CodeSettingActivity.
                if (bathCodeResponse.getData().getStatus().equals("1")) {
                    startActivity(new Intent(getActivity(), CodeSettingSucessActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CodeSettingActivity.class));
                }
            }
        }

    }

    /**
     * Left empty; nothing here needs to react when a presenter request ends.
     */
    @Override
    public void onRequestFinished() {

    }

}
