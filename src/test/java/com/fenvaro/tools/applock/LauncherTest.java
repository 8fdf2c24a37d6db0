/*
 * Checks the first-launch path under Robolectric. The package's launch intent must name
 * WelcomeAcativity. That activity, built from the intent, must show
 * SettingPasscodeFirstTimeFragment in welcome_content, holding a pattern grid with nine children.
 */
package com.fenvaro.tools.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenvaro.tools.applock.activity.WelcomeAcativity;
import com.fenvaro.tools.applock.bean.GestureLockViewGroupFirst;
import com.fenvaro.tools.applock.fragment.SettingPasscodeFirstTimeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherIntentOpensFirstStartScreenWithPatternGrid() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity the package declares for launching, so this check fails if that
        // entry moves to another activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeAcativity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through creation to resumed and visible before the fragment
        // and the grid are looked up.
        FragmentActivity activity = Robolectric.buildActivity(WelcomeAcativity.class, launch).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.welcome_content)
                instanceof SettingPasscodeFirstTimeFragment);
        GestureLockViewGroupFirst grid = (GestureLockViewGroupFirst) activity.findViewById(R.id.id_gestureLockViewGroup);
        assertEquals(9, grid.getChildCount());
    }
}
