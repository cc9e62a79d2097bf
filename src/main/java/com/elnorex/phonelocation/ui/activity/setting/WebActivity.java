/*
 * Uses the "title" extra of the starting intent as the screen title, and keeps the default title
 * when that extra is missing.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
    }
}
