package stub.reactnative;

import android.os.Looper;

import com.facebook.react.bridge.ShadowCatalystInstanceImpl;
import com.facebook.react.bridge.WritableNativeArray;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the app's JS bundle (index.android.jsbundle is not in the tree). It does JS's part
 * and no more: it takes the calls the native side makes of JS (AppRegistry.runApplication, the
 * events sent through RCTDeviceEventEmitter, callback answers) and makes the calls JS makes of the
 * bridge module NativeApiCollection, with a callback.
 */
public class JsApp {

    /** One screen frame: the main thread runs what is due as its clock moves on by it. */
    static final Duration FRAME = Duration.ofMillis(16);

    /** The bundle the bridge loaded, or null before it did. */
    public static volatile String bundle;
    /** Calls of JS functions, in order: module, method, arguments. */
    public static final List<List<Object>> calls = new CopyOnWriteArrayList<>();
    private static final Map<Integer, List<Object>> answers = new ConcurrentHashMap<>();
    private static final AtomicInteger callbackIds = new AtomicInteger();

    public static void load(String url) {
        bundle = url;
    }

    public static void onCall(String module, String method, List<Object> arguments) {
        List<Object> call = new ArrayList<>();
        call.add(module);
        call.add(method);
        call.add(arguments);
        calls.add(call);
    }

    public static void onCallback(int id, List<Object> arguments) {
        answers.put(id, arguments);
    }

    /** The payloads of the events of this name that native sent to JS, e.g. "NATIVE_NOTICE". */
    public static List<Object> events(String name) {
        List<Object> payloads = new ArrayList<>();
        for (List<Object> call : calls) {
            List<?> arguments = (List<?>) call.get(2);
            if ("emit".equals(call.get(1)) && name.equals(arguments.get(0))) {
                payloads.add(arguments.size() > 1 ? arguments.get(1) : null);
            }
        }
        return payloads;
    }

    /**
     * NativeModules.NativeApiCollection.callNative(info, answer => ...): waits up to waitMillis
     * for the answer, running the main thread meanwhile; null when none came.
     */
    public static Object callNative(String info, long waitMillis) throws InterruptedException {
        int id = callbackIds.incrementAndGet();
        WritableNativeArray arguments = new WritableNativeArray();
        arguments.pushString(info);
        arguments.pushInt(id);
        ShadowCatalystInstanceImpl.callNativeModule("NativeApiCollection", "callNative", arguments);
        long end = System.currentTimeMillis() + waitMillis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            List<Object> answer = answers.remove(id);
            if (answer != null) {
                return answer.isEmpty() ? null : answer.get(0);
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
