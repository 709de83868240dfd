/*
 * Keeps one lazily created instance, guarded by synchronized getInstance, that holds the
 * application Context and reads the screen width in pixels from its display metrics.
 */
package com.solvotec.yfyandroid.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * @describe 屏幕尺寸
 */
public class ScreenUtil {

	private static ScreenUtil instance;

	private Context context;

	private ScreenUtil(Context context) {
		this.context = context;
	}

	/**
	 * 保存的是 Application 的 Context，不会持有传入的 Activity
	 */
	public static synchronized ScreenUtil getInstance(Context context) {
		// Once the instance exists, the Context passed on later calls is ignored.
		if (instance == null) {
			instance = new ScreenUtil(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 屏幕宽度（像素），按当前的横竖屏
	 */
	public int getScreenWidth() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}
}
