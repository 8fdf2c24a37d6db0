/*
 * Opens the lock flow: it shows a first-run passcode setup screen, or else the number or pattern
 * lock screen, chosen from stored settings. The chosen fragment fills R.id.welcome_content through
 * a single replace-and-commit. The window's status bar is tinted before the layout is set. The
 * activity registers with the shared AppManager on create and calls it again in onStop.
 */
package com.fenvaro.tools.applock.activity;

import android.annotation.TargetApi;
import android.app.usage.UsageStatsManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.bean.AppInfo;
import com.fenvaro.tools.applock.fragment.SettingPasscodeFirstTimeFragment;
import com.fenvaro.tools.applock.fragment.ToLockNumber;
import com.fenvaro.tools.applock.fragment.ToLockPattern;
import com.fenvaro.tools.applock.utils.AppInfoService;
import com.fenvaro.tools.applock.utils.AppManager;
import com.fenvaro.tools.applock.utils.SettingmenuSetting;
import com.fenvaro.tools.applock.utils.SystemBarTintManager;

import java.util.List;

public class WelcomeAcativity extends FragmentActivity {
    FragmentManager fragmentManager;
     FragmentTransaction fragmentTransaction;
    public static Boolean isload=false;

    SettingmenuSetting setting;
    AppInfoService appInfoService;
    int lock_mode;
    /**
     * These lists and the UsageStatsManager are static, so one copy exists per process and can be
     * reached without an instance; the code here only declares them.
     */
    public static List<AppInfo> appInfo;
    public static List<Integer> items;
    public static UsageStatsManager usm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the translucent status bar and its tint are set before
        // the layout is inflated.
        initWindow();//设置沉浸式状体栏
        setContentView(R.layout.welcome);


        AppManager.getAppManager().addActivity(this);
        setting=new SettingmenuSetting(this);
        // With nothing stored, lock_mode falls back to 1, which selects the pattern screen below.
        lock_mode=setting.getInt("lock_mode",1);
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
        Fragment fragment=null;
        // A stored "first" value of 0 means the setup screen is shown, whatever lock_mode holds.
        if(setting.getInt("first")== 0){
            fragment = new SettingPasscodeFirstTimeFragment();
            fragmentTransaction.replace(R.id.welcome_content,fragment ).commit();
        }else {
            // lock_mode 0 maps to the number lock and 1 to the pattern lock.
            if(lock_mode==0){
                fragment =new ToLockNumber();
            }else if(lock_mode==1){
                fragment =new ToLockPattern();
            }
            fragmentTransaction.replace(R.id.welcome_content,fragment ).commit();

        }

    }

    @TargetApi(19)
    private void initWindow() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // Translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_bar_background_color));
            tintManager.setStatusBarTintEnabled(true);

        }
    }

    @Override
    protected void onStop() {
        // The AppManager call comes before super.onStop, matching the addActivity registration
        // made in onCreate.
        AppManager.getAppManager().finishActivity();
        super.onStop();
    }
}
