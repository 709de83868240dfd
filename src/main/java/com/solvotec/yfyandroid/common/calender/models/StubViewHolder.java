/*
 * Gives AbstractViewHolder empty onAnimate and onFinish bodies, so both callbacks do nothing.
 */
package com.solvotec.yfyandroid.common.calender.models;

public class StubViewHolder extends AbstractViewHolder {

	@Override
	protected void onAnimate(float gestureAnimatedFraction) {}

	@Override
	public void onFinish(boolean forward) {}

}
