package stub.reactnative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the native half of React Native's arrays: the items live in this Java list. */
@Implements(className = "com.facebook.react.bridge.ReadableNativeArray", isInAndroidSdk = false)
public class ShadowReadableNativeArray {

    /** Items as the native side holds them: null, Boolean, Double, String, native maps and arrays. */
    final List<Object> items = new ArrayList<>();

    @Implementation
    protected Object[] importArray() {
        return items.toArray();
    }

    @Implementation
    protected Object[] importTypeArray() {
        Object[] types = new Object[items.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ShadowReadableNativeMap.typeOf(items.get(i));
        }
        return types;
    }
}
