/*
 * Draws one cell of the gesture grid from its Mode, and setMode redraws it. The mode picks both an
 * icon and a colour. A cell that has an icon for its mode draws only that icon, stretched over the
 * whole view. Without one, it draws two concentric circles: the outer one always in the no-finger
 * outer colour, the inner one in the mode's colour.
 */
package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 手势密码的一个宫格：按状态画未选中、选中或错误的图标，没有该图标时画对应颜色的圆点
 */
public class GestureLockViewSetting extends View {

    public enum Mode {
        STATUS_NO_FINGER, STATUS_FINGER_ON, STATUS_FINGER_UP
    }

    /**
     * A new cell starts untouched, so it shows icon_off, or the no-finger inner colour, until
     * setMode changes it.
     */
    private Mode mMode = Mode.STATUS_NO_FINGER;
    private int mNoFingerInnerCircleColor;
    private int mNoFingerOuterCircleColor;
    private int mFingerOnColor;
    private int mFingerUpColor;
    private Drawable icon_on;
    private Drawable icon_off;
    private Drawable icon_up;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockViewSetting(Context context, int colorNoFingerInner, int colorNoFingerOuter,
                                  int colorFingerOn, int colorFingerUp, Drawable icon_on,
                                  Drawable icon_off, Drawable icon_up) {
        super(context);
        mNoFingerInnerCircleColor = colorNoFingerInner;
        mNoFingerOuterCircleColor = colorNoFingerOuter;
        mFingerOnColor = colorFingerOn;
        mFingerUpColor = colorFingerUp;
        this.icon_on = icon_on;
        this.icon_off = icon_off;
        this.icon_up = icon_up;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * 宫格不画箭头，唯一的调用方传入 -1
     */
    public void setArrowDegree(int degree) {
    }

    /**
     * Package-private so GestureLockViewGroup can give each cell the mistake icon after measuring.
     * No invalidate is called here, so the icon shows at the next draw.
     */
    void setIcon_up(Drawable icon_up) {
        this.icon_up = icon_up;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        // The outer circle fills the shorter side. A 90x120 cell gets r = 45 centred at (45, 60),
        // and an inner dot of radius 15.
        float r = Math.min(w, h) / 2f;
        Drawable icon = mMode == Mode.STATUS_NO_FINGER ? icon_off
                : mMode == Mode.STATUS_FINGER_ON ? icon_on : icon_up;
        int color = mMode == Mode.STATUS_NO_FINGER ? mNoFingerInnerCircleColor
                : mMode == Mode.STATUS_FINGER_ON ? mFingerOnColor : mFingerUpColor;
        if (icon != null) {
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
        } else {
            mPaint.setColor(mNoFingerOuterCircleColor);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setColor(color);
            canvas.drawCircle(cx, cy, r / 3, mPaint);
        }
    }
}
