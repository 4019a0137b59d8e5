package cn.drarara.nfc.ecard.fzinfolk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtil {
    private SharedPreferences preferences;

    public CacheUtil(Context context) {
        preferences = context.getSharedPreferences("fzinfolk_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
