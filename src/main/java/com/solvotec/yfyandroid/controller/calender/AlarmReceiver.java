/*
 * Shows a reminder as a floating system-alert dialog when a scheduled broadcast arrives, filled
 * from the RemindInfo carried in the "content" extra. onReceive inflates the dialog layout, copies
 * the title, start time, address and remark into it, and registers this receiver as the click
 * listener of the acknowledge row. onClick then dismisses the dialog kept in the shared field.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;

public class AlarmReceiver extends BroadcastReceiver implements OnClickListener {

    /**
     * Set by onReceive and read by onClick, so a click closes the dialog built for the latest
     * broadcast.
     */
    private AlertDialog dialog;

    @Override
    public void onReceive(Context context, Intent intent) {

        RemindInfo info = (RemindInfo)intent.getSerializableExtra("content");

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_remind, null);

        TextView tv_event = (TextView)view.findViewById(R.id.tv_event);
        tv_event.setText(info.title);

        TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
        tv_time.setText(info.starttime);

        TextView tv_position = (TextView)view.findViewById(R.id.tv_position);
        tv_position.setText(info.address);

        TextView tv_remark = (TextView)view.findViewById(R.id.tv_remark);
        tv_remark.setText(info.content);

        LinearLayout ll_know = (LinearLayout)view.findViewById(R.id.ll_know);
        ll_know.setOnClickListener(this);

        // A receiver's context is not an activity, so the application context is used, and
        // TYPE_SYSTEM_ALERT lets the window appear over other apps, which needs the system alert
        // window permission.
        dialog = new AlertDialog.Builder(context.getApplicationContext()).setView(view).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
