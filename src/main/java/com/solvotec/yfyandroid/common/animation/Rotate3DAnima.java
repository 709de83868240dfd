/*
 * Flips a view around its vertical centre line. startRotation stores both angles and starts this
 * animation on the view. initialize then creates the Camera and the pivot. Each frame,
 * applyTransformation interpolates the angle, folds it into -90..90 and pushes the view back in
 * depth as the angle grows.
 */
package com.solvotec.yfyandroid.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D 翻转动画：视图绕自身的竖直中轴从一个角度转到另一个角度
 */
public class Rotate3DAnima extends Animation {

	private static final long DURATION = 500;
	/** 转到侧面时向后退的深度 */
	private static final float DEPTH = 300f;

	private View mView;
	private Camera mCamera;
	private float mFromDegrees;
	private float mToDegrees;
	private float mCenterX;
	private float mCenterY;

	public Rotate3DAnima(View view) {
		mView = view;
		setDuration(DURATION);
		// Half a second, easing in and out.
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/** 从 from 度翻到 to 度 */
	public void startRotation(int from, int to) {
		mFromDegrees = from;
		mToDegrees = to;
		mView.startAnimation(this);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
		mCenterX = width / 2f;
		mCenterY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For 0 to 180, an interpolated time of 0.5 gives 90.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		// 超过 90 度时显示另一面，文字不会反着显示
		if (degrees > 90) {
			// For example, 120 becomes -60, so the second half shows face-on instead of mirrored.
			degrees -= 180;
		} else if (degrees < -90) {
			degrees += 180;
		}
		Matrix matrix = t.getMatrix();
		mCamera.save();
		// Depth peaks at 300 at ±90 and is 0 when face-on.
		mCamera.translate(0, 0, DEPTH * Math.abs(degrees) / 90f);
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		// save and restore leave the camera unrotated for the next frame.
		mCamera.restore();
		// 以视图中心为轴
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
