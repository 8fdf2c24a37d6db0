package com.fenvaro.tools.applock.utils;

import android.graphics.Bitmap;

/**
 * Shrinks a bitmap for the blurred lock screen background.
 */
public class BitMapUtils {
    /**
     * Scales the bitmap down by a whole factor until both sides fit 480x800; a smaller bitmap is
     * returned as it is.
     */
    public static Bitmap comp(Bitmap image) {
        int scale = Math.max((image.getWidth() + 479) / 480, (image.getHeight() + 799) / 800);
        if (scale == 1) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, image.getWidth() / scale, image.getHeight() / scale, true);
    }
}
