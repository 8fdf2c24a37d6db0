/*
 * Background service that checks the foreground app about once a second and opens a lock screen
 * for packages where lockUtil.ifAppLock is true and lockUtil.ifReAppLock is false. On API 22 and
 * above it takes the most recently used package from UsageStatsManager; below that it reads the
 * top running task. A match goes as a message to handler, which starts LockActivityNumber or
 * LockActivity according to the "lock_mode" setting. oldApp holds the package just sent, so
 * repeated polls do not send it again until the handler clears it. Screen-off and returning to
 * MainApplication.zhuomian can both call lockUtil.reLockApp(null), depending on settings.
 */
package com.fenvaro.tools.applock.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenvaro.tools.applock.MainApplication;
import com.fenvaro.tools.applock.activity.LockActivity;
import com.fenvaro.tools.applock.activity.LockActivityNumber;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.ScreenObserver;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Package com.fenvaro.tools.applock.service
 */
public class ObserverOpenApp extends Service {
    ActivityManager mActivityManager;
    String lastapp = "";
    /**
     * Package whose lock screen was last requested; the empty string means none is pending. It is
     * read and set under lock.
     */
    String oldApp;
    Lock lock;
    private ScreenObserver mScreenObserver;
    private String TAG = "ScreenObserverActivity";
    private boolean flag = true;
    LockUtil lockUtil;
    SettingmenuSetting setting;

    /**
     * The service is only started, never bound, so onBind returns null.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // oldApp and lock are set here because runnable reads both on every poll.
        oldApp = "";
        lock = new ReentrantLock();
        super.onCreate();
        Log.v("LockService", "onCreate");
        mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        lockUtil = new LockUtil(getApplicationContext());
        setting = new SettingmenuSetting(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first start command registers a screen observer and begins a polling chain; onDestroy
        // ends both.
        if (mScreenObserver == null) {
            openScreenObserver();
            watchApp();
        }
        // With START_STICKY the system recreates the service after killing it, and may pass a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * When the screen turns off, lockUtil.reLockApp(null) is called if the "relock" setting is
     * true; an unset setting counts as true.
     */
    private void openScreenObserver() {
        mScreenObserver = new ScreenObserver(this);
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.e("screenEvent", "onScreenOn");
            }

            @Override
            public void onScreenOff() {
                if (setting.getBoolean("relock", true)) {
                    lockUtil.reLockApp(null);
                }
                Log.e("screenEvent", "onScreenOff");
            }
        });
    }

    /**
     * Created in watchApp on the thread that called it; runnable reposts itself here.
     */
    Handler handler2;

    private void watchApp() {
        handler2 = new Handler();

        // The first poll runs 200 ms after start; each later poll runs 1000 ms after the previous
        // one ends.
        handler2.postDelayed(runnable, 200);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Below API 22 the running-tasks path is used, and it takes the lock itself.
            if (Build.VERSION.SDK_INT < 22) {
                getOpenapp1();
            } else {
                lock.lock();
                String foregroundApp1 = null;
                if (getForegroundApp() != null) {
                    Log.e("getForegroundApp()", lockUtil.ifAppLock(foregroundApp1) + "  " + lockUtil.ifReAppLock(foregroundApp1));
                    foregroundApp1 = getForegroundApp();

                    // Coming back to the MainApplication.zhuomian package calls reLockApp(null)
                    // unless the "allow" setting is true.
                    if (MainApplication.zhuomian.equals(foregroundApp1)) {
                        if (!setting.getBoolean("allow")) {
                            lockUtil.reLockApp(null);
                        }
                    }
                    // A message is sent only when all four checks pass: locked, ifReAppLock false,
                    // not equal to oldApp, and not the one listed launcher package. For example,
                    // if oldApp is "a.b" and this poll sees "a.b" again, nothing is sent.
                    if (lockUtil.ifAppLock(foregroundApp1) && !lockUtil.ifReAppLock(foregroundApp1) && !oldApp.equals(foregroundApp1) && !foregroundApp1.equals("com.huawei.android.launcher")) {
                        Log.e("getForegroundApp()", "------------------");
                        // oldApp is set before the message is handled, so a poll that runs before
                        // the handler clears it skips the same package.
                        oldApp = foregroundApp1;
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        lastapp = foregroundApp1;
                        bundle.putString("packname", foregroundApp1);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
                lock.unlock();
            }
            // The repost happens on every path, so polling goes on until onDestroy removes the
            // callback.
            handler2.postDelayed(this, 1000);

        }
    };
    /**
     * Built when the service object is created. It handles what == 1 by starting the lock screen
     * and passing the package on as the "packname" extra.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Intent intent = null;
                // A lock_mode of 0 picks LockActivityNumber; 1, which is also the default when the
                // setting is unset, picks LockActivity.
                if (setting.getInt("lock_mode", 1) == 0) {
                    intent = new Intent(ObserverOpenApp.this, LockActivityNumber.class);
                } else if (setting.getInt("lock_mode", 1) == 1) {
                    intent = new Intent(ObserverOpenApp.this, LockActivity.class);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because a Service, not an Activity, starts this
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("packname", msg.getData().getString("packname"));
                startActivity(intent);
                // Clearing oldApp after the start lets the same package trigger a lock screen
                // again on a later poll.
                oldApp = "";
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });

    /**
     * Queries stats for the last 2000 ms and keeps the entry with the largest getLastTimeUsed. For
     * example, A used at 100 and B at 150 gives B; on a tie the earlier entry stays. Returns null
     * when the list is empty, which is also what queryUsageStats gives without usage-access
     * permission.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getForegroundApp() {
        String currentApp = null;
        long ts = System.currentTimeMillis();
        UsageStatsManager usm = getUsageStatsManager(getApplicationContext());
        List<UsageStats> queryUsageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - 2000, ts);
        if (queryUsageStats == null || queryUsageStats.isEmpty()) {
            return currentApp;
        }
        UsageStats recentStats = null;
        for (UsageStats usageStats : queryUsageStats) {
            if (recentStats == null || recentStats.getLastTimeUsed() < usageStats.getLastTimeUsed()) {
                recentStats = usageStats;
            }
        }
        currentApp = recentStats.getPackageName();
        return currentApp;
    }

    /**
     * Returns daily stats from one year ago up to now, using the same system service lookup as the
     * poll.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static List<UsageStats> getUsageStatsList(Context context) {
        UsageStatsManager usm = getUsageStatsManager(context);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1); // 一年前
        long startTime = calendar.getTimeInMillis();

        List<UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
        return usageStatsList;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static UsageStatsManager getUsageStatsManager(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return usm;
    }

    /**
     * Reads the package of the top activity of the single most recent task. Unlike the API 22+
     * path, it has no launcher exclusion and does not set lastapp.
     */
    private void getOpenapp1() {
        String packageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        Log.e("openApp", packageName);
        if (MainApplication.zhuomian.equals(packageName)) {
            if (!setting.getBoolean("allow")) {
                lockUtil.reLockApp(null);
            }
        }
        lock.lock();
        // The lock covers the check and the setting of oldApp together.
        if (lockUtil.ifAppLock(packageName) && !lockUtil.ifReAppLock(packageName) && !oldApp.equals(packageName)) {
            oldApp = packageName;
            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("packname", packageName);
            message.setData(bundle);
            handler.sendMessage(message);
        }
        lock.unlock();
    }

    @Override
    public void onDestroy() {
        // Ends this instance's screen observer and polling, removes any foreground notification,
        // then starts this service again while it is being destroyed.
        if (mScreenObserver != null) {
            mScreenObserver.stopScreenStateUpdate();
            handler2.removeCallbacks(runnable);
        }
        // Removes any notification left by a foreground start before the service is started again.
        stopForeground(true);
        Intent localIntent = new Intent();
        localIntent.setClass(this, ObserverOpenApp.class);
        this.startService(localIntent);
    }
}
