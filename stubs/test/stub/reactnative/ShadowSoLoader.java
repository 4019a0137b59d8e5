package stub.reactnative;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for SoLoader, React Native's loader of native libraries. The libraries it would load
 * are built for Android devices and can't be loaded by a JVM; the Java classes that need them run
 * against the other shadows in this folder instead, so loading reports success and does nothing.
 */
@Implements(className = "com.facebook.soloader.SoLoader", isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }
}
