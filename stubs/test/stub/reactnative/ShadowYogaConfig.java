package stub.reactnative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for Yoga's native layout configuration: allocation answers a non-zero handle. */
@Implements(className = "com.facebook.yoga.YogaConfig", isInAndroidSdk = false)
public class ShadowYogaConfig {

    @Implementation
    protected long jni_YGConfigNew() {
        return 1;
    }
}
