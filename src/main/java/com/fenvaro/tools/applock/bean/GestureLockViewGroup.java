package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.fenvaro.tools.applock.R;

import java.util.List;

/**
 * 解锁界面的手势密码View：在GestureLockViewGroupFirst上加错误图标、样式，回调只带比对结果
 */
public class GestureLockViewGroup extends GestureLockViewGroupFirst {

    private Drawable icon_up;

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GestureLockViewGroupFirst skips the icon_up attribute; the mistake icon is read here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GestureLockViewGroup);
        icon_up = a.getDrawable(R.styleable.GestureLockViewGroup_icon_up);
        a.recycle();
    }

    /**
     * 1 is the unlock style: every gesture is checked against the answer, and a wrong one is
     * counted against the try times and shown with the mistake icon.
     */
    public void setStyle(int style) {
        setAgain(style == 1);
    }

    public void setIcon_up(Drawable icon_up) {
        this.icon_up = icon_up;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cells only exist after the first measure, so they get the mistake icon here.
        for (int i = 0; i < getChildCount(); i++) {
            ((GestureLockViewSetting) getChildAt(i)).setIcon_up(icon_up);
        }
    }

    /**
     * On release the listener gets getPasscode(choose) and then onGestureEvent(matched);
     * onUnmatchedExceedBoundary comes only after an unmatched gesture.
     */
    public void setOnGestureLockViewListener(final OnGestureLockViewListener listener) {
        super.setOnGestureLockViewListener(new GestureLockViewGroupFirst.OnGestureLockViewListener() {
            boolean matched;

            @Override
            public void onBlockSelected(int cId) {
                listener.onBlockSelected(cId);
            }

            @Override
            public void onUnmatchedExceedBoundary() {
                if (!matched)
                    listener.onUnmatchedExceedBoundary();
            }

            @Override
            public void getPasscode(List<Integer> choose) {
                listener.getPasscode(choose);
            }

            @Override
            public void onGestureEvent(boolean matched, List<Integer> choose) {
                this.matched = matched;
                listener.getPasscode(choose);
                listener.onGestureEvent(matched);
            }
        });
    }

    public interface OnGestureLockViewListener {
        void onBlockSelected(int cId);

        void onUnmatchedExceedBoundary();

        /**
         * 本次手势选中的宫格id，例如 [1, 2, 3, 6]
         */
        void getPasscode(List<Integer> choose);

        void onGestureEvent(boolean matched);
    }
}
