/*
 * Watches vertical drags in dispatchTouchEvent, before child views see them, and turns them into
 * at most one glide callback per collapse or expand. isSpread starts true. An upward move while
 * expanded fires onUpGlide, and a downward move while collapsed with the list at its top fires
 * onDownGlide. Each flips isSpread and consumes the event. The host sets the animation flag while
 * it animates and reports the list's top state from scroll changes.
 */
package com.solvotec.yfyandroid.controller.wage.month;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class WageMonthFrameLayout extends FrameLayout {

    /**
     * Anchor of the last handled touch point. It is reset on ACTION_DOWN and after each vertical
     * move, so dy is the distance since the last move, not since the finger went down.
     */
    private float mDownX;
    private float mDownY;

    private boolean isSpread = true;
    private boolean isAnimation;
    private boolean isListViewTop = true;

    private OnDownGlideListener mDownGlideListener;
    private OnUpGlideListener mUpGlideListener;

    public WageMonthFrameLayout(Context context) {
        this(context, null);
    }

    public WageMonthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                float curX = ev.getX();
                float dy = curY - mDownY;
                float dx = curX - mDownX;

                // A mostly horizontal move, such as dx 5 and dy 3, goes to the children and leaves
                // the anchor in place, so the distance keeps adding up until a later move is
                // mostly vertical.
                if(Math.abs(dx) > Math.abs(dy)) {
                    break;
                }

                mDownY = curY; // 记录本次触摸位置
                mDownX = curX;

                // During an animation vertical moves are consumed, so the list does not scroll
                // under the moving header.
                if (isAnimation) { // 如果有动画正在执行, 则停止后续操作
                    return true;
                }

                // The threshold is more than 2 pixels: a move of dy 3 counts and dy 2 does not.
                // Expanding also needs the list at its top, while collapsing does not.
                if (dy > 2 && isListViewTop) { // 向下滑动
                    // 告诉 Activity 要进行的操作
                    if (mDownGlideListener != null && !isSpread) {
                        mDownGlideListener.onDownGlide();
                        isSpread = !isSpread; // 改变当前状态
                        return true;
                    }

                } else if (dy < -2) { // 向上滑动
                    if (mUpGlideListener != null && isSpread) {
                        mUpGlideListener.onUpGlide();
                        isSpread = !isSpread; // 改变当前状态
                        return true;
                    }
                }

        }
        // ACTION_DOWN, ACTION_UP and moves that trigger nothing reach the children as normal.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDownGlideListener(OnDownGlideListener listener) {
        mDownGlideListener = listener;
    }

    public void setOnUpGlideListener(OnUpGlideListener listener) {
        mUpGlideListener = listener;
    }

    public void setAnimationState(boolean animationState) {
        isAnimation = animationState;
    }

    public void setListViewTopState(boolean isListViewTop) {
        this.isListViewTop = isListViewTop;
    }

    public interface OnDownGlideListener {
        void onDownGlide();
    }

    public interface OnUpGlideListener {
        void onUpGlide();
    }
}
