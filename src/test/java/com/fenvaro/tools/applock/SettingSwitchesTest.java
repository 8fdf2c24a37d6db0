/*
 * Checks the Settings tab's switches, the overlay and camera permission flows and the attempt
 * count dialog, then follows some switches to the screens and guard that use them. settingsTab()
 * builds a fresh main screen on the Settings tab and stores its page and controller, which
 * assertOn() and later clicks use, so it must run first in each test. Settings are read straight
 * from the preferences file "Setting", often with a default chosen so that an assert fails when a
 * key was never written. Clicks use performClick, which ignores whether a view is clickable,
 * except where tap() has to show that a row is clickable.
 */
package com.fenvaro.tools.applock;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaro.tools.applock.activity.MainActivity;
import com.fenvaro.tools.applock.activity.WelcomeAcativity;
import com.fenvaro.tools.applock.bean.GestureLockViewGroupFirst;
import com.fenvaro.tools.applock.fragment.SettingFragment;
import com.fenvaro.tools.applock.service.ObserverOpenApp;
import com.fenvaro.tools.applock.utils.LockUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9 but the lock mode: the Settings tab's switches and the attempt count, and their users. */
@RunWith(RobolectricTestRunner.class)
public class SettingSwitchesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the screens store their switches in, read and preset directly by these
     * tests.
     */
    private final SharedPreferences setting = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    /**
     * Root view of the SettingFragment, replaced on each settingsTab() call.
     */
    private View page;
    /**
     * Controller of the latest main screen, kept so a test can take the screen down in the middle
     * of a flow.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void switchRowsFlipTheirSettingAndImage() {
        // With overlay permission granted, turning lock_hints on needs no permission dialog.
        ShadowSettings.setCanDrawOverlays(true);
        settingsTab();
        String[] keys = {"lock_hints", "vibration", "allow", "relock", "invisiable_pattern"};
        int[] rows = {R.id.ly_lock_hints, R.id.ly_vibration, R.id.ly_allow, R.id.ly_relock, R.id.ly_invisiable_pattern};
        int[] buttons = {R.id.ibtn_lock_hints, R.id.ibtn_vibration, R.id.ibtn_allow, R.id.ibtn_relock, R.id.invisiable_pattern};
        // Starting value of each key: vibration and relock start on, the other three start off.
        boolean[] before = {false, true, false, true, false};
        for (int i = 0; i < keys.length; i++) {
            assertOn(before[i], buttons[i]);
            page.findViewById(rows[i]).performClick();
            // The default passed to getBoolean is the starting value, so this passes only if the
            // click wrote the flipped value; the next check reverses the default for the same
            // reason.
            assertEquals(keys[i], !before[i], setting.getBoolean(keys[i], before[i]));
            assertOn(!before[i], buttons[i]);
            page.findViewById(rows[i]).performClick();
            assertEquals(keys[i], before[i], setting.getBoolean(keys[i], !before[i]));
            assertOn(before[i], buttons[i]);
        }
    }

    @Test
    public void lockHintsWithoutOverlayPermissionGuidesToItsSettingsScreen() throws InterruptedException {
        // Stored as on while this test never grants overlay permission.
        setting.edit().putBoolean("lock_hints", true).commit();
        settingsTab();
        // withdrawn outside the app: on resume the switch reads off
        assertFalse(setting.getBoolean("lock_hints", true));
        assertOn(false, R.id.ibtn_lock_hints);

        // Without the permission, turning the switch on shows an explanation and leaves it off.
        page.findViewById(R.id.ly_lock_hints).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.perssiom_tips_ovlay), shadowOf(dialog).getMessage());
        assertOn(false, R.id.ibtn_lock_hints);
        // Confirming shows the guide_permission and guide_finger views before the system screen is
        // opened.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.findViewById(R.id.guide_permission).isShown());
        assertTrue(page.findViewById(R.id.guide_finger).isShown());
        Intent started = null;
        // Polls for up to 100 rounds of 100 ms, running the main looper each round, until the
        // guide has started the overlay permission screen.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100); // the guide's timer runs on its own thread
            idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals(Uri.parse("package:" + context.getPackageName()), started.getData());
        // Once that screen is started the guide views are hidden, and lock_hints stays off because
        // the permission is still missing.
        assertFalse(page.findViewById(R.id.guide_permission).isShown());
        assertFalse(page.findViewById(R.id.guide_finger).isShown());
        assertFalse(setting.getBoolean("lock_hints", false));

        page.findViewById(R.id.ly_lock_hints).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Destroys main while the guide is up, waits 3.5 s for the guide's timer and runs what it
        // posted; the test only needs this to end without an exception.
        controller.pause().stop().destroy(); // left while the guide shows
        Thread.sleep(3500);
        idle();
    }

    @Test
    public void captureAsksForTheCameraAndGatesTheAttemptCount() {
        MainActivity activity = settingsTab();
        // Without camera permission the switch requests CAMERA and leaves capture off.
        page.findViewById(R.id.iv_capture_intruders).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(setting.getBoolean("captured_intruders", false));
        assertOn(false, R.id.iv_capture_intruders);

        // With a rationale due, the row shows an explanation dialog, and its positive button asks
        // for the camera again.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        page.findViewById(R.id.ry_cap).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.no_permission_sum), shadowOf(dialog).getMessage());
        shadowOf(activity).getLastRequestedPermission(); // forgets the first request
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(setting.getBoolean("captured_intruders", false));

        // Once granted, the switch and its row both flip capture on and off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.iv_capture_intruders).performClick();
        assertTrue(setting.getBoolean("captured_intruders", false));
        assertOn(true, R.id.iv_capture_intruders);
        page.findViewById(R.id.ry_cap).performClick();
        assertFalse(setting.getBoolean("captured_intruders", true));
        assertOn(false, R.id.iv_capture_intruders);
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // With capture off the count row is not clickable, so a real tap opens no new dialog.
        tap(page.findViewById(R.id.ly_setting_count));
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        page.findViewById(R.id.iv_capture_intruders).performClick();
        assertTrue(setting.getBoolean("captured_intruders", false));
        // With capture on, the same tap opens the count dialog with its four choices.
        tap(page.findViewById(R.id.ly_setting_count));
        assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    @Test
    public void attemptCountDialogStoresTheChoiceAndReopensOnIt() {
        settingsTab();
        TextView count = (TextView) page.findViewById(R.id.count);
        assertEquals("2", count.getText().toString());
        // performClick opens the dialog even though capture is off in this test.
        page.findViewById(R.id.ly_setting_count).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(context.getString(R.string.setting_time_title), shadowOf(dialog).getTitle());
        assertEquals(4, list.getCount());
        assertEquals(context.getString(R.string.five_time), list.getItemAtPosition(3));
        // The checked row matches the stored count: row 1 for the default 2.
        assertEquals(1, list.getCheckedItemPosition());
        // Choosing row 3 stores 5 in times, closes the dialog and updates the label.
        shadowOf(dialog).clickOnItem(3);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(5, setting.getInt("times", 0));
        assertEquals("5", count.getText().toString());

        // A fresh main screen reads the stored 5 back and checks row 3 when the dialog reopens.
        settingsTab();
        assertEquals("5", ((TextView) page.findViewById(R.id.count)).getText().toString());
        page.findViewById(R.id.ly_setting_count).performClick();
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void vibrationAndInvisiblePatternReachThePatternGrid() throws Exception {
        // Presets a finished first start with the pattern [1, 2, 3, 6], so the launcher opens on a
        // pattern grid to draw on.
        setting.edit().putInt("first", 1).putString("passcode_pattern", "[1, 2, 3, 6]").commit();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // With the default switches, drawing leaves a trail and vibrates.
        assertFalse(drawnPathEmpty());
        assertNotNull(shadowOf(vibrator).getPattern());

        settingsTab();
        // Turns vibration off and the invisible pattern on, each from its starting value.
        page.findViewById(R.id.ly_vibration).performClick();
        page.findViewById(R.id.ly_invisiable_pattern).performClick();
        // Clears the vibration recorded by the first drawing, so a null pattern afterwards means
        // the second drawing did not vibrate.
        ShadowVibrator.reset();
        assertTrue(drawnPathEmpty());
        assertNull(shadowOf(vibrator).getPattern());
    }

    @Test
    public void allowAndRelockReachTheGuard() {
        settingsTab();
        // Turns allow on and relock off, each from its starting value.
        page.findViewById(R.id.ly_allow).performClick();
        page.findViewById(R.id.ly_relock).performClick();
        // Installs a mail package and puts it through lockApp and reUnlockApp before the guard
        // starts.
        TestSupport.install("com.example.mail", "Mail");
        LockUtil lockUtil = new LockUtil(context);
        lockUtil.lockApp("com.example.mail");
        lockUtil.reUnlockApp("com.example.mail", null);
        // Starts ObserverOpenApp, keeps the home screen in front for two seconds of looper time,
        // then sends screen-off and runs what that posts before the relock state is checked.
        Robolectric.buildService(ObserverOpenApp.class).create().startCommand(0, 1);
        TestSupport.foreground(HostApplication.HOME.getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(lockUtil.ifReAppLock("com.example.mail"));
    }

    /** Opens the launcher's pattern lock, draws a pattern and tells whether its trail stayed empty. */
    private boolean drawnPathEmpty() throws Exception {
        // Builds a fresh launcher screen from the launcher intent each time it is called.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        WelcomeAcativity welcome = Robolectric.buildActivity(WelcomeAcativity.class, launch).setup().get();
        ViewGroup grid = (ViewGroup) welcome.findViewById(R.id.id_gestureLockViewGroup);
        TestSupport.draw(grid, 1, 2, 3, 6);
        // mPath is private to GestureLockViewGroupFirst, so it is read by reflection straight
        // after drawing, with no looper idle in between to reset the grid.
        Field path = GestureLockViewGroupFirst.class.getDeclaredField("mPath");
        path.setAccessible(true);
        return ((Path) path.get(grid)).isEmpty();
    }

    private MainActivity settingsTab() {
        // Each call builds a new main screen and replaces controller, so what it shows comes from
        // the stored settings.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Clicks the third tab view in the strip, the Settings tab, then idles so its fragment is
        // attached.
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        idle();
        // page is taken from the SettingFragment among the attached fragments; if none is found it
        // keeps its earlier value.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment) {
                page = ((SettingFragment) fragment).getFragmentView();
            }
        }
        return activity;
    }

    private void assertOn(boolean on, int button) {
        // Compares the resource the button's background came from with the on or off image.
        int image = on ? R.mipmap.setting_button_turn_on : R.mipmap.setting_button_turn_off;
        assertEquals(image, shadowOf(page.findViewById(button).getBackground()).getCreatedFromResId());
    }

    /** A finger's tap, which unlike performClick passes only on a clickable view. */
    private static void tap(View view) {
        // Idles afterwards so anything the tap posted, such as a dialog, has already run.
        TestSupport.tap(view);
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
