/*
 * Builds the app's common dialogs: a SelectIdentifyDialog over a list of strings, a date picker
 * and a date-plus-time picker limited to a range, and a notice dialog. Both picker dialogs parse
 * their start and end bounds as yyyy-MM-dd HH:mm and clamp the initial value into that range
 * through initDatePicker. On confirm they rebuild a Calendar from the picker fields and pass the
 * formatted text to the ResultHandler.
 */
package com.solvotec.yfyandroid.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.common.dialog.BaseConfirmDialog;
import com.solvotec.yfyandroid.common.dialog.SelectIdentifyDialog;
import com.solvotec.yfyandroid.common.timeselector.ResultHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 常用弹出框。除showNoticeDailog外只创建不显示，由调用者show()
 */
public class DialogUtils {

	/**
	 * start、end和时间框返回的格式
	 */
	private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
	/**
	 * Used only for the result of showDateDialog; every bound is parsed with FORMAT_TIME.
	 */
	private static final String FORMAT_DATE = "yyyy-MM-dd";

	/**
	 * 证件类型选择框，选中的名称交给handler
	 */
	public static SelectIdentifyDialog showSelectIdentifyDialog(Context context,
			ResultHandler handler, ArrayList<String> datas) {
		return new SelectIdentifyDialog(context, handler, datas);
	}

	/**
	 * 日期选择框，只能选start到end之间的日期，确定后返回"yyyy-MM-dd"
	 */
	public static AlertDialog showDateDialog(Context context, final ResultHandler handler,
			String start, String end) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date);
		// Bounds must include a time part even here, because a plain yyyy-MM-dd bound fails to
		// parse and leaves that side without a limit.
		initDatePicker(datePicker, parse(start), parse(end));
		return new AlertDialog.Builder(context)
				.setTitle("选择日期")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// clear() removes the current time of day and milliseconds, so the result
						// is midnight of the picked day; the month is zero-based in both
						// DatePicker and Calendar and passes through unchanged.
						picked.clear();
						picked.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth());
						handler.handle(format(picked, FORMAT_DATE));
					}
				})
				.setNegativeButton(R.string.base_cancel, null)
				.create();
	}

	/**
	 * 日期加时间选择框，只能选start到end之间的日期，确定后返回"yyyy-MM-dd HH:mm"
	 */
	public static AlertDialog showTimerDialog(Context context, final ResultHandler handler,
			String start, String end) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_timer_picker, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_time);
		// The clamped Calendar also seeds the time picker, so it opens at the current time, or at
		// a bound's time when now lies outside the range.
		Calendar now = initDatePicker(datePicker, parse(start), parse(end));
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		return new AlertDialog.Builder(context)
				.setTitle("选择时间")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// Seconds and milliseconds stay at zero after clear(), so only hour and
						// minute come from the picker.
						picked.clear();
						picked.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						handler.handle(format(picked, FORMAT_TIME));
					}
				})
				.setNegativeButton(R.string.base_cancel, null)
				.create();
	}

	/**
	 * 提示框，已经显示；按钮的回调用返回值的setListener设置
	 */
	public static BaseConfirmDialog showNoticeDialog(Context context, String title, String message) {
		BaseConfirmDialog dialog = new BaseConfirmDialog(context, null);
		dialog.show(title, message);
		return dialog;
	}

	/**
	 * 限制日期范围，并把当前时间（超出范围时取边界）设为初始值，返回这个初始时间
	 */
	private static Calendar initDatePicker(DatePicker datePicker, Calendar min, Calendar max) {
		Calendar now = Calendar.getInstance();
		// 先设max再设min，避免新的min比旧的max大
		if (max != null) {
			datePicker.setMaxDate(max.getTimeInMillis());
			if (now.after(max)) {
				// A clone is used so that later changes to now don't affect the caller's bound.
				now = (Calendar) max.clone();
			}
		}
		// Checked after max, so if min lies after max the starting value ends up at min.
		if (min != null) {
			datePicker.setMinDate(min.getTimeInMillis());
			if (now.before(min)) {
				now = (Calendar) min.clone();
			}
		}
		// Only year, month and day are pushed to the picker; the hour and minute in now are used
		// only by showTimerDialog.
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		return now;
	}

	/**
	 * "yyyy-MM-dd HH:mm"转成Calendar，格式不对时返回null（不限制）
	 */
	private static Calendar parse(String time) {
		// A null bound, like an unparseable one, leaves that side of the picker without a limit.
		if (time == null) {
			return null;
		}
		try {
			Date date = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}
}
