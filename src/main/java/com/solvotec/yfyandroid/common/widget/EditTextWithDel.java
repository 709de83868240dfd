/*
 * An EditText that shows a clear icon at its right end while it has focus and text, and clears the
 * text when a tap is released over that icon. Text changes and focus changes both call
 * updateDelIcon, which swaps only the right-hand compound drawable and keeps the other three.
 */
package com.solvotec.yfyandroid.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：有内容且获得焦点时右侧显示"×"，点击清空
 */
public class EditTextWithDel extends EditText {

	private Drawable mDelDrawable;

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mDelDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// 图标和文字差不多高
		int size = (int) (getTextSize() * 1.5f);
		// setCompoundDrawables uses these bounds as given, so they must be set before the icon is
		// shown. For example, 14 px text gives a 21 px icon.
		mDelDrawable.setBounds(0, 0, size, size);
		updateDelIcon();
	}

	/**
	 * 有内容且有焦点时显示删除图标，保留其他三边的图标
	 */
	private void updateDelIcon() {
		if (mDelDrawable == null) {
			// 父类构造时还没有图标
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = (isFocused() && length() > 0) ? mDelDrawable : null;
		// Skipping an unchanged icon avoids setting the drawables again on every keystroke.
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateDelIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDelIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在删除图标上就清空
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] == mDelDrawable) {
			// The icon fills the width just inside the right padding, so a release at or to the
			// right of this line counts, at any height.
			int iconLeft = getWidth() - getPaddingRight() - mDelDrawable.getBounds().width();
			if (event.getX() >= iconLeft) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

}
