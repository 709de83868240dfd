/*
 * Calendar drawn from a CalendarManager. The header and weekday rows are built once in the
 * constructor, and the week rows are rebuilt on each populateLayout. Nothing is drawn until init
 * supplies the manager. Each day cell carries its LocalDate in its tag, which the click listener
 * and ResizeHolder read back. Touches go to ResizeManager once a manager is set; on a completed
 * drag it toggles the manager's state and calls populateLayout.
 */
package com.solvotec.yfyandroid.common.calender.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.common.calender.manager.CalendarManager;
import com.solvotec.yfyandroid.common.calender.manager.ResizeManager;
import com.solvotec.yfyandroid.common.calender.models.AbstractViewHolder;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Month or week calendar drawn from a CalendarManager: a header with arrows and the shown month,
 * the week day names, then one row per week. Late days get a red dot and annual-leave days a blue
 * one. The arrows move the month (or week); a vertical drag folds the month into a week and back
 * (ResizeManager).
 */
public class CalendarView extends LinearLayout {

	public interface OnDateSelect {
		void onDateSelected(LocalDate date);
	}

	/**
	 * Monday first, matching the order of getDays.
	 */
	private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};
	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final int COLOR_GRAY = Color.parseColor("#BBBDC4");
	private static final int COLOR_LATE = Color.parseColor("#FF3047");
	private static final int COLOR_ANNUAL = Color.parseColor("#3F8EFC");

	private CalendarManager mManager;
	private OnDateSelect mListener;
	private ResizeManager mResizeManager;

	// "yyyy-MM-dd"
	private Set<String> mLateDays = new HashSet<String>();
	/**
	 * Looked up with LocalDate.toString(), so entries must use the zero-padded ISO form to match.
	 */
	private Set<String> mAnnualDays = new HashSet<String>();

	private TextView mPrevTv;
	private TextView mNextTv;
	private TextView mMonthTv;
	private LinearLayout mWeeksLayout;

	private float mDensity;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		mDensity = context.getResources().getDisplayMetrics().density;
		// Created up front, but consulted only once mManager is set.
		mResizeManager = new ResizeManager(this, new ResizeHolder());
		initHeader();
	}

	private void initHeader() {
		// 月份与左右箭头
		LinearLayout titleRow = new LinearLayout(getContext());
		titleRow.setOrientation(HORIZONTAL);
		mPrevTv = createHeaderText("‹", 24);
		mMonthTv = createHeaderText("", 16);
		mNextTv = createHeaderText("›", 24);
		// Each arrow is a fixed 56 dp wide, and the month label takes the rest through weight 1.
		titleRow.addView(mPrevTv, new LayoutParams(dp(56), LayoutParams.MATCH_PARENT));
		titleRow.addView(mMonthTv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		titleRow.addView(mNextTv, new LayoutParams(dp(56), LayoutParams.MATCH_PARENT));
		addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));

		mPrevTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// prev returns false at the minDate boundary, so nothing is redrawn.
				if (mManager != null && mManager.prev()) {
					populateLayout();
				}
			}
		});
		mNextTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mManager != null && mManager.next()) {
					populateLayout();
				}
			}
		});

		// 星期
		LinearLayout weekRow = new LinearLayout(getContext());
		weekRow.setOrientation(HORIZONTAL);
		for (int i = 0; i < WEEK_NAMES.length; i++) {
			TextView name = createHeaderText(WEEK_NAMES[i], 13);
			// Indices 5 and 6 are Saturday and Sunday.
			name.setTextColor(i >= 5 ? getResources().getColor(R.color.orange_03) : COLOR_GRAY);
			weekRow.addView(name, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(28)));

		mWeeksLayout = new LinearLayout(getContext());
		mWeeksLayout.setOrientation(VERTICAL);
		addView(mWeeksLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createHeaderText(String text, int size) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(size);
		tv.setTextColor(COLOR_TEXT);
		tv.setText(text);
		return tv;
	}

	/**
	 * Both lists hold "yyyy-MM-dd" dates; a null list marks nothing.
	 */
	public void setShowDate(List<String> late, List<String> annual) {
		// Marks are replaced, not merged with earlier ones.
		mLateDays.clear();
		mAnnualDays.clear();
		if (late != null) {
			mLateDays.addAll(late);
		}
		if (annual != null) {
			mAnnualDays.addAll(annual);
		}
		populateLayout();
	}

	public void init(CalendarManager manager) {
		mManager = manager;
		populateLayout();
	}

	public CalendarManager getManager() {
		return mManager;
	}

	public void setListener(OnDateSelect listener) {
		mListener = listener;
	}

	public void setOnStateListener(ResizeManager.OnStateListener listener) {
		mResizeManager.setOnStateListener(listener);
	}

	/**
	 * Rebuilds the header and the week rows from the manager.
	 */
	public void populateLayout() {
		if (mManager == null) {
			return;
		}
		LocalDate shown = mManager.getShownDate();
		// In WEEK state the label comes from the week's Thursday, so a week with Monday–Wednesday
		// in one month and the rest in the next shows the next month.
		mMonthTv.setText(shown.getYear() + "年" + shown.getMonthOfYear() + "月");
		setArrowEnabled(mPrevTv, mManager.hasPrev());
		setArrowEnabled(mNextTv, mManager.hasNext());

		mWeeksLayout.removeAllViews();
		// Clears any alpha left over from a resize drag.
		mWeeksLayout.setAlpha(1f);
		LocalDate today = LocalDate.now();
		List<LocalDate> days = mManager.getDays();
		LinearLayout row = null;
		for (int i = 0; i < days.size(); i++) {
			// A new row starts every 7 days. getDays returns whole Monday–Sunday weeks, so each
			// row is full.
			if (i % DateTimeConstants.DAYS_PER_WEEK == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				mWeeksLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
			}
			row.addView(createDayView(days.get(i), today), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	private void setArrowEnabled(TextView arrow, boolean enabled) {
		arrow.setEnabled(enabled);
		// A disabled arrow drops to 30% alpha, and setEnabled(false) also blocks its clicks.
		arrow.setAlpha(enabled ? 1f : 0.3f);
	}

	private TextView createDayView(LocalDate day, LocalDate today) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(15);
		tv.setText(String.valueOf(day.getDayOfMonth()));
		// The tag is read back by mDayClickListener and getKeptRow.
		tv.setTag(day);
		tv.setContentDescription(day.toString());

		boolean enabled = mManager.isEnabled(day);
		// Styles are chosen in this order: selected, then greyed (unselectable or outside the
		// shown month), then today, then weekend, then normal.
		if (day.equals(mManager.getSelectedDay())) {
			GradientDrawable selected = new GradientDrawable();
			selected.setColor(getResources().getColor(R.color.green_01));
			selected.setCornerRadius(dp(8));
			// The 3 dp inset keeps the rounded highlight from touching neighbouring cells.
			tv.setBackgroundDrawable(new InsetDrawable(selected, dp(3)));
			tv.setTextColor(Color.WHITE);
		} else if (!enabled || !mManager.isInShownMonth(day)) {
			tv.setTextColor(COLOR_GRAY);
		} else if (day.equals(today)) {
			tv.setTextColor(getResources().getColor(R.color.green_01));
		} else if (day.getDayOfWeek() >= DateTimeConstants.SATURDAY) {
			tv.setTextColor(getResources().getColor(R.color.orange_03));
		} else {
			tv.setTextColor(COLOR_TEXT);
		}
		// Today is bold whatever colour branch applied.
		if (day.equals(today)) {
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		}

		// 迟到红点优先；没有标记的日期放透明点，数字保持对齐
		String key = day.toString();
		int dotColor = Color.TRANSPARENT;
		if (mLateDays.contains(key)) {
			dotColor = COLOR_LATE;
		} else if (mAnnualDays.contains(key)) {
			dotColor = COLOR_ANNUAL;
		}
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, createDot(dotColor));
		tv.setCompoundDrawablePadding(dp(2));
		tv.setPadding(0, dp(4), 0, dp(4));

		// Unselectable days get no listener, so taps on them do nothing.
		if (enabled) {
			tv.setOnClickListener(mDayClickListener);
		}
		return tv;
	}

	private Drawable createDot(int color) {
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(color);
		dot.setSize(dp(5), dp(5));
		return dot;
	}

	private OnClickListener mDayClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			LocalDate date = (LocalDate) v.getTag();
			// selectDay may move the shown month or week, so the view is rebuilt before the
			// listener hears of the new date.
			if (mManager.selectDay(date)) {
				populateLayout();
				if (mListener != null) {
					mListener.onDateSelected(date);
				}
			}
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without a manager no gesture is taken from the children.
		if (mManager == null) {
			return false;
		}
		return mResizeManager.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mManager == null) {
			return super.onTouchEvent(ev);
		}
		return mResizeManager.onTouchEvent(ev);
	}

	private int dp(int value) {
		// Rounds to nearest, for example 5 dp at density 1.5 gives 7.5, returned as 8.
		return (int) (value * mDensity + 0.5f);
	}

	/**
	 * While folding, every week but the one that stays fades out; while opening, the shown week
	 * fades a little.
	 */
	private class ResizeHolder extends AbstractViewHolder {

		@Override
		protected void onAnimate(float gestureAnimatedFraction) {
			if (mManager.getState() == CalendarManager.State.WEEK) {
				// In WEEK state the whole block fades down to 0.5 at a full drag.
				mWeeksLayout.setAlpha(1f - gestureAnimatedFraction / 2);
				return;
			}
			int kept = getKeptRow();
			for (int i = 0; i < mWeeksLayout.getChildCount(); i++) {
				// In MONTH state every row but the kept one fades from 1 to 0.
				mWeeksLayout.getChildAt(i).setAlpha(i == kept ? 1f : 1f - gestureAnimatedFraction);
			}
		}

		@Override
		public void onFinish(boolean forward) {
			// Resets both the block and each row. On a completed drag populateLayout has already
			// rebuilt the rows, and this clears a cancelled fade.
			mWeeksLayout.setAlpha(1f);
			for (int i = 0; i < mWeeksLayout.getChildCount(); i++) {
				mWeeksLayout.getChildAt(i).setAlpha(1f);
			}
		}

		/**
		 * The row CalendarManager.toggleState keeps: the selected day's week when it is in the shown
		 * month, otherwise the first week with a selectable day of that month.
		 */
		private int getKeptRow() {
			boolean selectedShown = mManager.isInShownMonth(mManager.getSelectedDay());
			for (int i = 0; i < mWeeksLayout.getChildCount(); i++) {
				LinearLayout row = (LinearLayout) mWeeksLayout.getChildAt(i);
				for (int j = 0; j < row.getChildCount(); j++) {
					LocalDate day = (LocalDate) row.getChildAt(j).getTag();
					// Rows are scanned top-down, and the first matching row wins.
					if (selectedShown ? day.equals(mManager.getSelectedDay())
							: mManager.isInShownMonth(day) && mManager.isEnabled(day)) {
						return i;
					}
				}
			}
			// -1 means no row matches, so every row fades.
			return -1;
		}
	}

}
