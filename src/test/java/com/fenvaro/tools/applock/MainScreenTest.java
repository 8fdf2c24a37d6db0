/*
 * Drives MainActivity under Robolectric against four installed apps plus the host's home screen.
 * Each test calls start, acts through clicks, and reads results back from the views, from LockUtil
 * and from SettingmenuSetting. Every action is followed by settle, which pumps the main looper and
 * gives worker threads time until a condition holds. The screen is 1400 dp tall, and shown and row
 * read only the list's child views.
 */
package com.fenvaro.tools.applock;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaro.tools.applock.activity.LockActivity;
import com.fenvaro.tools.applock.activity.LockActivityNumber;
import com.fenvaro.tools.applock.activity.MainActivity;
import com.fenvaro.tools.applock.fragment.ThemeNumberFragment;
import com.fenvaro.tools.applock.fragment.ThemePattrenFragment;
import com.fenvaro.tools.applock.service.ObserverOpenApp;
import com.fenvaro.tools.applock.utils.AppInfoService;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 7: the main screen, its app list, search, new pictures strip and the theme tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application the activity runs in. Tests seed values through setting before
     * start and check lock state through locks after clicks.
     */
    private final SettingmenuSetting setting = new SettingmenuSetting(app);
    private final LockUtil locks = new LockUtil(app);
    /**
     * Kept so tests can drive the lifecycle after start: pause, stop, restart, recreate, destroy.
     * main and list are set by start; recreate replaces main only.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void installApps() {
        // Runs before each test. Clearing the static instance keeps one test's instance from being
        // reused by the next.
        AppInfoService.appInfoService = null; // a new process
        TestSupport.install("com.whatsapp", "WhatsApp");
        TestSupport.install("com.twitter.android", "Twitter");
        TestSupport.install("org.example.notes", "Notes");
        TestSupport.install("org.example.maps", "Maps");
    }

    @Test
    public void mainScreenHasGiftTabsBackAndStartsGuard() {
        start();
        // In a fresh test, the first service started after launch must be the guard service.
        assertEquals(ObserverOpenApp.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.ml_menu_gift).getIcon());
        TabLayout tabs = main.findViewById(R.id.tablayout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {main.getString(R.string.apps), main.getString(R.string.theme), main.getString(R.string.setting)};
        // Clicks tabs from last to first. Starting on page 0, each click then changes the page,
        // including the final one back to 0.
        for (int i = 2; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tab(i);
            assertEquals(i, pager.getCurrentItem());
        }
        // Back on the main screen finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void appListShowsEachOtherAppOnceUnderItsHeader() {
        start();
        // Expected order: recommended header, WhatsApp, Twitter, then common header, the host's
        // home screen (shown by package name), Notes and Maps.
        assertEquals(Arrays.asList(main.getString(R.string.recommend), "WhatsApp", "Twitter",
                main.getString(R.string.common), HostApplication.HOME.getPackageName(), "Notes", "Maps"), shown());
    }

    @Test
    public void tapLocksAndTapAgainUnlocksWithUsageAccess() {
        TestSupport.usageAccess();
        start();
        // With usage access granted, a tap toggles the lock directly. The row is looked up again
        // after each tap, because the list may rebind its views.
        row("Notes").performClick();
        assertTrue(locks.ifAppLock("org.example.notes"));
        assertTrue(lockedIcon(row("Notes")));
        row("Notes").performClick();
        assertFalse(locks.ifAppLock("org.example.notes"));
        assertFalse(lockedIcon(row("Notes")));
    }

    @Test
    public void withoutUsageAccessTapAsksAndGuidesToUsageSettings() {
        start();
        // Without usage access, the tap only opens a dialog; nothing is locked and the icon stays
        // off.
        row("WhatsApp").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(locks.ifAppLock("com.whatsapp"));
        assertFalse(lockedIcon(row("WhatsApp")));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming shows the guide overlay at once, but the settings screen is not opened yet.
        // After 2.5 s of looper time, the overlay is gone and the usage-access settings intent has
        // been started.
        assertEquals(View.VISIBLE, main.findViewById(R.id.guide_permission).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, main.findViewById(R.id.guide_permission).getVisibility());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        row("WhatsApp").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.guide_permission).getVisibility());
        // The activity is destroyed while the delayed step is still pending. Idling afterwards
        // runs that step, and the test fails if it throws.
        controller.pause().stop().destroy(); // left while the hint shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    @Test
    public void headerSwitchTurnsItsSectionOffAndOn() {
        TestSupport.usageAccess();
        start();
        row("WhatsApp").performClick();
        row("Notes").performClick();
        // Turning the recommended section off greys its rows and clears WhatsApp's lock. Notes, in
        // the common section, keeps its lock.
        header(R.string.recommend).findViewById(R.id.ly_lockall).performClick();
        settle(() -> true);
        TextView name = row("WhatsApp").findViewById(R.id.tv_app_name);
        assertEquals(main.getResources().getColor(R.color.text_color_cant), name.getCurrentTextColor());
        assertFalse(locks.ifAppLock("com.whatsapp"));
        assertFalse(lockedIcon(row("WhatsApp")));
        // tap rather than performClick, because performClick fires even on a disabled view. With
        // the section off, the tap must not lock Twitter; with it back on, it must.
        tap(row("Twitter"));
        assertFalse(locks.ifAppLock("com.twitter.android"));
        assertTrue(lockedIcon(row("Notes")));

        header(R.string.recommend).findViewById(R.id.ly_lockall).performClick();
        settle(() -> true);
        assertTrue(locks.ifAppLock("com.whatsapp"));
        assertTrue(lockedIcon(row("WhatsApp")));
        tap(row("Twitter"));
        assertTrue(locks.ifAppLock("com.twitter.android"));
    }

    @Test
    public void searchShowsMatchingAppsUnderBothHeadersAndBackRestores() {
        start();
        // Captured before searching, so returning from search can be compared with the exact
        // unfiltered list.
        List<String> all = shown();
        // Mixed case checks that matching ignores case. "aP" matches WhatsApp and Maps, and both
        // headers stay.
        search("aP");
        assertEquals(Arrays.asList(main.getString(R.string.recommend), "WhatsApp", main.getString(R.string.common), "Maps"), shown());
        main.findViewById(R.id.search_back).performClick();
        settle(() -> true);
        assertEquals(all, shown());
    }

    @Test
    public void newPicturesShowOnResumeAndDismissKeepsSearch() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        // Last-seen time is one minute ago. The picture two minutes old is older and stays hidden;
        // the one 30 s old is newer and is the only one listed.
        setting.setString("cap_last", format.format(new Date(now - 60000)));
        picture(format.format(new Date(now - 120000)));
        File first = picture(format.format(new Date(now - 30000)));
        start();
        View strip = main.findViewById(R.id.cap);
        settle(() -> strip.getVisibility() == View.VISIBLE);
        ListView pictures = main.findViewById(R.id.lv_pic);
        assertEquals(Arrays.asList(first.getPath()), strip(pictures));
        // The app name in the strip comes from the package prefix of the file name.
        assertEquals("WhatsApp", ((TextView) pictures.getChildAt(0).findViewById(R.id.captured_appname)).getText().toString());

        search("ap");
        List<String> found = Arrays.asList(main.getString(R.string.recommend), "WhatsApp", main.getString(R.string.common), "Maps");
        assertEquals(found, shown());
        // Dismissing the strip must leave the search results as they were.
        main.findViewById(R.id.lldissmiss).performClick();
        settle(() -> true);
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(found, shown());

        // Timestamped a minute ahead, so it is newer than anything recorded so far. Only this
        // picture may show after the restart, so the first picture must no longer count as new.
        File second = picture(format.format(new Date(now + 60000)));
        // A full leave-and-return cycle, so the strip is refreshed on resume rather than at
        // creation.
        controller.pause().stop().restart().start().resume();
        settle(() -> strip.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(second.getPath()), strip(pictures));
    }

    @Test
    public void themeTabFollowsLockModeAndLockScreensUseTheChosenTheme() {
        // Seeds a stored pattern before start; the theme tab then shows the pattern themes.
        setting.setString("passcode_pattern", "[1, 2, 3, 6]");
        start();
        tab(1);
        RecyclerView themes = themes(ThemePattrenFragment.class);
        assertEquals(8, themes.getAdapter().getItemCount());
        // The first theme is marked chosen by default. Choosing the third stores 2 and moves the
        // mark.
        assertEquals(View.VISIBLE, themes.getChildAt(0).findViewById(R.id.theme_choose_icon).getVisibility());
        themes.getChildAt(2).performClick();
        assertEquals(2, setting.getInt("theme_pattern"));
        assertEquals(View.GONE, themes.getChildAt(0).findViewById(R.id.theme_choose_icon).getVisibility());
        assertEquals(View.VISIBLE, themes.getChildAt(2).findViewById(R.id.theme_choose_icon).getVisibility());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class,
                new Intent(app, LockActivity.class).putExtra("packname", "com.whatsapp")).setup().get();
        // The lock screen built after the choice must draw the background resource expected for
        // pattern theme 2.
        assertEquals(R.mipmap.theme7_bg, shadowOf(lock.findViewById(R.id.ly_lock).getBackground()).getCreatedFromResId());

        tab(0);
        // Recreating from the apps tab must leave a single fragment in the theme container, not a
        // second one added on restore.
        main = controller.recreate().get();
        settle(() -> true);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.theme_content_container)).getChildCount());
        tab(1);
        assertEquals(8, themes(ThemePattrenFragment.class).getAdapter().getItemCount());
        tab(2);
        // Switching to number mode on the settings tab must make the theme tab show
        // ThemeNumberFragment, whose choice feeds LockActivityNumber's background.
        tap(main.findViewById(R.id.mode_number));
        tab(1);
        themes = themes(ThemeNumberFragment.class);
        assertEquals(8, themes.getAdapter().getItemCount());
        themes.getChildAt(3).performClick();
        assertEquals(3, setting.getInt("theme_number"));
        LockActivityNumber number = Robolectric.buildActivity(LockActivityNumber.class,
                new Intent(app, LockActivityNumber.class).putExtra("packname", "com.whatsapp")).setup().get();
        assertEquals(R.mipmap.theme8_bg, shadowOf(number.findViewById(R.id.rl_background).getBackground()).getCreatedFromResId());
    }

    /**
     * Reads the paths from the picture list's adapter, so items outside the visible rows are
     * included.
     */
    private static List<Object> strip(ListView pictures) {
        List<Object> paths = new ArrayList<>();
        for (int i = 0; i < pictures.getAdapter().getCount(); i++) {
            paths.add(pictures.getAdapter().getItem(i));
        }
        return paths;
    }

    /** An intruder picture of WhatsApp taken at that time, as TakePictureUtils names it. */
    private File picture(String time) throws Exception {
        File picture = new File(app.getExternalFilesDir("image"), "com.whatsapp_" + time + ".png");
        // createNewFile returns false for an existing file, so two pictures stamped in the same
        // second fail here.
        assertTrue(picture.createNewFile());
        return picture;
    }

    /**
     * Builds and shows the activity, then waits until the app list has an adapter and at least one
     * laid-out row, because the rows are filled in after setup returns.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.lv_app_item_list);
        settle(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    /** Runs the main looper, giving worker threads time, until the condition holds (30 s at most). */
    private static void settle(BooleanSupplier condition) {
        // The 30 s deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 30000;
        do {
            // Each round gives the looper 50 ms of virtual time, then sleeps 10 ms of real time so
            // background threads can post results. settle(() -> true) is therefore one round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    private void tab(int index) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        settle(() -> true);
    }

    private void search(String text) {
        // Opens the search bar before typing into its field; one settle round then applies the
        // filter.
        main.findViewById(R.id.ly_search).performClick();
        ((TextView) main.findViewById(R.id.et_search)).setText(text);
        settle(() -> true);
    }

    private RecyclerView themes(Class<? extends Fragment> kind) {
        // The theme tab's current fragment sits under the tag "one". Its class tells which lock
        // mode's themes are shown.
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("one");
        assertEquals(kind, shown.getClass());
        return shown.getView().findViewById(R.id.id_recyclerview);
    }

    /** The names the app list shows, headers included, top to bottom. */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.tv_app_name);
            // Rows carry tv_app_name and headers carry item_name, so the name is read from
            // whichever the child has.
            names.add((name != null ? name : (TextView) child.findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_app_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // Names the rows that were shown, so a failure shows what the list held.
        throw new AssertionError(name + " not in " + shown());
    }

    private View header(int name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_name);
            // Compares with the resource string, so the lookup follows the language the test runs
            // in.
            if (text != null && text.getText().toString().equals(main.getString(name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(main.getString(name) + " not in " + shown());
    }

    private static boolean lockedIcon(View row) {
        // A locked app is marked by the activated state on its lock icon, so the drawable state is
        // scanned for state_activated.
        for (int state : row.findViewById(R.id.iv_lock).getDrawableState()) {
            if (state == android.R.attr.state_activated) {
                return true;
            }
        }
        return false;
    }

    /** A finger's tap: down and up on the view, which clicks it only when it is enabled. */
    private static void tap(View view) {
        TestSupport.tap(view);
        // Settles after the tap, so the click's effects are in place before the next assertion.
        settle(() -> true);
    }
}
