/*
 * Adds a solid bar after each child of a RecyclerView. getItemOffsets reserves the bar's thickness
 * as space below or to the right of every item, and onDraw paints that reserved strip in the given
 * colour. Any orientation value other than VERTICAL is treated as horizontal.
 */
package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given thickness (px) and colour after every item: below it in a vertical list,
 * right of it in a horizontal one.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint = new Paint();
    private int mOrientation;
    /**
     * Thickness in pixels. It is used both for the reserved space and for the painted bar, so the
     * two line up.
     */
    private int mDividerHeight;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, mDividerHeight);
        else
            outRect.set(0, 0, mDividerHeight, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so bars are drawn just for items currently laid out.
        // Each bar spans the parent's width or height inside its padding.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL)
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mDividerHeight, mPaint);
            else
                c.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
        }
    }
}
