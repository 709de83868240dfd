package com.solvotec.yfyandroid.common.calender.manager;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.solvotec.yfyandroid.common.calender.models.AbstractViewHolder;
import com.solvotec.yfyandroid.common.calender.widget.CalendarView;

/**
 * Switches the calendar between MONTH and WEEK on a vertical drag: up folds the month into a week,
 * down opens the week into its month. Past half the distance the state changes and the listener is
 * told.
 */
public class ResizeManager {

	public interface OnStateListener {
		void onStateListener(CalendarManager.State state);
	}

	private CalendarView mCalendarView;
	private AbstractViewHolder mHolder;
	private OnStateListener mListener;

	private int mTouchSlop;

	private float mDownX;
	private float mDownY;
	private boolean mDragging;
	private float mFraction;

	public ResizeManager(CalendarView calendarView, AbstractViewHolder holder) {
		mCalendarView = calendarView;
		mHolder = holder;
		mTouchSlop = ViewConfiguration.get(calendarView.getContext()).getScaledTouchSlop();
	}

	public void setOnStateListener(OnStateListener listener) {
		mListener = listener;
	}

	/**
	 * Takes the gesture over from the day cells once it turns into a vertical drag.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				start(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				return checkStart(ev);
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				start(ev);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) {
					checkStart(ev);
				}
				if (mDragging) {
					// 按拖动距离计算进度，距离为日历高度的一半
					float distance = Math.max(1, mCalendarView.getHeight() / 2);
					mFraction = Math.min(1f, Math.abs(ev.getY() - mDownY) / distance);
					mHolder.animate(mFraction);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					finish(mFraction > 0.5f);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					finish(false);
				}
				return true;
		}
		return mDragging;
	}

	private void start(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
		mFraction = 0;
	}

	/**
	 * A drag counts only in the direction that changes the state: up in MONTH, down in WEEK.
	 */
	private boolean checkStart(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) && isForward(dy)) {
			mDragging = true;
		}
		return mDragging;
	}

	private boolean isForward(float dy) {
		if (mCalendarView.getManager().getState() == CalendarManager.State.MONTH) {
			return dy < 0;
		}
		return dy > 0;
	}

	/**
	 * The state is switched and the view redrawn before the holder and the listener hear of it.
	 */
	private void finish(boolean forward) {
		mDragging = false;
		CalendarManager manager = mCalendarView.getManager();
		if (forward) {
			manager.toggleState();
			mCalendarView.populateLayout();
		}
		mHolder.onFinish(forward);
		if (forward && mListener != null) {
			mListener.onStateListener(manager.getState());
		}
	}

}
