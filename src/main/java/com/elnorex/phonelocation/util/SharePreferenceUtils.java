/*
 * Key-value access to the "config" preferences file, fetched again from the application context on
 * every call.
 */
package com.elnorex.phonelocation.util;

import android.content.*;

import com.elnorex.phonelocation.MyApplication;

public class SharePreferenceUtils {

    private static SharedPreferences preferences() {
        return MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        // Booleans are stored as booleans and everything else as String.valueOf text, so a null
        // value is stored as "null".
        if (value instanceof Boolean) {
            preferences().edit().putBoolean(key, (Boolean) value).apply();
        } else {
            preferences().edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static String get(String key) {
        // Returns null for a missing key; a key stored as a boolean makes getString throw
        // ClassCastException.
        return preferences().getString(key, null);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
