/*
 * Shows a bitmap scaled so its shorter side fills a centered square frame, shades everything
 * outside the frame, and crops the frame's contents into a new square bitmap. onSizeChanged works
 * out the frame, and both it and setImageBitmap rebuild the shared matrix through resetMatrix,
 * which keeps the matrix in step with the current bitmap and frame. onDraw and clip both draw
 * through that same matrix, so the saved crop matches what is on screen.
 */
package com.solvotec.yfyandroid.common.clipview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * @describe 头像剪切视图：图片按短边铺满并居中，中间的正方形框内为剪切区域
 */
public class ClipImageView extends View {

	/** 剪切框与视图边缘的距离(dp) */
	private static final int FRAME_MARGIN_DP = 20;
	/** 输出图片的最大边长(px) */
	private static final int MAX_OUTPUT = 480;

	/**
	 * Null until setImageBitmap is called; onDraw draws nothing while it is null.
	 */
	private Bitmap mBitmap;
	private final Matrix mMatrix = new Matrix();
	private final RectF mFrame = new RectF();

	/** 图片刚好铺满剪切框的缩放比例 */
	private float mScale;

	/**
	 * Filtering smooths the bitmap wherever the matrix scales it, both on screen and in clip.
	 */
	private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mMaskPaint = new Paint();
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mMaskPaint.setColor(0x99000000);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2 * density);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		resetMatrix();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 居中的正方形剪切框
		float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
		// Example: a 1080 x 1920 view at density 3 gives a margin of 60 and a side of 960, so the
		// frame spans 60..1020 across and 480..1440 down.
		float side = Math.min(w, h) - 2 * margin;
		// A view too small for the margins gets an empty frame, which resetMatrix, onDraw and clip
		// each check.
		if (side <= 0) {
			mFrame.setEmpty();
		} else {
			float left = (w - side) / 2;
			float top = (h - side) / 2;
			mFrame.set(left, top, left + side, top + side);
		}
		resetMatrix();
	}

	/**
	 * 图片按短边铺满剪切框并居中
	 */
	private void resetMatrix() {
		mMatrix.reset();
		if (mBitmap == null || mFrame.isEmpty()) {
			return;
		}
		int bw = mBitmap.getWidth();
		int bh = mBitmap.getHeight();
		// Taking the larger ratio makes the shorter side fill the frame and lets the longer side
		// overflow. For example, a 2000 x 1000 bitmap in a 960 frame gives a scale of 0.96, is
		// drawn 1920 x 960, and hangs 480 px past each side.
		mScale = Math.max(mFrame.width() / bw, mFrame.height() / bh);
		mMatrix.setScale(mScale, mScale);
		// Scaling comes first and translating second, so the center of the scaled image lands on
		// the frame center.
		mMatrix.postTranslate(mFrame.centerX() - bw * mScale / 2,
				mFrame.centerY() - bh * mScale / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
		if (mFrame.isEmpty()) {
			return;
		}
		// 框外半透明遮罩：上、下、左、右四块
		int w = getWidth();
		int h = getHeight();
		// The top and bottom bands are full width and the left and right bands fill only the space
		// between them, so no area is shaded twice.
		canvas.drawRect(0, 0, w, mFrame.top, mMaskPaint);
		canvas.drawRect(0, mFrame.bottom, w, h, mMaskPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
		canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mMaskPaint);
		canvas.drawRect(mFrame, mFramePaint);
	}

	/**
	 * 剪切框内的图片；视图尚未布局时取图片中间的正方形
	 */
	public Bitmap clip() {
		// With no frame, the centered square is cropped from the bitmap itself. For example, an
		// 800 x 1200 bitmap gives an 800 square starting 200 px down.
		if (mFrame.isEmpty()) {
			int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
			return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
					(mBitmap.getHeight() - side) / 2, side, side);
		}

		// The output keeps the image's own resolution inside the frame, capped at MAX_OUTPUT.
		float side = mFrame.width();
		// side / mScale is how many bitmap pixels the frame spans. For example, 960 / 0.96 = 1000,
		// which is capped to 480.
		int outSide = (int) Math.min(side / mScale, MAX_OUTPUT);
		if (outSide < 1) {
			outSide = 1;
		}
		// k maps frame pixels to output pixels; here it is 480 / 960 = 0.5.
		float k = outSide / side;

		Matrix matrix = new Matrix(mMatrix);
		// Moving the frame's corner to the origin and then shrinking by k makes the frame region
		// fill the output exactly.
		matrix.postTranslate(-mFrame.left, -mFrame.top);
		matrix.postScale(k, k);

		Bitmap out = Bitmap.createBitmap(outSide, outSide, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// JPEG没有透明度，透明部分用白色
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(mBitmap, matrix, mBitmapPaint);
		return out;
	}
}
