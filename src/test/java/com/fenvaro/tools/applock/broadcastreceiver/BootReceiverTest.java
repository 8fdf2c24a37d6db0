/*
 * Checks BootReceiver with the broadcasts the system sends it. broadcast() looks up the receivers
 * that the manifest declares for the intent, calls onReceive on a new instance of each, then runs
 * the main looper. added() installs an app, sends PACKAGE_ADDED for it and returns the newest
 * alert dialog. With "lock_hints" on, the dialog's positive button locks the app and its negative
 * button leaves it unlocked. Both broadcasts sent here start the ObserverOpenApp service.
 */
package com.fenvaro.tools.applock.broadcastreceiver;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.fenvaro.tools.applock.TestSupport;
import com.fenvaro.tools.applock.service.ObserverOpenApp;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the system's broadcasts to BootReceiver, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LockUtil lockUtil = new LockUtil(app);

    /**
     * Delivers the broadcast as the system does to a manifest receiver: the receivers whose
     * manifest filters match, each a new instance. (Robolectric's own delivery drops the filters'
     * data scheme, so it never matches PACKAGE_ADDED.)
     */
    private void broadcast(Intent intent) throws Exception {
        // Limits the query to this app's own receivers.
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match, so a manifest filter that stops matching fails here
        // instead of silently skipping onReceive.
        assertEquals(1, receivers.size());
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        // Runs any work that onReceive posted to the main looper, so it has happened before the
        // caller looks for a dialog or a started service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs the app and sends PACKAGE_ADDED for it; returns the prompt shown, if any. */
    private AlertDialog added(String packageName, String label) throws Exception {
        TestSupport.install(packageName, label);
        // The data is a package: URI carrying the installed package name, which the manifest
        // filter's data scheme needs in order to match.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Clears the recorded dialogs, so the next call returns null unless that call showed a new
        // one.
        ShadowAlertDialog.reset();
        return prompt;
    }

    @Test
    public void newAppPromptLocksItOnOkOnly() throws Exception {
        new SettingmenuSetting(app).setBoolean("lock_hints", true);
        AlertDialog prompt = added("com.example.chat", "Chat");
        assertTrue(prompt.isShowing());
        // The dialog's title is the app's label as installed, not its package name.
        assertEquals("Chat", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lockUtil.ifAppLock("com.example.chat"));

        // A second install gets a prompt of its own.
        prompt = added("com.example.maps", "Maps");
        assertEquals("Maps", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lockUtil.ifAppLock("com.example.maps"));
    }

    @Test
    public void noPromptWithLockHintsOffAndEveryBroadcastStartsGuard() throws Exception {
        // "lock_hints" is not set in this test, so no dialog is expected, yet the guard service
        // must still start.
        assertNull(added("com.example.chat", "Chat"));
        assertEquals(ObserverOpenApp.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // BOOT_COMPLETED carries no data and must also start the service.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ObserverOpenApp.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
