package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur on a copy of the pixels; the given bitmap is left as it is.
 */
public class Blur {

    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass blurs the rows and writes them transposed, so the second pass blurs the
        // columns and turns the picture back.
        pix = blurRows(blurRows(pix, w, h, radius), h, w, radius);
        return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int[] blurRows(int[] src, int w, int h, int r) {
        int[] out = new int[w * h];
        int div = 2 * r + 1;
        for (int shift = 0; shift < 32; shift += 8) {
            for (int y = 0; y < h; y++) {
                int row = y * w;
                // Running sum of one channel over [x - r, x + r], edges repeated.
                int sum = 0;
                for (int i = -r; i <= r; i++) {
                    sum += src[row + Math.min(Math.max(i, 0), w - 1)] >>> shift & 0xFF;
                }
                for (int x = 0; x < w; x++) {
                    out[x * h + y] |= sum / div << shift;
                    sum += (src[row + Math.min(x + r + 1, w - 1)] >>> shift & 0xFF)
                            - (src[row + Math.max(x - r, 0)] >>> shift & 0xFF);
                }
            }
        }
        return out;
    }
}
