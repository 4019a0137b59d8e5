package stub.reactnative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Yoga's native layout node (React Native's flexbox engine, a native library). Only
 * allocation is answered (a non-zero handle); every other native call of the node does nothing, so
 * React Native's shadow tree is built and lays out at size zero.
 */
@Implements(className = "com.facebook.yoga.YogaNode", isInAndroidSdk = false)
public class ShadowYogaNode {

    @Implementation
    protected long jni_YGNodeNew() {
        return 1;
    }

    @Implementation
    protected long jni_YGNodeNewWithConfig(long config) {
        return 1;
    }
}
