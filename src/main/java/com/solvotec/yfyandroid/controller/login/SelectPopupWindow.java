/*
 * A bottom popup menu with two option buttons and a cancel button, all inflated from one layout.
 * The caller supplies one click listener that receives clicks from both option buttons and must
 * tell them apart by view id. The caller also sets the button labels through setPopWindowOptions
 * and dims its own window before showing the popup. Every way of closing the popup resets the host
 * window alpha to 1.0 through the dismiss listener.
 */
package com.solvotec.yfyandroid.controller.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.utils.ToolUtils;

public class SelectPopupWindow extends PopupWindow {

	private Button btn_by_phone;
	private Button btn_by_email;
	private Button btn_cancel;
	private View mMenuView;
	
	public SelectPopupWindow(final Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater
				.inflate(R.layout.dialog_findpassword_select, null);
		btn_by_phone = (Button) mMenuView.findViewById(R.id.btn_by_phone);
		btn_by_email = (Button) mMenuView.findViewById(R.id.btn_by_email);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
				ToolUtils.setWindowAlpha(context, 1.0f);
			}
		});
		
		// Both option buttons share the caller's listener, so that listener has to switch on
		// R.id.btn_by_phone and R.id.btn_by_email.
		btn_by_email.setOnClickListener(itemsOnClick);
		btn_by_phone.setOnClickListener(itemsOnClick);
		
		// 设置SelectPicPopupWindow的View
		setBackgroundDrawable(null);
		this.setAnimationStyle(R.style.dialog_findpassword_style);
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setOutsideTouchable(true);
		// 设置SelectPicPopupWindow获取焦点
		this.setFocusable(true);
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// This runs on every dismissal, including cancel, an outside tap, back, or the
				// caller's own dismiss(), so a caller's dimming is undone whichever way the popup
				// closes.
				ToolUtils.setWindowAlpha(context, 1.0f);
			}
		});
	}
	
	/**
	 * 设置文本选项
	 * @param str1
	 * @param str2
	 */
	public void setPopWindowOptions(String str1,String str2){
		// str1 labels btn_by_phone and str2 labels btn_by_email. The ids stay the same whatever
		// the labels say, so listeners keep switching on these ids.
		btn_by_phone.setText(str1);
		btn_by_email.setText(str2);
	}

}
