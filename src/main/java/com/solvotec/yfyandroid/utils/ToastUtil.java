package com.solvotec.yfyandroid.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @describe 短提示
 */
public class ToastUtil {

	/**
	 * 显示一条短时间的 Toast，用 Application 的 Context，页面关闭后也能显示
	 */
	public static void showShortToast(Context context, String message) {
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
