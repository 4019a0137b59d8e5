/*
 * Renders the HTML body of a pushed message, passed in the "MsgPush" intent extra, into a text
 * view using the RichText library with caching. RichText resources are released when the activity
 * is destroyed.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.MsgPush;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.RichText;

public class MessageDetailActivity extends BaseActivity {

    private MsgPush msgPush;
    private TextView htmlTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        StatusBarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.base_color),
                0);
        // The cache directory is set up before any fromHtml call uses it.
        RichText.initCacheDir(this);
        RichText.debugMode = true;
        showNoNetworkDialog();
        showContent();
    }

    private void showNoNetworkDialog() {
        // Despite its name, this only reads the serialized message from the extras, and no dialog
        // is shown.
        Bundle bundle = getIntent().getExtras();
        msgPush = (MsgPush) bundle.getSerializable("MsgPush");
    }

    private void showContent() {
        initTitleBar("消息详情");
        htmlTextView = (TextView) findViewById(R.id.html_text);
        // A missing message or null content leaves the text view empty.
        if (null != msgPush && msgPush.getPushcontent() != null) {
            RichText.fromHtml(msgPush.getPushcontent()).autoFix(false).cache(CacheType.all).into(htmlTextView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RichText.recycle();
    }
}
