/*
 * Exercises the vacation screen end to end: each screen test logs in through the login screen,
 * opens VacationActivity, lets ServerRule.waitFor run the main looper until the list holds the
 * rows the seed serves, and then compares those rows as text built by rows. A tapped row is
 * followed through detail, which opens the VacationDetailActivity the tap starts and splits its
 * text into lines. The second test replays the own-list request by hand after the approval tab has
 * loaded. The last test checks VacationAdapter alone, with no server.
 */
package com.solvotec.yfyandroid.controller.vacation;

import static com.solvotec.yfyandroid.Ui.click;
import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.next;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.text;
import static com.solvotec.yfyandroid.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.vacation.VacationInfo;
import com.solvotec.yfyandroid.service.IDispatchResponseListener;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.service.TaskHttpRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The vacation lists, driven from their screen against the HR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VacationJobsTest {

    /**
     * ServerRule restarts the HR server from its seed and drops the UserCenter singleton before
     * every test, so no login or list carries over from one test to the next.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void myApplicationsThenTheOnesWaitingForMyApproval() {
        // Login comes first, because the later requests, and the second test, read the logged-in
        // user and its tokens from UserCenter.
        login("13800138001", "Hr123456");
        VacationActivity vacation = open(VacationActivity.class, new Intent());
        ListView list = vacation.findViewById(R.id.vacation_listview);
        // The list fills only after the server answers, so the rows are read once at least one is
        // there.
        ServerRule.waitFor(() -> list.getCount() > 0);
        // Each row is its five text fields joined by single spaces: type, reason, days, applied-on
        // text and status.
        List<String> mine = Arrays.asList("事假 办理证件 1天 2026-12-28申请 审批中", "年假 家庭旅行 2天 2026-12-07申请 已通过");
        assertEquals(mine, rows(list));

        click(vacation, R.id.btn_add);
        // Here the add button is checked only through the toast it shows; toast waits until the
        // latest toast has exactly this text.
        toast("添加申请");
        // The view is null, and position and id are both 1, so this taps the second row; the
        // detail screen is reached through the intent this click starts.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("请假类型：年假", "请假日期：2026-12-07 至 2026-12-08", "请假天数：2天", "请假事由：家庭旅行",
                "审批状态：已通过", "审批人：张三", "审批意见：同意"), detail(vacation));

        click(vacation, R.id.vacation_radio_btn_2);
        // showedToast finds any toast shown so far, so the tab's toast must already have been
        // shown while the click ran.
        assertTrue(ShadowToast.showedToast("待我审批"));
        assertEquals(View.INVISIBLE, vacation.findViewById(R.id.btn_add).getVisibility());
        assertFalse(vacation.findViewById(R.id.btn_add).isEnabled());
        // Waiting for exactly one row tells the approval list apart from the two-row own list that
        // is still shown before the answer arrives.
        ServerRule.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("年假 年底休假 2天 2026-12-24申请 审批中"), rows(list));
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("请假类型：年假", "请假日期：2026-12-24 至 2026-12-25", "请假天数：2天", "请假事由：年底休假",
                "审批状态：审批中", "审批人：王敏", "审批意见："), detail(vacation));

        // 我的申请 again: the user's own applications and the add button come back
        click(vacation, R.id.vacation_radio_btn_1);
        // Two rows again means the own list has been fetched afresh for this tab.
        ServerRule.waitFor(() -> list.getCount() == 2);
        assertEquals(mine, rows(list));
        assertEquals(View.VISIBLE, vacation.findViewById(R.id.btn_add).getVisibility());
        assertTrue(vacation.findViewById(R.id.btn_add).isEnabled());
    }

    @Test
    public void openedOnTheApprovalTabALateAnswerOfTheOwnListDoesNotReplaceIt() {
        login("13800138001", "Hr123456");
        // The TAG extra 1 opens the screen on the approval tab instead of the own list.
        VacationActivity vacation = open(VacationActivity.class, new Intent().putExtra("TAG", 1));
        ListView list = vacation.findViewById(R.id.vacation_listview);
        List<String> waiting = Arrays.asList("年假 年底休假 2天 2026-12-24申请 审批中");
        ServerRule.waitFor(() -> waiting.equals(rows(list)));

        // the screen's own-list request answers after the approval list
        User user = UserCenter.shareInstance().getUser();
        // These are the same tokens the screen sends, so the server answers with this user's own
        // list.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userToken", user.userToken);
        params.put("tokenCacheKey", user.tokenCacheKey);
        AtomicBoolean answered = new AtomicBoolean();
        // The answer goes straight into the activity's onSuccess, as if the screen's own-list
        // request had come back after the approval list.
        TaskHttpRequest.shareInstance().request("getVacationList", params, new IDispatchResponseListener() {
            @Override
            public void onSuccess(String method, Response result) {
                vacation.onSuccess(method, result);
                answered.set(true);
            }

            @Override
            public void onError(String method, Response result) {
                // An error answer never sets answered, so the wait below times out instead of
                // passing.
                throw new AssertionError(result.message);
            }
        });
        // answered is set only after onSuccess returns, so the rows below are read after the
        // activity has handled the late answer.
        ServerRule.waitFor(answered::get);
        assertEquals(waiting, rows(list));
    }

    @Test
    public void statusTextsAndColours() {
        // A bare Activity is enough here, because the adapter is fed by hand and needs no login or
        // server.
        VacationAdapter adapter = new VacationAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        List<VacationInfo.VacationItem> items = new ArrayList<>();
        for (int status = 0; status < 4; status++) {
            // VacationItem is an inner class, so each item needs an enclosing VacationInfo.
            VacationInfo.VacationItem item = new VacationInfo().new VacationItem();
            item.holidaytype = "年假";
            item.status = status;
            items.add(item);
        }
        adapter.setNewList(items);
        String[] texts = {"审批中", "已通过", "已拒绝", "已撤销"};
        // Texts and colours are indexed by status 0 to 3; statuses 1 and 3 share one colour.
        String[] colours = {"#82939E", "#5BD3C7", "#FF3047", "#5BD3C7"};
        for (int i = 0; i < 4; i++) {
            TextView state = adapter.getView(i, null, null).findViewById(R.id.tv_state_apply);
            assertEquals(texts[i], state.getText().toString());
            assertEquals(Color.parseColor(colours[i]), state.getCurrentTextColor());
        }
    }

    /** Opens the detail screen the tapped row starts and returns its lines once the answer is shown. */
    private static List<String> detail(VacationActivity vacation) {
        // next waits for the started intent and checks its class before the detail screen is built
        // from that intent.
        VacationDetailActivity detail = open(VacationDetailActivity.class, next(vacation, VacationDetailActivity.class));
        // The detail text stays empty until the server answers.
        ServerRule.waitFor(() -> text(detail, R.id.tv_vacation_detail).length() > 0);
        // The limit of -1 keeps empty trailing parts, so a text ending in a newline still yields
        // every line.
        return Arrays.asList(text(detail, R.id.tv_vacation_detail).split("\n", -1));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each view is made through the adapter with no recycled view, so every row counts,
            // not only the rows on screen.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder line = new StringBuilder();
            for (int id : new int[] {R.id.tv_category_apply, R.id.tv_name_apply, R.id.tv_daynums_apply,
                    R.id.tv_data_apply, R.id.tv_state_apply}) {
                // The space goes only between fields, never before the first one.
                line.append(line.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(line.toString());
        }
        return rows;
    }
}
