/*
 * On each broadcast, adds a full-screen NewPackAddView overlay built from the intent's data string
 * to the window manager. For a package-added broadcast with the "lock_hints" setting on, it then
 * finds the new package's label and icon and shows a LockNewAppDialog. The dialog's confirm
 * callback locks the package through LockUtil and dismisses the dialog, and cancel only dismisses
 * it. The package name, label, icon and dialog are kept in fields so the callbacks can still reach
 * them after onReceive returns.
 */
package com.fenvaro.tools.applock.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.WindowManager;

import com.fenvaro.tools.applock.bean.LockNewAppDialog;
import com.fenvaro.tools.applock.bean.NewPackAddView;
import com.fenvaro.tools.applock.utils.LockUtil;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;

import java.util.List;

public class MyBrocast extends BroadcastReceiver {
    LockNewAppDialog lockNewAppDialog;
    String newapp_packname;
    SettingmenuSetting setting;
    String appname;
    Drawable appicon;
    Context context;
    @Override
    public void onReceive(final Context context, Intent intent) {

        Log.e("bootreceiver",intent.getDataString());
        this.context=context;
        Log.e("packadd",intent.getDataString());
        // The overlay is built and added before the action is checked, so it appears for every
        // broadcast this receiver handles, whatever the action.
        NewPackAddView newpackview=new NewPackAddView(context,intent.getDataString());
        WindowManager mWindowManager;
        WindowManager.LayoutParams wmParams;
        mWindowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParams相关参数
        wmParams = new WindowManager.LayoutParams();
        wmParams.type= WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
        wmParams.format= PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
// 设置Window flag
        wmParams.flags= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

// 设置悬浮窗口长宽数据
        wmParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_NOT_FOCUSABLE keeps key input away from the overlay, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside it reach the windows behind. At MATCH_PARENT in both directions, the
        // overlay covers the screen.
        wmParams.height= WindowManager.LayoutParams.MATCH_PARENT;

        // The view is attached here and this method never removes it, so it stays on screen until
        // some other code calls removeView with it.
        mWindowManager.addView(newpackview,wmParams);

        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
            Log.e("bootreceiver","---------------------------------");
            setting=new SettingmenuSetting(context);
            if (setting.getBoolean("lock_hints")){
                PackageManager pm=context.getPackageManager();
                // The scheme is stripped, so package:com.example.app becomes com.example.app, the
                // form compared with ApplicationInfo.packageName below.
                newapp_packname=intent.getDataString().replace("package:","");
                List<ApplicationInfo> list=pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                // If no installed entry matches, appname and appicon are not assigned here, and
                // the dialog receives their current values.
                for (ApplicationInfo info:list) {
                    if (info.packageName.equals(newapp_packname)) {
                        appname=info.loadLabel(pm).toString();
                        appicon=info.loadIcon(pm);
                        break;
                    }
                }

                lockNewAppDialog=new LockNewAppDialog(context);
                lockNewAppDialog.setNewapp_namestring(appname);
                lockNewAppDialog.setAppicon(appicon);
                // The type is set before show() because a receiver context has no activity window
                // for the dialog to attach to.
                lockNewAppDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                // onAppLock locks the package held in newapp_packname and then dismisses the
                // dialog; onCancle only dismisses it.
                lockNewAppDialog.setConfirmListener(new LockNewAppDialog.SendEmailListener() {
                    @Override
                    public void onAppLock() {
                        LockUtil lockUtil=new LockUtil(context);
                        lockUtil.lockApp(newapp_packname);
                        lockNewAppDialog.dismiss();
                    }

                    @Override
                    public void onCancle() {
                        lockNewAppDialog.dismiss();
                    }
                });
                lockNewAppDialog.show();

            }
        }
    }
}
