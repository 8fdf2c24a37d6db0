/*
 * Checks the page that lists intruder pictures, opened from the Settings tab. The pictures are
 * empty files in the app's external "image" directory, named with a package, an underscore and 14
 * digits. For example, com.example.mail_20240102030405.png is shown with the app label "Mail", the
 * date "01/02/2024" and the time "03:04". openFromSettings clicks the capture row of MainActivity,
 * builds the FragmentActivities page from the intent that click started, and waits until the
 * progress view stops showing. The tests cover listing, deleting, an empty list, leaving early and
 * the switch that turns capture on.
 */
package com.fenvaro.tools.applock.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.TestSupport;
import com.fenvaro.tools.applock.activity.FragmentActivities;
import com.fenvaro.tools.applock.activity.MainActivity;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the captured intruders page, opened from the Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class CapturedPageTest {
    private static final String APP = "com.example.mail";
    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void installedApp() {
        TestSupport.install(APP, "Mail");
        // This is the same external "image" directory that LockScreenTest reads the lock screens'
        // pictures from.
        dir = app.getExternalFilesDir("image");
    }

    /** Taps the Settings tab's captured row and opens the page it starts. */
    private FragmentActivity openFromSettings() throws InterruptedException {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ly_capture).performClick();
        // MainActivity may start other activities first, so started intents are skipped until the
        // one for FragmentActivities turns up.
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(FragmentActivities.class.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // The row must ask for the "captured" page through the "tag" extra.
        assertEquals("captured", intent.getStringExtra("tag"));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivities.class, intent).setup().get();
        // The pictures are read on a thread of its own, then shown 400 ms later.
        for (int i = 0; i < 50 && page.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            // Each round sleeps so the reading thread can work, then advances the main looper by
            // 500 ms, which is past the 400 ms delay; there are at most 50 rounds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return page;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPicturesWithAppDateAndTimeAndDeletesThem() throws Exception {
        // Both pictures belong to the same app; the 2024 one is newer and must be row 0.
        new File(dir, APP + "_20240102030405.png").createNewFile();
        new File(dir, APP + "_20231130224500.png").createNewFile();
        FragmentActivity page = openFromSettings();
        assertEquals(View.VISIBLE, page.findViewById(R.id.somebody).getVisibility());
        // The count view shows the number of pictures, here 2.
        assertEquals("2", text(page.getWindow().getDecorView(), R.id.photo_count));
        ListView list = page.findViewById(R.id.lv_pic);
        View newest = list.getChildAt(0);
        assertEquals("Mail", text(newest, R.id.captured_appname));
        assertEquals("01/02/2024", text(newest, R.id.data));
        // The time shows hours and minutes only, so the seconds "05" are dropped.
        assertEquals("03:04", text(newest, R.id.captrue_time));
        assertNotNull(newest.findViewById(R.id.capture_icon).getBackground());
        assertEquals("11/30/2023", text(list.getChildAt(1), R.id.data));

        newest.findViewById(R.id.iv_delete).performClick();
        newest.findViewById(R.id.iv_delete).performClick(); // a quick second tap deletes nothing more
        // After a second, the count must be 1 and only the 2023 file may be left, which shows that
        // the second tap deleted nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", text(page.getWindow().getDecorView(), R.id.photo_count));
        assertArrayEquals(new String[]{APP + "_20231130224500.png"}, dir.list());
        // Deleting the last picture must remove its file and swap the list for the empty view at
        // once, without running the looper.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, dir.list().length);
        assertEquals(View.VISIBLE, page.findViewById(R.id.nobody).getVisibility());
    }

    @Test
    public void pictureOfPackageWithUnderscoreShowsItsAppDateAndTime() throws Exception {
        // The package itself contains an underscore, so the page must split the file name at its
        // last underscore to find both the package and the date.
        TestSupport.install("org.sample.to_do", "To do");
        new File(dir, "org.sample.to_do_20240102030405.png").createNewFile();
        View row = ((ListView) openFromSettings().findViewById(R.id.lv_pic)).getChildAt(0);
        assertEquals("To do", text(row, R.id.captured_appname));
        assertEquals("01/02/2024", text(row, R.id.data));
        assertEquals("03:04", text(row, R.id.captrue_time));
    }

    @Test
    public void leavingBeforeThePicturesShowIsSafe() throws Exception {
        new File(dir, APP + "_20240102030405.png").createNewFile();
        // The page is built straight from an intent with the "captured" tag, skipping
        // MainActivity.
        ActivityController<FragmentActivities> page = Robolectric.buildActivity(FragmentActivities.class,
                new Intent(app, FragmentActivities.class).putExtra("tag", "captured")).setup();
        page.get().findViewById(R.id.rly_back).performClick();
        // Back is clicked and the page destroyed before the pictures have been read.
        page.pause().stop().destroy();
        // Gives the reading thread and its delayed display a second of real time and five seconds
        // of looper time after the page is gone; the test passes only if nothing throws.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void noPicturesShowsEmptyViewAndBackLeaves() throws Exception {
        FragmentActivity page = openFromSettings();
        // With no files, only the empty view shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.nobody).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.somebody).getVisibility());
        page.findViewById(R.id.rly_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void switchTurnsCaptureOnAndOffAndAsksForMissingCamera() throws Exception {
        SettingmenuSetting setting = new SettingmenuSetting(app);
        FragmentActivity page = openFromSettings();
        // Without the camera permission, the switch must request CAMERA and leave capture off.
        page.findViewById(R.id.ly_search).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(setting.getBoolean("captured_intruders"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.ly_search).performClick();
        // Once the permission is granted, each click toggles the "captured_intruders" setting.
        assertTrue(setting.getBoolean("captured_intruders"));
        page.findViewById(R.id.ly_search).performClick();
        assertFalse(setting.getBoolean("captured_intruders"));
    }
}
