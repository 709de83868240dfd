/*
 * Creates a calendar reminder. The user fills in the event, address and remark fields and picks
 * start and end times plus repeat and remind settings, and the add button schedules a wake-up
 * alarm that fires AlarmReceiver. One RemindInfo, built in initView, collects every choice from
 * the time pickers and from the two result screens started with request codes 100 and 200. On add,
 * a request code kept in UserCenter is incremented and stored both in the reminder and as the
 * PendingIntent request code. The filled reminder is then returned to the caller under
 * "RemindInfo" with RESULT_OK.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.timeselector.ResultHandler;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;
import com.solvotec.yfyandroid.utils.DialogUtils;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BuildRemindActivity extends BaseActivity {

    /**
     * Shared by the click handlers and onActivityResult; nextOnClick needs starttime, which only
     * startTimeOnClick sets.
     */
    private RemindInfo info;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_build_remind);
        initView();
    }

    public void initView() {


        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("新建提醒事宜");

        TextView left =(TextView)findViewById(R.id.icon_left);
        left.setText("取消");

        TextView right = (TextView)findViewById(R.id.icon_right);
        right.setText("添加");

        info = new RemindInfo();

    }

    @Override
    public void nextOnClick(View view) {

        // 事项
        EditText edt_event = (EditText) findViewById(R.id.tv_remide_01);
        info.title = edt_event.getText().toString();
        // 地址
        EditText edt_address = (EditText) findViewById(R.id.tv_remide_02);
        info.address = edt_address.getText().toString();
        // 备注
        EditText edt_content = (EditText) findViewById(R.id.tv_remide_03);
        info.content = edt_content.getText().toString();
        // getRequestCode
        int mRequestCode = UserCenter.shareInstance().getRemindRequestCode();


        // The start time is checked before the title, so an empty form reports the missing time
        // first.
        if (info.starttime == null){
            showToast("请添加开始时间");
            return;
        }

        if(info.title == null || info.title.isEmpty()){
            showToast("请添加事项");
            return;
        }

        // info.requestCode keeps the incremented value the PendingIntent uses, so RemindActivity
        // can cancel the alarm with it.
        mRequestCode++;
        info.requestCode = mRequestCode;
        UserCenter.shareInstance().setRemindRequestCode(mRequestCode);
        Intent mIntent = new Intent(this, AlarmReceiver.class);
        mIntent.putExtra("content", info);
        mIntent.setClass(this, AlarmReceiver.class);
        // A distinct request code per reminder keeps the PendingIntents from matching one another,
        // so a new reminder does not replace the alarm of an earlier one.
        PendingIntent pi = PendingIntent.getBroadcast(this,mRequestCode, mIntent, 0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // Picker values carry only hours and minutes, so appending ":00" makes them fit the
            // yyyy-MM-dd HH:mm:ss pattern; for example, a value ending in 09:30 becomes 09:30:00.
            String dateString = info.starttime + ":00";
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when the alarm
        // fires.
        am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pi);

        // The launching intent is reused as the result, so the caller receives the reminder in its
        // onActivityResult.
        Intent intent = getIntent();
        intent.putExtra("RemindInfo", info);
        this.setResult(RESULT_OK, intent);
        finish();

    }

    public void startTimeOnClick(View view){

            DialogUtils.showTimerDialog(this, new ResultHandler() {
                @Override
                public void handle(String time) {
                    showToast(time);
                    info.starttime = time;
                    // The first ten characters are the yyyy-MM-dd part, the same form that
                    // getRemindNumber in CalenderActivity compares with LocalDate.toString().
                    info.date = time.substring(0,10);

                    TextView tv_time = (TextView)findViewById(R.id.tv_remide_04);
                    tv_time.setText(time);
                    tv_time.postInvalidate();

                }
            }, "2000-01-01 00:00", "2050-12-31 23:59").show();

    }

    public void finishTimeOnClick(View view){

        DialogUtils.showTimerDialog(this, new ResultHandler() {
            @Override
            public void handle(String time) {
                // An end time needs a start time to compare against, so until one is set this
                // handler only shows a warning.
                if(info.starttime == null){

                    showToast("请添加开始时间");

                }else{
                // The chosen end time is kept only when compareDate accepts it against the start;
                // otherwise pushBackTime(starttime, 1) derives the end from the start.
                if (ToolUtils.compareDate(time,info.starttime)){
                    info.endtime = time;
                }else{
                    String endTime = ToolUtils.pushBackTime(info.starttime, 1);
                    info.endtime = endTime;
                }


                TextView tv_time = (TextView)findViewById(R.id.tv_remide_05);
                tv_time.setText(info.endtime);
                tv_time.postInvalidate();}

            }
        }, "2000-01-01 00:00", "2050-12-31 23:59").show();
    }

    public void repeatOnClick(View view){

        // Request code 100 routes the chosen repeat mode back into onActivityResult; remindOnclick
        // uses 200 for the remind setting.
        presentResultController(RepeatSetActivity.class, null, 100);
    }

    public void remindOnclick(View view){

        presentResultController(RemindTimeSetActivity.class, null, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the result screen closes without returning an intent, and in that case
        // the current setting and label stay as they are.
        if (requestCode == 100 && data != null){

            TextView tv_repeat = (TextView)findViewById(R.id.tv_repeat);
            info.repeatset = data.getStringExtra("mode");
            tv_repeat.setText(data.getStringExtra("mode"));

        }else if(requestCode == 200 && data != null){

            TextView tv_remind = (TextView) findViewById(R.id.tv_remind);
            info.timeset = data.getStringExtra("mode");
            tv_remind.setText(data.getStringExtra("mode"));

        }
    }

    @Override
    public void presentResultController(Class aClass, Intent data, int requestCode) {
        Intent intent = new Intent(this, aClass);
        if (data != null) {
            intent.putExtras(data);
        }
        // A requestCode of -1 starts the screen without expecting a result. Any other value is used
        // as the request code.
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }

        // The slide animation pair is applied after both start paths, so screens opened with or
        // without a result animate the same way.
        overridePendingTransition(R.anim.inside_translate, R.anim.outside_translate);
    }

}
