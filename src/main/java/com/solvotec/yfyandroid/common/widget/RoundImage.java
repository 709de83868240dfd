/*
 * Clips the ImageView's normal drawing to a circle at the view's centre, whose radius subclasses
 * can shrink by overriding getRadius.
 */
package com.solvotec.yfyandroid.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：按控件的内切圆裁剪
 */
public class RoundImage extends ImageView {

	/**
	 * Reused on every draw after reset, so onDraw allocates no new Path.
	 */
	private Path mClipPath = new Path();

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 圆心在控件中心，半径是短边的一半 */
	protected float getRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClipPath.reset();
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, getRadius(), Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// Restoring to the saved count removes the clip, so anything a subclass draws after
		// super.onDraw is not clipped.
		canvas.restoreToCount(save);
	}
}
