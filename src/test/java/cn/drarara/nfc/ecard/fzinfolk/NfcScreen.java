package cn.drarara.nfc.ecard.fzinfolk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.drarara.nfc.ecard.fzinfolk.base.BaseFZinfoLKActivity;
import cn.drarara.nfc.ecard.fzinfolk.base.FZBaseNFCActivity;
import cn.drarara.nfc.standin.TsmServerStandIn;
import cn.drarara.nfc.standin.VmcardServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: the two servers on this machine, the claim screen opened with the host's extras,
 * tags handed to it the way foreground dispatch does, and waits for its background tasks.
 */
class NfcScreen {
    final TsmServerStandIn tsm = new TsmServerStandIn();
    final VmcardServerStandIn vmcard = new VmcardServerStandIn();
    ActivityController<FZinfoLKActivity> controller;
    /** The screen's AsyncTasks still running; on this SDK they all go to the thread pool. */
    private final AtomicInteger running = new AtomicInteger();

    NfcScreen() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        System.setProperty("tsm.ecard.example", tsm.url());
        System.setProperty("vmcard.ecard.example", vmcard.url());
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // The screen keeps the adapter in a static field; each test's application has its own.
        ReflectionHelpers.setStaticField(FZBaseNFCActivity.class, "nfcAdapter", null);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
    }

    static Intent hostIntent(String ecardCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FZinfoLKActivity.class);
        intent.putExtra(BaseFZinfoLKActivity.KEY_PARAM_SCHOOLNAME, "测试大学");
        intent.putExtra(BaseFZinfoLKActivity.KEY_PARAM_CUSTOMERCODE, "1001");
        intent.putExtra(BaseFZinfoLKActivity.KEY_PARAM_UNITCODE, "U01");
        intent.putExtra(BaseFZinfoLKActivity.KEY_PARAM_MOBILE, "13800000000");
        intent.putExtra(BaseFZinfoLKActivity.KEY_PARAM_USERID, "42");
        if (ecardCode != null) {
            intent.putExtra(BaseFZinfoLKActivity.KEY_PARAM_ECARDCODE, ecardCode);
        }
        return intent;
    }

    FZinfoLKActivity open(String ecardCode) {
        controller = Robolectric.buildActivity(FZinfoLKActivity.class, hostIntent(ecardCode)).setup();
        return controller.get();
    }

    void tap(Tag tag) {
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
        controller.newIntent(intent);
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits until the tasks the test left running, and those they start in turn, have ended: the
     * next test points the settings at its own servers and runs the same main looper.
     */
    void close() throws Exception {
        try {
            waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        } finally {
            tsm.stop();
            vmcard.stop();
        }
    }
}
