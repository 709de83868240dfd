/*
 * Stateless helpers for device identity, email and mobile-number checks, window dimming, JPEG
 * Base64 encoding, money formatting, and date arithmetic on yyyy-MM-dd and yyyy-MM-dd HH:mm
 * strings. Each date helper builds its own SimpleDateFormat, and a parse failure returns a
 * fallback value instead of throwing.
 */
package com.solvotec.yfyandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;

import com.solvotec.yfyandroid.common.IConstant;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @describe 常用工具方法
 */
public class ToolUtils {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static boolean isEmail(String email) {
		// The domain needs at least one dot after its first label, so a domain with no dot is
		// rejected; a null address returns false.
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 11位手机号，1开头
	 */
	public static boolean isPhoneNumberValid(String phone) {
		// The second digit must be 3 to 9, followed by nine more digits, so spaces or a country
		// prefix make the match fail.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 设置窗口透明度，弹出框显示时变暗
	 */
	public static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Changes the alpha of the whole window, from 0 (fully transparent) to 1 (opaque).
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * 图片转成Base64字符串（JPEG）
	 */
	public static String convertBitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 of 100; NO_WRAP keeps the Base64 text on one line without line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 金额格式：千分位，两位小数；为空时是0.00，不是数字时原样返回
	 */
	public static String formatMoney(String money) {
		if (money == null || money.trim().length() == 0) {
			return "0.00";
		}
		try {
			// BigDecimal keeps the exact decimal digits and DecimalFormat rounds half-even by
			// default, so 1234.5 becomes 1,234.50 and 2.005 becomes 2.00.
			return new DecimalFormat("#,##0.00").format(new BigDecimal(money.trim()));
		} catch (NumberFormatException e) {
			return money;
		}
	}

	/**
	 * 日期（yyyy-MM-dd）是星期几
	 */
	public static String getWeekDate(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the index is 0 to 6 and
			// weekDays must start with Sunday.
			return IConstant.weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 时间a是否晚于时间b（yyyy-MM-dd HH:mm）
	 */
	public static boolean compareDate(String a, String b) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
			// Equal times return false, and so does a parse failure in either string.
			return format.parse(a).after(format.parse(b));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 时间往后推hours小时（yyyy-MM-dd HH:mm）
	 */
	public static String pushBackTime(String time, int hours) {
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
		try {
			Date date = format.parse(time);
			// The last multiplication by 1000L is done in long: 3 hours add 3 * 3600 * 1000 =
			// 10,800,000 ms.
			return format.format(new Date(date.getTime() + hours * 60 * 60 * 1000L));
		} catch (ParseException e) {
			return time;
		}
	}
}
