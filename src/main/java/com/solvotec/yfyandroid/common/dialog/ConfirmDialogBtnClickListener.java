/*
 * Callback interface with one method for the OK button and one for Cancel.
 */
package com.solvotec.yfyandroid.common.dialog;

public interface ConfirmDialogBtnClickListener {
	
	public void onOKBtnClick();
	
	public void onCancelBtnClick();
}
