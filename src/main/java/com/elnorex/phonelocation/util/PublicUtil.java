/*
 * Reads the app's version name from the package manager, returning an empty string if the lookup
 * throws.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;

import com.elnorex.phonelocation.MyApplication;

public class PublicUtil {

    public static String getVersionName() {
        Context context = MyApplication.context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
