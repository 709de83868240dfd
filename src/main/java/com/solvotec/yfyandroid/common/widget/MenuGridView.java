/*
 * Swaps in an unbounded AT_MOST height before measuring, so the grid reports the full height of
 * every row rather than a scrollable window.
 */
package com.solvotec.yfyandroid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格：量出所有行的高度，放在 ScrollView 里整体显示
 */
public class MenuGridView extends GridView {

	public MenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不设上限，GridView 就会把每一行都算进去
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
		// bits hold the mode; the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
