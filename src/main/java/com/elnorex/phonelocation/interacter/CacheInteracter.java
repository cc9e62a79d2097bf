/*
 * Writes the last latitude and longitude into the "location" preferences file, each with its own
 * asynchronous apply.
 */
package com.elnorex.phonelocation.interacter;

import android.content.*;

public class CacheInteracter {
    private final SharedPreferences preferences;

    public CacheInteracter(Context context) {
        preferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public void setLatitude(double latitude) {
        // Stored as text, so 0.0 becomes "0.0" and readers must use getString and parse it.
        preferences.edit().putString("latitude", "" + latitude).apply();
    }

    public void setLongitude(double longitude) {
        preferences.edit().putString("longitude", "" + longitude).apply();
    }
}
