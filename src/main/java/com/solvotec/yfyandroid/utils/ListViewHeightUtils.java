/*
 * Sets a ListView's height to the total height of all its rows. It measures each adapter view,
 * adds dividers and padding, and writes the sum into the list's layout params.
 */
package com.solvotec.yfyandroid.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * @describe 嵌在其他列表里的 ListView 不能自己滚动，按所有行的高度把它撑开
 */
public class ListViewHeightUtils {

	/**
	 * 逐行测量，高度 = 各行高度 + 分割线 + 上下内边距
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int widthSpec;
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		// After layout, rows are measured at the list's inner width, so wrapping text is measured
		// at its real height.
		if (width > 0) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		} else {
			// 还没布局时宽度未知，按内容测量
			widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		// An UNSPECIFIED height lets each row report its full natural height.
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// An adapter must already be set; an empty one leaves only the padding as height.
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// convertView is null, so the adapter builds a fresh view for every row and none is
			// reused.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		// Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 * 2 =
		// 154, before padding is added.
		if (count > 1) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
