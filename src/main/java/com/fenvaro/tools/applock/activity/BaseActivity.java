package com.fenvaro.tools.applock.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompat activity that MainActivity extends, so it can use a Toolbar as its action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
