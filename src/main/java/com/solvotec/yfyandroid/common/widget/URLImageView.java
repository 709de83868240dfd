/*
 * A round image that shows a default resource at once, loads a bitmap for a URL through
 * ImageLoader, and strokes a ring around the clipped picture. mUrl ties a load to the view:
 * loadURL sets it, showLoaded applies a bitmap only while its URL still matches, and any direct
 * setImageDrawable clears it. getRadius shrinks the clip by the ring width, and onDraw strokes the
 * ring after the clip is released.
 */
package com.solvotec.yfyandroid.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvotec.yfyandroid.common.imageload.ImageLoadListener;
import com.solvotec.yfyandroid.common.imageload.ImageLoader;

/**
 * 圆形头像：外面一圈指定颜色和宽度的圆环，图片从网络地址加载
 */
public class URLImageView extends RoundImage {

	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Ring width in pixels; 0 means no ring is drawn and the image is not inset.
	 */
	private float mCircleSize;

	/** 正在加载的地址，图片回来时用来判断视图有没有被复用 */
	private String mUrl;

	public URLImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a stroke style, drawCircle paints only the ring, not a filled disc.
		mCirclePaint.setStyle(Paint.Style.STROKE);
	}

	/** 圆环颜色 */
	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
		invalidate();
	}

	/** 圆环宽度（像素） */
	public void setCircleSize(float size) {
		mCircleSize = size;
		mCirclePaint.setStrokeWidth(size);
		invalidate();
	}

	/**
	 * 先显示默认图，图片加载完成后再换上；地址为空时只显示默认图
	 */
	public void loadURL(final String url, int defaultResId) {
		setImageResource(defaultResId);
		if (TextUtils.isEmpty(url)) {
			mUrl = null;
			return;
		}
		mUrl = url;
		new ImageLoader(this, new ImageLoadListener() {
			@Override
			public void onLoad(ImageView img, Bitmap bitmap) {
				showLoaded(url, bitmap);
			}
		}).execute(url);
	}

	private void showLoaded(String url, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// 列表里复用的视图可能已经换了人，只显示当前地址的图片
		if (!url.equals(mUrl)) {
			return;
		}
		// Going through setImageDrawable also clears mUrl, so a second answer for the same URL is
		// then ignored.
		setImageDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// 直接设置的图片优先，还没回来的加载不再显示
		mUrl = null;
		super.setImageDrawable(drawable);
	}

	@Override
	protected float getRadius() {
		// 图片缩进到圆环里面
		return super.getRadius() - mCircleSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCircleSize > 0) {
			// A stroke is centred on its path, so pulling the radius in by half the width keeps
			// the ring inside the view. For example, a 100x80 view with size 4 strokes radius 38,
			// covering 36 to 40, while the image clip radius is 40 - 4 = 36.
			float radius = Math.min(getWidth(), getHeight()) / 2f - mCircleSize / 2f;
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
		}
	}
}
