/*
 * Keeps the application in a static context field, set in onCreate, for helpers that have no
 * context of their own, and a shared list of activities that exitApp finishes one by one.
 */
package com.elnorex.phonelocation;

import android.app.*;
import android.content.Context;

import java.util.*;

public class MyApplication extends Application {
    public static Context context;
    public static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
