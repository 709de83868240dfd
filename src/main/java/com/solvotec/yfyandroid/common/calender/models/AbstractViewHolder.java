package com.solvotec.yfyandroid.common.calender.models;

/**
 * Follows the month/week resize gesture: ResizeManager passes the dragged fraction through animate
 * and reports with onFinish whether the state was switched.
 */
public abstract class AbstractViewHolder {

	/**
	 * The fraction is kept within 0..1 before it reaches onAnimate.
	 */
	public void animate(float gestureAnimatedFraction) {
		onAnimate(Math.max(0f, Math.min(1f, gestureAnimatedFraction)));
	}

	protected abstract void onAnimate(float gestureAnimatedFraction);

	public abstract void onFinish(boolean forward);

}
