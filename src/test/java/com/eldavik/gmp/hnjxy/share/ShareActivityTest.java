package com.eldavik.gmp.hnjxy.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.eldavik.gmp.hnjxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sharing a page to WeChat / QQ through the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

    private ShareActivity open() {
        Intent intent = ShareActivity.createIntent(RuntimeEnvironment.getApplication(),
                "校园卡", "一起来用校园卡", "https://h5.vcard.example/share", "https://h5.vcard.example/icon.png");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharesThePageThroughWeixinAndClosesWhenItAnswers() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        ShareActivity activity = open();

        activity.findViewById(R.id.tvShareToWeixinCircle).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("校园卡", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://h5.vcard.example/share"));
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureAndCancelAreToldAndCloseTheScreen() {
        ShareActivity activity = open();
        activity.findViewById(R.id.tvShareToQQ).performClick();
        assertEquals("没有安装应用", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        activity = open();
        activity.findViewById(R.id.tvShareToQzone).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
