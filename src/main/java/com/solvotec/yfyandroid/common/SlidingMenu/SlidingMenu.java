/*
 * Wraps an activity's content so a menu can sit beneath it. attachToActivity moves every child of
 * android.R.id.content into mContent and puts this layout in their place. setMenu inflates the
 * menu at index 0, below the content. Opening slides mContent sideways by the menu width through a
 * ValueAnimator, where fraction 0 is closed and 1 is fully open. The start point is read from the
 * current translation, so reversing mid-slide continues from where the content is. mMenuShowing
 * flips at once and the animation follows. Touch handling toggles once per horizontal swipe and
 * closes on a tap on the exposed strip.
 */
package com.solvotec.yfyandroid.common.SlidingMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：接管界面的内容视图，菜单放在内容下面，打开时把内容推到一边。
 * 菜单和内容都在同一个窗口里，所以界面的 findViewById 能找到菜单里的控件。
 */
public class SlidingMenu extends FrameLayout {

	/** 菜单在左边 */
	public static final int LEFT = 0;
	/** 整个屏幕都可以横向滑动打开菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** 只接管内容区域（android.R.id.content 里的视图） */
	public static final int SLIDING_CONTENT = 1;

	/**
	 * Milliseconds for a full open or close; partial slides get a proportional share.
	 */
	private static final int DURATION = 250;

	private int mMode = LEFT;
	private int mTouchMode;
	/**
	 * Pixels of content still visible while the menu is open.
	 */
	private int mBehindOffset;
	private float mFadeDegree;

	private FrameLayout mContent;
	private View mMenu;
	private boolean mMenuShowing;
	private ValueAnimator mAnimator;

	// 滑动手势
	private int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mSwiping;

	public SlidingMenu(Activity activity) {
		super(activity);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		mContent = new FrameLayout(activity);
		// 内容要不透明，否则会露出下面的菜单
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		Drawable background = a.getDrawable(0);
		a.recycle();
		// A theme without a windowBackground drawable falls back to plain white.
		if (background != null) {
			mContent.setBackground(background);
		} else {
			mContent.setBackgroundColor(Color.WHITE);
		}
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		mMode = mode;
		// Triggers a new layout so onLayout can move the menu to the right edge when needed.
		requestLayout();
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	/** 菜单打开时内容还露出的宽度 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** 菜单打开过程中的渐变程度，0 不渐变，1 从全透明开始 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** 把界面已经设置好的内容移到菜单上面 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Only content mode is supported; any other value throws.
		if (slideStyle != SLIDING_CONTENT) {
			throw new IllegalArgumentException("slideStyle must be SLIDING_CONTENT");
		}
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		// Index 0 is always taken because each removal shifts the rest down, which keeps the
		// original child order.
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			mContent.addView(child);
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		// Inflated against this parent to get proper LayoutParams but not attached; it is then
		// added at index 0 so it draws under mContent.
		mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		// 放在内容下面
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// A replaced menu takes the visibility matching the current state.
		mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		// The state changes before the slide, so a toggle or touch during the animation already
		// sees it as open.
		mMenuShowing = true;
		if (mMenu != null) {
			mMenu.setVisibility(View.VISIBLE);
		}
		slideTo(1f);
	}

	private void showContent() {
		mMenuShowing = false;
		slideTo(0f);
	}

	/** 菜单宽度：全宽减去内容露出的部分 */
	private int getMenuWidth() {
		// Before the first layout getWidth is 0, so this returns 0. For example, width 1080 with
		// offset 200 gives 880.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	/** 0 关闭，1 完全打开 */
	private void slideTo(float target) {
		// A running slide is cancelled first; its cancel flag keeps its end listener from hiding
		// the menu.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		float from = getOpenFraction();
		mAnimator = ValueAnimator.ofFloat(from, target);
		// Scaled by the distance left, for example from 0.4 to 1 takes 150 ms, and 1 to 1 takes 0.
		mAnimator.setDuration((long) (DURATION * Math.abs(target - from)));
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyFraction((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCanceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				// cancel() also calls onAnimationEnd, and this flag lets that call tell it was
				// interrupted.
				mCanceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// 关闭后隐藏菜单，触摸不会落到菜单上
				if (!mCanceled && !mMenuShowing && mMenu != null) {
					mMenu.setVisibility(View.INVISIBLE);
				}
			}
		});
		mAnimator.start();
	}

	private float getOpenFraction() {
		int width = getMenuWidth();
		// 还没布局时从另一头开始（状态已经切换过）
		if (width == 0) {
			return mMenuShowing ? 0f : 1f;
		}
		// Translation 440 over width 880 gives 0.5. abs covers the negative translation of the
		// right-side mode.
		return Math.abs(mContent.getTranslationX()) / width;
	}

	private void applyFraction(float fraction) {
		// A right-side menu pushes the content left.
		int direction = mMode == LEFT ? 1 : -1;
		mContent.setTranslationX(direction * fraction * getMenuWidth());
		if (mMenu != null) {
			// With fade 0.5, the menu alpha runs from 0.5 when closed to 1 when open. Fade 0 keeps
			// it at 1.
			mMenu.setAlpha(1f - mFadeDegree * (1f - fraction));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mMenu != null) {
			// The menu is measured to the slide distance, not the full width, so it fits exactly
			// into the space the content opens.
			int width = Math.max(0, getMeasuredWidth() - mBehindOffset);
			mMenu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mMenu != null && mMode != LEFT) {
			// 菜单在右边
			int width = right - left;
			// FrameLayout placed the menu at the left, so the right-side mode moves it to the
			// right edge.
			mMenu.layout(width - mMenu.getMeasuredWidth(), 0, width, mMenu.getMeasuredHeight());
		}
		// After a size change, the content snaps to the current state unless a slide is still
		// running.
		if (changed && (mAnimator == null || !mAnimator.isRunning())) {
			applyFraction(mMenuShowing ? 1f : 0f);
		}
	}

	/* ---------------------------------------------------------------------------- */
	/* 手势：横向滑动打开或关闭，菜单打开时点内容露出的部分关闭 */

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// 打开时内容上的触摸都交给菜单处理
			return mMenuShowing && isOnContent(mDownX);
		case MotionEvent.ACTION_MOVE:
			return checkSwipe(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// ACTION_DOWN is claimed, and with it the rest of the gesture, only in full-screen
			// touch mode or while open; otherwise touches pass on.
			return mTouchMode == TOUCHMODE_FULLSCREEN || mMenuShowing;
		case MotionEvent.ACTION_MOVE:
			checkSwipe(ev);
			return true;
		case MotionEvent.ACTION_UP:
			// A tap without a swipe that lands on the exposed content closes the menu.
			if (!mSwiping && mMenuShowing && isOnContent(ev.getX())) {
				showContent();
			}
			mSwiping = false;
			return true;
		default:
			// Cancel and other actions end any swipe in progress.
			mSwiping = false;
			return true;
		}
	}

	/** 横向滑动够远就切换一次，返回是否在滑动 */
	private boolean checkSwipe(MotionEvent ev) {
		if (mSwiping) {
			return true;
		}
		// Sign-normalised so a positive dx always means the opening direction, whichever side the
		// menu is on.
		float dx = (ev.getX() - mDownX) * (mMode == LEFT ? 1 : -1);
		float dy = ev.getY() - mDownY;
		// The move must exceed twice the slop and be at least twice the vertical move. With slop
		// 8, dx 20 and dy 9 passes, because 20 ≥ 16 and 20 ≥ 18.
		if (Math.abs(dx) < mTouchSlop * 2 || Math.abs(dx) < Math.abs(dy) * 2) {
			return false;
		}
		// mSwiping latches, so a gesture toggles at most once until it is released or cancelled.
		if (!mMenuShowing && dx > 0 && mTouchMode == TOUCHMODE_FULLSCREEN) {
			mSwiping = true;
			showMenu();
		} else if (mMenuShowing && dx < 0) {
			mSwiping = true;
			showContent();
		}
		return mSwiping;
	}

	private boolean isOnContent(float x) {
		int menuWidth = getMenuWidth();
		// Left mode: with width 1080 and offset 200, the content strip is x ≥ 880.
		return mMode == LEFT ? x >= menuWidth : x <= getWidth() - menuWidth;
	}
}
