package com.elnorex.phonelocation.util;

import android.content.*;

import com.elnorex.phonelocation.MyApplication;

public class SharePreferenceUtils {

    private static SharedPreferences preferences() {
        return MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static String get(String key) {
        return preferences().getString(key, null);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
