/*
 * A confirm dialog with two buttons. The constructor sets up the layout, binds the title, message
 * and button views, hooks both buttons to this dialog, and then calls init to set the texts. A
 * subclass's init override runs at the end of this constructor, after the views are bound but
 * before the subclass's own field initializers run. Clicking either button calls the matching
 * listener method when a listener is set, and then the dialog closes.
 */
package com.solvotec.yfyandroid.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;

/**
 * 确认框：标题、内容、取消和确定两个按钮。
 * 子类覆盖init()改按钮文字；init()运行时控件已经绑定好。
 */
public class BaseConfirmDialog extends Dialog implements View.OnClickListener {

	protected TextView tvConfirmOk, tvConfirmCancel;
	private TextView mTitleTv, mMessageTv;
	/**
	 * May be null, in which case a button click only closes the dialog.
	 */
	private ConfirmDialogBtnClickListener mListener;

	/**
	 * @param listener 可以为null，之后用setListener设置
	 */
	public BaseConfirmDialog(Context context, ConfirmDialogBtnClickListener listener) {
		super(context);
		mListener = listener;
		// This has to come before setContentView, because a window feature cannot be requested
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_base_confirm);
		mTitleTv = (TextView) findViewById(R.id.tv_confirm_title);
		mMessageTv = (TextView) findViewById(R.id.tv_confirm_message);
		tvConfirmOk = (TextView) findViewById(R.id.tv_confirm_ok);
		tvConfirmCancel = (TextView) findViewById(R.id.tv_confirm_cancel);
		tvConfirmOk.setOnClickListener(this);
		tvConfirmCancel.setOnClickListener(this);
		init();
	}

	/**
	 * 默认的标题和按钮文字
	 */
	protected void init() {
		mTitleTv.setText("提示");
		tvConfirmOk.setText("确定");
		tvConfirmCancel.setText(R.string.base_cancel);
	}

	public void setListener(ConfirmDialogBtnClickListener listener) {
		mListener = listener;
	}

	/**
	 * 设置标题和内容后显示；只调用show()时没有内容栏
	 */
	public void show(String title, String message) {
		mTitleTv.setText(title);
		mMessageTv.setText(message);
		mMessageTv.setVisibility(View.VISIBLE);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm_ok:
			if (mListener != null) {
				mListener.onOKBtnClick();
			}
			break;
		case R.id.tv_confirm_cancel:
			if (mListener != null) {
				mListener.onCancelBtnClick();
			}
			break;
		}
		// 两个按钮点完都关闭
		dismiss();
	}

}
