/*
 * A GestureLockViewGroup that switches itself to style 1 as soon as it is built from layout
 * attributes.
 */
package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 打开本应用时的手势解锁View，总是解锁样式
 */
public class GestureLockViewGroupToLock extends GestureLockViewGroup {

    public GestureLockViewGroupToLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(1);
    }
}
