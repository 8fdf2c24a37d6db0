/*
 * Reacts to each broadcast it receives by starting the ObserverOpenApp service. For a
 * package-added broadcast with the "lock_hints" setting on, it looks up the new package's label
 * and icon and shows a system-alert dialog offering to lock that package. The positive button
 * passes the package name to LockUtil.lockApp, and the negative button only closes the dialog. The
 * fields carry the package name, label and icon from onReceive into the dialog and its click
 * callback.
 */
package com.fenvaro.tools.applock.broadcastreceiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.WindowManager;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.bean.LockNewAppDialog;
import com.fenvaro.tools.applock.service.ObserverOpenApp;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.List;

public class BootReceiver extends BroadcastReceiver{

    LockNewAppDialog lockNewAppDialog;
    String newapp_packname;
    SettingmenuSetting setting;
    String appname;
    Drawable appicon;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service is started for every action this receiver gets, before the action is
        // checked, so it also runs for broadcasts other than package additions.
        Intent inten=new Intent(context,ObserverOpenApp.class);
        context.startService(inten);

        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
            Log.e("bootreceiver","---------------------------------");
            setting=new SettingmenuSetting(context);
            if (setting.getBoolean("lock_hints")){
                PackageManager pm=context.getPackageManager();
                // A package broadcast's data string has the form package:com.example.app, and
                // stripping the scheme leaves com.example.app to compare with each
                // ApplicationInfo.packageName.
                newapp_packname=intent.getDataString().replace("package:","");
                List<ApplicationInfo> list=pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                // Linear search that stops at the first match; if no entry matches, appname and
                // appicon are not assigned here and the dialog is built with whatever values they
                // already hold.
                for (ApplicationInfo info:list) {
                    if (info.packageName.equals(newapp_packname)) {
                        appname=info.loadLabel(pm).toString();
                        appicon=info.loadIcon(pm);
                        break;
                    }
                }

                AlertDialog alertDialog=new AlertDialog.Builder(context)
                        .setMessage(context.getResources().getString(R.string.comfirmlocktip))
                        .setIcon(appicon)
                        .setTitle(appname)
                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs on click, after onReceive has returned, and locks the
                                // package name kept in the field.
                                LockUtil lockUtil=new LockUtil(context);
                                lockUtil.lockApp(newapp_packname);
                            }
                        }).setNegativeButton(context.getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                            }
                        }).create();
                // A receiver context has no activity window token, so the window must be given the
                // system-alert type before show(), or the dialog cannot be added.
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alertDialog.show();

            }
        }
    }
}
