/*
 * Draws the 27 index letters in equal-height cells down the padded height and turns touches into
 * letter changes. onTouchEvent maps the touch's y to a cell index, clamped to the ends, stores it
 * in choose, and reports it only when it differs from the previous one; onDraw shows that cell in
 * bold green. Releasing or cancelling clears the choice and the background without notifying the
 * listener.
 */
package com.solvotec.yfyandroid.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引栏：A-Z 和 #，从上到下平均排列。
 * 按下或滑动到一个新的字母时通知监听器，松开后恢复。
 */
public class LetterBarView extends View {

	/**
	 * The order sets both the drawing order from top to bottom and the index that a touch maps to.
	 */
	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#2BB673");
	private static final int COLOR_TOUCHED_BG = Color.parseColor("#22000000");

	private OnTouchingLetterChangedListener listener;
	private Paint paint;
	/**
	 * 当前按住的字母下标，-1 表示没有按住
	 */
	private int choose = -1;

	public LetterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn before layout, or when the padding takes up the whole height.
		if (height <= 0) {
			return;
		}
		// Example: 540 px of content gives 27 cells of 20 px each.
		float itemHeight = height / (float) LETTERS.length;
		// 字号取 12sp，格子太小时缩到格子高度的八成
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		// With 20 px cells, a 12sp size of 36 px on a density-3 screen shrinks to 16 px.
		paint.setTextSize(Math.min(textSize, itemHeight * 0.8f));
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? COLOR_SELECTED : COLOR_NORMAL);
			paint.setFakeBoldText(i == choose);
			// 文字在格子里垂直居中
			float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// This also keeps the index calculation from dividing by zero.
		if (height <= 0) {
			return false;
		}
		// 按下的位置换算成字母下标，超出上下边界的取第一个或最后一个
		int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The background is set on every down and move, which shades the bar while a
				// finger is on it.
				setBackgroundColor(COLOR_TOUCHED_BG);
				if (index != choose) {
					choose = index;
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[index]);
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				choose = -1;
				invalidate();
				break;
			default:
				break;
		}
		// Returning true for every event keeps the later moves and the up coming to this view.
		return true;
	}

	/**
	 * 选中字母变化的回调，s 是 LETTERS 中的一个（"A"-"Z" 或 "#"），不会为空
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
