/*
 * Writes debug lines through android.util.Log, under the YFY tag unless a tag is given, and only
 * while the static isDebug flag is true.
 */
package com.solvotec.yfyandroid.utils;

import android.util.Log;

/**
 * @describe 调试日志，isDebug为false时不输出
 */
public class LogUtil {

	public static boolean isDebug = true;

	private static final String TAG = "YFY";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			// String.valueOf turns a null message into the text "null" instead of passing null to
			// Log.
			Log.d(tag, String.valueOf(msg));
		}
	}
}
