package com.fenvaro.tools.applock.utils;

import android.app.Activity;

/**
 * systembartint's SystemBarTintManager under the name that this app uses.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
