package com.fenvaro.tools.applock;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: a phone always has a home screen, so one is registered before MainApplication
 * starts (its onCreate reads it).
 */
public class HostApplication extends MainApplication {
    public static final ComponentName HOME = new ComponentName("com.example.launcher", "com.example.launcher.Home");

    @Override
    public void onCreate() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(getPackageManager()).addActivityIfNotPresent(HOME);
        shadowOf(getPackageManager()).addIntentFilterForActivity(HOME, home);
        super.onCreate();
    }
}
