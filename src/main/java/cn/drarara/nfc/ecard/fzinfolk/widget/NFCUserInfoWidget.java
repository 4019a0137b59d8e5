/*
 * Inflates a user info card and fills in the name, student number, a combined balance, the school
 * name and a school badge image. The badge is either a bundled drawable or a picture downloaded on
 * a separate thread. That thread stores the picture in the bitmap field and sends message 1 to
 * handler, which sets it on the image view on the thread that created the widget. getNoLKTextview
 * hands the caller one text view to fill in itself.
 */
package cn.drarara.nfc.ecard.fzinfolk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

/**
 * 用户信息（头像、学校、姓名等）
 *
 */
public class NFCUserInfoWidget extends LinearLayout {

    private NFCUserMarkImageView nfc_school_my_pic; //头像
    private TextView nfc_school_name;        //学校名称
    private TextView nfc_user_name;          //用户姓名
    private TextView nfc_stu_num;            //学（工）号
    private TextView fzinfo_nfc_lk_money;    //乐卡余额
    private TextView nfc_nolk_text;

    public NFCUserInfoWidget(Context context) {
        super(context);

        init();
    }

    public NFCUserInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fzinfo_nfc_lk_userinfo, this);

        this.nfc_school_my_pic = (NFCUserMarkImageView) findViewById(R.id.nfc_school_my_pic);
        this.nfc_school_name = (TextView) findViewById(R.id.nfc_school_name);
        this.nfc_user_name = (TextView) findViewById(R.id.nfc_user_name);
        this.nfc_stu_num = (TextView) findViewById(R.id.nfc_stu_num);
        this.fzinfo_nfc_lk_money = (TextView) findViewById(R.id.fzinfo_nfc_lk_money);
        this.nfc_nolk_text = (TextView) findViewById(R.id.nfc_nolk_text);
    }

    //设置姓名、学号、余额
    public void setNameText(String name, String stuno, int lkMoney, int sbtMoney) {
        this.nfc_user_name.setText(name);
        this.nfc_stu_num.setText(stuno);

        // Both amounts are in hundredths. They are added as BigDecimal values built from their
        // decimal strings, then formatted to two places; for example lkMoney 1234 and sbtMoney 56
        // give 12.34 plus 0.56, shown as "¥ 12.90".
        String strlkMoney = String.valueOf(lkMoney / (double) 100);
        BigDecimal n = new BigDecimal(String.valueOf(strlkMoney));

        String strSubMoney = String.valueOf(sbtMoney / (double) 100);
        BigDecimal m = new BigDecimal(String.valueOf(strSubMoney));
        n = n.add(m);
        DecimalFormat df2 = new DecimalFormat("0.00");
        if (!TextUtils.isEmpty(strlkMoney)) {
            strlkMoney = df2.format(n);
        } else {
            strlkMoney = "--.--";
        }

        this.fzinfo_nfc_lk_money.setText("¥ " + strlkMoney);
    }

    public TextView getNoLKTextview() {
        return this.nfc_nolk_text;
    }

    private Bitmap bitmap;
    /**
     * Created with no Looper argument, so it delivers on the looper of the thread that constructs
     * the widget, normally the UI thread, which lets the download thread hand its result over.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                nfc_school_my_pic.setImageBitmap(bitmap);
            }
        }
    };

    //设置学校信息
    //学校名称、配置的学校名称、学校图标地址
    public void setSchoolName(String stoName, String configedStoName, String strUrl) {
        this.nfc_school_name.setText(stoName);
        // The badge is downloaded only when the configured name is non-empty and equal to the
        // shown school name; any other case uses the bundled badge icon.
        if (!TextUtils.isEmpty(configedStoName) && configedStoName.equals(stoName)) {
            getBitMBitmap(strUrl);
        } else {
            nfc_school_my_pic.setImageResource(R.drawable.fzinfo_nfc_school_badge_icon);
        }
    }

    //获取图片切换bitmap
    public void getBitMBitmap(final String urlpath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URLConnection conn = null;
                InputStream in = null;
                // On an IOException no message is sent and the image view keeps what it showed.
                // The stream is closed and an HTTP connection is disconnected in every case.
                try {
                    URL url = new URL(urlpath);
                    conn = url.openConnection();
                    conn.connect();
                    in = conn.getInputStream();
                    // The field is written here on the worker thread and read by handler after the
                    // message arrives.
                    bitmap = BitmapFactory.decodeStream(in);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }

            }
        }).start();
    }

}
