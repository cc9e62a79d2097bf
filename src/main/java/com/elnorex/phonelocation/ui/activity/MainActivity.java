/*
 * Sets the activity_main layout when created and does nothing else.
 */
package com.elnorex.phonelocation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnorex.phonelocation.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
