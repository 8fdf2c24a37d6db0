/*
 * Checks the ObserverOpenApp service, started before each test, against the app that the usage
 * stats report in the foreground. poll() reports a package, advances the main looper by a second
 * and returns the next activity started, or null if none was. A locked app gets the pattern lock
 * screen by default and the number screen with "lock_mode" at 0, while an unlocked or
 * just-unlocked app gets nothing. The screen turning off or the home screen coming up clears the
 * just-unlocked state, unless "relock" is false or "allow" is true.
 */
package com.fenvaro.tools.applock.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvaro.tools.applock.HostApplication;
import com.fenvaro.tools.applock.TestSupport;
import com.fenvaro.tools.applock.activity.LockActivity;
import com.fenvaro.tools.applock.activity.LockActivityNumber;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the guard service, fed the foreground app through the usage stats as a phone does. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest {
    private static final String APP = "com.example.mail";
    private final Application app = RuntimeEnvironment.getApplication();
    private LockUtil lockUtil;
    private SettingmenuSetting setting;

    @Before
    public void startGuard() {
        TestSupport.install(APP, "Mail");
        lockUtil = new LockUtil(app);
        setting = new SettingmenuSetting(app);
        // Calls create() and then startCommand with flags 0 and start id 1, as for a first start.
        Robolectric.buildService(ObserverOpenApp.class).create().startCommand(0, 1);
    }

    /** Reports the package in the foreground and lets the service poll (every second). */
    private Intent poll(String packageName) {
        TestSupport.foreground(packageName);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns null when the poll started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lockedAppInForegroundStartsLockScreenOfItsLockMode() {
        lockUtil.lockApp(APP);
        Intent lock = poll(APP);
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen receives the package through the "packname" extra.
        assertEquals(APP, lock.getStringExtra("packname"));

        // Setting "lock_mode" to 0 switches the same app to the number screen.
        setting.setInt("lock_mode", 0);
        lock = poll(APP);
        assertEquals(LockActivityNumber.class.getName(), lock.getComponent().getClassName());
        assertEquals(APP, lock.getStringExtra("packname"));
    }

    @Test
    public void unlockedOrJustUnlockedAppStartsNothing() {
        assertNull(poll(APP));
        lockUtil.lockApp(APP);
        // reUnlockApp leaves APP marked as just unlocked, the same state a correct code leaves, so
        // no lock screen may start.
        lockUtil.reUnlockApp(APP, LockActivity.class);
        assertNull(poll(APP));
    }

    @Test
    public void screenOffRelocksOnlyWithRelockOn() {
        lockUtil.lockApp(APP);
        lockUtil.reUnlockApp(APP, LockActivity.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the main looper so that the SCREEN_OFF broadcast reaches its receivers before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lockUtil.ifReAppLock(APP));

        // With "relock" false, the same broadcast leaves the app unlocked.
        setting.setBoolean("relock", false);
        lockUtil.reUnlockApp(APP, LockActivity.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lockUtil.ifReAppLock(APP));
    }

    @Test
    public void homeScreenRelocksUnlessAllow() {
        lockUtil.lockApp(APP);
        lockUtil.reUnlockApp(APP, LockActivity.class);
        // The package of HostApplication.HOME is reported as the one in the foreground.
        poll(HostApplication.HOME.getPackageName());
        assertFalse(lockUtil.ifReAppLock(APP));

        lockUtil.reUnlockApp(APP, LockActivity.class);
        // With "allow" true, the home screen leaves the app unlocked.
        setting.setBoolean("allow", true);
        poll(HostApplication.HOME.getPackageName());
        assertTrue(lockUtil.ifReAppLock(APP));
    }
}
