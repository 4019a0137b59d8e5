/*
 * Shows a share panel and sends the share data it was started with to whichever platform button
 * the user taps. The data arrives either as one serialized bean under the data key or as four
 * string extras, matching the two static intent builders at the bottom. A tap hands shareWith a
 * platform object from SharePlatforms together with the bean, and the listener there closes the
 * page on any outcome. Results that other apps return through onActivityResult are passed on to
 * ShareResultHandler.
 */
package com.eldavik.gmp.hnjxy.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.eldavik.gmp.hnjxy.R;

import unnamed.ToastUtils;
import unnamed.ShareResultHandler;
import unnamed.SharePlatforms;
import unnamed.SharePlatform;
import unnamed.ShareListener;

/**
 * 第三方分享平台 分享界面
 *
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Intent extra keys shared by createIntent and onClick; the code that writes the intent and
     * the code that reads it must use the same names.
     */
    public static String keyTitle = "title";
    public static String keyContent = "content";
    public static String keyUrl = "url";

    public static String keyIcon = "icon";

    /**
     * When this key is present, onClick ignores the four string keys and uses the bean alone.
     */
    public static String keyData = "data";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        initViews();
    }


    /**
     * 初始化控件
     */
    protected void initViews() {
        // The activity itself handles every button, and onClick tells them apart by view id.
        findViewById(R.id.tvShareToWeixin).setOnClickListener(this);
        findViewById(R.id.tvShareToWeixinCircle).setOnClickListener(this);
        findViewById(R.id.tvShareToQQ).setOnClickListener(this);
        findViewById(R.id.tvShareToQzone).setOnClickListener(this);
        findViewById(R.id.tvShareCancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        //提取数据
        SocialShareBean shareBean;
        // The bean is rebuilt on every tap, including cancel, so the extras are read fresh each
        // time.
        if (getIntent().hasExtra(keyData)) {
            shareBean = (SocialShareBean) getIntent().getSerializableExtra(keyData);
        } else {
            String title = getIntent().getStringExtra(keyTitle);
            String content = getIntent().getStringExtra(keyContent);
            String url = getIntent().getStringExtra(keyUrl);
            String icon= getIntent().getStringExtra(keyIcon);

            // The constructor takes icon before url, unlike createIntent's parameter order, so
            // keep these arguments in this order.
            shareBean = new SocialShareBean(title, content,icon, url);
        }

        switch (v.getId()) {
            case R.id.tvShareToWeixin: //分享到微信朋友
                shareWith(SharePlatforms.forWeixin(this), shareBean);
                break;
            case R.id.tvShareToWeixinCircle: //分享到微信朋友圈
                shareWith(SharePlatforms.forWeixinCircle(this), shareBean);
                break;
            case R.id.tvShareToQQ://分享到QQ
                shareWith(SharePlatforms.forQQ(this), shareBean);
                break;
            case R.id.tvShareToQzone://分享到QQ空间
                shareWith(SharePlatforms.forQzone(this), shareBean);
                break;
            case R.id.tvShareCancel://取消分享
                finish();
                break;
        }
    }


    private void shareWith(SharePlatform platform, SocialShareBean shareBean) {
        // Every outcome finishes the page; a failure first shows the returned message and a cancel
        // first shows a fixed message.
        platform.share(shareBean, new ShareListener() {

            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(getApplicationContext(), errorMsg);
                finish();
            }

            @Override
            public void onCancel() {
                ToastUtils.show(getApplicationContext(),"\u53d6\u6d88\u5206\u4eab");
                finish();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理第三方平台返回来的结果
        ShareResultHandler.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 根据分享数据 源 来构建分享页面的intent
     *
     * @param title   分享标题
     * @param content 分享内容
     * @param url     分享链接
     * @param icon    分享图标
     */
    public static Intent createIntent(Context context, String title, String content, String url,String icon) {
        // A null argument is stored as a null extra, and onClick then passes that null into the
        // bean.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(keyTitle, title);
        intent.putExtra(keyContent, content);
        intent.putExtra(keyUrl, url);
        intent.putExtra(keyIcon, icon);

        return intent;
    }


    /**
     * 根据可分享对象 构建分享页面的intent
     *
     * @return 启动分享页面的intent
     */

    public static Intent createIntentFromBean(Context context, SocialShareBean socialshareBean) {
        // Passing the bean here makes onClick skip the separate string extras entirely.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(keyData, socialshareBean);
        return intent;
    }


}
