/*
 * Confirm dialog for the resume details screen; it reuses the base confirm dialog and only changes
 * both button labels and makes the OK text bold.
 */
package com.solvotec.yfyandroid.controller.resume.details;

import android.content.Context;

import com.solvotec.yfyandroid.common.dialog.BaseConfirmDialog;
import com.solvotec.yfyandroid.common.dialog.ConfirmDialogBtnClickListener;

public class ResumeDetailsDialog extends BaseConfirmDialog {
    public ResumeDetailsDialog(Context context) {
        this(context, null);
    }

    public ResumeDetailsDialog(Context context, ConfirmDialogBtnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void init() {
        super.init();
        tvConfirmCancel.setText("再考虑看看");
        tvConfirmOk.getPaint().setFakeBoldText(true);
        tvConfirmOk.setText("确 定");
    }
}
