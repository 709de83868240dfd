/*
 * A plain dialog with no system title bar whose whole content is the loading layout; callers show
 * and dismiss it themselves.
 */
package com.solvotec.yfyandroid.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.solvotec.yfyandroid.R;

/**
 * 加载中的进度框：一个转圈的ProgressBar和"加载中..."文字
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// 去掉系统标题栏，只显示自己的布局
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
	}

}
