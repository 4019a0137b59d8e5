package unnamed;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /** Empties the app's cache folders, internal and external. */
    public static void clearAll(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
