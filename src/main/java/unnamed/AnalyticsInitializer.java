package unnamed;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/** Sets up Umeng analytics with the app key and channel. */
public class AnalyticsInitializer {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.init(context, appKey, channel, deviceType, pushSecret);
    }
}
