package com.fenvaro.tools.applock.utils;

import android.content.Context;

/**
 * Converts between dp and px with the screen density, rounding to the nearest pixel or dp.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
