package com.fenvaro.tools.applock;

import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as the user or the system would: draw on a pattern grid, install an app,
 * report an app in the foreground through the usage stats.
 */
public class TestSupport {

    /** Draws a pattern through the grid's cells (ids 1 to 9, row by row) as one touch gesture. */
    public static void draw(ViewGroup grid, int... cells) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            View cell = grid.findViewById(cells[i]);
            float x = (cell.getLeft() + cell.getRight()) / 2f;
            float y = (cell.getTop() + cell.getBottom()) / 2f;
            if (i == 0) {
                touch(grid, time, MotionEvent.ACTION_DOWN, x, y);
            }
            touch(grid, time, MotionEvent.ACTION_MOVE, x, y);
            if (i == cells.length - 1) {
                touch(grid, time, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    /** A finger's tap: down and up on the view, which clicks it only when it is enabled and clickable. */
    public static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        touch(view, time, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, time, MotionEvent.ACTION_UP, 5, 5);
    }

    private static void touch(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Installs an app with a launcher activity, as a user's phone has it. */
    public static void install(String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Reports the app as the one in the foreground now, as the usage stats of a phone do. */
    public static void foreground(String packageName) {
        usage(UsageStatsManager.INTERVAL_BEST, packageName);
    }

    /** Usage access granted: the daily usage stats are no longer empty. */
    public static void usageAccess() {
        usage(UsageStatsManager.INTERVAL_DAILY, RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void usage(int interval, String packageName) {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(interval,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }
}
