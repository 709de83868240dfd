/*
 * Parses yyyy-MM-dd text into a Calendar whose weeks start on Monday and whose first week of the
 * year needs at least four days. From that Calendar it derives a week number, the Monday-to-Sunday
 * span of the week, or a month-and-day display form.
 */
package com.solvotec.yfyandroid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * @describe 考勤记录的日期工具，一周从星期一开始
 */
public class DateUtils {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 日期在一年中的第几周，不能解析时为-1
	 */
	public static int getWeekOfYear(String date) {
		try {
			return toCalendar(date).get(Calendar.WEEK_OF_YEAR);
		} catch (ParseException e) {
			// -1 cannot be a real week number, because week numbers start at 1.
			return -1;
		}
	}

	/**
	 * 日期所在周的第一天和最后一天
	 */
	public static String[] convertWeekByDate(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
		Calendar calendar = toCalendar(date);
		// With Monday as the first day, setting MONDAY stays inside the same week, so a Sunday
		// moves back six days instead of forward one; adding 6 days then lands on that week's
		// Sunday.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		String first = format.format(calendar.getTime());
		calendar.add(Calendar.DATE, 6);
		String last = format.format(calendar.getTime());
		return new String[]{first, last};
	}

	/**
	 * 列表显示的日期：MM月dd日
	 */
	public static String changeWeekDate(String date) {
		try {
			return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(toCalendar(date).getTime());
		} catch (ParseException e) {
			// If the text cannot be parsed it is shown unchanged.
			return date;
		}
	}

	private static Calendar toCalendar(String date) throws ParseException {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// With four minimal days, week 1 is the first Monday-based week that holds the year's
		// first Thursday, so the first days of January can count as the last week of the previous
		// year.
		calendar.setMinimalDaysInFirstWeek(4);
		calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date));
		return calendar;
	}
}
