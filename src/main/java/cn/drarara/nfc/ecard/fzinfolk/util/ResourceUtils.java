package cn.drarara.nfc.ecard.fzinfolk.util;

import android.content.Context;

/**
 * Looks a resource up by name in the app's package; 0 when there is none.
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }
}
