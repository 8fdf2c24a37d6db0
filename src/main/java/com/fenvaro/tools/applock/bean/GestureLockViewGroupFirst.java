/*
 * Lays out an mCount by mCount grid of GestureLockViewSetting cells in a square area, tracks which
 * cells a finger passes over and draws the guide line above them. onMeasure builds the cells once.
 * onTouchEvent records cell ids in mChoose while the finger moves, compares them with mAnswer on
 * release and reports through OnGestureLockViewListener. When isAgain is set, a wrong release also
 * counts down mTryTimes and shows the chosen cells in the finger-up state. A message posted 500 ms
 * after release clears the selection and path unless a new touch has already done so.
 */
package com.fenvaro.tools.applock.bean;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvaro.tools.applock.R;
import com.fenvaro.tools.applock.utils.MyVibrator;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的主View，通过包含GestureLockViewSetting来实现
 */
public class GestureLockViewGroupFirst extends RelativeLayout {

    private static final String TAG = "GestureLockViewGroup";
    private int mHeight;
    private int mWidth;
    /**
     * Set on each down and each release; reset() clears it, so the delayed message only resets
     * when no new touch started after the release.
     */
    Boolean isReset = false;
    Boolean ifVibrator = false;
    /**
     * Created anew on each down only when ifVibrator is true; the move and up branches use it
     * while ifVibrator stays true.
     */
    MyVibrator myVibrator;

    public void setVibrator(Boolean ifVibrator) {
        this.ifVibrator = ifVibrator;
    }

    /**
     * 初始化时的四个参数，设置GestureLockView每个状态下小圆点的颜色
     */
    private int mNoFingerInnerCircleColor = 0xFF939090;
    private int mNoFingerOuterCircleColor = 0xFFE0DBDB;
    private int mFingerOnColor = 0xFF378FC9;
    /**
     * Zero means unset for all three: lineColor 0 falls back to mFingerOnColor, and a zero size or
     * alpha leaves the paint's current value. A nonzero lineColor is looked up as a color resource
     * id. Alpha is applied after the color on each move because setting a color also replaces the
     * paint's alpha.
     */
    int lineColor = 0;
    int lineSize = 0;
    int lineAlpa = 0;

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public void setLineAlpa(int lineAlpa) {
        this.lineAlpa = lineAlpa;
    }

    /**
     * Despite its name this stores lineColor, the color resource for the guide line, and leaves
     * mFingerOnColor unchanged.
     */
    public void setmFingerOnColor(int lineColor) {
        this.lineColor = lineColor;
    }

    private int mFingerUpColor = 0xFFFF0000;

    /**
     * 每行GestureLockView的个数,并不是个数的平方
     */
    private int mCount = 4;
    /**
     * Expected sequence of cell ids, compared in order by checkAnswer; cells get ids 1 to
     * mCount*mCount.
     */
    private int[] mAnswer = {0, 1, 2, 5, 8};

    private GestureLockViewSetting[] mGestureLockViews;
    /**
     * When true only the live segment from the last cell to the finger is drawn; when false mPath
     * also joins every chosen cell center.
     */
    private Boolean ifpattern = true;
    /**
     * GestureLockView的边长
     */
    private int mGestureLockViewWidth;
    /**
     * GestureLockView间的边距
     */
    private int mMarginBetweenLockView = 30;

    /**
     * Ids of the cells touched in the current gesture in touch order; an id is never added twice.
     */
    private List<Integer> mChoose = new ArrayList<Integer>(); ;
    private OnGestureLockViewListener mOnGestureLockViewListener;
    private Point mTmpTarget = new Point();

    /**
     * 尝试的次数，默认为4次
     */
    private int mTryTimes = 4;
    /**
     * 宫格选中与未选中时的图标
     */
    private Drawable icon_on;
    private Drawable icon_off;
    private Paint mPaint;
    private Path mPath;
    /**
     * 记录上一次划过的密码宫格的位置
     */
    private int mLastPathX;
    private int mLastPathY;

    public void setIcon_off(Drawable icon_off) {
        this.icon_off = icon_off;
    }

    public void setIcon_on(Drawable icon_on) {
        this.icon_on = icon_on;
    }

    /**
     * Turns on failure counting and the finger-up display for wrong releases.
     */
    Boolean isAgain = false;

    public void setAgain(Boolean again) {
        isAgain = again;
    }

    public GestureLockViewGroupFirst(Context context) {
        this(context, null);
    }

    public GestureLockViewGroupFirst(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewGroupFirst(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        icon_off = getResources().getDrawable(R.mipmap.setting_password_bg_circle);
        icon_on = getResources().getDrawable(R.mipmap.setting_password_bg_circle_on);
        // Only attributes present in attrs are visited, so each field keeps its initializer or the
        // icon loaded above unless the layout sets it.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GestureLockViewGroup, defStyle, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.GestureLockViewGroup_color_finger_on:
                    mFingerOnColor = a.getColor(attr, mFingerOnColor);
                    break;
                case R.styleable.GestureLockViewGroup_color_finger_up:
                    mFingerUpColor = a.getColor(attr, mFingerUpColor);
                    break;
                case R.styleable.GestureLockViewGroup_color_no_finger_inner_circle:
                    mNoFingerInnerCircleColor = a.getColor(attr, mNoFingerInnerCircleColor);
                    break;
                case R.styleable.GestureLockViewGroup_color_no_finger_outer_circle:
                    mNoFingerOuterCircleColor = a.getColor(attr, mNoFingerOuterCircleColor);
                    break;
                case R.styleable.GestureLockViewGroup_tryTimes:
                    mTryTimes = a.getInt(attr, 5);
                    break;
                case R.styleable.GestureLockViewGroup_icon_on:
                    icon_on = a.getDrawable(attr);
                    break;
                case R.styleable.GestureLockViewGroup_icon_off:
                    icon_off = a.getDrawable(attr);
                    break;
                case R.styleable.GestureLockViewGroup_count:
                    mCount = a.getInt(attr, 3);
                    break;
            }
        }
        a.recycle();

        // Round caps and joins smooth line ends and corners at cell centers; the stroke width is
        // set in onMeasure and may be replaced by lineSize on move.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPath = new Path();
    }

    public void setIfpattern(Boolean ifpattern) {
        this.ifpattern = ifpattern;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The grid is kept square by using the smaller of the two measured sizes for both.
        mWidth = mWidth < mHeight ? mWidth : mHeight;
        mHeight = mWidth;

        // Cells are created only on the first measure, so later size changes, icon setters or
        // color changes do not rebuild them.
        if (mGestureLockViews == null) {
            // The cell side is width*4/(mCount*5+1)*0.8 and the gap is half of that: for width
            // 1000 and mCount 4, 4000/21 is about 190.5, times 0.8 gives 152, and the gap is 76.
            mGestureLockViews = new GestureLockViewSetting[mCount * mCount];
            // 计算每个GestureLockView的边长
            mGestureLockViewWidth = (int) (mWidth * 4 * 1.0f / (mCount * 5 + 1) * 0.8);
            mMarginBetweenLockView = (int) (mGestureLockViewWidth * 0.5);
            mPaint.setStrokeWidth(4);

            for (int i = 0; i < mGestureLockViews.length; i++) {
                // 初始化每个GestureLockView
                mGestureLockViews[i] = new GestureLockViewSetting(getContext(),
                        mNoFingerInnerCircleColor, mNoFingerOuterCircleColor,
                        mFingerOnColor, mFingerUpColor, icon_on, icon_off, null);
                // Ids start at 1 and are the values mChoose and mAnswer hold; the layout rules
                // below also refer to neighbors by these ids.
                mGestureLockViews[i].setId(i + 1);
                RelativeLayout.LayoutParams lockerParams = new RelativeLayout.LayoutParams(
                        mGestureLockViewWidth, mGestureLockViewWidth);
                // A cell past the first column sits right of its left neighbor, and a cell past
                // the first row sits below the cell mCount places earlier, building the grid row
                // by row.
                if (i % mCount != 0) {
                    lockerParams.addRule(RelativeLayout.RIGHT_OF, mGestureLockViews[i - 1].getId());
                }
                if (i > mCount - 1) {
                    lockerParams.addRule(RelativeLayout.BELOW, mGestureLockViews[i - mCount].getId());
                }

                // 设置外边距，通过mMarginBetweenLockView来设置
                int rightMargin = mMarginBetweenLockView;
                int bottomMargin = mMarginBetweenLockView;
                int leftMagin = 0;
                int topMrgin = 0;

                // Every cell gets a right and bottom gap; only the first row adds a top gap and
                // only the first column a left gap, so the outer edges match the spacing between
                // cells.
                if (i >= 0 && i < mCount)
                    topMrgin = mMarginBetweenLockView;
                if (i % mCount == 0)
                    leftMagin = mMarginBetweenLockView;

                lockerParams.setMargins(leftMagin, topMrgin, rightMargin, bottomMargin);
                mGestureLockViews[i].setMode(GestureLockViewSetting.Mode.STATUS_NO_FINGER);
                addView(mGestureLockViews[i], lockerParams);
            }

            Log.e(TAG, "mWidth = " + mWidth + " ,  mGestureViewWidth = " + mGestureLockViewWidth
                    + " , mMarginBetweenLockView = " + mMarginBetweenLockView);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the previous selection at once instead of waiting for any
                // pending delayed reset.
                isReset = true;
                if (ifVibrator) {
                    myVibrator = new MyVibrator(getContext());
                }

                reset();

                break;
            case MotionEvent.ACTION_MOVE:
                // The paint is set up again on every move, so setter changes take effect
                // mid-gesture, and the failure color from a previous release is replaced.
                if (lineColor == 0)
                    mPaint.setColor(mFingerOnColor);
                else
                    mPaint.setColor(getResources().getColor(lineColor));
                GestureLockViewSetting child = getChildIdByPos(x, y);
                if (lineAlpa != 0)
                    mPaint.setAlpha(lineAlpa);
                if (lineSize != 0)
                    mPaint.setStrokeWidth(lineSize);
                if (child != null) {
                    int cId = child.getId();
                    // Each cell counts once per gesture, so crossing it again adds nothing and
                    // does not vibrate.
                    if (!mChoose.contains(cId)) {

                        // 震动
                        if (ifVibrator) {
                            myVibrator.vibra();
                        }

                        mChoose.add(cId);
                        // The cell center, taken as half of left plus half of right and likewise
                        // for top and bottom, becomes the start of the live segment; for left 100
                        // and right 252 it is 50 plus 126, giving 176.
                        child.setMode(GestureLockViewSetting.Mode.STATUS_FINGER_ON);
                        if (mOnGestureLockViewListener != null)
                            mOnGestureLockViewListener.onBlockSelected(cId);

                        // 设置指引线的起点
                        mLastPathX = child.getLeft() / 2 + child.getRight() / 2;
                        mLastPathY = child.getTop() / 2 + child.getBottom() / 2;


                        if (!ifpattern) {
                            // The first chosen cell starts the path and each later one extends it
                            // with a straight line.
                            if (mChoose.size() == 1)
                                // 当前添加第一个
                                mPath.moveTo(mLastPathX, mLastPathY);
                            else
                                // 非第一个，将两者使用线连上
                                mPath.lineTo(mLastPathX, mLastPathY);
                        }

                    }
                }

                // 指引线的终点
                mTmpTarget.x = x;
                mTmpTarget.y = y;
                break;
            case MotionEvent.ACTION_UP:
                if (ifVibrator) {
                    myVibrator.cancle();
                }
                // The listener receives mChoose itself, and reset() clears that list on the next
                // down or 500 ms after release, so a listener that keeps the ids must copy them.
                // Releases with no cell chosen are not reported.
                if (mOnGestureLockViewListener != null && mChoose.size() > 0) {

                    boolean answer = checkAnswer();
                    mOnGestureLockViewListener.onGestureEvent(answer, mChoose);
                    // This tests the count left before this gesture's decrement. With a boundary
                    // of 4, four failed tries with isAgain reach 0, and the next unmatched release
                    // triggers the callback.
                    if (!answer && mTryTimes == 0) {
                        mOnGestureLockViewListener.onUnmatchedExceedBoundary();
                    }
                }
                // This check runs even without a listener or with an empty selection, so with
                // isAgain set a release that touched no cell also fails unless mAnswer is empty,
                // and still costs a try.
                if (!checkAnswer() && isAgain) {
                    // 改变状态
                    mTryTimes--;

                    // The chosen cells and the remaining line show mFingerUpColor until the
                    // delayed reset clears them.
                    mPaint.setColor(mFingerUpColor);
                    changeItemMode();
                }
                Log.e(TAG, "mUnMatchExceedBoundary = " + mTryTimes);

                // 将终点设置位置为起点，即取消指引线
                mTmpTarget.x = mLastPathX;
                mTmpTarget.y = mLastPathY;
                isReset = true;

                // 延时重置绘制状态
                Message msg = new Message();
                msg.what = 1;
                // After 500 ms the handler clears the grid and replaces mPath, unless a new
                // gesture started in between.
                handler.sendMessageDelayed(msg, 500);
                break;
        }
        // Every event, including actions not handled above, triggers a redraw and is consumed by
        // returning true.
        invalidate();

        return true;
    }

    /**
     * Bound to the looper of the thread that constructs the view, so the delayed reset runs on
     * that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    if (isReset) {
                        reset();
                        mPath = new Path();
                    }
                    break;
                }

            }
            return false;
        }
    });

    /**
     * Marks only the cells in mChoose as failed; the others keep their no-finger state.
     */
    private void changeItemMode() {
        for (GestureLockViewSetting gestureLockView : mGestureLockViews) {
            if (mChoose.contains(gestureLockView.getId())) {
                gestureLockView.setMode(GestureLockViewSetting.Mode.STATUS_FINGER_UP);
            }
        }
    }

    /**
     * 做一些道具性的初始化
     * <p/>
     * 改变选中的lockerView的状态为STATUS_NO_FINGER
     * <p/>
     * 清空选中的答案mChoose
     * <p/>
     * 重置绘制的内容mPath
     * <p/>
     * 进行重绘
     */
    private void reset() {

        // Needs mGestureLockViews built by onMeasure. isReset is cleared last, so a pending
        // delayed message finds nothing left to do.
        mChoose.clear();
        mPath.reset();
        invalidate();
        for (GestureLockViewSetting gestureLockView : mGestureLockViews) {
            gestureLockView.setMode(GestureLockViewSetting.Mode.STATUS_NO_FINGER);
            gestureLockView.setArrowDegree(-1);
        }
        isReset = false;
    }

    /**
     * 检查用户绘制的答案是否正确
     *
     * @return
     */
    private boolean checkAnswer() {
        // Lengths must match before the element check, so a prefix fails: answer {1,2,3} against
        // choice [1,2] returns false without comparing values.
        if (mAnswer.length != mChoose.size())
            return false;

        for (int i = 0; i < mAnswer.length; i++) {
            if (mAnswer[i] != mChoose.get(i))
                return false;
        }

        return true;
    }

    /**
     * 检查当前touch的点Rect是否在child的内部
     *
     * @param child
     * @param x
     * @param y
     * @return true：当前touch的点在child中 ； false：当前touch的点不在child中
     */
    private boolean checkPositionInChild(View child, int x, int y) {
        // 内边距为0，即x,y落入整个GestureLockView的范围内即可
        int padding = 0;

        // Bounds are inclusive and both sides use this group's coordinates, since child getLeft
        // and getTop are relative to the parent and event getX and getY are relative to this view.
        if (x >= child.getLeft() + padding && x <= child.getRight() - padding
                && y >= child.getTop() + padding && y <= child.getBottom() - padding) {
            return true;
        }
        return false;
    }

    /***
     * 通过x,y获得落入的GestureLockView
     *
     * @param x
     * @param y
     * @return
     */
    private GestureLockViewSetting getChildIdByPos(int x, int y) {
        // Cells are scanned in id order and the first hit wins; null means the finger is in a gap
        // or outside the grid.
        for (GestureLockViewSetting gestureLockView : mGestureLockViews) {
            if (checkPositionInChild(gestureLockView, x, y))
                return gestureLockView;
        }
        return null;
    }

    /**
     * 设置回调接口
     *
     * @param onGestureLockViewListener
     */
    public void setOnGestureLockViewListener(OnGestureLockViewListener onGestureLockViewListener) {
        this.mOnGestureLockViewListener = onGestureLockViewListener;
    }

    /**
     * 设置答案，顺序为gestureLockView的从左到右，从上到下的顺序，id从1开始
     *
     * @param answer
     */
    public void setAnswer(int[] answer) {
        this.mAnswer = answer;
    }

    /**
     * 设置最多尝试的次数
     *
     * @param boundary
     */
    public void setUnMatchExceedBoundary(int boundary) {
        // Replaces the remaining try count directly, so calling it again restarts counting from
        // the new boundary.
        this.mTryTimes = boundary;
    }

    /**
     * 绘制指引线
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path and line are drawn after the children, so they appear above the cell icons; the
        // live segment also needs a chosen cell and a last center with nonzero coordinates.
        super.dispatchDraw(canvas);
        if (mPath != null)
            canvas.drawPath(mPath, mPaint);
        if (mChoose.size() > 0 && mLastPathX != 0 && mLastPathY != 0) {
            canvas.drawLine(mLastPathX, mLastPathY, mTmpTarget.x, mTmpTarget.y, mPaint);
        }
    }

    /**
     * 监听用户绘制手势的回调接口
     */
    public interface OnGestureLockViewListener {
        /**
         * 单独选中的GestureLockView的回调方法
         *
         * @param cId 被选中的GestureLockView的id
         */
        void onBlockSelected(int cId);

        /**
         * 尝试次数超过限制次数的回调此方法
         */
        void onUnmatchedExceedBoundary();

        void getPasscode(List<Integer> choose);

        /**
         * 回调此方法，告诉用户当前手势正确与否 以及将具体的密码进行回调，通过给出的choose参数 比如Choose = [2,4,6]
         *
         * @param matched   true：密码正确，false：密码错误
         * @param choose    输入的密码
         */
        void onGestureEvent(boolean matched, List<Integer> choose);
    }
}
