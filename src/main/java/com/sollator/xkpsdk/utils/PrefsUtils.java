/*
 * Stores and reads single SharedPreferences values of basic types. The typed editor or getter is
 * chosen from the runtime class of the value or of the default. Writes go through ApplyCompat,
 * which prefers the asynchronous apply found by reflection and falls back to the synchronous
 * commit.
 */
package com.sollator.xkpsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtils {

    public static void put(Context context, String preferencesName, String key,
                           Object value) {
        SharedPreferences sp = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The five supported wrappers are stored with their own type. Anything else is stored as
        // its toString text, and a null value throws NullPointerException there.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        ApplyCompat.applyOrCommit(editor);
    }


    public static Object get(Context context, String preferencesName,
                             String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);

        // The default's class picks the getter, so it must match the stored type;
        // SharedPreferences throws ClassCastException when, say, an int was saved and a String
        // default is given. A null or unsupported default returns null.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    static class ApplyCompat {

        /**
         * Resolved once, when ApplyCompat is first used; null if the lookup fails.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class
                        .getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * On success it returns after apply, which queues the disk write. commit runs only when
         * the lookup failed or invoke threw, and then writes synchronously.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // apply 不可用或调用失败时改用 commit
            editor.commit();
        }
    }
}
