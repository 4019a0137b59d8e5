/*
 * Shows a payment code screen where a code string fetched through GetQrCodeUtil is drawn as both a
 * barcode and a QR code. The code is fetched on every resume, on a tap of the tip text, after a
 * pay-result page returns, and by a handler task that repeats every 60 seconds. A second task
 * repeats every 500 ms and asks VirtualCardBusiness for a pay result for a subscriber built from
 * the session customer code plus outId; a result opens a web page through a custom-scheme intent
 * and vibrates. Both callbacks pass their data to MyHandler as messages, and the views and
 * code18Str are updated in handleMessage. onDestroy removes every pending task and message, which
 * ends both repeating loops.
 */
package com.eldavik.gmp.hnjxy.virtualcard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.VirtualCardBusiness;
import com.eldavik.gmp.hnjxy.virtualcard.base.HceBaseActivity;
import com.eldavik.gmp.hnjxy.virtualcard.util.Constant;
import com.eldavik.gmp.hnjxy.virtualcard.util.DeviceUtil;
import com.eldavik.gmp.hnjxy.virtualcard.util.GetQrCodeUtil;
import com.eldavik.gmp.hnjxy.virtualcard.util.QRCodeUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Locale;

import unnamed.AppLog;
import unnamed.StringUtils;
import unnamed.CardSession;

public class VirtualCardHomeActivity extends HceBaseActivity implements View.OnClickListener {

    private final static String TAG = "VirtualCardHomeActivity:";
    /**
     * Action of the broadcast that carries a newly fetched code; setPackage limits delivery to
     * receivers in this app's own package.
     */
    public static final String action = "broadcast.action";//发送异步消息头标识
    private boolean popMenuSuccess = false;//引导列表框是否显示完成
    /**
     * Guards forceRefreshQrCode against stacking requests: set true there, cleared when any code
     * message arrives and in onDestroy.
     */
    private boolean qrCodeLoading = false;//是否正在加载二维码
    /**
     * Last code received from the fetch; the empty string means none has arrived yet.
     */
    private String code18Str = "";
    private boolean isFromPwd;
    private ProgressBar progressBar;
    /**
     * Set only after BarCodeActivity is opened, so codes fetched by the still-running 60-second
     * task while that screen is on top get broadcast to it; onResume and every click clear it.
     */
    private boolean notiQrCodeRefresh = false;//是否需要通知刷新二维码

    private QRCodeUtil qrCodeUtil;

    private ImageButton btnBarBack;

    private LinearLayout ll_PayWayChange;
    private LinearLayout ll_to_nfc;

    private ImageView imgPayWayIcon;
    private TextView tvStudentName;
    private TextView tvQrCodeTip;
    private ImageView imgBarCode;
    private ImageView imgQrCode;
    private LinearLayout viewQrCodeContent;
    private ImageView imgErrorQRcode;
    private TextView tvErrorTip;
    private Button btnSetNetwork;
    private LinearLayout viewFailQrCodeContent;
    private LinearLayout viewErrorQrCode;
    private LinearLayout viewErrorNetwork;
    private String userName;
    private String outId;
    private String scardsnr;
    private String customerId;
    private ImageView imgFailPayWayIcon;
    private TextView tvFailStudentName;

    private Window window;

    public static String KEY_PARAM_FROM = "KEY_PARAM_FROM";
    public static String SCARDSNR = "SCARDSNR"; //卡号
    public static String USER_NAME = "USER_NAME"; //学生姓名
    public static String OUT_ID = "OUT_ID"; //学号
    public static String CUSTOMER_ID = "CUSTOMER_ID"; //客户号
    /**
     * Keys for saving the loading and refresh flags across activity recreation.
     */
    private static final String KEY_PARAM_NOTIQRCODEREFRESH = "KEY_PARAM_NOTIQRCODEREFRESH";
    private static final String KEY_PARAM_QRCODELOADING = "KEY_PARAM_QRCODELOADING";
    private static final String KEY_PARAM_POPMENU_SUCC = "KEY_PARAM_POPMENU_SUCC";
    /**
     * Message code for the result of a code fetch, whether it succeeded or failed.
     */
    private static final int MSG_GET_QRCODE_FILEPATH = 1001;
    /**
     * QR side length as a fraction of screen width, e.g. 1080 px × 0.375 = 405 px square.
     */
    private static final float qrCodeScale = 0.375f;

    @Override
    public boolean isChangeStatusBasr() {
        return false;
    }

    @Override
    public boolean isTransparentStatus() {
        return true;
    }

    /**
     * The code is written only when non-empty, so on restore getString returns null if there was
     * none.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (StringUtils.isNotEmpty(code18Str)) {
            outState.putString("code18Str", code18Str); //记录最新的网络获取到的18位数字
        }

        outState.putBoolean(KEY_PARAM_NOTIQRCODEREFRESH, notiQrCodeRefresh);
        outState.putBoolean(KEY_PARAM_QRCODELOADING, qrCodeLoading);
        outState.putBoolean(KEY_PARAM_POPMENU_SUCC, popMenuSuccess);

        AppLog.debug(TAG, "onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        code18Str = savedInstanceState.getString("code18Str");//恢复保存好的18位数字
        notiQrCodeRefresh = savedInstanceState.getBoolean(KEY_PARAM_NOTIQRCODEREFRESH, false);
        qrCodeLoading = savedInstanceState.getBoolean(KEY_PARAM_QRCODELOADING, false);
        popMenuSuccess = savedInstanceState.getBoolean(KEY_PARAM_POPMENU_SUCC, false);

        AppLog.debug(TAG, "onRestoreInstanceState");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window is kept so that onResume can add FLAG_SECURE again.
        window = getWindow();
        //禁止截屏
        if (Constant.flag_secure) {
            // Each window call has its own try so that one failing does not skip the other.
            try {//禁止其他应用查看当前页面缩略图
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                window.setFormat(PixelFormat.TRANSLUCENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Extras are read before initData runs, because setPayWay builds the card label from
        // userName and outId.
        Intent intent = getIntent();
        userName = intent.getStringExtra(USER_NAME);
        outId = intent.getStringExtra(OUT_ID);
        scardsnr = intent.getStringExtra(SCARDSNR);
        customerId = intent.getStringExtra(CUSTOMER_ID);


        // initView must run first: initData touches progressBar and tvQrCodeTip, and the message
        // handler later uses the other views.
        initView();
        initData();

        AppLog.debug(TAG, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The secure flag is added again on each resume, not only in onCreate.
        if (Constant.flag_secure) {//禁止截屏
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        AppLog.debug(TAG, "QrCodeTimer--onResume");
        notiQrCodeRefresh = false;
        // Fetches a fresh code on every resume, including the first start right after onCreate.
        checkUserStatus();
        AppLog.debug(TAG, "onResume");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btnBarBack = (ImageButton) findViewById(R.id.btnBarBack_sdk_virtual_card);
        btnBarBack.setOnClickListener(this);

        viewQrCodeContent = (LinearLayout) findViewById(R.id.viewQrCodeContent);
        imgBarCode = (ImageView) findViewById(R.id.imgBarCode);
        imgBarCode.setOnClickListener(this);
        imgQrCode = findViewById(R.id.imgQrCode);
        imgQrCode.setOnClickListener(this);
        imgPayWayIcon = (ImageView) findViewById(R.id.imgPayWayIcon);

        tvStudentName = (TextView) findViewById(R.id.tvStudentName);
        tvQrCodeTip = (TextView) findViewById(R.id.tvQrCodeTip);
        tvQrCodeTip.setOnClickListener(this);
        viewFailQrCodeContent = (LinearLayout) findViewById(R.id.viewFailQrCodeContent);
        viewErrorQrCode = (LinearLayout) findViewById(R.id.viewErrorQrCode);
        viewErrorNetwork = (LinearLayout) findViewById(R.id.viewErrorNetwork);
        imgFailPayWayIcon = (ImageView) findViewById(R.id.imgFailPayWayIcon);
        tvFailStudentName = (TextView) findViewById(R.id.tvFailStudentName);

        tvErrorTip = (TextView) findViewById(R.id.tvErrorTip);
        tvErrorTip.setOnClickListener(this);
        imgErrorQRcode = (ImageView) findViewById(R.id.imgErrorQRcode);
        btnSetNetwork = (Button) findViewById(R.id.btnSetNetwork);
        btnSetNetwork.setOnClickListener(this);

        ll_PayWayChange = findViewById(R.id.ll_PayWayChange);
        ll_PayWayChange.setOnClickListener(this);

        ll_to_nfc = findViewById(R.id.ll_to_nfc);
        ll_to_nfc.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            // This toast and finish run only when getIntent() returns null; missing extras do not
            // reach this branch.
            showToast("未取到必要参数，可能您启动方式不对！");
            finish();
            return;
        }

        try {
            isFromPwd = intent.getBooleanExtra(KEY_PARAM_FROM, false);
            // The spinner stays visible until createBarCode gets a non-null bitmap.
            progressBar.setVisibility(View.VISIBLE);
            tvQrCodeTip.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This must come before any code arrives, because it creates the qrCodeUtil used by
        // createBarCode and createQrCode.
        createQrCodeTimerTask();//创建二维码定时任务
        createPayResultTimerTask();
        setPayWay();//显示模拟卡支付方式
    }

    private void createQrCode(String code18) {
        // Any failure is swallowed and the previous QR image stays on screen.
        try {
            int qrCodeWH = (int) (getScreenWidth() * qrCodeScale);
            Bitmap bitmap = qrCodeUtil.Create2DCode(code18, qrCodeWH
                    , qrCodeWH, -1);
            imgQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void createBarCode(String code18) {

        // Bar width is screen width minus 100 and height a quarter of that, e.g. 1080 → 980 × 245
        // px.
        AppLog.debug(TAG, "二维码宽高=" + (getScreenWidth() - 100));
        Bitmap bitmap = qrCodeUtil.creatBarcode(this, code18,
                getScreenWidth() - 100, (getScreenWidth() - 100) / 4,
                getResources().getDimensionPixelSize(R.dimen.bar_code_txt_height),
                true, false);
        // The spinner and refresh tip change only when a bitmap is produced; a null bitmap leaves
        // the spinner showing.
        if (null != bitmap) {
            imgBarCode.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
            tvQrCodeTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 虚拟卡支付成功提示：震动
     */
    private void virtualCardSuccessTip() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Pattern {0, 1000} with repeat -1 starts at once, vibrates for one second and does
            // not repeat.
            vibrator.vibrate(new long[]{0, 1000}, -1);
        } catch (Exception e) {
            AppLog.debug(TAG, "createPayResultTimerTask--" + e.toString());
        }
    }

    /**
     * 生成二维码
     */
    private void checkUserStatus() {
        produceQrCode();
    }

    /**
     * 定时生成二维码
     */
    private void createQrCodeTimerTask() {
        qrCodeUtil = new QRCodeUtil();
        // First timed refresh comes 60 s after creation; refreshQrCodeThread then posts itself
        // again after each run.
        handler.postDelayed(refreshQrCodeThread, 60000);
    }

    private final static int HWHAT_RESULT_PAY = 3;//支付结果
    /**
     * 定时判断支付结果
     * 0.5秒执行一次
     */
    private void createPayResultTimerTask() {
        // First pay-result check comes after 500 ms; payResultThread then keeps posting itself.
        handler.postDelayed(payResultThread, 500);
    }

    /**
     * Holds the activity only through a WeakReference, so messages still in the queue do not keep
     * a destroyed activity strongly reachable.
     */
    static class MyHandler extends Handler {
        WeakReference<VirtualCardHomeActivity> mObject;

        MyHandler(VirtualCardHomeActivity activity) {
            this.mObject = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VirtualCardHomeActivity activity = mObject.get();
            switch (msg.what) {
                case HWHAT_RESULT_PAY:
                    String data = msg.getData().getString("data");
                    if (data != null) {
                        // '#' is replaced before data goes into the query string, because an
                        // unescaped '#' would begin a URL fragment.
                        data = data.replace("#", "z300z248y");
                    }
                    String url = Constant.URL_PAY_RESULT + "?reqjson=" + data;
                    AppLog.info(TAG, "####跳转反扫结果通知 页面url:" + url);
                    // Started with REQCODE_FORCEREFRESHQRCODE, so onActivityResult forces a new
                    // code once the result page returns.
                    openWanXiaoWebViewForResult(activity, url, REQCODE_FORCEREFRESHQRCODE);
                    activity.virtualCardSuccessTip();
                    break;

                case MSG_GET_QRCODE_FILEPATH:
                    // The loading flag and the code are stored before the finishing check, so the
                    // state is current even if the views are skipped.
                    activity.qrCodeLoading = false;
                    activity.code18Str = msg.getData().getString("code18");
                    AppLog.info(TAG, "code18 present:" + StringUtils.isNotEmpty(activity.code18Str));

                    if (activity.isFinishing()) {
                        return;
                    }

                    if (StringUtils.isNotEmpty(activity.code18Str)) {
                        AppLog.info(TAG, "####Handler2 code18 present");
                        activity.tvQrCodeTip.setText("每分钟自动刷新，限当面使用");
                        activity.createBarCode(activity.code18Str);
                        activity.createQrCode(activity.code18Str);
                        activity.changeAppBrightness(255);
                        // Set only while the enlarged barcode screen was opened from here; the
                        // broadcast hands it the same new code.
                        if (activity.notiQrCodeRefresh) {//异步通知刷新二维码
                            Intent intent = new Intent(action);
                            intent.setPackage(activity.getPackageName());
                            intent.putExtra("code18", activity.code18Str);
                            activity.sendBroadcast(intent);
                        }

                        // Preloads the tip text for a later failure; the fail view stays hidden on
                        // this success path.
                        activity.tvErrorTip.setText("无法更新二维码，请稍后重试");
                        //成功，显示正常条形码二维码界面
                        activity.viewQrCodeContent.setVisibility(View.VISIBLE);
                        activity.viewFailQrCodeContent.setVisibility(View.GONE);
                    } else {
                        //失败，显示刷新失败界面
                        activity.showQrCodeErrorView();
                    }
                    break;
            }
        }
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    Handler handler = new MyHandler(this);

    /**
     * Runs on the handler's looper, not on a new thread. It fetches and then reposts itself, so
     * fetches start about 60 s apart.
     */
    Runnable refreshQrCodeThread = new Runnable() {
        @Override
        public void run() {
            produceQrCode();
            handler.postDelayed(this, 60000);
        }
    };

    Runnable payResultThread = new Runnable() {
        @Override
        public void run() {
            // Rescheduled before the check, so the 500 ms cadence does not depend on what
            // circulateCheckPayResult does.
            handler.postDelayed(this, 500);

            // Subscriber is the customer code as text followed by outId, e.g. customer code 12 and
            // outId "2021001" give "122021001".
            String customerCode = String.valueOf(CardSession.getInstance().getCustomCode());
            Log.d("outID====>", outId);
            customerCode += outId;
            String url = Constant.URL_PUSH_RESULT + "?subscriber=" + customerCode;

            VirtualCardBusiness.getInstance(VirtualCardHomeActivity.this).
                    circulateCheckPayResult(
                            VirtualCardHomeActivity.this, url, (data) -> {
                                AppLog.debug("capVirtualCardBusiness：", "执行支付结果完成");
                                Message msg = handler.obtainMessage(HWHAT_RESULT_PAY);
                                Bundle bundle = new Bundle();
                                bundle.putString("data", data);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            });
        }
    };


    @Override
    public void onClick(View v) {
        // Cleared on every click and set again only in the enlarged-barcode branch below.
        notiQrCodeRefresh = false;
        if (v.getId() == R.id.btnBarBack_sdk_virtual_card) {
            finish();
        } else if (v.getId() == R.id.tvQrCodeTip) {
            handleRefreshQrCode();
        } else if (v.getId() == R.id.imgBarCode) {//点击屏幕放大
            // Without a code there is nothing to enlarge, so the tap is ignored.
            if (StringUtils.isNotEmpty(code18Str)) {
                Intent i = new Intent(VirtualCardHomeActivity.this, BarCodeActivity.class);
                i.putExtra("code18", code18Str);
                startActivity(i);
                overridePendingTransition(R.anim.zoomin_sdk_virtual_card, 0);
                notiQrCodeRefresh = true;
            }
        } else if (v.getId() == R.id.tvErrorTip) {
            // Opens settings only when the no-network message is showing and the network is still
            // down; systemErrorInitView hides this view, so the other message cannot be tapped.
            if ("手机网络不可用，请检查设置".equals(tvErrorTip.getText().toString()) && !DeviceUtil.checkNetWorkStatus(this)) {
                DeviceUtil.openNetSettings(this);
            }
        } else if (v.getId() == R.id.btnSetNetwork) {
            DeviceUtil.openNetSettings(this);
        } else if (v.getId() == R.id.ll_to_nfc) {
            Intent intent = new Intent(this, VirtualCard_NFC.class);
            startActivity(intent);
        }
    }

    /**
     * 手动刷新二维码
     */
    public void handleRefreshQrCode() {
        AppLog.debug(TAG, "handleRefreshQrCode--start");
        // 刷新二维码
        produceQrCode();
    }

    private void produceQrCode() {
        // The callback's string, including null or empty, is always posted as
        // MSG_GET_QRCODE_FILEPATH; the handler treats an empty value as failure and shows the
        // error view.
        GetQrCodeUtil.getInstance(this).getCapQrCode(s -> {
            Message msg = handler.obtainMessage(MSG_GET_QRCODE_FILEPATH);
            Bundle bundle = new Bundle();
            bundle.putString("code18", s);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }, scardsnr);
    }

    private static final int REQCODE_PWD = 101;
    private static final int REQCODE_FORCEREFRESHQRCODE = 102;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug("VirtualCardHomeActivity:", "onActivityResult");
        if (requestCode == REQCODE_PWD) {//密码页面回调
            // Any result other than RESULT_OK, including a cancel, closes this screen.
            if (resultCode != Activity.RESULT_OK) {//未成功返回则关闭页面
                finish();
            }
        } else if (requestCode == REQCODE_FORCEREFRESHQRCODE) {//虚拟卡支付成功回调
            // The return from the pay-result page forces a new code, unless a forced fetch is
            // already pending.
            forceRefreshQrCode();
        }
    }

    @Override
    public void onDestroy() {
        qrCodeLoading = false;
        AppLog.debug(TAG, "onDestroy");
        qrCodeLoading = false;
        // Passing null removes every pending message and runnable on this handler, so no refresh
        // or pay-check runs after destroy.
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(payResultThread);
        handler.removeCallbacks(refreshQrCodeThread);
        super.onDestroy();
    }

    public void forceRefreshQrCode() {
        AppLog.debug(TAG, "listener-refqr--loading" + qrCodeLoading);
        // At most one forced fetch is pending at a time. The timed, resume and tap fetches bypass
        // this flag, and any code message clears it.
        if (!qrCodeLoading) {
            AppLog.debug(TAG, "listener-refqr");
            qrCodeLoading = true;
            produceQrCode();
        }
    }

    /**
     * Public entry to the same error view that handleMessage shows on an empty code.
     */
    public void showQrErrorView() {
        AppLog.debug(TAG, "showQrErrorView");
        //失败，显示刷新失败界面
        showQrCodeErrorView();
    }

    /**
     * 显示二维码失败界面
     */
    private void showQrCodeErrorView() {
        // Connectivity is checked when the view is shown and decides which of the two error
        // layouts appears.
        progressBar.setVisibility(View.GONE);
        viewQrCodeContent.setVisibility(View.GONE);
        viewFailQrCodeContent.setVisibility(View.VISIBLE);

        if (!DeviceUtil.checkNetWorkStatus(this)) {
            invalidNetInitView();
        } else {
            systemErrorInitView();
        }
    }

    /**
     * 系统错误
     */
    private void systemErrorInitView() {
        // This text is set but then hidden below; only the no-network text is visible and drives
        // the tap check in onClick.
        tvErrorTip.setText("无法连接到学校网络，请稍后重试");
        viewErrorNetwork.setVisibility(View.GONE);
        viewErrorQrCode.setVisibility(View.VISIBLE);
        imgErrorQRcode.setImageResource(R.drawable.sdk_virtual_card_icon_ecard_net_fail);
        tvErrorTip.setVisibility(View.GONE);
    }

    /**
     * 无效网络
     */
    private void invalidNetInitView() {
        // The exact string is compared in onClick to decide whether a tap opens network settings.
        tvErrorTip.setText("手机网络不可用，请检查设置");
        viewErrorNetwork.setVisibility(View.VISIBLE);
        viewErrorQrCode.setVisibility(View.GONE);
        imgErrorQRcode.setImageResource(R.drawable.sdk_virtual_card_icon_qr_error);
        tvErrorTip.setVisibility(View.VISIBLE);
    }

    /**
     * 设置支付方式
     */
    @SuppressLint("SetTextI18n")
    public void setPayWay() {
        // The normal and fail layouts each have their own icon and label, so both are set to stay
        // in step.
        imgPayWayIcon.setImageResource(R.mipmap.ic_launcher);
        imgFailPayWayIcon.setImageResource(R.mipmap.ic_launcher);

        // A missing extra shows up as the text "null", because Java string concatenation writes
        // null that way.
        tvStudentName.setText(userName + "的校园卡(" + outId + ")");
        tvFailStudentName.setText(userName + "的校园卡(" + outId + ")");

    }

    //传入url启动webview
    public static boolean openWanXiaoWebViewForResult(Activity activity, String url, int requestCode) {
        if (activity != null) {
            try {
                // Wraps url in a JSON object, URL-encodes it as UTF-8 and passes it as the data
                // parameter of a custom-scheme URI. If encoding throws, the raw JSON is used
                // instead.
                JSONObject jsonArgs = new JSONObject();
                jsonArgs.put("url", url);
                String urlArgs;
                try {
                    urlArgs = URLEncoder.encode(jsonArgs.toJSONString(), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    urlArgs = jsonArgs.toJSONString();
                }
                String urlWanXiao = String.format(
                        Locale.CHINA,
                        "wanxiao://17wanxiao.com?page=webBrowser&data=%s", urlArgs);
                Intent intent = new Intent();
                intent.setData(Uri.parse(urlWanXiao));
                // If no installed app handles the URI, startActivityForResult throws
                // ActivityNotFoundException, which is caught below so the method returns false.
                activity.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int getParentContainerLayoutId() {
        // The base activity inflates this layout, so every view looked up in initView must be in
        // it.
        return R.layout.sdk_virtual_card_home_activity;
    }
}
