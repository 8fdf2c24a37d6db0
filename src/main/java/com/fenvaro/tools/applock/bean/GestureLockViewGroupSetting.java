/*
 * A GestureLockViewGroup whose only addition is a listener setter and a listener interface under
 * setting-specific names.
 */
package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 修改手势密码的View：新手势通过getPasscode交给界面，错误的手势不计数
 */
public class GestureLockViewGroupSetting extends GestureLockViewGroup {

    public GestureLockViewGroupSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the listener straight to the parent, which wraps it, so callbacks arrive in the
     * parent's order.
     */
    public void setOnGestureLockViewSettingListener(OnGestureLockViewSettingListener listener) {
        setOnGestureLockViewListener(listener);
    }

    public interface OnGestureLockViewSettingListener extends OnGestureLockViewListener {
    }
}
