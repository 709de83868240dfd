package com.solvotec.yfyandroid.common.calender.models;

/**
 * Follows the month/week resize gesture: ResizeManager passes the dragged fraction through animate
 * and reports with onFinish whether the state was switched.
 */
public abstract class AbstractViewHolder {

	/**
	 * ResizeManager lives in another package, so it reaches the protected onAnimate through here.
	 */
	public void animate(float gestureAnimatedFraction) {
		onAnimate(gestureAnimatedFraction);
	}

	protected abstract void onAnimate(float gestureAnimatedFraction);

	public abstract void onFinish(boolean forward);

}
