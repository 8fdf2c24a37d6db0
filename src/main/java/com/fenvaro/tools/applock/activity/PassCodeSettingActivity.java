/*
 * Shows one passcode-setting fragment chosen by the "tag" extra: PasscodeSettingFragment for
 * "changepasscode_number" or LockFragment for "changepasscode_pattern". On API 19 and later it
 * also makes the status bar translucent and tints it with the top bar colour.
 */
package com.fenvaro.tools.applock.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.fragment.LockFragment;
import com.fenvaro.tools.applock.fragment.PasscodeSettingFragment;
import com.fenvaro.tools.applock.utils.SystemBarTintManager;

public class PassCodeSettingActivity extends FragmentActivity{
    FragmentManager fm;
    Fragment fragment;
    String tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before the content view is inflated.
        initWindow();
        setContentView(R.layout.passcode_setting);
        // Callers have to pass "tag" with one of the two values checked below; no other value
        // picks a fragment.
        tag = getIntent().getStringExtra("tag");
        fm = getSupportFragmentManager();
        if (tag.equals("changepasscode_number")) {
            fragment = new PasscodeSettingFragment();
        }
        if (tag.equals("changepasscode_pattern")) {
            fragment = new LockFragment();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.passcodesettings, fragment).commit();
    }

    private SystemBarTintManager tintManager;
    @TargetApi(19)
    private void initWindow() {
        // The translucent status bar is covered by a tint view painted in the top bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_bar_background_color));// 设置默认颜色
            tintManager.setStatusBarTintEnabled(true);// 使用颜色管理器
        }
    }
}
