package com.fenvaro.tools.applock.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Launches an installed app by its package name.
 */
public class StartActivityUtils {
    Context context;

    public StartActivityUtils(Context context) {
        this.context = context;
    }

    /**
     * Starts the package's launcher activity in a new task. A package without one is not started.
     */
    public void doStartApplicationWithPackageName(String packagename) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
