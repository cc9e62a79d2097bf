/*
 * Adds nothing to AppCompatActivity; its screen and title come from outside this class.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.support.v7.app.AppCompatActivity;

public class PayActivity extends AppCompatActivity {
}
