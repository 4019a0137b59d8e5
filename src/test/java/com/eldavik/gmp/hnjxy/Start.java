package com.eldavik.gmp.hnjxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;
import com.eldavik.gmp.hnjxy.scheme.sdk.SchemeRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

import stub.hostserver.HostServer;
import stub.payserver.PayServer;
import stub.reactnative.JsApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): starts the app as Android starts it, under Robolectric, against
 * the stand-in host server, and prints the launcher's screen. Given -Dbridge, a call that JS makes
 * of NativeApiCollection.callNative ({"action":…,"data":…}) or a JSON array of such calls, it makes
 * them in turn and prints each answer, the notices sent to JS and the screens opened. Given -Dpage
 * (and -Ddata, JSON), it opens the app's scheme URL of that page, as a link would, and prints the
 * screens that follow. -Dlog=true adds the app's log.
 *
 *   mvn -B -q test -Dtest=Start -Dbridge='{"action":"deviceInfo"}'
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HostServer.start();
        PayServer.start();
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        Activity launcher = AppRun.start();
        AppRun.settle();
        print("== " + AppRun.screen(launcher));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("== 3 s later: " + AppRun.screen(launcher));
        String bridge = System.getProperty("bridge");
        if (bridge != null) {
            Object parsed = JSON.parse(bridge, Feature.OrderedField);
            for (Object call : parsed instanceof JSONArray ? (JSONArray) parsed : Collections.singletonList(parsed)) {
                int notices = JsApp.events("NATIVE_NOTICE").size();
                String info = JSON.toJSONString(call);
                print(">> callNative " + info);
                print("<< " + JsApp.callNative(info, 3000));
                String dialog = AppRun.dialog();
                if (dialog != null) {
                    print("== dialog: " + dialog);
                }
                follow();
                AppRun.settle();
                for (Object notice : JsApp.events("NATIVE_NOTICE").subList(notices, JsApp.events("NATIVE_NOTICE").size())) {
                    print("<< NATIVE_NOTICE " + JSON.toJSONString(notice));
                }
            }
        }
        String page = System.getProperty("page");
        if (page != null) {
            IntentFilter scheme = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getIntentFiltersForActivity(
                    new ComponentName(RuntimeEnvironment.getApplication(), SchemeRouter.class)).get(0);
            Uri url = Uri.parse(scheme.getDataScheme(0) + "://" + scheme.getDataAuthority(0).getHost())
                    .buildUpon().appendQueryParameter("page", page)
                    .appendQueryParameter("data", System.getProperty("data", "{}")).build();
            print(">> page " + page + " " + System.getProperty("data", "{}"));
            open(new Intent(Intent.ACTION_VIEW, url));
            follow();
        }
    }

    /** Opens the screens the app asked for and prints them; an exception on the main thread ends that. */
    private static void follow() throws Exception {
        try {
            for (Intent next; (next = AppRun.nextStarted()) != null; ) {
                open(next);
            }
        } catch (RuntimeException e) {
            print("   (the screen stopped: " + e + ")");
        }
    }

    private static void open(Intent intent) throws ClassNotFoundException {
        print("-> " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        try {
            Activity screen = AppRun.open(intent);
            print(screen.isFinishing() ? "== " + screen.getClass().getSimpleName() + " (closed)" : "== " + AppRun.screen(screen));
        } catch (RuntimeException e) {
            print("   (the screen stopped: " + e + ")");
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
