/*
 * Robolectric tests that open HomeActivity as a logged-in user and check what its screens show and
 * where taps lead. Expected values are taken from the JSON state of the ServerRule's server rather
 * than hard-coded. Most tests start from boundHome, which runs the activity through its lifecycle
 * and blocks until UserCenter holds a notice answer, so counters and the notice are filled before
 * any assertion. The controller it stores lets a test pause and resume that same activity. The
 * local back and touch helpers send real key and touch events through normal dispatch instead of
 * calling listeners directly.
 */
package com.solvotec.yfyandroid.controller.home;

import static com.solvotec.yfyandroid.Ui.click;
import static com.solvotec.yfyandroid.Ui.clickRow;
import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.next;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.tap;
import static com.solvotec.yfyandroid.Ui.text;
import static com.solvotec.yfyandroid.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.IConstant;
import com.solvotec.yfyandroid.common.SlidingMenu.SlidingMenu;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.animation.Rotate3DAnima;
import com.solvotec.yfyandroid.common.imageload.ImageLoader;
import com.solvotec.yfyandroid.controller.calender.CalenderActivity;
import com.solvotec.yfyandroid.controller.calender.MessageListActivity;
import com.solvotec.yfyandroid.controller.calender.RecordActivity;
import com.solvotec.yfyandroid.controller.calender.RemindActivity;
import com.solvotec.yfyandroid.controller.contact.ContactActivity;
import com.solvotec.yfyandroid.controller.home.main.BindFragment;
import com.solvotec.yfyandroid.controller.home.main.UnbindFragment;
import com.solvotec.yfyandroid.controller.login.BindEnterpriseActivity;
import com.solvotec.yfyandroid.controller.personal.EnterpriseActivity;
import com.solvotec.yfyandroid.controller.personal.MyCenterActivity;
import com.solvotec.yfyandroid.controller.personal.PersonalActivity;
import com.solvotec.yfyandroid.controller.personal.SettingActivity;
import com.solvotec.yfyandroid.controller.resume.ResumeActivity;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;
import com.solvotec.yfyandroid.entity.home.NoticeInfo;
import com.solvotec.yfyandroid.entity.home.TeamInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Home, sliding menu, my team and enterprise info, driven from their screens against the HR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own rule and server;
     * tests that change the seed or stop the server affect no other test.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Toast text shown for a menu entry that opens no screen; the bound grid's first position is
     * expected to produce it.
     */
    private static final String SOON = "攻城狮正在加紧开发中...";

    /**
     * Set only by boundHome, so the first test can pause and resume the same activity; it stays
     * null in tests that open home through Ui.open.
     */
    private ActivityController<HomeActivity> homeController;

    @Test
    public void boundHomeShowsNameCompanyMenuDayAndNotice() {
        HomeActivity home = boundHome();
        assertEquals("王敏", text(home, R.id.tv_title));
        assertEquals("索沃科技有限公司", text(home, R.id.tv_sub_title));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("BindFragment") instanceof BindFragment);
        GridView grid = home.findViewById(R.id.gridview);
        assertEquals(6, grid.getChildCount());
        assertEquals("考勤打卡", text(grid.getChildAt(0), R.id.item_menu_text));
        assertEquals("通讯录", text(grid.getChildAt(5), R.id.item_menu_text));

        // counters: resumes waiting for review, resumes the user referred, reminders today, unread
        JsonObject state = serverRule.server.state();
        // A resume counts as waiting when its flag is "0", and as referred when its compact Gson
        // JSON text contains the referrer pair, which is a substring match over the whole record.
        int waiting = 0, referred = 0;
        for (JsonElement r : state.getAsJsonArray("resumes")) {
            waiting += "0".equals(r.getAsJsonObject().get("flag").getAsString()) ? 1 : 0;
            referred += r.toString().contains("\"referrer\":\"SV0002\"") ? 1 : 0;
        }
        assertEquals(String.valueOf(waiting), text(home, R.id.tv_home_01));
        assertEquals(String.valueOf(referred), text(home, R.id.tv_home_02));
        // Nothing in this test sets today's reminders, so the third counter is expected to read 0;
        // the last test sets some and expects 2.
        assertEquals("0", text(home, R.id.tv_home_03));
        assertEquals("3", text(home, R.id.tv_home_04)); // the seed's unread messages
        assertEquals("生日祝福:陈静", text(home, R.id.tv_birthday));
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_segment).getVisibility());

        // Closing the notice swaps it for the segment row and records the choice in
        // userInfo.isClose, which later refreshes consult.
        tap(home, "关闭");
        assertEquals(View.GONE, home.findViewById(R.id.message_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_segment).getVisibility());
        assertTrue(home.userInfo.isClose);
        // a closed notice stays closed when the counters come again
        NoticeInfo first = UserCenter.shareInstance().getNoticeInfo();
        // Pause and resume brings a fresh counters answer; waiting for a NoticeInfo that is a
        // different instance ensures that answer has landed before visibility is checked.
        homeController.pause().resume();
        ServerRule.waitFor(() -> UserCenter.shareInstance().getNoticeInfo() != first);
        assertEquals(View.GONE, home.findViewById(R.id.message_layout).getVisibility());
    }

    @Test
    public void unboundHomeShowsTheDisabledMenuAndTheBindEntry() {
        // The seed's second login is not bound to an enterprise, so home shows the unbind fragment
        // without subtitle or team button.
        HomeActivity home = open(HomeActivity.class, login("13900139003", "Zhao1234"));
        assertEquals("赵磊", text(home, R.id.tv_title));
        assertEquals(View.GONE, home.findViewById(R.id.tv_sub_title).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btn_right).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("UnbindFragment") instanceof UnbindFragment);
        assertEquals("绑定企业", text(home, R.id.tv_company_text));

        // the grid is drawn disabled and a tap on it does nothing; the same tap works when bound
        GridView grid = home.findViewById(R.id.unbind_grid_view);
        // The adapter reports every one of the six positions disabled, which is what makes the
        // grid ignore the taps below.
        for (int i = 0; i < 6; i++) {
            assertFalse(grid.getAdapter().isEnabled(i));
        }
        // The toast count is recorded so the taps can be shown to add no toast, not merely to
        // start no activity.
        int shown = ShadowToast.shownToastCount();
        // touch is used instead of performItemClick, so the tap goes through the grid's own touch
        // handling, where disabled positions are filtered out.
        touch(grid, 0);
        touch(grid, 4);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(shown, ShadowToast.shownToastCount());

        // The bind entry is reachable from both the labelled text and the company text view; each
        // must start BindEnterpriseActivity.
        tap(home, "绑定企业");
        next(home, BindEnterpriseActivity.class);
        click(home, R.id.tv_company_text);
        next(home, BindEnterpriseActivity.class);

        // The same touch on a bound home does reach the listener, proving the earlier silence came
        // from the disabled state and not from the helper.
        HomeActivity bound = boundHome();
        touch(bound.findViewById(R.id.gridview), 0);
        toast(SOON);
    }

    @Test
    public void menuGridPositionsOpenTheirScreens() {
        HomeActivity home = boundHome();
        GridView grid = home.findViewById(R.id.gridview);
        int shown = ShadowToast.shownToastCount();
        // Position 0 opens nothing and raises exactly one toast, so the count grows by one and the
        // latest toast is the development notice.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(SOON, ShadowToast.getTextOfLatestToast());
        // Positions 2 and 3 open WebViewActivity with a page under this prefix in the "URL" extra;
        // positions 4 and 5 open native screens.
        String h5 = "https://app.portal.example/app/modules/";
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(h5 + "salary/html/salary.html", next(home, WebViewActivity.class).getStringExtra("URL"));
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(h5 + "holidayApproval/html/myVacationList.html", next(home, WebViewActivity.class).getStringExtra("URL"));
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        next(home, CalenderActivity.class);
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        next(home, ContactActivity.class);
    }

    @Test
    public void slidingMenuOpensClosesAndLeadsToItsScreens() {
        HomeActivity home = boundHome();
        // The sliding menu wraps the activity layout and sits as the first child of the content
        // frame, which is how the test reaches it.
        SlidingMenu menu = (SlidingMenu) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        click(home, R.id.icon_head);
        assertTrue(menu.isMenuShowing());
        int shown = ShadowToast.shownToastCount();
        // Back while the menu is open only closes it; the unchanged toast count shows the exit
        // prompt was not raised.
        back(home);
        assertFalse(menu.isMenuShowing());
        assertEquals(shown, ShadowToast.shownToastCount());
        click(home, R.id.icon_head);
        assertTrue(menu.isMenuShowing());
        // With the menu open, its entries and the menu icon each start their own screen.
        tap(home, "个人中心");
        next(home, MyCenterActivity.class);
        tap(home, "设置");
        next(home, SettingActivity.class);
        click(home, R.id.icon_menu);
        next(home, PersonalActivity.class);

        click(home, R.id.tv_company_text);
        // The enterprise screen is opened from the intent the company text started, then each of
        // the four fields is compared with the server's enterprise record, pairing keys and view
        // ids by index.
        EnterpriseActivity enterprise = open(EnterpriseActivity.class, next(home, EnterpriseActivity.class));
        JsonObject ent = serverRule.server.state().getAsJsonObject("enterprise");
        String[] keys = {"name", "abbr", "officeAddr", "postCode"};
        int[] ids = {R.id.tv_enterprise_01, R.id.tv_enterprise_02, R.id.tv_enterprise_03, R.id.tv_enterprise_04};
        for (int i = 0; i < 4; i++) {
            assertEquals(ent.get(keys[i]).getAsString(), text(enterprise, ids[i]));
        }
        // The head icon toggles the menu, and the sequence must end with it closed.
        click(home, R.id.icon_head);
        assertFalse(menu.isMenuShowing());
    }

    @Test
    public void myTeamListsTheTeamAndCallsOrTextsAMember() {
        HomeActivity home = boundHome();
        // The right-hand title button leads to the team screen, whose header shows the logged-in
        // user's name, post, level and company.
        click(home, R.id.btn_right);
        GroupActivity group = open(GroupActivity.class, next(home, GroupActivity.class));
        assertEquals("王敏", text(group, R.id.tv_name));
        assertEquals("招聘主管", text(group, R.id.tv_group_02));
        assertEquals("M2", text(group, R.id.tv_group_01));
        assertEquals("索沃科技有限公司", text(group, R.id.tv_company_text));

        // Expected members are the seed's employees in the same team, minus the logged-in user,
        // kept in seed array order, which the grid must follow row by row.
        List<String> team = new ArrayList<>(), phones = new ArrayList<>();
        for (JsonElement e : serverRule.server.state().getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (emp.get("team").getAsString().equals("招聘组") && !emp.get("name").getAsString().equals("王敏")) {
                team.add(emp.get("name").getAsString());
                phones.add(emp.get("phone").getAsString());
            }
        }
        GridView grid = group.findViewById(R.id.gridview);
        // Members arrive after an asynchronous request, so the test waits until the grid holds one
        // child per expected member.
        ServerRule.waitFor(() -> grid.getChildCount() == team.size());
        assertEquals(String.valueOf(team.size()), text(group, R.id.tv_count));
        for (int i = 0; i < team.size(); i++) {
            assertEquals(team.get(i), text(grid.getChildAt(i), R.id.item_text_01));
        }

        // The last member is used so the row lookup depends on the whole list being in order; the
        // call button must send ACTION_CALL with a tel URI and the text button ACTION_SENDTO with
        // an smsto URI and a greeting body.
        int last = team.size() - 1;
        grid.getChildAt(last).findViewById(R.id.item_btn_01).performClick();
        Intent call = shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phones.get(last), call.getDataString());
        grid.getChildAt(last).findViewById(R.id.item_btn_02).performClick();
        Intent sms = shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + phones.get(last), sms.getDataString());
        assertEquals("您好!我是王敏", sms.getStringExtra("sms_body"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // images are really decoded
    public void aTeamRowShowsItsPortraitAndDropsItWhenReusedForAMemberWithout() throws Exception {
        // A real 40 by 40 JPEG and a text file that is not an image are written into the app cache
        // so the loader reads them through file URLs.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File jpeg = new File(dir, "member.jpg"), text = new File(dir, "member.txt");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Files.write(text.toPath(), "no image".getBytes(StandardCharsets.UTF_8));
        TeamInfo team = new TeamInfo();
        List<TeamInfo.TimeItem> members = new ArrayList<>();
        // Two members are built: the first points to the JPEG, the second has an empty image URL.
        for (String url : new String[] {"file://" + jpeg.getPath(), ""}) {
            members.add(team.new TimeItem());
            members.get(members.size() - 1).empimg = url;
        }
        // The adapter only needs some activity as context, so a bare Activity is used and no
        // server call is involved.
        GroupAdapter adapter = new GroupAdapter(Robolectric.buildActivity(Activity.class).setup().get(), members);
        // A null convertView makes the adapter inflate a row; its first drawable is the
        // placeholder, and the wait lasts until the decoded portrait replaces it.
        View row = adapter.getView(0, null, null);
        ImageView icon = row.findViewById(R.id.item_icon);
        Drawable placeholder = icon.getDrawable();
        ServerRule.waitFor(() -> icon.getDrawable() != placeholder);
        Drawable portrait = icon.getDrawable();
        // The same row is reused for the member without an image; its icon must no longer show the
        // first member's portrait.
        adapter.getView(1, row, null);
        assertTrue(icon.getDrawable() != portrait);
        // an answer that is no image gives no portrait, and nothing is saved for it
        assertNull(ImageLoader.getImageFromInternet("file://" + text.getPath()));
    }

    @Test
    public void homeLinksOpenTheirScreensAndBackTwiceExits() {
        HomeActivity home = boundHome();
        // Each counter row opens its screen: vacation list with changeTab=true, resumes, today's
        // reminders and messages.
        clickRow(home, R.id.tv_home_01);
        assertTrue(next(home, WebViewActivity.class).getStringExtra("URL").endsWith("myVacationList.html?changeTab=true"));
        clickRow(home, R.id.tv_home_02);
        next(home, ResumeActivity.class);
        clickRow(home, R.id.tv_home_03);
        // The reminder screen gets today's date as ISO text in the "date" extra.
        assertEquals(LocalDate.now().toString(), next(home, RemindActivity.class).getStringExtra("date"));
        clickRow(home, R.id.tv_home_04);
        next(home, MessageListActivity.class);
        tap(home, "考勤记录 ›");
        next(home, RecordActivity.class);

        // The first back only shows the exit prompt and keeps home; a second back right after it
        // finishes the activity.
        back(home);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void dayCardStepsOneDayWithTheFlipAndMarksWeekendsAsRestDays() {
        HomeActivity home = boundHome();
        // The expected day starts at the current time and is moved in step with the card.
        Calendar day = Calendar.getInstance();
        View card = home.findViewById(R.id.calendar_layout);
        ViewGroup row = (ViewGroup) card.getParent();
        // Seven forward steps cover every weekday once, so both rest-day and workday branches are
        // reached; the last step checks moving back. Child 2 of the card's row is the forward
        // control and child 0 the backward one.
        for (int step : new int[] {1, 1, 1, 1, 1, 1, 1, -1}) {
            row.getChildAt(step > 0 ? 2 : 0).performClick();
            assertTrue(card.getAnimation() instanceof Rotate3DAnima);
            // step is plus or minus one, so each move is 86,400,000 ms; the long literal keeps the
            // product in long arithmetic.
            day.setTimeInMillis(day.getTimeInMillis() + step * 24 * 3600 * 1000L);
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            boolean rest = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
            assertEquals(rest ? "休息日" : "工作日", text(home, R.id.text_home_01));
            assertEquals(String.valueOf(day.get(Calendar.DATE)), text(home, R.id.text_home_02));
            assertEquals(home.getResources().getColor(rest ? R.color.orange_03 : R.color.green_01),
                    ((TextView) home.findViewById(R.id.text_home_02)).getCurrentTextColor());
            // Calendar.SUNDAY is 1, so DAY_OF_WEEK minus one indexes weekDays from 0, with Sunday
            // first.
            assertEquals(IConstant.weekDays[weekday - 1], text(home, R.id.text_home_03));
            // Calendar.MONTH is zero-based, so a March date gives 2 and is shown as 3月.
            assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DATE) + "日",
                    text(home, R.id.text_home_04));
        }
    }

    @Test
    public void noticeAndReminderCountFollowTodaysBirthdaysAndReminders() throws Exception {
        // a seed where nobody has a birthday today
        String notToday = LocalDate.now().plusDays(1).withYear(2000).toString();
        // The reseed rewrites every employee's birthday before the user logs in, so no birthday
        // notice can match today.
        serverRule.reseed(seed -> {
            for (JsonElement e : seed.getAsJsonArray("employees")) {
                e.getAsJsonObject().addProperty("birthday", notToday);
            }
        });

        Intent intent = login("13800138001", "Hr123456");
        String today = LocalDate.now().toString();
        // The reminders are set between login and opening home, two for today and one for
        // tomorrow, so home's count of today's reminders is expected to be 2.
        UserCenter.shareInstance().setRemindGoupList(new ArrayList<>(Arrays.asList(
                remind(today), remind(LocalDate.now().plusDays(1).toString()), remind(today))));
        HomeActivity home = open(HomeActivity.class, intent);
        ServerRule.waitFor(() -> UserCenter.shareInstance().getNoticeInfo() != null);
        assertEquals("2", text(home, R.id.tv_home_03));
        // With no birthday today the notice row stays hidden and its text empty.
        assertEquals(View.GONE, home.findViewById(R.id.message_layout).getVisibility());
        assertEquals("", text(home, R.id.tv_birthday));
    }

    /** Logs in the bound seed user and waits for the home screen's notice answer. */
    private HomeActivity boundHome() {
        // setup() takes the activity through create, start and resume to visible, so the notice
        // request has been sent before the wait starts.
        homeController = Robolectric.buildActivity(HomeActivity.class, login("13800138001", "Hr123456")).setup();
        ServerRule.waitFor(() -> UserCenter.shareInstance().getNoticeInfo() != null);
        return homeController.get();
    }

    /**
     * Only the date is filled, since the reminder counter compares dates alone.
     */
    private static RemindInfo remind(String date) {
        RemindInfo info = new RemindInfo();
        info.date = date;
        return info;
    }

    private static void back(Activity activity) {
        // Both halves of the key press are sent because Activity's default back handling runs on
        // key-up after seeing the matching key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger tap on the grid's item, as the touch system delivers it. */
    private static void touch(GridView grid, int position) {
        View item = grid.getChildAt(position);
        // getLeft and getTop are relative to the grid, so this is the item's center in the grid's
        // own coordinates, where the grid maps touches to positions.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up are 50 ms apart, well under the long-press timeout, so the grid treats this
        // as a plain tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The grid performs its click through posted callbacks, so the main looper is run 500 ms
        // ahead for them to fire before the test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
