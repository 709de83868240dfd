/*
 * Drives the TestService screen's list of service names through Robolectric against the server
 * that ServerRule runs. Each tapped row must raise a progress dialog and close it, log one success
 * or one refusal line under the TestService tag, and show one new toast. The first test logs in,
 * then taps every row except the skipped names, with logout kept for last. The second seeds a user
 * but does not log in, and checks that a token-bound row is refused until the screen's own login
 * row has run. Both tests read the row names from the ListView under the activity's content root.
 */
package com.solvotec.yfyandroid.controller;

import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.utils.LogUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The service test screen: after a login every service row goes to the stand-in and comes back. */
@RunWith(RobolectricTestRunner.class)
public class TestServiceTest {

    /**
     * A new ServerRule for each test method; every tapped row calls its server, and reseed changes
     * that server's data.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void everyServiceRowReachesTheStandInAndComesBack() {
        login("13800138001", "Hr123456");
        LogUtil.isDebug = true; // the screen shows each answer in its log
        // The list is found as the first child of android.R.id.content, so this relies on the
        // ListView being the root view the screen set.
        TestService screen = open(TestService.class, new Intent());
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        // rows no branch of testService sends (Object's methods, getMyTeam, isOpenAccount) would leave
        // the progress up: skipped; logout goes last so the rows before it keep the session
        Set<String> silent = new HashSet<>(Arrays.asList("getMyTeam", "isOpenAccount"));
        // Object's public method names are skipped as well. The HashSet folds duplicates such as
        // the overloads of wait into one entry.
        for (Method m : Object.class.getMethods()) {
            silent.add(m.getName());
        }
        List<Integer> rows = new ArrayList<>();
        int logout = -1;
        // Positions are collected rather than names. Logout's position is remembered and appended
        // after the loop, so it is tapped after all the others.
        for (int i = 0; i < list.getCount(); i++) {
            String name = (String) list.getItemAtPosition(i);
            if (name.equals("logout")) {
                logout = i;
            } else if (!silent.contains(name)) {
                rows.add(i);
            }
        }
        rows.add(logout);
        // 40 counts the rows to be tapped, logout included. Adding or removing a row on the screen
        // changes this number.
        assertEquals(40, rows.size());

        Set<String> ok = new HashSet<>(), refused = new HashSet<>();
        for (int i : rows) {
            String name = (String) list.getItemAtPosition(i);
            // Counted before the click, so the check at the end of the loop sees exactly one new
            // toast per row.
            int toasts = ShadowToast.shownToastCount();
            list.performItemClick(null, i, i);
            // Read right after the click, so it is the progress this row opened. It must already
            // be showing before any answer arrives.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(name, progress.isShowing());
            // Polls until the answer closes the progress, which happens on both success and
            // refusal.
            ServerRule.waitFor(() -> !progress.isShowing());
            // The whole TestService log is scanned after every row, so lines from earlier rows are
            // read again; keying ok and refused by name makes that harmless. A refusal line ending
            // in null is not counted, so such a row fails the XOR check below.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestService")) {
                if (item.msg.equals(name + " 成功")) {
                    ok.add(name);
                } else if (item.msg.startsWith(name + " 失败：") && !item.msg.endsWith("null")) {
                    refused.add(name);
                }
            }
            // Exactly one of the two sets must hold the name: a row that logged both success and
            // refusal, or neither, fails.
            assertTrue(name, ok.contains(name) ^ refused.contains(name));
            assertEquals(name, toasts + 1, ShadowToast.shownToastCount());
        }
        // the getVacationPlan row lists the company's leave types
        assertTrue(ShadowLog.getLogsForTag("TestService").stream()
                .anyMatch(item -> item.msg.startsWith("获取日历->") && item.msg.contains("holidaytype='哺乳假'")));
    }

    @Test
    public void withNoStoredUserATokenRowIsRefusedAndTheScreensLoginServesTheNextRows() throws Exception {
        // The first seeded user gets an email and password before the screen opens. No login(...)
        // call runs in this test, so no user is stored when the first row is tapped.
        serverRule.reseed(seed -> {
            JsonObject user = seed.getAsJsonArray("users").get(0).getAsJsonObject();
            user.addProperty("email", "tester@mail.example");
            user.addProperty("password", "PASSWORD_PLACEHOLDER");
        });
        TestService screen = open(TestService.class, new Intent());
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The order matters: getWageList is refused at first, the login row then signs in, and the
        // same getWageList row then succeeds.
        tapRow(list, "getWageList", "登录已失效，请重新登录");
        tapRow(list, "login", "登录成功");
        tapRow(list, "getWageList", "获取成功");
    }

    /** Taps the row of that service and waits for its answer's toast, the progress closed. */
    private static void tapRow(ListView list, String name, String toast) {
        // Every row with that name is clicked, not just the first. performItemClick with a null
        // view still reaches the list's item click listener.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // Taken after the click, so it is the progress the tap opened. The toast is read only
        // after that progress has closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        ServerRule.waitFor(() -> !progress.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
