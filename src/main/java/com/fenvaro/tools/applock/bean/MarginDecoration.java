/*
 * Item decoration for a RecyclerView that gives each item 10 pixels of space on every side.
 */
package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.utils.DensityUtil;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    /**
     * Computes margin as the screen width in dp minus two theme widths, split into three gaps. A
     * 360 dp screen with a 160 dp theme width gives (360 - 320) / 3 = 13, with integer division
     * dropping the remainder.
     */
    public MarginDecoration(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenwidth  = wm.getDefaultDisplay().getWidth();
        screenwidth= DensityUtil.px2dip(context,screenwidth);
        int width= context.getResources().getDimensionPixelSize(R.dimen.theme_width);
        width= (int) (width/density);
        Log.e("screenwidth",""+width);
        margin=(screenwidth-width*2)/3;
        Log.e("screenwidth",""+margin);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(10, 10, 10, 10);

    }

}
