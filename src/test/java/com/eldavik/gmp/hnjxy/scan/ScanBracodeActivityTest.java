package com.eldavik.gmp.hnjxy.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.VcardSession;
import com.eldavik.gmp.hnjxy.virtualcard.util.QRCodeUtil;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Scanning a code: the server says where it leads, else the text is shown. */
@RunWith(RobolectricTestRunner.class)
public class ScanBracodeActivityTest {

    private static Intent scan(String content) throws Exception {
        ScanBracodeActivity activity = Robolectric.setupActivity(ScanBracodeActivity.class);
        activity.decodeFrame(new QRCodeUtil().Create2DCode(content, 300, 300, 2));
        AppRun.await(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aKnownCodeOpensItsPageAnUnknownOneIsShownAsText() throws Exception {
        VcardSession.signIn(1);
        VcardSession.host.codes.put("campus://canteen/7", "https://h5.vcard.example/canteen/7");
        Intent page = scan("campus://canteen/7");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.vcard.example/canteen/7", page.getStringExtra(WebViewActivity.EXTRA_URL));

        Intent shown = scan("just some text");
        assertEquals(ScanBracodeResultActivity.class.getName(), shown.getComponent().getClassName());
        ScanBracodeResultActivity result = Robolectric.buildActivity(ScanBracodeResultActivity.class, shown).setup().get();
        result.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("just some text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void portalLinksOpenAtOnceAndEmptyScansClose() {
        ScanBracodeActivity scanner = Robolectric.setupActivity(ScanBracodeActivity.class);
        scanner.scanSucess("appscheme://portal.example/home");
        assertEquals("appscheme://portal.example/home", shadowOf(scanner).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
        assertFalse(scanner.isFinishing());

        scanner.scanSucess("");
        assertEquals("未获取扫描结果", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void resultScreenWarnsBlocksOrRedirects() {
        Context app = RuntimeEnvironment.getApplication();
        ScanBracodeResultActivity warning = Robolectric.buildActivity(ScanBracodeResultActivity.class,
                ScanBracodeResultActivity.createIntent(app, ScanBracodeResultActivity.TYPE_WARNING, "http://risky.example")).setup().get();
        warning.findViewById(R.id.btn_goon).performClick();
        assertEquals("http://risky.example", shadowOf(warning).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
        assertTrue(warning.isFinishing());

        ScanBracodeResultActivity black = Robolectric.buildActivity(ScanBracodeResultActivity.class,
                ScanBracodeResultActivity.createIntent(app, ScanBracodeResultActivity.TYPE_BLACKLIST, "http://bad.example")).setup().get();
        black.findViewById(R.id.btn_black_ok).performClick();
        assertTrue(black.isFinishing());
        assertEquals(null, shadowOf(black).getNextStartedActivity());

        ScanBracodeResultActivity redirect = Robolectric.buildActivity(ScanBracodeResultActivity.class,
                ScanBracodeResultActivity.createIntent(app, ScanBracodeResultActivity.TYPE_REDIRECT, "https://h5.vcard.example/a")).setup().get();
        assertEquals("https://h5.vcard.example/a", shadowOf(redirect).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
        assertTrue(redirect.isFinishing());
    }
}
