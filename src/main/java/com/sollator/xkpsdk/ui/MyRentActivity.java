/*
 * Drives a rental application screen. It loads the project's rentable device types and lets the
 * user pick one from a drop-down popup, which also sets the shown price. It then posts the
 * application with the saved profile, the identity-card name and the last-used room. showStep
 * displays one of four layouts: the screen opens on step 2, and a successful application or
 * payment moves it to step 4. A separate phone-check path fetches an image captcha, reads a web
 * time on a worker thread once the captcha is typed, and hands it through the Handler as message
 * 11 to build the SMS-code token. Network callbacks run off the main thread and post view work
 * back with runOnUiThread.
 */
package com.sollator.xkpsdk.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.StringAdapter;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.IDCardData;
import com.sollator.xkpsdk.databean.PayResult;
import com.sollator.xkpsdk.databean.RentDecive;
import com.sollator.xkpsdk.databean.RentDeciveInfo;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.response.PublicPDData;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.SecurityCodeView;
import com.sollator.xkpsdk.widget.TimeButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener; onClick chooses the action by view id for the submit buttons,
 * the device text, the captcha refresh image and the send-code button.
 */
public class MyRentActivity extends BaseActivity implements OnClickListener {
    /**
     * Step containers; showStep makes exactly one of them visible for values 1 to 4.
     */
    private LinearLayout rentLayout1, rentLayout2, rentLayout3, rentLayout4;
    private Button submitBtn1, submitBtn2, submitBtn3, submitBtn4;
    private TextView accountText, nameText, schoolText, deviceText, roomText, moneyText;
    private TimeButton sendCodeBtn;
    /**
     * deviceTypeId is set only when a popup row is picked, and markDescript only in submitRent;
     * submitApplication sends both.
     */
    private String deviceTypeId, markDescript;
    /**
     * Identity-card data read once in onCreate; its Name fills the name field and is sent with the
     * application.
     */
    private IDCardData cardData;
    private PopupWindow devicePopup;
    private RelativeLayout chooseDeviceLayout,securityCodeLayout;
    /**
     * Rentable device types from a successful zlsb reply. It stays null if that request fails or
     * returns an empty list, and showDevicePopup then refuses to open.
     */
    private List<RentDeciveInfo> rentDevices;
    private EditText phoneEdit, checkCodeEdit, markEdit;
    /**
     * Room device last used by this phone number. A null value blocks submitRent; FJName is shown
     * and FJID is sent as the area.
     */
    private DeviceInfo lastDevice;

    /**
     * Parsed getCode reply; set to null before each new time query and replaced when the SMS
     * request answers.
     */
    private PublicPDData codeResponse;
    private LinearLayout contentLayout;
    private ImageView securityCodeImg, freshImg;
    private SecurityCodeView securityCodeView;
    /**
     * Price text for step 3. The default holds until a device type is picked, then it becomes that
     * type's dictnum divided by 1000.
     */
    private String price = "0.1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rent);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.base_color), 0);
        // userInfo must be read before lastDevice, which is looked up by userInfo.TelPhone. Both,
        // plus cardData, must exist before initViews writes them into the form.
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        lastDevice = Common.getLastUseDevice(context, userInfo.TelPhone);
        cardData = CardDataManager.getInstance().getIdCardData();
        initTitle();
        initViews();
        loadRentDevices();
        // Paired with the unregister in onDestroy, so msgEvent receives bus posts only while this
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void msgEvent(String msg) {
        if (msg.equals("wx_pay_success")) {
            onRentSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        submitBtn1 = (Button) findViewById(R.id.rent1_submitBtn);
        submitBtn2 = (Button) findViewById(R.id.rent2_submitBtn);
        submitBtn3 = (Button) findViewById(R.id.rent3_submitBtn);
        submitBtn4= (Button) findViewById(R.id.rent4_submitBtn);
        submitBtn1.setOnClickListener(this);
        submitBtn2.setOnClickListener(this);
        submitBtn3.setOnClickListener(this);
        submitBtn4.setOnClickListener(this);

        securityCodeLayout = findViewById(R.id.security_code_layout);
        contentLayout = findViewById(R.id.content_layout);
        securityCodeImg = findViewById(R.id.securitycode_img);
        freshImg = findViewById(R.id.fresh_img);
        securityCodeView = findViewById(R.id.scv_edittext);
        sendCodeBtn = findViewById(R.id.send_phone_identifying_code_btn);
        phoneEdit = findViewById(R.id.user_phone_num_edit);
        checkCodeEdit = findViewById(R.id.check_code_edit);

        // The TimeButton is bound to the phone field, and inputListener fires once every captcha
        // box is filled. The captcha panel starts hidden behind the form content.
        sendCodeBtn.setEditText(phoneEdit);
        securityCodeView.setInputCompleteListener(inputListener);
        securityCodeLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        sendCodeBtn.setOnClickListener(this);
        freshImg.setOnClickListener(this);


        markEdit = (EditText) findViewById(R.id.rent2_edittext);
        deviceText = (TextView) findViewById(R.id.rent2_device);
        chooseDeviceLayout = (RelativeLayout) findViewById(R.id.rent2_chose_device);
        accountText = (TextView) findViewById(R.id.rent2_account);

        nameText = (TextView) findViewById(R.id.rent2_name);
        schoolText = (TextView) findViewById(R.id.rent2_school);
        roomText = (TextView) findViewById(R.id.rent2_room);
        deviceText.setOnClickListener(this);
        // The empty-string prefix turns the phone value into text; a null phone would show as the
        // word null.
        accountText.setText("" + userInfo.TelPhone);
        nameText.setText(cardData.Name);

        // Without a remembered device the school and room fields keep their layout text. PrjName
        // is null-checked, but FJName is written as it is.
        if (lastDevice != null) {
            if (lastDevice.PrjName != null)
                schoolText.setText(lastDevice.PrjName);
            roomText.setText(lastDevice.FJName);
        }

        moneyText = (TextView) findViewById(R.id.rent3_monney);

    }

    private void initTitle() {
        // The right icon is hidden, but it keeps a listener that opens the rental record screen if
        // it is ever made visible.
        initTitleBar("租赁申请");
        ImageView rightImg = (ImageView) findViewById(R.id.top_menu_rightIcon);
        rightImg.setVisibility(View.GONE);
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyRentActivity.this, MyRentRecrodingActivity.class));
            }
        });
        rentLayout1 = (LinearLayout) findViewById(R.id.rentlayout_1);
        rentLayout2 = (LinearLayout) findViewById(R.id.rentlayout_2);
        rentLayout3 = (LinearLayout) findViewById(R.id.rentlayout_3);
        rentLayout4 = (LinearLayout) findViewById(R.id.rentlayout_4);
        // Both branches open step 2, so the form starts on the application step whatever the
        // account check state is.
        if (MyApp.accountCheckState == -1) {
            showStep(2);
        } else {
            showStep(2);
        }

    }

    /**
     * 步骤显示控制
     */
    private void showStep(int idx) {
        switch (idx) {
            case 1:
                rentLayout1.setVisibility(View.VISIBLE);
                rentLayout2.setVisibility(View.GONE);
                rentLayout3.setVisibility(View.GONE);
                rentLayout4.setVisibility(View.GONE);
                break;
            case 2:
                rentLayout1.setVisibility(View.GONE);
                rentLayout2.setVisibility(View.VISIBLE);
                rentLayout3.setVisibility(View.GONE);
                rentLayout4.setVisibility(View.GONE);
                break;
            case 3:
                rentLayout1.setVisibility(View.GONE);
                rentLayout2.setVisibility(View.GONE);
                rentLayout3.setVisibility(View.VISIBLE);
                rentLayout4.setVisibility(View.GONE);
                break;
            case 4:
                rentLayout1.setVisibility(View.GONE);
                rentLayout2.setVisibility(View.GONE);
                rentLayout3.setVisibility(View.GONE);
                rentLayout4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        // Step 1 checks the account, step 2 validates and then applies, and step 3 posts the
        // application directly without submitRent's checks.
        if (arg0.getId() == R.id.rent1_submitBtn) {  //提交用户认证
            submitAccountCheck();
        } else if (arg0.getId() == R.id.rent2_submitBtn) {//提交租赁申请
            submitRent();
        } else if (arg0.getId() == R.id.rent3_submitBtn) {
            submitApplication();
        } else if (arg0.getId() == R.id.rent2_device) {  //选择设备类型
            // The device text toggles the popup. A tap while it is showing dismisses it and
            // restores the down arrow; otherwise showDevicePopup opens it with an up arrow.
            if (devicePopup != null && devicePopup.isShowing()) {
                devicePopup.dismiss();
                Drawable drawable = getResources().getDrawable(R.drawable.pull_down);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                deviceText.setCompoundDrawables(null, null, drawable, null);
            } else showDevicePopup();
        }else if(arg0.getId() == R.id.fresh_img){
            showNoNetworkDialog();
        }else if(arg0.getId() == R.id.send_phone_identifying_code_btn){
            // Hides the keyboard for the phone field, then toggles the soft input before switching
            // to the captcha panel, where the captcha view takes focus.
            hideKeyboard(phoneEdit, MyRentActivity.this);
            toggleKeyboard(MyRentActivity.this);
            showNoNetworkDialog();
        }
    }

    /**
     * 提交用户验证
     */
    private void submitAccountCheck() {
        // The phone number is required; the SMS code is sent as typed, even if it is empty.
        String phoneNum = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Common.showToast(MyRentActivity.this, R.string.phonenum_null, Gravity.CENTER);
            return;
        }
        // Disabled so a second tap cannot post a duplicate check while this one is in flight; a
        // network failure and a reply that passes isValidResponse both enable it again.
        submitBtn1.setEnabled(false);

        RequestBody formBody = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("Code", "" + checkCodeEdit.getText().toString())
                .add("TelPhone", "" + phoneNum)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "accountCheck")
                .post(formBody)
                .build();
        Call call = httpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every view change is posted to
        // the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyRentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitBtn1.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can block, so it runs here on the callback
                // thread and only the finished text reaches the UI thread.
                final String responseText = response.body().string();
                MyRentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(responseText)) {
                            submitBtn1.setEnabled(true);
                            hideKeyboard(submitBtn1, MyRentActivity.this);
                            Gson gson = new Gson();
                            PublicGetData response = gson.fromJson(responseText.toString(), PublicGetData.class);
                            // error_code 0 records the account as checked (state -1) and opens the
                            // application form; any other code shows the server message as a
                            // toast.
                            if (response.error_code.equals("0")) {
                                MyApp.accountCheckState = -1;
                                showStep(2);//跳转到填写资料界面
                            } else {
                                Toast.makeText(MyRentActivity.this, response.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocking download and decode of one image. Any exception from the URL, connection or stream
     * is printed and turned into a null result. It must run off the main thread, because Android
     * rejects network calls there.
     */
    private Bitmap fetchBitmap(String urlString) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection)
                    url.openConnection();
            connection.setConnectTimeout(6000); // 6 second timeout to connect
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // decodeStream also returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().
                getSystemService(
                        Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Flips the soft keyboard: it shows it when hidden and hides it when shown.
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(
                Service.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Fires when the user has filled every captcha box. It hides the keyboard, then after 500 ms
     * reads and clears the entry, returns to the form and starts the SMS-code chain with the phone
     * number and the captcha.
     */
    private SecurityCodeView.InputCompleteListener inputListener = new SecurityCodeView.InputCompleteListener() {

        @Override
        public void onInputComplete() {
            securityCodeView.clearFocus();
            hideKeyboard(securityCodeView, MyRentActivity.this);

            // The captcha text is read inside the delayed task before clearContent wipes it; after
            // that the form replaces the captcha panel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String code = securityCodeView.getEditContent();
                    securityCodeView.clearContent();
                    contentLayout.setVisibility(View.VISIBLE);
                    securityCodeLayout.setVisibility(View.GONE);

                    queryNetworkTime(phoneEdit.getText().toString(), code);
                }
            }, 500);
        }

        @Override
        public void onContentChanged(boolean arg0) {
        }

    };

    /**
     * Swaps the form for the captcha panel. If a phone number is entered, it downloads that
     * number's captcha image on a new thread and posts it as message 0. With an empty number it
     * shows a toast, and the captcha panel stays open without an image.
     */
    protected void showNoNetworkDialog() {
        contentLayout.setVisibility(View.GONE);
        securityCodeLayout.setVisibility(View.VISIBLE);
        phoneEdit.clearFocus();
        securityCodeView.requestFocus();

        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Common.showToast(MyRentActivity.this, R.string.phonenum_null, Gravity.CENTER);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The phone number is part of the query string, so each captcha request is made
                // for that number.
                Bitmap bitmap = fetchBitmap(Common.URL + "api/authImage?mobile=" + phone);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = bitmap;
                System.out.println("000");
                // The bitmap may be null; the handler then sets a null image, which clears the
                // ImageView.
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Runs on the handler thread for message 11, with the AuthRequest built by queryNetworkTime.
     * It posts the captcha and a time-based token to getCode. The send button's countdown starts
     * only when error_code is 0 and the returned code is non-empty.
     */
    private void requestSmsCode(Message msg) {
        AuthRequest authRequest = (AuthRequest) msg.obj;
        final String phoneNum = phoneEdit.getText().toString();
        //用于短信接口验证码接口
        final String token = MD5Util.md5(authRequest.timestamp.substring(0, 11)
                + "telPhoneStr"
                + phoneNum);
        RequestBody formBody = new FormBody.Builder()
                .add("Code", authRequest.code)
                .add("token", token)
                .add("TelPhone", "" + phoneNum)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder().url(Common.BASE_URL + "getCode")
                .post(formBody)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; the countdown is not started here.
                MyRentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("验证码发送失败,请稍后再试!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseText = response.body().string();
                MyRentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(responseText)) {
                            codeResponse = new Gson().fromJson(responseText,
                                    PublicPDData.class);
                            if (codeResponse.error_code.equals("0")) {
                                // An error_code of 0 with an empty code field neither toasts nor
                                // starts the countdown.
                                if (!TextUtils.isEmpty(codeResponse.code)) {
                                    Common.showToast(MyRentActivity.this, R.string.check_code_sended,
                                            Gravity.CENTER);
                                    sendCodeBtn.startCountDown(sendCodeBtn);

                                }
                            } else {
                                Common.showToast(MyRentActivity.this, codeResponse.message, Gravity.CENTER);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Carries the formatted time and the captcha text from the worker thread in queryNetworkTime
     * to the handler inside one Message.
     */
    class AuthRequest {
        public String timestamp;
        public String code;

        private AuthRequest() {
        }
    }

    /**
     * Checks connectivity and the phone number first, each failure showing its own notice. A
     * worker thread then reads the Date header of a public HTTPS page, so the token can use server
     * time rather than the device clock. Every outcome after that posts message 11.
     */
    private void queryNetworkTime(final String phoneNum, final String imgCode) {
        if (!Common.isNetWorkConnected(MyRentActivity.this)) {
            Common.showNoNetworkDailog(tipDialog, MyRentActivity.this);
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            Common.showToast(MyRentActivity.this, R.string.phonenum_null,
                    Gravity.CENTER);
            return;
        }
        codeResponse = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                URLConnection uc = null;
                try {
                    url = new URL("https://www.baidu.com/");
                    uc = url.openConnection();
                    uc.connect();
                    long ld = uc.getDate();
                    // URLConnection.getDate returns 0 when the reply has no Date header, and that
                    // case falls back to the local clock.
                    if (ld != 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyyMMddHHmm");
                        String time = sdf.format(new Date(ld));
                        AuthRequest authRequest = new AuthRequest();
                        authRequest.timestamp = time;
                        authRequest.code = imgCode;

                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = authRequest;
                        handler.sendMessage(msg);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyyMMddHHmm");
                        String time = sdf.format(new Date());
                        AuthRequest authRequest = new AuthRequest();
                        authRequest.timestamp = time;
                        authRequest.code = imgCode;

                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = authRequest;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyyMMddHHmm");
                    String time = sdf.format(new Date());
                    AuthRequest authRequest = new AuthRequest();
                    authRequest.timestamp = time;
                    authRequest.code = imgCode;

                    Message msg = new Message();
                    msg.what = 11;
                    msg.obj = authRequest;
                    handler.sendMessage(msg);
                } finally {
                    // Only an HTTP connection can be disconnected; instanceof is also false when
                    // uc is still null.
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * The step 2 submit needs a remembered room device and a chosen device type. The popup's row
     * click writes the type name into deviceText, so non-empty text means a type was picked. It
     * then stores the remark and posts the application.
     */
    private void submitRent() {
        if (lastDevice == null) {
            showToast("请绑定房间内设备再进行租赁申请!");
            return;
        }
        if (!TextUtils.isEmpty(deviceText.getText().toString())) {
            markDescript = markEdit.getText().toString();
            submitApplication();
        } else {
            Toast.makeText(this, "请选择租赁的设备类型", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once from onCreate. A failed call is silent, error 7 logs the user out with the
     * server message, and an empty list shows a toast.
     */
    private void loadRentDevices() {
        RequestBody formBody = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "zlsb")
                .post(formBody)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseText = response.body().string();
                MyRentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(responseText)) {
                            Gson gson = new Gson();
                            RentDecive rentResponse = gson.fromJson(responseText.toString(), RentDecive.class);
                            if (rentResponse.getError_code().equals("0")) {
                                // rentDevices is assigned only a non-empty list; an empty reply
                                // leaves it null.
                                if(rentResponse.getData()!=null&&rentResponse.getData().size()>0)
                                rentDevices = rentResponse.getData();
                                else Toast.makeText(MyRentActivity.this, "暂无设备用于租赁", Toast.LENGTH_SHORT).show();
                            } else if (rentResponse.getError_code().equals("7")) {
                                Common.logout2(MyRentActivity.this, prefs, tipDialog, rentResponse.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the profile fields, the card name, the room id from lastDevice, the chosen type id and
     * the remark. lastDevice.FJID is read directly, so lastDevice must be non-null, which
     * submitRent checks. error_code 0 jumps to step 4; any other code shows the server message.
     */
    private void submitApplication() {
        RequestBody formBody = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("AccID", "" + userInfo.AccID)
                .add("TelPhone", "" + userInfo.TelPhone)
                .add("phone", "" + userInfo.TelPhone)
                .add("name", "" + cardData.Name)
                .add("prjname", "" + userInfo.PrjName)
                .add("areaname", "" + lastDevice.FJID)
                .add("devtypeid", deviceTypeId)
                .add("markDescript", markDescript)//备注
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "applicate")
                .post(formBody)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                MyRentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("抱歉,申请失败,请稍后再试!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseText = response.body().string();
                MyRentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(responseText)) {
                            Gson gson = new Gson();
                            BaseEntity mresponse = gson.fromJson(responseText, BaseEntity.class);
                            if (mresponse.getError_code().equals("0")) {
                                showStep(4);
                            } else {
                                showToast(mresponse.getMessage());
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * With no loaded types it only shows a toast. Otherwise the names are listed in rentDevices
     * order, so a tapped row index maps straight back to the same entry.
     */
    private void showDevicePopup() {
        if (rentDevices == null || rentDevices.size() == 0) {
            Toast.makeText(this, "未获取到设备可供使用", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> spinnerString = new ArrayList<>();
        for (int index = 0; index < rentDevices.size(); index++) {
            spinnerString.add(rentDevices.get(index).getTypename());
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_repair_style, null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_list);
        StringAdapter adapter = new StringAdapter(this);
        adapter.setItems(spinnerString);
        listView.setAdapter(adapter);
        // The PopupWindow is built on the first opening and then kept for later openings.
        if (devicePopup == null) {
            devicePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ColorDrawable dw = new ColorDrawable(
                R.color.write_bg);
        devicePopup.setBackgroundDrawable(dw);
        // Dims the whole activity window to 0.86 opacity while the popup is open; the last dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.86f;
        getWindow().setAttributes(params);

        devicePopup.setFocusable(false);
        devicePopup.setOutsideTouchable(false);
        devicePopup.setBackgroundDrawable(new BitmapDrawable());
        devicePopup.setTouchable(true);
        devicePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Drops the list just below the choose-device row; the up arrow on the device text shows
        // it is open.
        devicePopup.showAsDropDown(chooseDeviceLayout);
        Drawable drawable = getResources().getDrawable(R.drawable.pull_up);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        deviceText.setCompoundDrawables(null, null, drawable, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                deviceText.setCompoundDrawables(null, null, null, null);
                deviceText.setText(rentDevices.get(arg2).getTypename());
                deviceTypeId = rentDevices.get(arg2).getTypeid() + "";
                float pprice = Float.parseFloat(rentDevices.get(arg2).getDictnum()) / 1000;
                price = pprice + "";
                moneyText.setText(price + "元");
                devicePopup.dismiss();
            }
        });
        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        devicePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });

        // A PopupWindow holds a single dismiss listener, so this one replaces the empty listener
        // set above.
        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Shared end of the WeChat event and the handler's status-9000 branch. It shows a loading
     * dialog for one second, then dismisses it and shows step 4.
     */
    private void onRentSuccess() {
        confirmDialog = CommonUtils.getInstance().createLoadingDialog(MyRentActivity.this, "租赁中..");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
                showStep(4);
            }
        }, 1000);
    }

    /**
     * Created with the activity on the main thread, so worker threads send results here before
     * views are touched. Message 0 carries a captcha Bitmap, 1 a PayResult and 11 an AuthRequest.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //获取服务端图片数据成功
                    Bitmap bitmap = (Bitmap) msg.obj;
                    securityCodeImg.setImageBitmap(bitmap);
                    break;
                case 1:
                    PayResult payResult = (PayResult) msg.obj;
                    // Status 9000 counts as paid and 8000 as still processing; anything else, null
                    // included, is reported as failed.
                    String resultInfo = payResult.getResultStatus();
                    if (TextUtils.equals(resultInfo,"9000")) {
                        onRentSuccess();
                    } else {
                        if (TextUtils.equals(resultInfo, "8000")) {
                            Common.showToast(MyRentActivity.this, R.string.zhifubao_pay_process, Gravity.CENTER);
                        } else {
                            Common.showToast(MyRentActivity.this, R.string.zhifubao_pay_failed, Gravity.CENTER);
                        }
                    }
                    break;
                case 11:
                    requestSmsCode(msg);
                    break;
            }
        }
    };

}
