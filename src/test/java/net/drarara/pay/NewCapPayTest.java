package net.drarara.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import cn.drarara.android.sdk.pay.NewCapPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import okio.Okio;

import stub.payserver.PayServer;

/** NewCapPay: the external pay app is downloaded when missing, and its install is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewCapPayTest {

    private List<String> broadcasts() {
        List<Intent> intents = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        java.util.ArrayList<String> actions = new java.util.ArrayList<>();
        for (Intent intent : intents) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void missingPayAppIsDownloadedAndHandedToTheInstaller() throws Exception {
        PayServer server = PayServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // on a phone the public Download folder lies in the external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NewCapPay.startPay(activity, server.baseUrl + "/apk/pay.apk", 117);
        PayScreens.await(() -> broadcasts().contains(NewCapPay.actionResultDownOver));

        // handed over through the app's FileProvider, as a file: URI is refused since Android 7
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.eldavik.gmp.hnjxy.provider/downloads/drarara_pay_117.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(server.apk, Okio.buffer(Okio.source(activity.getContentResolver().openInputStream(install.getData()))).readByteArray());
        assertFalse(broadcasts().contains(NewCapPay.actionResultExist));

        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:net.drarara.pay")));
        PayScreens.await(() -> broadcasts().contains(NewCapPay.actionResultInstall));
    }

    @Test
    public void currentPayAppIsReportedAndNotDownloadedAgain() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "net.drarara.pay";
        info.versionName = "2.0"; // newer than the offered 1.17 (117), compared part by part
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NewCapPay.startPay(activity, "http://127.0.0.1:9/apk/pay.apk", 117);

        assertTrue(broadcasts().contains(NewCapPay.actionResultExist));
        assertTrue(NewCapPay.isAppInstalled("net.drarara.pay"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void installIsReportedOnceHoweverOftenPayIsStarted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewCapPay.startPay(activity, "http://127.0.0.1:9/apk/pay.apk", 0);
        NewCapPay.startPay(activity, "http://127.0.0.1:9/apk/pay.apk", 0);

        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:net.drarara.pay")));
        PayScreens.await(() -> broadcasts().contains(NewCapPay.actionResultInstall));
        assertEquals(1, broadcasts().stream().filter(NewCapPay.actionResultInstall::equals).count());
    }
}
