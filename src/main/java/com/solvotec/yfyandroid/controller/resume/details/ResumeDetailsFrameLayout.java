/*
 * Lets the user drag a ListView child up and down by rewriting its top margin, keeping it between
 * 70dp and 180dp. Once the margin sits at a limit, the gesture goes back to the list for normal
 * scrolling. All of this runs in dispatchTouchEvent, so the layout acts before any child sees a
 * move. setListView must be called before the first touch, because ACTION_DOWN reads the list's
 * layout params, and the list must be laid out by a FrameLayout for the cast to hold.
 */
package com.solvotec.yfyandroid.controller.resume.details;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ResumeDetailsFrameLayout extends FrameLayout {

    private float mDownY;
    private ListView mListView;
    /**
     * Set when a gesture starts above the list's top edge; every move of that gesture then goes
     * straight to the children, and UP or CANCEL clears it.
     */
    private boolean isDispatchState;
    private FrameLayout.LayoutParams mListViewLayoutParams;
    private boolean isBtnVisible = true;
    /**
     * Field initializers run after the FrameLayout constructor, so getResources() is available
     * here; at a density of 2 the limits are 140px and 360px.
     */
    private int mMinTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
    private int mMaxTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());

    public ResumeDetailsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResumeDetailsFrameLayout(Context context) {
        this(context, null);
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Local y of this layout, so it compares directly with the list's top margin: a
                // press at y 100 while the margin is 300 lands in the area above the list.
                mDownY = ev.getY();
                mListViewLayoutParams = (LayoutParams) mListView.getLayoutParams();
                if (mListViewLayoutParams.topMargin > mDownY) {
                    isDispatchState = true;
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDispatchState = false;
                break;
            case MotionEvent.ACTION_MOVE:

                if (isDispatchState) {
                    return super.dispatchTouchEvent(ev);
                }
                float currentY = ev.getY();
                // moveY is the step since the last event, not since the press, because mDownY is
                // moved to currentY each time; a negative value means the finger moved up.
                float moveY = currentY - mDownY;
                mDownY = currentY;
                mListViewLayoutParams = (LayoutParams) mListView.getLayoutParams();
                int topMargin = mListViewLayoutParams.topMargin;
                // Strictly between the limits the step is added and clamped: with limits 140 and
                // 360, a margin of 200 and a step of -80 give 120, clamped to 140. The compound
                // assignment truncates the float step, so 200 + -30.6 becomes 169.
                if (topMargin > mMinTopMargin && topMargin < mMaxTopMargin) {
                    // 正在滑动中
                    topMargin += moveY;
                    if (topMargin > mMaxTopMargin) { // 下边越界
                        topMargin = mMaxTopMargin;
                    } else if (topMargin < mMinTopMargin) { // 上边越界
                        topMargin = mMinTopMargin;
                    }
                    mListViewLayoutParams.topMargin = topMargin;
                    mListView.setLayoutParams(mListViewLayoutParams);
                    return true;

                } else if (topMargin == mMaxTopMargin && moveY < 0) {
                    // 已经滑动到固定位置后再向上滑动
                    mListViewLayoutParams.topMargin = (int) (topMargin + moveY);
                    // At the lower limit an upward step sets the margin to max plus the step,
                    // which is inside the range, so the next move takes the clamped branch; a
                    // downward step at this limit falls through to the children.
                    mListView.setLayoutParams(mListViewLayoutParams);
                    return true;

                } else if (topMargin == mMinTopMargin && moveY > 0) { // 列表是最顶部
                    // At the upper limit a downward drag first scrolls the list back to its top,
                    // and only then pulls the list down, pushing the margin back into the range.
                    if (!listIsAtTop()) { // listView 不在最顶部
                        return super.dispatchTouchEvent(ev);
                    }
                    // 向下滑动 拉伸
                    mListViewLayoutParams.topMargin = (int) (topMargin + moveY);
                    mListView.setLayoutParams(mListViewLayoutParams);
                    return true;
                }
                // Margins outside the range, zero steps, and steps toward a limit already reached
                // leave the margin alone and let the list scroll.
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 切换按钮container的显示状态标记
     */
    public void btnContainerAnimator(final LinearLayout btnContainer) {
        if (isBtnVisible) {
            isBtnVisible = false;
        } else {
            isBtnVisible = true;
        }
    }

    /**
     * listview 是否滑动到最上边
     */
    private boolean listIsAtTop() {
        // An empty list counts as at the top; otherwise the first visible child, whichever
        // position it holds, must sit flush with the list's top edge.
        return mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() == 0;
    }
}
