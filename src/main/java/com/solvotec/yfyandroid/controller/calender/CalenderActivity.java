/*
 * Home calendar screen: a month or week calendar with marked days, counters for pending resumes,
 * recommended posts, the selected day's reminders and unread messages, and banners for birthdays
 * and contract expiry. onCreate reads the cached NoticeInfo and user from UserCenter, and initList
 * must run before initView because initView hands the rewritten lists to the CalendarView. Each
 * onResume reloads the reminder list and requests "getCalenderList", and onSuccess caches the
 * fresh NoticeInfo and redraws the counters. CalendarView calls back into onDateSelected and
 * onStateListener, which keep the title, the visible sections and the reminder count in step with
 * selectday.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.calender.manager.CalendarManager;
import com.solvotec.yfyandroid.common.calender.manager.ResizeManager;
import com.solvotec.yfyandroid.common.calender.widget.CalendarView;
import com.solvotec.yfyandroid.common.timeselector.ResultHandler;
import com.solvotec.yfyandroid.controller.resume.ResumeActivity;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;
import com.solvotec.yfyandroid.entity.home.NoticeInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.DialogUtils;
import com.solvotec.yfyandroid.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;

public class CalenderActivity extends BaseActivity implements CalendarView.OnDateSelect, ResizeManager.OnStateListener {

    private String TAG = "CalenderActivity";

    private CalendarView mCalendarView;

    /**
     * Passed to CalendarView.setShowDate as its two marked-day lists after initList replaces
     * slashes with dashes.
     */
    private List<String> list_late;
    private List<String> list_annual;

    private CalendarManager manager;

    private User user;
    /**
     * today is fixed when the view is built; selectday follows the user's picks and drives the
     * reminder count and the date passed to RemindActivity.
     */
    private LocalDate today;
    private LocalDate selectday;
    private TextView mRemindNumber;

    /**
     * Reloaded from UserCenter on every onResume, so reminders changed on other screens are
     * counted when the user comes back.
     */
    private List<RemindInfo> list_remind;

    private NoticeInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A NoticeInfo must already be cached when this screen opens, since initList reads its
        // lists straight away.
        info = UserCenter.shareInstance().getNoticeInfo();
        user = UserCenter.shareInstance().getUser();
        setContentView(R.layout.activity_calendar);
        initList();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        list_remind = UserCenter.shareInstance().getRemindGoupList();
        requestCalenderList();
    }

    @Override
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        if (method.contentEquals("getCalenderList")){

            NoticeInfo info = (NoticeInfo)result.data;
            UserCenter.shareInstance().setNoticeInfo(info);
            updateMessageCount(info);

        }

    }

    private void initView() {

        today = LocalDate.now();
        selectday = today;
        mRemindNumber = (TextView)findViewById(R.id.tv_calender_03);
        // The manager starts in month view and spans from today to one year ahead.
        manager = new CalendarManager(today, CalendarManager.State.MONTH, today, LocalDate.now().plusYears(1));
        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        mCalendarView.setShowDate(list_late, list_annual);
        mCalendarView.init(manager);
        mCalendarView.setListener(this);
        mCalendarView.setOnStateListener(this);

        updateTitle(today, true);
    }

    public void initList(){

        // The lists are changed in place, so the cached NoticeInfo also holds the dashed form
        // afterwards.
        list_late = info.resumeType.errorstatus.data.list1;
        list_annual = info.resumeType.errorstatus.data.list2;
        for (int i = 0;i<list_late.size();i++){

            list_late.set(i,list_late.get(i).replace("/","-"));
        }

        LogUtil.d(TAG+list_late.toString());
        for (int i = 0;i< list_annual.size();i++){

            list_annual.set(i, list_annual.get(i).replace("/","-"));
        }

        LogUtil.d(TAG+list_annual.toString());


    }

    private void requestCalenderList(){

        HashMap<String,Object> params = new HashMap<>();
        params.put("userToken",user.userToken);
        params.put("tokenCacheKey",user.tokenCacheKey);
        doTask("getCalenderList",params);
    }

    @Override
    public void nextOnClick(View view) {

        presentController(RecordActivity.class);
    }

    public void closeOnClick(View view){

        // Hides the banner until the next updateMessageCount shows it again.
        View v = findViewById(R.id.message_layout);
        v.setVisibility(View.GONE);
        v.postInvalidate();
        v.requestLayout();
    }

    public void selectDateClick(View view) {

        DialogUtils.showDateDialog(this, new ResultHandler() {
                    @Override
                    public void handle(String time) {
                        log(time);
                        // The picker returns a date and a time; only the first ten characters, the
                        // yyyy-MM-dd part, go to LocalDate.parse.
                        LocalDate date = LocalDate.parse(time.substring(0, 10));
                        updateTitle(date, true);
                        // A fresh manager starting at the picked date replaces the old one, and
                        // populateLayout redraws the grid with it; selectday is left unchanged.
                        manager = new CalendarManager(date, CalendarManager.State.MONTH, date, date.plusYears(1));
                        mCalendarView.init(manager);
                        mCalendarView.populateLayout();
                    }
                }, "2008-01-01 00:00", "2030-12-31 23:59").show();
    }

    /**
     * 请假审批
     * @param view
     */
    public void approvalOnClick(View view){

        Intent data = new Intent();
        // Opens a web page in WebViewActivity, passing its address under the "URL" extra.
        String url = "https://app.vendor.example/app/modules/holidayApproval/html/myVacationList.html?changeTab=true";
        data.putExtra("URL",url);
        presentController(WebViewActivity.class, data);

    }

    public void resumeOnClick(View view){

        presentController(ResumeActivity.class);
    }

    public void recommendOnClick(View view){

        Intent data = new Intent();
        // LocalDate.toString() gives selectday as yyyy-MM-dd text.
        data.putExtra("date", selectday.toString());
        presentController(RemindActivity.class, data);
    }

    public void messageOnClick(View view){

        presentController(MessageListActivity.class);


    }

    @Override
    public void onDateSelected(LocalDate date) {

        selectday = date;
        // In month view the title gains the day of the month; in week view it shows only the year
        // and month, together with the picker icon.
        if (mCalendarView.getManager().getState() == CalendarManager.State.MONTH) {

            updateTitle(date, false);

        } else {

            updateTitle(date, true);

        }

        // For any day other than today, showTodaySections hides every section except the reminder
        // row.
        if (date.compareTo(today) == 0) {

            showTodaySections(true);

        } else {

            showTodaySections(false);

        }

        // A count of zero shows placeholder text in grey; for example, two reminders on the date
        // show "2" in orange.
        if (getRemindNumber(date) == 0){
            mRemindNumber.setText("暂无");
            mRemindNumber.setTextColor(Color.parseColor("#BBBDC4"));

        }else{

           mRemindNumber.setText(getRemindNumber(date) + "");
            mRemindNumber.setTextColor(Color.parseColor("#FF9000"));

        }

    }

    /**
     * Builds the year-and-month title and, when isShow is false, appends the day and hides the
     * center icon; for example, month 3 and day 5 with isShow false give a title ending in "3月5日".
     */
    private void updateTitle(LocalDate date, boolean isShow) {

        int year = date.getYear();
        int month = date.getMonthOfYear();
        int day = date.getDayOfMonth();
        String title;
        title = year + "年" + month + "月";
        View view = findViewById(R.id.tv_title);
        ImageView icon = (ImageView) findViewById(R.id.icon_center);

        if (isShow) {

            ((TextView) view).setText(title);
            icon.setVisibility(View.VISIBLE);

        } else {

            icon.setVisibility(View.GONE);
            title += day + "日";
            ((TextView) view).setText(title);

        }

        icon.postInvalidate();
        view.postInvalidate();

    }

    /**
     * Shows or hides every child of the content layout, then makes the reminder row visible again
     * so it stays on screen in both cases.
     */
    private void showTodaySections(boolean isShow) {
        LinearLayout mParentView = (LinearLayout) findViewById(R.id.layout_content);
        int number = mParentView.getChildCount();
        for (int i = 0; i < number; i++) {

            View v = mParentView.getChildAt(i);

            if (isShow) {

                v.setVisibility(View.VISIBLE);

            } else {

                v.setVisibility(View.GONE);

            }
        }

        View v = mParentView.findViewById(R.id.recommendLayout);
        v.setVisibility(View.VISIBLE);

    }


    /**
     * Counts reminders whose date string equals date.toString(), which is yyyy-MM-dd for a Joda
     * LocalDate; the result is 0 while the list is not loaded.
     */
    public int getRemindNumber(LocalDate date){

        if (list_remind == null){

            return 0;

        }else {

            int number = 0;
            for (int i = 0; i < list_remind.size(); i++) {

                if (list_remind.get(i).date.contentEquals(date.toString())) {
                    number++;
                }
            }

            return number;
        }
    }

    /**
     * A null info leaves every counter as it was. Each call shows the message banner again, and it
     * is hidden again only when there are no birthday names.
     */
    private void updateMessageCount(NoticeInfo info){

        if (info != null) {
            // 待审核简历
            TextView tv1 = (TextView)findViewById(R.id.tv_calender_01);
            tv1.setText(info.resumeType.noprover+"");

            // 推荐岗位数量
            TextView tv2 = (TextView)findViewById(R.id.tv_calender_02);
            tv2.setText(info.resumeType.recommendquantity+"");

            // 日历提醒
            TextView tv3 = (TextView)findViewById(R.id.tv_calender_03);
            if (getRemindNumber(selectday) == 0){
                tv3.setText("暂无");
                tv3.setTextColor(Color.parseColor("#BBBDC4"));

            }else{

                tv3.setText(getRemindNumber(selectday)+"");
                tv3.setTextColor(Color.parseColor("#FF9000"));

            }

            // 未读消息
            TextView tv4 = (TextView)findViewById(R.id.tv_calender_04);
            // The unread count is stored in UserCenter and then read back, so this label shows the
            // same value that UserCenter holds.
            UserCenter.shareInstance().setUnreadCount(info.resumeType.unreadmessage);
            tv4.setText(UserCenter.shareInstance().getUnreadCount()+"");

            View mView = findViewById(R.id.message_layout);
            mView.setBackgroundResource(R.color.red_02);
            mView.setVisibility(View.VISIBLE);

            TextView tv_bir = (TextView)findViewById(R.id.tv_birthday);
            if (info.resumeType.birthdayman == null || info.resumeType.birthdayman.isEmpty()){

                mView.setVisibility(View.GONE);

            }else {
                // A separator is appended after each name and the last character is then deleted;
                // for example, names A and B give "A、B". The list is non-empty in this branch, so
                // there is always a character to delete.
                StringBuffer mStringBuffer = new StringBuffer();
                for (String string : info.resumeType.birthdayman) {

                    mStringBuffer.append(string);
                    mStringBuffer.append("、");
                }
                mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
                tv_bir.setText("生日祝福:" + mStringBuffer.toString());
                tv_bir.setTextColor(Color.parseColor("#ffffff"));

            }
            ImageView imageView = (ImageView)findViewById(R.id.icon_right);
            // Any positive errornoappear selects the second counter icon; zero or less selects the
            // first.
            if(info.resumeType.errornoappear > 0){
                imageView.setImageResource(R.drawable.ic_counter_2);
            }else{
                imageView.setImageResource(R.drawable.ic_counter_1);
            }

            // 是否需要提醒HR
            View message_contract = findViewById(R.id.message_layout_contract);

            // The contract banner appears when days is 45 or fewer, and this method only ever
            // makes it visible, never hides it.
            if(info.resumeType.days <= 45){

                message_contract.setVisibility(View.VISIBLE);
                TextView mTextView = (TextView)findViewById(R.id.tv_contract_date);
                mTextView.setText("还有" + info.resumeType.days + "天合同到期，请联系HR尽快处理");

            }

        }
    }

    @Override
    public void onStateListener(CalendarManager.State state) {

        // Uses the same state-to-title rule as onDateSelected, applied to selectday: the week
        // state gets the month title with the icon, and the month state gets the full date.
        if (mCalendarView.getManager().getState() == CalendarManager.State.WEEK) {
            updateTitle(selectday, true);
        } else {
            updateTitle(selectday, false);
        }
    }
}
