/*
 * Drives the calendar screens through Robolectric against the server ServerRule runs, and reads
 * expected values back from that server's current state. The four tests cover: the month view's
 * counters, banners, coloured day dots, folding and links; the weekly attendance records and an
 * appeal; a reminder from its build screen to its alarm, stored list, detail and swipe delete; and
 * the message list's edit, mark-read and delete actions. The helpers act the way a user would:
 * pick fills the latest date dialog, choose returns a result from a setting screen, gesture sends
 * a timed touch sequence, and day and dotColor find a calendar cell by its content description.
 * Several checks depend on seed dates in December 2026 and on today's date.
 */
package com.solvotec.yfyandroid.controller.calender;

import static com.solvotec.yfyandroid.Ui.click;
import static com.solvotec.yfyandroid.Ui.clickRow;
import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.next;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.tap;
import static com.solvotec.yfyandroid.Ui.text;
import static com.solvotec.yfyandroid.Ui.toast;
import static com.solvotec.yfyandroid.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.controller.home.HomeActivity;
import com.solvotec.yfyandroid.controller.resume.ResumeActivity;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The calendar jobs (calendar, attendance and appeals, reminders, messages) against the HR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void calendarMarksCountersBannersAndLinks() {
        home();
        UserCenter.shareInstance().setUnreadCount(1); // the stored default: the calendar's own answer sets it
        // answered waits for the birthday banner, which shows that the calendar's list request has
        // come back. The counters below are therefore read from a finished answer.
        CalenderActivity calendar = open(CalenderActivity.class, new Intent());
        answered(calendar);
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", text(calendar, R.id.tv_title));
        JsonObject state = serverRule.server.state();
        // The expected pending count is the number of resumes whose flag is "0" in the server's
        // current state. For example, resumes flagged 0, 1, 0 expect the text "2".
        int waiting = 0;
        for (JsonElement r : state.getAsJsonArray("resumes")) {
            waiting += "0".equals(r.getAsJsonObject().get("flag").getAsString()) ? 1 : 0;
        }
        assertEquals(waiting + "", text(calendar, R.id.tv_calender_01));
        assertEquals("3", text(calendar, R.id.tv_calender_04)); // the seed's unread messages
        assertEquals("生日祝福:陈静", text(calendar, R.id.tv_birthday));
        // Closing the message banner through its × must hide the whole banner.
        tap(calendar.findViewById(R.id.message_layout), "×");
        assertEquals(View.GONE, calendar.findViewById(R.id.message_layout).getVisibility());
        // The contract banner is expected only within 45 days of SV0002's contractEnd. An end 30
        // days after today expects VISIBLE and the text 还有30天合同到期…; an end 60 days away expects
        // GONE. A past end gives a negative count, which is also ≤ 45.
        String end = find("employees", "empNo", "SV0002").get("contractEnd").getAsString();
        int days = Days.daysBetween(today, LocalDate.parse(end)).getDays();
        assertEquals(days <= 45 ? View.VISIBLE : View.GONE, calendar.findViewById(R.id.message_layout_contract).getVisibility());
        if (days <= 45) {
            assertEquals("还有" + days + "天合同到期，请联系HR尽快处理", text(calendar, R.id.tv_contract_date));
        }

        // the date dialog moves to December 2026, which holds the seed's late and annual-leave days
        clickRow(calendar, R.id.tv_title);
        // Hour and minute are -1 because this dialog has no time picker, so pick ignores them.
        pick("2026-12-01", -1, -1);
        assertEquals("2026年12月", text(calendar, R.id.tv_title));
        View grid = calendar.findViewById(R.id.calendar);
        // The dots are the ARGB colours the calendar draws on each day cell. 2026-12-09 still has
        // a dot drawable, but its colour is 0.
        assertEquals(0xFFFF3047, dotColor(grid, "2026-12-10"));
        assertEquals(0xFF3F8EFC, dotColor(grid, "2026-12-07"));
        assertEquals(0, dotColor(grid, "2026-12-09"));

        // a tapped day: its date in the title and its reminder count (getRemindNumber)
        UserCenter.shareInstance().getRemindGoupList().addAll(Arrays.asList(remind("2026-12-10"),
                remind("2026-12-10"), remind("2026-12-12")));
        day(grid, "2026-12-10").performClick();
        assertEquals("2026年12月10日", text(calendar, R.id.tv_title));
        assertEquals("2", text(calendar, R.id.tv_calender_03));
        day(grid, "2026-12-11").performClick();
        assertEquals("暂无", text(calendar, R.id.tv_calender_03));

        // an upward drag folds the month into a week, a downward one opens it again
        drag(grid, -1);
        assertEquals(7, days(grid).size());
        assertEquals("2026年12月", text(calendar, R.id.tv_title));
        drag(grid, 1);
        assertTrue(days(grid).size() >= 28);
        assertEquals("2026年12月11日", text(calendar, R.id.tv_title));

        // The click handlers are called directly with a null view, and next reads the intent each
        // one started. recommendOnClick passes the selected day, the 11th, as the date extra.
        calendar.approvalOnClick(null);
        assertTrue(next(calendar, WebViewActivity.class).getStringExtra("URL").contains("myVacationList.html"));
        calendar.resumeOnClick(null);
        next(calendar, ResumeActivity.class);
        calendar.recommendOnClick(null);
        assertEquals("2026-12-11", next(calendar, RemindActivity.class).getStringExtra("date"));
        calendar.messageOnClick(null);
        next(calendar, MessageListActivity.class);
        click(calendar, R.id.icon_right);
        next(calendar, RecordActivity.class);
    }

    @Test
    public void recordsByWeekAndAnAppeal() {
        login("13800138001", "Hr123456");
        RecordActivity records = open(RecordActivity.class, new Intent());
        ExpandableListView list = records.findViewById(R.id.lv_record);
        // The adapter is set only once the records answer has arrived.
        ServerRule.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // the first page of 7 (December 9th to 17th) falls in two weeks, all expanded
        assertEquals(9, list.getCount());
        Set<String> weeks = new HashSet<>();
        int abnormal = -1;
        // Headers and children are built through the adapter with no convert view, so the check
        // does not depend on which rows are laid out.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View header = adapter.getGroupView(g, true, null, list);
            weeks.add(text(header, R.id.tv_date_from) + "~" + text(header, R.id.tv_date_to));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (text(row, R.id.tv_date).equals("12月15日")) {
                    assertEquals("星期二 缺卡 0", text(row, R.id.tv_day) + " " + text(row, R.id.tv_is_normal)
                            + " " + row.findViewById(R.id.iv_edit).getVisibility());
                    // getFlatListPosition turns the packed group and child position into the flat
                    // index that performItemClick needs.
                    abnormal = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                } else if (text(row, R.id.tv_date).equals("12月14日")) {
                    assertEquals("正常", text(row, R.id.tv_is_normal));
                    assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_edit).getVisibility());
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("2026-12-14~2026-12-20", "2026-12-07~2026-12-13")), weeks);

        list.performItemClick(null, abnormal, 0);
        AppealActivity appeal = open(AppealActivity.class, next(records, AppealActivity.class));
        assertEquals("2026-12-15", text(appeal, R.id.tv_date));
        // Two spaces count as no reason, so whitespace alone is refused like empty text.
        type(appeal, R.id.edt_content, "  ");
        click(appeal, R.id.icon_right);
        assertEquals("请填写申诉理由", getTextOfLatestToast());
        type(appeal, R.id.edt_content, "打卡机故障，已找行政确认");
        // 188 is 200 minus the 12 characters of the reason just typed.
        assertEquals("188", text(appeal, R.id.tv_number));
        click(appeal, R.id.icon_right);
        toast("考勤异常申诉成功");
        assertTrue(appeal.isFinishing());
        // The appeal just filed is expected as the second entry, index 1, of the server's appeals
        // list.
        JsonObject last = serverRule.server.state().getAsJsonArray("appeals").get(1).getAsJsonObject();
        assertEquals("3009 打卡机故障，已找行政确认", last.get("abnCreateId").getAsString() + " " + last.get("message").getAsString());
    }

    @Test
    public void aReminderFromBuildToAlarmDetailAndDelete() throws Exception {
        home();
        String today = LocalDate.now().toString();
        // The controller is kept so this screen can later be paused, stopped and destroyed.
        ActivityController<RemindActivity> screen = Robolectric.buildActivity(RemindActivity.class,
                new Intent().putExtra("date", today)).setup();
        RemindActivity reminders = screen.get();
        // ll_null is the empty-state view, visible while the day has no reminder.
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.ll_null).getVisibility());
        click(reminders, R.id.icon_right);
        Intent buildIntent = next(reminders, BuildRemindActivity.class);
        BuildRemindActivity build = open(BuildRemindActivity.class, buildIntent);

        click(build, R.id.icon_right);
        assertEquals("请添加开始时间", getTextOfLatestToast());
        clickRow(build, R.id.tv_remide_04);
        pick(today, 22, 30);
        assertEquals(today + " 22:30", text(build, R.id.tv_remide_04));
        // an end before the start becomes the start plus one hour
        clickRow(build, R.id.tv_remide_05);
        pick(today, 8, 0);
        assertEquals(today + " 23:30", text(build, R.id.tv_remide_05));
        clickRow(build, R.id.tv_repeat);
        // choose taps row 2 of each setting screen: on the repeat screen that gives 每周, on the
        // remind-time screen 15分钟前.
        choose(build, RepeatSetActivity.class, 2);
        assertEquals("每周", text(build, R.id.tv_repeat));
        clickRow(build, R.id.tv_remind);
        choose(build, RemindTimeSetActivity.class, 2);
        assertEquals("15分钟前", text(build, R.id.tv_remind));
        type(build, R.id.tv_remide_02, "A座 18 楼");
        // The save checks run in order: the start time first, then the title. This save fails on
        // the title even though the address is filled in.
        click(build, R.id.icon_right);
        assertEquals("请添加事项", getTextOfLatestToast());
        type(build, R.id.tv_remide_01, "部门周会");
        click(build, R.id.icon_right);
        assertTrue(build.isFinishing());

        ShadowAlarmManager alarms = shadowOf(build.getSystemService(AlarmManager.class));
        // The alarm is expected at the start, 22:30 today in local time, not 15 minutes before it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(today + " 22:30").getTime(), alarm.getTriggerAtMs());
        // The build screen's result intent is handed to the reminder screen by hand, and the
        // reminder screen then lists the new reminder.
        shadowOf(reminders).receiveResult(buildIntent, Activity.RESULT_OK, shadowOf(build).getResultIntent());
        assertEquals(View.GONE, reminders.findViewById(R.id.ll_null).getVisibility());
        ListView list = reminders.findViewById(R.id.lv_remind);
        assertEquals("部门周会", text(list.getAdapter().getView(0, null, list), R.id.tv_remind_title));

        // stored for this user: after a restart it is counted on the home and calendar screens
        screen.pause().stop().destroy();
        // The counts of 1 on the home and calendar screens must survive destroying the reminder
        // screen and resetStore, so the reminder is kept for this user beyond that screen.
        ServerRule.resetStore();
        HomeActivity home = open(HomeActivity.class, new Intent());
        answered(home);
        assertEquals("1", text(home, R.id.tv_home_03));
        CalenderActivity calendar = open(CalenderActivity.class, new Intent());
        answered(calendar);
        assertEquals("1", text(calendar, R.id.tv_calender_03));

        // fired, the alarm's broadcast reaches AlarmReceiver, which shows its dialog
        RuntimeEnvironment.getApplication().sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        // Polls until the latest dialog is the one carrying tv_event, the receiver's dialog.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_event) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("部门周会", ((TextView) dialog.findViewById(R.id.tv_event)).getText().toString());
        assertEquals(today + " 22:30", ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        dialog.findViewById(R.id.ll_know).performClick();
        assertFalse(dialog.isShowing());

        // Reopened without a date extra, the screen must still list the reminder as row 0.
        reminders = open(RemindActivity.class, new Intent());
        list = reminders.findViewById(R.id.lv_remind);
        list.performItemClick(null, 0, 0);
        RemindDetailActivity detail = open(RemindDetailActivity.class, next(reminders, RemindDetailActivity.class));
        assertEquals("部门周会 A座 18 楼 " + today + " 23:30 每周 15分钟前", text(detail, R.id.tv_content) + " "
                + text(detail, R.id.tv_address) + " " + text(detail, R.id.tv_endtime) + " "
                + text(detail, R.id.tv_repeat) + " " + text(detail, R.id.tv_timeset));

        // a swipe opens the row's menu; its delete removes the reminder and cancels the alarm
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        gesture(list, row.getWidth() - 10, y, 10, y);
        assertTrue(row.getScrollX() > 0);
        tap(row, "删除");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.ll_null).getVisibility());
    }

    @Test
    public void messagesOpenEditMarkReadAndDelete() {
        login("13800138001", "Hr123456");
        MessageListActivity messages = open(MessageListActivity.class, new Intent());
        ListView list = messages.findViewById(R.id.lv_message);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        assertEquals(6, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("年终总结会议通知", text(first, R.id.tv_message_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_unread).getVisibility());
        // Opening the first message must bring the stored unread count to 0 right after the click,
        // before the detail's content is checked.
        list.performItemClick(first, 0, 0);
        MessageDetailActivity detail = open(MessageDetailActivity.class, next(messages, MessageDetailActivity.class));
        assertEquals(0, UserCenter.shareInstance().getUnreadCount());
        ServerRule.waitFor(() -> text(detail, R.id.tv_message_content).length() > 0);
        assertEquals("年终总结会议通知 总经办  2026-12-16 09:30", text(detail, R.id.tv_message_title) + " "
                + text(detail, R.id.tv_message_issuer));
        assertEquals(message("1").get("text").getAsString(), text(detail, R.id.tv_message_content));
        // The second row opens a web page instead of the detail screen, with id=2 in its URL.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(next(messages, WebViewActivity.class).getStringExtra("URL").endsWith("/hcm/page/message.html?id=2"));

        // delete the first row: edit mode ends and the list is fetched again
        click(messages, R.id.icon_right);
        assertEquals("完成", text(messages, R.id.icon_right));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_set).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        act(list, messages, "删除");
        assertEquals("编辑", text(messages, R.id.icon_right));
        assertEquals(5, list.getCount());
        assertTrue(message("1").has("deleted"));

        // rows 0 and 2 are now messages 2 and 4
        click(messages, R.id.icon_right);
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Only the selected rows are marked: messages 2 and 4 get readflag 1, message 3 stays 0,
        // and nothing is deleted.
        act(list, messages, "标为已读");
        assertEquals("1 0 1 false", message("2").get("readflag").getAsString() + " " + message("3").get("readflag")
                .getAsString() + " " + message("4").get("readflag").getAsString() + " " + message("2").has("deleted"));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.view_unread).getVisibility());

        // 全选 and 标为已读; in the next edit session 全选 checks every row again
        click(messages, R.id.icon_right);
        click(messages, R.id.ll_all);
        act(list, messages, "标为已读");
        click(messages, R.id.icon_right);
        click(messages, R.id.ll_all);
        // getIsSelected is read through the class, and holding no false value means every row is
        // checked again.
        assertFalse(MessageListAdapter.getIsSelected().containsValue(false));
        act(list, messages, "删除");
        assertEquals(0, list.getCount());
        click(messages, R.id.icon_right);
        assertEquals("对不起，暂无消息可编辑", getTextOfLatestToast());

        // 编辑 when no list has come (its request failed): the same toast
        serverRule.server.stop();
        MessageListActivity offline = open(MessageListActivity.class, new Intent());
        Dialog progress = ShadowDialog.getLatestDialog();
        ServerRule.waitFor(() -> !progress.isShowing());
        ShadowToast.reset();
        click(offline, R.id.icon_right);
        assertEquals("对不起，暂无消息可编辑", getTextOfLatestToast());
    }

    private void home() {
        // Logs in, opens home with the intent login returns, and waits for the notice info that
        // home's request stores in UserCenter.
        open(HomeActivity.class, login("13800138001", "Hr123456"));
        ServerRule.waitFor(() -> UserCenter.shareInstance().getNoticeInfo() != null);
    }

    /** Waits for getCalenderList's answer on the screen (the birthday notice the seed always has). */
    private static void answered(Activity screen) {
        ServerRule.waitFor(() -> text(screen, R.id.tv_birthday).length() > 0);
    }

    private JsonObject message(String id) {
        return find("messages", "messageID", id);
    }

    /** The stand-in's entry of the list whose key has the value. */
    private JsonObject find(String list, String key, String value) {
        // A linear search of the server's current state; the first entry whose key matches is
        // returned. No match fails the test with the value as its message.
        for (JsonElement e : serverRule.server.state().getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(value);
    }

    private static RemindInfo remind(String date) {
        // Only the date is set, which is all the calendar's per-day count reads.
        RemindInfo info = new RemindInfo();
        info.date = date;
        return info;
    }

    /** Taps an edit bar action and waits for the list fetched again. */
    private static void act(ListView list, MessageListActivity messages, String action) {
        // The adapter is compared by identity, so the list counts as fetched again only once a new
        // adapter is set.
        Object before = list.getAdapter();
        tap(messages.findViewById(R.id.ll_set), action);
        ServerRule.waitFor(() -> list.getAdapter() != before);
        // the next frame lays the new rows out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a date (and a time, where the dialog has one) in the latest dialog. */
    private static void pick(String date, int hour, int minute) {
        // DatePicker months are zero-based, so 2026-12-01 becomes updateDate(2026, 11, 1). The
        // positive button confirms, and idling the main looper runs the work that click posts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        LocalDate d = LocalDate.parse(date);
        ((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth());
        TimePicker time = dialog.findViewById(R.id.tp_time);
        if (time != null) {
            time.setCurrentHour(hour);
            time.setCurrentMinute(minute);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen started for a result, taps a row, hands the result back. */
    private static void choose(Activity from, Class<? extends Activity> screen, int row) {
        // Both setting screens keep their options in lv_remind. Their result code and intent are
        // delivered back to the caller as if it had received them itself.
        Intent intent = next(from, screen);
        Activity set = open(screen, intent);
        ListView list = set.findViewById(R.id.lv_remind);
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(set.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    /**
     * Depth-first search for views tagged with a LocalDate, the calendar's day cells. A folded
     * week leaves 7, a full month at least 28.
     */
    private static List<View> days(View view) {
        List<View> days = new ArrayList<>();
        if (view.getTag() instanceof LocalDate) {
            days.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days.addAll(days(((ViewGroup) view).getChildAt(i)));
            }
        }
        return days;
    }

    private static TextView day(View grid, String date) {
        ArrayList<View> found = new ArrayList<>();
        // Day cells are matched by a content description equal to the date text. The first match
        // is taken, and a missing date throws.
        grid.findViewsWithText(found, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (TextView) found.get(0);
    }

    private static int dotColor(View grid, String date) {
        // Index 3 of the compound drawables is the bottom one (left, top, right, bottom). Its
        // colour is read from the GradientDrawable's colour state list.
        return ((GradientDrawable) day(grid, date).getCompoundDrawables()[3]).getColor().getDefaultColor();
    }

    /** Drags over most of the calendar's height: -1 up, 1 down. */
    private static void drag(View view, int direction) {
        // Starts 5 px inside the edge opposite the direction and moves 90% of the height. For a
        // 500 px view, up runs from 495 to 45 and down from 5 to 455.
        float from = direction < 0 ? view.getHeight() - 5 : 5;
        gesture(view, 100, from, 100, from + direction * view.getHeight() * 0.9f);
    }

    private static void gesture(View view, float x1, float y1, float x2, float y2) {
        // One down event, ten moves 30 ms apart, and an up at 330 ms, all sharing the down time.
        // The moves step linearly; from x 590 to 10, each step is 58 px.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
