/*
 * Sets up process-wide static state when the application starts: it keeps the application context,
 * records the default launcher's package name, measures the screen, and derives the height left
 * for the unlock grid. onCreate fills these fields in a fixed order, and other classes read them
 * later as plain static fields.
 */
package com.fenvaro.tools.applock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;

import com.fenvaro.tools.applock.utils.DensityUtil;

/**
 * Initialization app
 */
public class MainApplication extends Application {
    /**
     * Holds the package name of the default home app, or null when none can be resolved.
     */
    public static String zhuomian;
    public static Context context;
    public static int height;
    public static int width;
    public static int unlockheight;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        zhuomian = getLauncherPackageName(getApplicationContext());
        // Must run before getUnlockSize, because unlockheight is computed from the height that
        // getDeviceSize stores.
        getDeviceSize();
        getUnlockSize();
    }

    public static Context getAppContext() {
        return MainApplication.context;
    }

    /**
     * unlock sc grid size
     * GridSize = sc height - header height - footer height
     */
    public void getUnlockSize() {
        // Subtracts a 320 dp header and a 50 dp footer from the screen height. For example, if
        // dip2px turns 320 dp into 960 px and 50 dp into 150 px, a 1920 px screen gives 1920 - 960
        // - 150 = 810.
        unlockheight = (int) (height - DensityUtil.dip2px(getApplicationContext(), 320) - DensityUtil.dip2px(getApplicationContext(), 50));
    }

    /**
     * get sc height and width
     */
    public void getDeviceSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();
        width = wm.getDefaultDisplay().getWidth();
    }

    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        // Returns null when no home activity is resolved, or when the result belongs to the system
        // package "android", which is what resolution yields when no single default launcher is
        // chosen.
        if (res.activityInfo == null || res.activityInfo.packageName.equals("android")) {
            return null;
        } else {
            return res.activityInfo.packageName;
        }
    }
}
