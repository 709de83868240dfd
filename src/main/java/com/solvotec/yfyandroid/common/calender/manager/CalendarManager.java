package com.solvotec.yfyandroid.common.calender.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the selected day and the month (MONTH) or week (WEEK) the calendar shows. Weeks start on
 * Monday; moving and selecting stay within minDate..maxDate.
 */
public class CalendarManager {

	public enum State {
		MONTH, WEEK
	}

	private LocalDate mSelected;
	private State mState;
	private LocalDate mMinDate;
	private LocalDate mMaxDate;

	// 月视图显示的月份（当月1号）
	private LocalDate mActiveMonth;
	// 周视图显示的一周（周一）
	private LocalDate mWeekStart;

	public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
		mSelected = selected;
		mState = state;
		mMinDate = minDate;
		mMaxDate = maxDate;
		mActiveMonth = selected.withDayOfMonth(1);
		mWeekStart = weekStart(selected);
	}

	public State getState() {
		return mState;
	}

	public LocalDate getSelectedDay() {
		return mSelected;
	}

	/**
	 * Days outside minDate..maxDate are shown but cannot be selected.
	 */
	public boolean isEnabled(LocalDate date) {
		return !date.isBefore(mMinDate) && !date.isAfter(mMaxDate);
	}

	/**
	 * In MONTH state only the days of the shown month count; in WEEK state every shown day does.
	 */
	public boolean isInShownMonth(LocalDate date) {
		if (mState == State.WEEK) {
			return true;
		}
		return date.getYear() == mActiveMonth.getYear() && date.getMonthOfYear() == mActiveMonth.getMonthOfYear();
	}

	/**
	 * Selects the day and, when it lies outside the shown month or week, shows the one holding it.
	 */
	public boolean selectDay(LocalDate date) {
		if (!isEnabled(date)) {
			return false;
		}
		mSelected = date;
		if (mState == State.MONTH) {
			mActiveMonth = date.withDayOfMonth(1);
		} else {
			mWeekStart = weekStart(date);
		}
		return true;
	}

	/**
	 * The date whose year and month label the shown period; a week is labelled by its Thursday, so
	 * a week across two months takes the month holding most of its days.
	 */
	public LocalDate getShownDate() {
		if (mState == State.MONTH) {
			return mActiveMonth;
		}
		return mWeekStart.plusDays(3);
	}

	/**
	 * Whole weeks from Monday to Sunday: those covering the shown month, or the one shown week.
	 */
	public List<LocalDate> getDays() {
		LocalDate from;
		LocalDate to;
		if (mState == State.MONTH) {
			from = weekStart(mActiveMonth);
			to = weekStart(mActiveMonth.dayOfMonth().withMaximumValue()).plusDays(6);
		} else {
			from = mWeekStart;
			to = mWeekStart.plusDays(6);
		}
		List<LocalDate> days = new ArrayList<LocalDate>();
		for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
			days.add(day);
		}
		return days;
	}

	public boolean hasPrev() {
		if (mState == State.MONTH) {
			// 上个月的最后一天不能早于最小日期
			return !mActiveMonth.minusDays(1).isBefore(mMinDate);
		}
		return !mWeekStart.minusDays(1).isBefore(mMinDate);
	}

	public boolean hasNext() {
		if (mState == State.MONTH) {
			// 下个月的1号不能晚于最大日期
			return !mActiveMonth.plusMonths(1).isAfter(mMaxDate);
		}
		return !mWeekStart.plusWeeks(1).isAfter(mMaxDate);
	}

	/**
	 * Shows the previous month or week; the selected day stays as it is.
	 */
	public boolean prev() {
		if (!hasPrev()) {
			return false;
		}
		if (mState == State.MONTH) {
			mActiveMonth = mActiveMonth.minusMonths(1);
		} else {
			mWeekStart = mWeekStart.minusWeeks(1);
		}
		return true;
	}

	public boolean next() {
		if (!hasNext()) {
			return false;
		}
		if (mState == State.MONTH) {
			mActiveMonth = mActiveMonth.plusMonths(1);
		} else {
			mWeekStart = mWeekStart.plusWeeks(1);
		}
		return true;
	}

	/**
	 * MONTH to WEEK keeps the week of the selected day when it is in the shown month, otherwise the
	 * first selectable week of that month. WEEK to MONTH shows the month of the selected day when it
	 * is in the shown week, otherwise the month of that week.
	 */
	public void toggleState() {
		if (mState == State.MONTH) {
			LocalDate anchor = isInShownMonth(mSelected) ? mSelected : clamp(mActiveMonth);
			mWeekStart = weekStart(anchor);
			mState = State.WEEK;
		} else {
			boolean inWeek = !mSelected.isBefore(mWeekStart) && mSelected.isBefore(mWeekStart.plusWeeks(1));
			LocalDate anchor = inWeek ? mSelected : clamp(mWeekStart.plusDays(3));
			mActiveMonth = anchor.withDayOfMonth(1);
			mState = State.MONTH;
		}
	}

	private LocalDate clamp(LocalDate date) {
		if (date.isBefore(mMinDate)) {
			return mMinDate;
		}
		if (date.isAfter(mMaxDate)) {
			return mMaxDate;
		}
		return date;
	}

	private static LocalDate weekStart(LocalDate date) {
		return date.withDayOfWeek(DateTimeConstants.MONDAY);
	}

}
