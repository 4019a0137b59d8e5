/*
 * Shows an NFC screen with two panels, one for devices that report host card emulation and one for
 * devices that do not, and sets this window to full brightness. When the device supports it, the
 * activity asks the system to make CapecHostApduService the default payment service. The base
 * class's onCreate inflates the layout returned by getParentContainerLayoutId. initView then binds
 * the views and calls initData, which runs checkSupport4Hce and then setDefaultPaymentCategory.
 * Either help button opens a full-screen dialog of up to four FAQ images, built on first use and
 * reused afterwards; the header back item finishes the activity.
 */
package com.eldavik.gmp.hnjxy.virtualcard.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.base.HceBaseActivity;
import com.eldavik.gmp.hnjxy.virtualcard.service.CapecHostApduService;

import java.lang.reflect.Method;

/**
 *
 *  虚拟一卡通
 */
public class VirtualCard_NFC extends HceBaseActivity implements View.OnClickListener {

    private static final String TAG = "cap_vcard_nfc";

    private TextView head_text_title;
    private LinearLayout head_image_back;



    //NFC支持
    private View viewNfcSupport;
    private TextView tvNfcSupportTip;
    private Button btnNfcSupportHelp;

    //NFC不支持
    private View viewNfcUnSupport;
    private TextView tvNfcUnSupportTip;
    private Button btnNfcUnSupportHelp;

    /**
     * Request code used when starting the system screen that changes the default payment service,
     * so the result can be told apart in onActivityResult.
     */
    public static final int REQUESTCODE_SETDEFAULTPAYMENTCATEGORY = 10001;

    private static String URL_NFC4HCE_MOBILE_SUPPORT = "https://m.campus-app.example/h5/html/nfc_phone/index.html";

    /**
     * Stays null until the first help tap, then holds the built dialog so later taps only show it
     * again.
     */
    private Dialog fAQDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because the base class sets the content view there; before
        // that, every findViewById here would return null.
        initView();
    }

    @Override
  public int getParentContainerLayoutId() {
    return R.layout.sdk_virtal_card_fragment_nfc;
  }

  private void initView(){

      head_text_title = (TextView) findViewById(R.id.activity_head_text_title);
      head_text_title.setText("NFC");
      head_image_back = (LinearLayout) findViewById(R.id.activity_head_linea_back);
      head_image_back.setOnClickListener(this);



        viewNfcSupport = findViewById(R.id.viewNfcSupport);
        tvNfcSupportTip = (TextView)findViewById(R.id.tvNfcSupportTip);
        btnNfcSupportHelp = (Button)findViewById(R.id.btnNfcSupportHelp);
        btnNfcSupportHelp.setOnClickListener(this);



        viewNfcUnSupport = findViewById(R.id.viewNfcUnSupport);
        tvNfcUnSupportTip = (TextView)findViewById(R.id.tvNfcUnSupportTip);
        tvNfcUnSupportTip.setClickable(true);
        tvNfcUnSupportTip.setFocusable(true);
        tvNfcUnSupportTip.setOnClickListener(this);

        btnNfcUnSupportHelp = (Button)findViewById(R.id.btnNfcUnSupportHelp);
        btnNfcUnSupportHelp.setOnClickListener(this);

        initData();

        // The base class maps 255 to a screenBrightness of 255/255f = 1.0, which applies to this
        // window only.
        changeAppBrightness(255);
    }

    private void initData(){
        tvNfcUnSupportTip.setText("检测到你的手机可能不支持NFC功能");

        // The support check runs here to pick the panel, and setDefaultPaymentCategory runs it
        // again before doing anything.
        if(checkSupport4Hce(this)){
            viewNfcSupport.setVisibility(View.VISIBLE);
            viewNfcUnSupport.setVisibility(View.GONE);

            // The boolean result is ignored and any exception is printed, so a failed switch never
            // stops the screen from showing.
            try {
                setDefaultPaymentCategory(VirtualCard_NFC.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            viewNfcSupport.setVisibility(View.GONE);
            viewNfcUnSupport.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void onClick(View v) {
        // Both help buttons share one handler, so both open the same FAQ dialog.
        if(v.getId() == R.id.btnNfcSupportHelp || v.getId() == R.id.btnNfcUnSupportHelp){
            //帮助
            onCreateFAQDialog();
        }
        else if(v.getId() == R.id.activity_head_linea_back){
            finish();

        }
    }

    private void onCreateFAQDialog(){
        if(fAQDialog == null){
            fAQDialog = new Dialog(this, R.style.dialog);
            // Touches outside do not close the dialog; the click listener set below on the image
            // column closes it instead.
            fAQDialog.setCanceledOnTouchOutside(false);

            ScrollView scrollView = new ScrollView(this);
            scrollView.setFadingEdgeLength(0);

            scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setBackgroundColor(Color.parseColor("#FFFFFF") );


            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setBackgroundColor(Color.WHITE);
            linearLayout.setOrientation(LinearLayout.VERTICAL);


            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setClickable(true);
            linearLayout.setOnClickListener((v) -> { fAQDialog.dismiss();});
            scrollView.addView(linearLayout,layoutParams);



            // Insertion index that counts only the images actually added, so a missing resource
            // leaves no gap: if faq_2 is absent, faq_3 goes in at index 1.
            int sum = 0;

            // 依次加载 sdk_virtual_card_drawable_hce_faq_1 ~ 4，不存在的资源跳过
            for (int i = 0; i < 4; i++){
                // getIdByName returns 0 when no drawable has that name, and the loop then skips
                // that index.
                int id = getIdByName(this,"drawable","sdk_virtual_card_drawable_hce_faq_"+(i+1));
                if (id == 0){
                    continue;
                }

                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageResource(id);
                iv.setBackgroundColor(Color.parseColor("#FFFFFF") );

                linearLayout.addView(iv,sum, new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                sum++;

            }

            // requestWindowFeature has to come before setContentView, so both sit inside the
            // one-time build branch.
            fAQDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fAQDialog.setContentView(scrollView, params);
        }
        fAQDialog.show();

        // The window attributes are set after show() on every call: full width and height, alpha
        // 0.98, and zero decor padding, so the dialog covers the whole screen.
        Window window = fAQDialog.getWindow();
        if (null != window){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.alpha = 0.98f;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0,0,0,0);
        }
    }

    /**
     * Looks the name up under the given resource type in the app's own package; the result is 0
     * when nothing matches.
     */
    private int  getIdByName(Context context, String className, String name) {
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name,className,packageName);
    }

/**
 * 检测该设备是否支持HCE，这里通过对SDK版本和系统属性两个方面进行判断<br>
 * 1，是否是4.4以上<br>
 * 2，是否包含HCE特性描述文件
 */
 @TargetApi(Build.VERSION_CODES.KITKAT)
 public  static boolean checkSupport4Hce(Context context) {
     // Any exception from the package manager yields false, and so does a null context, because
     // getPackageManager then throws inside the try.
     try {

         PackageManager packageManager = context.getPackageManager();

         // The SDK check comes first because FEATURE_NFC_HOST_CARD_EMULATION is only defined from
         // KitKat on; the feature can be reported even while NFC is switched off.
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
             return false;

         //Android 4.4及以上
         return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
     } catch (Exception e) {
         e.printStackTrace();
         return false;
     }
 }

    /**
     * 适配非金融APP替换默认支付应用
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean setDefaultPaymentCategory(final Activity activity){

        // Returns false for an unsupported device, a null activity (caught by the support check),
        // LeMobile, a failed Meizu lookup, no NFC adapter or an exception from CardEmulation; true
        // only means the service was already the default or the change screen was started, not
        // that the user accepted.
        if(!checkSupport4Hce(activity))
            return false;

        final int sdkint = Build.VERSION.SDK_INT;
        if(activity == null || sdkint < Build.VERSION_CODES.KITKAT)
            return false;


        // Devices whose manufacturer string is exactly LeMobile skip the switch and report false.
        if("LeMobile".equals(android.os.Build.MANUFACTURER)){
            return false;
        }

        if(isFlyme() || "Meizu".equals(android.os.Build.MANUFACTURER)){
            // On Flyme or Meizu, the method continues only if Class.forName resolves this name; a
            // ClassNotFoundException returns false.
            try{
                Class.forName("com.meizu.connectivitysettings/.nfc.PaymentDefaultDialog");
            }catch (ClassNotFoundException e){
                e.printStackTrace();
                return false;
            }
        }


        final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);

        if (nfcAdapter == null)
            return false;

        nfcAdapter.isEnabled();

        try{
            final CardEmulation cardEmulation = CardEmulation.getInstance(nfcAdapter);

            // Identifies the HCE service by this app's package and the service's canonical class
            // name, the pair CardEmulation matches against.
            ComponentName compName = new ComponentName(activity, CapecHostApduService.class.getCanonicalName());
            boolean isDefault = cardEmulation.isDefaultServiceForCategory(compName, CardEmulation.CATEGORY_PAYMENT );

            // The system change-default screen is launched only when the service is not already
            // the payment default, so a repeat visit opens nothing.
            if (!isDefault) {

                        Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
                        intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);

                        intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, compName);
                        activity.startActivityForResult(intent,REQUESTCODE_SETDEFAULTPAYMENTCATEGORY);
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 判断是否为魅族系统
     */
    private static boolean isFlyme(){
        // getMethod throws NoSuchMethodException when Build has no public hasSmartBar method; the
        // empty catch then leaves ret false.
        boolean ret = false;
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            Log.e("hce_util", method == null ? "true" : "false");
            if (method != null) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

}
