/*
 * Drives the app lock's launcher screen and its passcode editor with Robolectric the way a user
 * would, then checks what ends up in the stored settings, on screen and in the next started
 * intent. Each test builds its screens fresh through launch(), settings() or changePasscode(),
 * feeds input with draw() and tap(), and moves the main looper clock with idle() so that delayed
 * resets run. The screens share state through the stored settings, which savePasscodes() can
 * preset to skip first start; lock_mode 1 selects the pattern lock and 0 the digit lock. started()
 * takes intents off a queue, so each started activity can be read only once.
 */
package com.fenvaro.tools.applock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaro.tools.applock.activity.MainActivity;
import com.fenvaro.tools.applock.activity.PassCodeSettingActivity;
import com.fenvaro.tools.applock.activity.WelcomeAcativity;
import com.fenvaro.tools.applock.bean.GestureLockViewSetting;
import com.fenvaro.tools.applock.fragment.LockFragment;
import com.fenvaro.tools.applock.fragment.PasscodeSettingFragment;
import com.fenvaro.tools.applock.fragment.ToLockNumber;
import com.fenvaro.tools.applock.fragment.ToLockPattern;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 8 and the lock mode of 9: first start, unlocking this app, changing the passcode. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    /**
     * The application context is shared with the screens under test, so presets written through
     * setting reach them and values they store can be read back here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingmenuSetting setting = new SettingmenuSetting(context);
    /**
     * Key ids for the digits 1 to 4 in order; tapping them enters the digit passcode [1, 2, 3, 4]
     * that savePasscodes() stores.
     */
    private static final int[] DIGITS_1234 = {R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4};

    // Job 1: first start.

    @Test
    public void firstStartSavesPatternDrawnTwiceAndOpensMain() {
        FragmentActivity welcome = launch();
        // The first drawing proposes the pattern and the second confirms it; the pattern is saved
        // and main is started after the matching second drawing.
        draw(welcome, 1, 2, 3, 6);
        draw(welcome, 1, 2, 3, 6);
        assertEquals("[1, 2, 3, 6]", setting.getString("passcode_pattern"));
        // first becomes 1 once the pattern is saved; savePasscodes() writes the same value to skip
        // this flow.
        assertEquals(1, setting.getInt("first"));
        assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
    }

    @Test
    public void firstStartIgnoresShortOrDifferentPatternsAndResetStartsOver() {
        FragmentActivity welcome = launch();
        // Three cells are rejected while four are accepted, so this drawing leaves the prompt on
        // least_point and does not count as a first entry.
        draw(welcome, 1, 2, 3);
        assertEquals(text(R.string.least_point), shown(welcome, R.id.tv_2));
        draw(welcome, 1, 2, 3, 6);
        assertEquals(text(R.string.draw_again), shown(welcome, R.id.tv_2));
        // A second drawing that differs from the first saves nothing, and getString gives an empty
        // string for the unset key.
        draw(welcome, 1, 2, 3, 5);
        assertEquals("", setting.getString("passcode_pattern"));
        assertNull(started(welcome));

        // tv_3 starts the flow over, so the prompt returns to least_point and the next drawing
        // counts as a first one again.
        welcome.findViewById(R.id.tv_3).performClick();
        assertEquals(text(R.string.least_point), shown(welcome, R.id.tv_2));
        draw(welcome, 1, 2, 3, 5);
        draw(welcome, 1, 2, 3, 5);
        assertEquals("[1, 2, 3, 5]", setting.getString("passcode_pattern"));
        assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
    }

    // Job 2: later starts.

    @Test
    public void patternModeUnlocksWithSavedPattern() {
        // With first set to 1 and mode 1, the welcome container holds the pattern lock rather than
        // the first-start grid.
        savePasscodes(1);
        FragmentActivity welcome = launch();
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.welcome_content) instanceof ToLockPattern);
        draw(welcome, 1, 2, 3, 6);
        assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
    }

    @Test
    public void numberModeUnlocksWithSavedDigits() {
        // Mode 0 puts the digit lock in the same container.
        savePasscodes(0);
        FragmentActivity welcome = launch();
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.welcome_content) instanceof ToLockNumber);
        tap(welcome, DIGITS_1234);
        assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
    }

    @Test
    public void wrongEntriesKeepTheLockAndClearForTheNextTry() {
        savePasscodes(1);
        FragmentActivity pattern = launch();
        ViewGroup grid = (ViewGroup) pattern.findViewById(R.id.id_gestureLockViewGroup);
        // TestSupport.draw is called without the 600 ms idle, so cell 5 can be seen still marked
        // as the lifted finger's path before the delayed reset.
        TestSupport.draw(grid, 1, 2, 3, 5);
        assertEquals(GestureLockViewSetting.Mode.STATUS_FINGER_UP, mode(grid.findViewById(5)));
        // After 600 ms the grid is back in its idle state, ready for another try.
        idle(600);
        assertEquals(GestureLockViewSetting.Mode.STATUS_NO_FINGER, mode(grid.findViewById(5)));
        assertNull(started(pattern));
        draw(pattern, 1, 2, 3, 6);
        assertEquals(MainActivity.class.getName(), started(pattern).getComponent().getClassName());

        savePasscodes(0);
        FragmentActivity number = launch();
        // A wrong fourth digit still fills the fourth dot; 500 ms later every dot clears, checked
        // here on the first and fourth.
        tap(number, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num5);
        assertEquals(R.mipmap.setting_password_icon_numeric_code_on, dot(number, R.id.iv4));
        idle(500);
        assertEquals(R.mipmap.setting_password_icon_numeric_code, dot(number, R.id.iv4));
        assertEquals(R.mipmap.setting_password_icon_numeric_code, dot(number, R.id.iv1));
        assertNull(started(number));
        // Delete right after four digits removes the fourth: dot four goes off and dot three stays
        // on, so tapping 4 next completes 1-2-3-4 and unlocks.
        tap(number, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num5, R.id.tv_delete);
        assertEquals(R.mipmap.setting_password_icon_numeric_code, dot(number, R.id.iv4));
        assertEquals(R.mipmap.setting_password_icon_numeric_code_on, dot(number, R.id.iv3));
        tap(number, R.id.tv_num4);
        assertEquals(MainActivity.class.getName(), started(number).getComponent().getClassName());
    }

    @Test
    public void lockScreensOfferForgotWhichMailsFromTheChosenAccount() throws Exception {
        savePasscodes(0);
        FragmentActivity number = launch();
        // The digit lock offers tv_forget and hides tv_other.
        assertEquals(View.VISIBLE, number.findViewById(R.id.tv_forget).getVisibility());
        assertEquals(View.GONE, number.findViewById(R.id.tv_other).getVisibility());
        savePasscodes(1);
        FragmentActivity pattern = launch();
        assertEquals(text(R.string.unlock), shown(pattern, R.id.tv_2));
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.tv_3).getVisibility());

        // Registers an activity that answers SENDTO with mailto data and adds one Google-type
        // account, giving the forgot flow a mail handler and an address to offer.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        shadowOf(AccountManager.get(context)).addAccount(new Account("me@example.com", "com.google"));
        // tv_3 opens the account dialog; choosing its first row starts a SENDTO addressed to that
        // account.
        pattern.findViewById(R.id.tv_3).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_gmailaccount)).performItemClick(null, 0, 0);
        Intent mail = started(pattern);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:me@example.com"), mail.getData());
    }

    // Job 8: Settings, change passcode.

    @Test
    public void changePasscodeToDigits() {
        ActivityController<MainActivity> main = settings();
        // Choosing iv_number in the change dialog opens the editor on its digit fragment.
        PassCodeSettingActivity editor = changePasscode(main.get(), R.id.iv_number).get();
        assertTrue(fragment(editor) instanceof PasscodeSettingFragment);
        tap(editor, DIGITS_1234);
        // The 500 ms idle lets the first entry's dots clear and the prompt switch to asking for
        // the passcode again.
        idle(500);
        assertEquals(text(R.string.passcode_again), shown(editor, R.id.tips));
        tap(editor, DIGITS_1234);
        assertEquals("[1, 2, 3, 4]", setting.getString("passcode_number"));
        // Because getInt defaults to 1 here, a passing assert proves lock_mode was written as 0.
        assertEquals(0, setting.getInt("lock_mode", 1));
        assertTrue(editor.isFinishing());
        // The lock mode label is refreshed on resume, so pausing and resuming main shows the new
        // mode.
        main.pause().resume();
        assertEquals(text(R.string.number), shown(main.get(), R.id.tv_lock_mode));
    }

    @Test
    public void changePasscodeToPatternAfterSwitchingEditorsWithOther() {
        // Presets digit mode, so saving a pattern has to move lock_mode from 0 to 1.
        setting.setString("passcode_number", "[1, 2, 3, 4]");
        setting.setInt("lock_mode", 0);
        ActivityController<MainActivity> main = settings();
        PassCodeSettingActivity editor = changePasscode(main.get(), R.id.iv_pattern).get();
        assertTrue(fragment(editor) instanceof LockFragment);
        // tv_other swaps the editor's fragment; idle(0) runs the pending fragment transaction
        // before the type is checked.
        editor.findViewById(R.id.tv_other).performClick();
        idle(0);
        assertTrue(fragment(editor) instanceof PasscodeSettingFragment);
        editor.findViewById(R.id.tv_other).performClick();
        idle(0);
        assertTrue(fragment(editor) instanceof LockFragment);
        draw(editor, 5, 6, 9, 8);
        draw(editor, 5, 6, 9, 8);
        assertEquals("[5, 6, 9, 8]", setting.getString("passcode_pattern"));
        // The default 0 in getInt makes this pass only if lock_mode was written as 1.
        assertEquals(1, setting.getInt("lock_mode", 0));
        assertTrue(editor.isFinishing());
        main.pause().resume();
        assertEquals(text(R.string.pattern), shown(main.get(), R.id.tv_lock_mode));
        assertEquals(R.mipmap.setting_button_pick_on, mark(main.get(), R.id.mode_pattern));
    }

    @Test
    public void changePasscodeStartsOverAfterTwoDifferentEntries() {
        MainActivity main = settings().get();
        PassCodeSettingActivity digits = changePasscode(main, R.id.iv_number).get();
        tap(digits, DIGITS_1234);
        idle(500);
        // A differing second entry sends the digit editor back to its first prompt without saving
        // or finishing.
        tap(digits, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num5);
        idle(500);
        assertEquals(text(R.string.number_tip), shown(digits, R.id.tips));
        assertEquals("", setting.getString("passcode_number"));
        assertFalse(digits.isFinishing());

        PassCodeSettingActivity pattern = changePasscode(main, R.id.iv_pattern).get();
        draw(pattern, 5, 6, 9, 8);
        // A differing second drawing returns the pattern editor to least_point and keeps the [1,
        // 2, 3, 6] that settings() saved.
        draw(pattern, 5, 6, 9, 7);
        assertEquals(text(R.string.least_point), shown(pattern, R.id.tv_2));
        assertEquals("[1, 2, 3, 6]", setting.getString("passcode_pattern"));
        assertFalse(pattern.isFinishing());

        // Leaves the digit editor while a delayed clear is still pending, destroys it, then runs
        // the clock past that delay; with no assert, the test only needs this to finish without an
        // exception.
        ActivityController<PassCodeSettingActivity> left = changePasscode(main, R.id.iv_number);
        tap(left.get(), DIGITS_1234);
        left.get().onBackPressed(); // within the 400 ms before the dots clear
        left.pause().stop().destroy();
        idle(500);
    }

    // Job 9, lock mode.

    @Test
    public void lockModeTapsStoreTheModeMoveTheMarkAndPickTheNextLock() {
        // A digit passcode is stored next to the pattern that settings() saves, so both lock kinds
        // have a passcode.
        setting.setString("passcode_number", "[1, 2, 3, 4]");
        MainActivity main = settings().get();
        // After first start the pattern mode carries the mark and the label.
        assertEquals(R.mipmap.setting_button_pick_on, mark(main, R.id.mode_pattern));
        assertEquals(text(R.string.pattern), shown(main, R.id.tv_lock_mode));

        main.findViewById(R.id.mode_number).performClick();
        assertEquals(0, setting.getInt("lock_mode", 1));
        assertEquals(R.mipmap.setting_button_pick_on, mark(main, R.id.mode_number));
        assertEquals(R.mipmap.setting_button_no_select, mark(main, R.id.mode_pattern));
        assertEquals(text(R.string.number), shown(main, R.id.tv_lock_mode));
        // A fresh launch picks its lock from the stored mode, so it now shows the digit lock.
        assertTrue(fragment(launch()) instanceof ToLockNumber);

        main.findViewById(R.id.mode_pattern).performClick();
        assertEquals(1, setting.getInt("lock_mode", 0));
        assertEquals(R.mipmap.setting_button_pick_on, mark(main, R.id.mode_pattern));
        assertEquals(R.mipmap.setting_button_no_select, mark(main, R.id.mode_number));
        assertTrue(fragment(launch()) instanceof ToLockPattern);
    }

    // The user's ways in.

    private FragmentActivity launch() {
        // Uses the package's launcher intent so WelcomeAcativity starts as it would from the home
        // screen; setup() takes it through create, start and resume to visible.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(WelcomeAcativity.class, launch).setup().get();
    }

    /** First start with the pattern 1-2-3-6, then the main screen's Settings tab. */
    private ActivityController<MainActivity> settings() {
        // First start with the pattern [1, 2, 3, 6], drawn twice to confirm.
        FragmentActivity welcome = launch();
        draw(welcome, 1, 2, 3, 6);
        draw(welcome, 1, 2, 3, 6);
        // Main is built from the intent the welcome screen started, as after a real first start.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(welcome)).setup();
        // The TabLayout's first child holds the tab views, and the third of them is the Settings
        // tab.
        TabLayout tabs = (TabLayout) main.get().findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // Runs the pending fragment work so the Settings page is in place before the caller clicks
        // on it.
        idle(0);
        return main;
    }

    private ActivityController<PassCodeSettingActivity> changePasscode(MainActivity main, int choice) {
        // The change row opens a dialog whose iv_number or iv_pattern choice starts
        // PassCodeSettingActivity; the editor is then built from that started intent.
        main.findViewById(R.id.ly_passcode_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return Robolectric.buildActivity(PassCodeSettingActivity.class, started(main)).setup();
    }

    private void savePasscodes(int lockMode) {
        // Presets a finished first start with the pattern [1, 2, 3, 6], the digits [1, 2, 3, 4]
        // and the given mode, 1 for pattern or 0 for digits.
        setting.setInt("first", 1);
        setting.setString("passcode_pattern", "[1, 2, 3, 6]");
        setting.setString("passcode_number", "[1, 2, 3, 4]");
        setting.setInt("lock_mode", lockMode);
    }

    private static void draw(Activity activity, int... cells) {
        TestSupport.draw((ViewGroup) activity.findViewById(R.id.id_gestureLockViewGroup), cells);
        // 600 ms covers the grid's delayed reset after a drawing, so the next drawing starts on a
        // clean grid.
        idle(600);
    }

    private static void tap(Activity activity, int... keys) {
        for (int key : keys) {
            // performClick runs each key's listener in the given order, whether or not the view is
            // clickable.
            activity.findViewById(key).performClick();
        }
    }

    private static void idle(int millis) {
        // Moves the main looper clock forward by millis and runs every task due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent started(Activity activity) {
        // Takes the next recorded started intent off the queue, or null when none is left, so a
        // later call sees the following start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static android.support.v4.app.Fragment fragment(FragmentActivity activity) {
        // The welcome screen hosts its lock in welcome_content, and the passcode editor hosts its
        // fragment in passcodesettings.
        int container = activity instanceof WelcomeAcativity ? R.id.welcome_content : R.id.passcodesettings;
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private String text(int id) {
        return context.getString(id);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int dot(Activity activity, int id) {
        // Reads which resource the dot's background came from, telling a filled dot from an empty
        // one.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int mark(Activity activity, int id) {
        // Reads which resource the ImageView's drawable came from, telling the picked mark from
        // the unselected one.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static GestureLockViewSetting.Mode mode(View cell) {
        try {
            // mMode is private, so it is read by reflection; a missing field or refused access
            // becomes an AssertionError that fails the test and keeps the cause.
            Field field = GestureLockViewSetting.class.getDeclaredField("mMode");
            field.setAccessible(true);
            return (GestureLockViewSetting.Mode) field.get(cell);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
