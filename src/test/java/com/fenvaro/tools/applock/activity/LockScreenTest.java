/*
 * Checks the pattern and the number lock screens against a locked "Mail" app whose pattern is
 * cells 1, 2, 3, 6 and whose digits are 1, 2, 3, 4. Each test opens a screen with the extra the
 * guard sends and enters input through its real views. It then reads the outcome from the screen's
 * finishing state, from LockUtil.ifReAppLock and from the activities the application started. The
 * capture tests turn intruder pictures on, grant the camera and add a front camera. They then look
 * for files in the app's external "image" directory, where the pictures are written from another
 * thread.
 */
package com.fenvaro.tools.applock.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.TestSupport;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: the lock screens the guard opens for a locked app, and their intruder pictures. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private static final String APP = "com.example.mail";
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingmenuSetting setting;
    private LockUtil lockUtil;

    @Before
    public void lockedApp() {
        // Runs before every test, so each one starts with a fresh install, both codes stored and
        // APP locked.
        TestSupport.install(APP, "Mail");
        setting = new SettingmenuSetting(app);
        // The cells drawn by the passing pattern test (1, 2, 3, 6) and the keys tapped by the
        // passing number test (1, 2, 3, 4) must match these two stored values.
        setting.setString("passcode_pattern", "[1, 2, 3, 6]");
        setting.setString("passcode_number", "[1, 2, 3, 4]");
        lockUtil = new LockUtil(app);
        lockUtil.lockApp(APP);
    }

    /** Opens the lock screen as the guard does: a new task, the package in "packname". */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("packname", APP);
        // setup() takes the screen through create, start and resume, so its views exist and are
        // laid out before the test touches them.
        return Robolectric.buildActivity(screen, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }

    /**
     * Clicks each key by id in turn, so one call enters a whole four-digit code.
     */
    private static void tap(Activity lock, int... keys) {
        for (int key : keys) {
            lock.findViewById(key).performClick();
        }
    }

    private void assertUnlockedHomeThenApp(Activity lock) {
        // A correct code must finish the screen and leave ifReAppLock true for APP.
        assertTrue(lock.isFinishing());
        assertTrue(lockUtil.ifReAppLock(APP));
        // The home intent must come first. The launch of APP is read only after the main looper
        // has run its pending tasks, so the test expects it to arrive after the home start.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APP, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    private void assertStillLocked(Activity lock) {
        // Waits a second first, so any delayed reaction to the wrong input has run; after that
        // nothing may be finished, marked or started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lock.isFinishing());
        assertFalse(lockUtil.ifReAppLock(APP));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertShowsApp(Activity lock) {
        // "Mail" is the label that TestSupport.install gave APP in the setup.
        assertEquals("Mail", ((TextView) lock.findViewById(R.id.openappname)).getText().toString());
        assertNotNull(((ImageView) lock.findViewById(R.id.app_icon_lock)).getDrawable());
    }

    @Test
    public void patternUnlocksAppGoesHomeAndLaunchesIt() {
        LockActivity lock = open(LockActivity.class);
        assertShowsApp(lock);
        ViewGroup grid = lock.findViewById(R.id.id_gestureLockViewGroup);
        // Three cells are the start of the stored pattern but not all of it, so the screen must
        // stay locked.
        TestSupport.draw(grid, 1, 2, 3);
        assertStillLocked(lock);
        TestSupport.draw(grid, 1, 2, 3, 6);
        assertUnlockedHomeThenApp(lock);
    }

    @Test
    public void patternLockScreenLogsNoPartOfThePattern() {
        // Only a wrong pattern is drawn. No log line may be a single digit or contain the text
        // "[1, 2, 3", and a failing line is shown as the assertion message.
        TestSupport.draw((ViewGroup) open(LockActivity.class).findViewById(R.id.id_gestureLockViewGroup), 1, 2, 3);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.matches("\\d|.*\\[1, 2, 3.*"));
        }
    }

    @Test
    public void fourDigitsUnlockAppGoesHomeAndLaunchesIt() {
        LockActivityNumber lock = open(LockActivityNumber.class);
        assertShowsApp(lock);
        // This code differs from the stored one only in its last digit.
        tap(lock, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num5);
        assertStillLocked(lock);
        tap(lock, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4);
        assertUnlockedHomeThenApp(lock);
    }

    @Test
    public void themeZeroBlursTheAppIconAndOthersShowTheirBackground() {
        // With no theme set, the test expects a 192 by 192 icon to give a background bitmap 152
        // pixels wide on both screens.
        Bitmap icon = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(APP, new BitmapDrawable(app.getResources(), icon));
        BitmapDrawable blurred = (BitmapDrawable) open(LockActivity.class).findViewById(R.id.ly_lock).getBackground();
        assertEquals(152, blurred.getBitmap().getWidth());
        blurred = (BitmapDrawable) open(LockActivityNumber.class).findViewById(R.id.rl_background).getBackground();
        assertEquals(152, blurred.getBitmap().getWidth());

        // With these theme numbers, each screen must instead show a background created from a
        // fixed mipmap resource rather than from the icon.
        setting.setInt("theme_pattern", 2);
        setting.setInt("theme_number", 3);
        assertEquals(R.mipmap.theme7_bg, shadowOf(open(LockActivity.class).findViewById(R.id.ly_lock).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.theme8_bg, shadowOf(open(LockActivityNumber.class).findViewById(R.id.rl_background).getBackground()).getCreatedFromResId());
    }

    /** Capture intruders on, the camera granted, a front camera. */
    private void captureOnCameraGranted() {
        setting.setBoolean("captured_intruders", true);
        // All three conditions are set here, so a test that wants no picture removes just one of
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers the front camera under id 0.
        ShadowCamera.addCameraInfo(0, front);
    }

    private String[] pictures() {
        // File.list returns null when the directory is missing or unreadable; this turns that into
        // an empty array, so callers can read its length.
        String[] names = app.getExternalFilesDir("image").list();
        return names == null ? new String[0] : names;
    }

    /** The picture is taken on a thread of its own: waits up to 5 s for it. */
    private String[] awaitPictures() throws InterruptedException {
        // Runs at most 50 rounds of 100 ms, that is 5 seconds, and stops as soon as a file
        // appears.
        for (int i = 0; i < 50 && pictures().length == 0; i++) {
            Thread.sleep(100);
        }
        return pictures();
    }

    private void wrongPattern(Activity lock) {
        TestSupport.draw((ViewGroup) lock.findViewById(R.id.id_gestureLockViewGroup), 1, 2, 3);
        // Lets any delayed reaction of the screen run before the next attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void wrongDigits(Activity lock) {
        // Four nines never match the stored 1, 2, 3, 4.
        tap(lock, R.id.tv_num9, R.id.tv_num9, R.id.tv_num9, R.id.tv_num9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void secondWrongPatternTakesPictureNamedAfterAppAndTime() throws Exception {
        captureOnCameraGranted();
        LockActivity lock = open(LockActivity.class);
        wrongPattern(lock);
        // One wrong pattern takes no picture; the second one must take exactly one.
        assertEquals(0, pictures().length);
        wrongPattern(lock);
        String[] taken = awaitPictures();
        assertEquals(1, taken.length);
        // The name must be APP, an underscore, 14 digits and ".png", with the dots in APP escaped
        // so that they match only dots, for example com.example.mail_20240102030405.png.
        assertTrue(taken[0], taken[0].matches(APP.replace(".", "\\.") + "_\\d{14}\\.png"));
    }

    @Test
    public void wrongDigitsPastChosenCountTakePicture() throws Exception {
        captureOnCameraGranted();
        // With "times" at 3, two wrong codes take no picture and the third takes one.
        setting.setInt("times", 3);
        LockActivityNumber lock = open(LockActivityNumber.class);
        wrongDigits(lock);
        wrongDigits(lock);
        assertEquals(0, pictures().length);
        wrongDigits(lock);
        assertEquals(1, awaitPictures().length);
    }

    @Test
    public void noPictureWithCaptureOffOrWithoutCamera() throws Exception {
        captureOnCameraGranted();
        // In the first round the camera is granted and present but capture is off; in the second
        // round capture is on but the camera is denied.
        setting.setBoolean("captured_intruders", false);
        LockActivity pattern = open(LockActivity.class);
        LockActivityNumber number = open(LockActivityNumber.class);
        for (int i = 0; i < 3; i++) {
            wrongPattern(pattern);
            wrongDigits(number);
        }
        setting.setBoolean("captured_intruders", true);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        pattern = open(LockActivity.class);
        number = open(LockActivityNumber.class);
        for (int i = 0; i < 3; i++) {
            wrongPattern(pattern);
            wrongDigits(number);
        }
        // No picture is expected, so there is no file to wait for; half a second gives any stray
        // picture thread time to write one.
        Thread.sleep(500);
        assertEquals(0, pictures().length);
        // Past the count without the camera, the right code still unlocks.
        tap(number, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4);
        // Here ifReAppLock being true means the right code still unlocked the app.
        assertTrue(lockUtil.ifReAppLock(APP));
    }
}
