/*
 * Drives the wage screens against the HR server that ServerRule starts. It covers the year and
 * month list reached from the personal centre, and the month detail screen with its header totals,
 * cached reload and collapse gestures. It also checks that a month with no record is refused. The
 * gesture rules of WageMonthFrameLayout are tested alone through glide, which sends a press, one
 * move and a release and reports whether the move was consumed, while the up and down listeners
 * record which glides counted. Each test starts from the seed with no logged-in user.
 */
package com.solvotec.yfyandroid.controller.wage;

import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.next;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.text;
import static com.solvotec.yfyandroid.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.controller.personal.MyCenterActivity;
import com.solvotec.yfyandroid.controller.wage.month.WageMonthActivity;
import com.solvotec.yfyandroid.controller.wage.month.WageMonthFrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wage list and the monthly wage details, driven from their screens against the HR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WageJobsTest {

    /**
     * Each test gets a fresh server from the seed and an empty UserCenter.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void yearsAndMonthsFromThePersonalCentreOpenAMonth() {
        // The wage requests need the logged-in user that login leaves in UserCenter.
        login("13800138001", "Hr123456");
        MyCenterActivity centre = open(MyCenterActivity.class, new Intent());
        ((ViewGroup) centre.findViewById(R.id.wage_layout)).getChildAt(0).performClick();
        // The first child of the wage layout is the entry tapped above; next hands the intent it
        // started to the wage screen.
        WageActivity wage = open(WageActivity.class, next(centre, WageActivity.class));
        ExpandableListView list = wage.findViewById(R.id.wage_expandable);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups can appear before all their months have loaded, so the wait covers both the group
        // count and the older year's months.
        ServerRule.waitFor(() -> adapter.getGroupCount() == 2 && adapter.getChildrenCount(1) > 0);
        assertEquals("2026年", text(adapter.getGroupView(0, true, null, list), R.id.wage_tv_year));
        assertEquals("2025年", text(adapter.getGroupView(1, true, null, list), R.id.wage_tv_year));
        // Months run newest first: the newer year has 11, the older year has all 12, and child 0
        // of the newer year is November.
        assertEquals(11, adapter.getChildrenCount(0));
        assertEquals(12, adapter.getChildrenCount(1));
        View november = adapter.getChildView(0, 0, false, null, list);
        assertEquals("11月", text(november, R.id.wage_tv_month));
        assertEquals("18,775.00", text(november, R.id.wage_tv_amount));
        // December adds the year-end bonus
        assertEquals("33,775.00", text(adapter.getChildView(1, 0, false, null, list), R.id.wage_tv_amount));
        // The older year's group is expanded, so its December row has a flat position in the list.
        assertTrue(list.isGroupExpanded(1));

        // performItemClick takes a flat position, which counts group headers, so the packed child
        // position is converted first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        // The month screen receives the year and month as a datetime extra in year-month form.
        assertEquals("2025-12", next(wage, WageMonthActivity.class).getStringExtra("datetime"));
    }

    @Test
    public void monthDetailsShowFromTheCacheAndGlidesCollapseAndExpand() {
        login("13800138001", "Hr123456");
        // openMonth waits for the server's answer and checks the header totals before it returns.
        WageMonthActivity month = openMonth();
        assertEquals("2026年03月", text(month, R.id.tv_title));
        ListView list = month.findViewById(R.id.wage_month_list_view);
        // Detail rows follow the list's header views, so positions are offset by the header count;
        // 9 rows run from there to the end.
        int header = list.getHeaderViewsCount();
        assertEquals(9, list.getCount() - header);
        assertEquals("基本工资 15,000.00", line(list, header));
        assertEquals("住房公积金 -1,050.00", line(list, list.getCount() - 1));

        View first = month.findViewById(R.id.wage_month_first_container);
        View second = month.findViewById(R.id.wage_month_second_container);
        // These are the heights before any glide, compared again once the month has been expanded
        // back.
        int firstHeight = first.getHeight();
        int secondHeight = second.getHeight();
        WageMonthFrameLayout pager = month.findViewById(R.id.wage_month_pager_container);
        // A 20 px upward move collapses the month; 600 ms of looper time lets the animation finish
        // before the heights are read.
        assertTrue(glide(pager, 300, 280));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // When collapsed, the first container is 70 dp high and the second is hidden at height 0.
        assertEquals(month.dipToPx(70), first.getLayoutParams().height);
        assertEquals(0, second.getLayoutParams().height);
        // A 20 px downward move expands back to the heights measured before.
        assertTrue(glide(pager, 100, 120));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(firstHeight, first.getLayoutParams().height);
        assertEquals(secondHeight, second.getLayoutParams().height);

        // the next visit shows the month at once from the cache, even with the server gone
        serverRule.server.stop();
        // There is no wait here: the total must be there as soon as the screen is set up.
        month = open(WageMonthActivity.class, new Intent().putExtra("datetime", "2026-03"));
        assertEquals("18,775.00", text(month, R.id.wage_month_tv_shifa_money));
    }

    @Test
    public void aMonthWithoutSalaryIsRefused() {
        login("13800138001", "Hr123456");
        // The seed has no record for this month, so the screen shows only the refusal toast.
        open(WageMonthActivity.class, new Intent().putExtra("datetime", "2024-05"));
        toast("2024年5月没有工资记录");
    }

    @Test
    public void glideDecisions() {
        // The layout is built on a bare activity, with no login or server, so only its own
        // decisions are tested.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WageMonthFrameLayout pager = new WageMonthFrameLayout(activity);
        // Each glide that counts adds its direction here, and the final check expects exactly up
        // then down, so every other call below must add nothing.
        List<String> glides = new ArrayList<>();
        pager.setOnUpGlideListener(() -> glides.add("up"));
        pager.setOnDownGlideListener(() -> glides.add("down"));
        glide(pager, 100, 120);          // already expanded: nothing to expand
        glide(pager, 100, 99);           // a move of 2 px or less is no glide
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 100));
        // The move is 40 px across and 20 px up, more sideways than vertical, so it is ignored.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 80)); // mostly sideways
        assertTrue(glides.isEmpty());
        // A 10 px upward move collapses the layout and records up.
        assertTrue(glide(pager, 100, 90));
        glide(pager, 100, 90);           // already collapsed
        pager.setListViewTopState(false);
        glide(pager, 100, 120);          // the list is not at its top
        pager.setListViewTopState(true);
        // While animating, the move is consumed, yet no listener fires.
        pager.setAnimationState(true);
        assertTrue(glide(pager, 100, 120)); // swallowed while animating
        pager.setAnimationState(false);
        // Only this downward glide, made with the list at its top and no animation running,
        // records down.
        glide(pager, 100, 120);
        assertEquals(List.of("up", "down"), glides);
    }

    private WageMonthActivity openMonth() {
        WageMonthActivity month = open(WageMonthActivity.class, new Intent().putExtra("datetime", "2026-03"));
        // The money text reads -- until the answer is shown.
        ServerRule.waitFor(() -> !text(month, R.id.wage_month_tv_shifa_money).equals("--"));
        View root = month.getWindow().getDecorView();
        // 21,400.00 less 2,625.00 equals the 18,775.00 checked next.
        assertEquals("2,625.00", text(root, R.id.wage_month_tv_yingkou_money));
        assertEquals("18,775.00", text(root, R.id.wage_month_tv_shifa_money));
        assertEquals("21,400.00", text(root, R.id.wage_month_tv_yingfa_money));
        assertEquals("2026-03-01 至 2026-03-31", text(root, R.id.wage_month_tv_date));
        assertEquals("索沃科技有限公司", text(root, R.id.wage_month_tv_company_name));
        assertEquals("SV0002", text(root, R.id.wage_month_tv_empno));
        return month;
    }

    /** A press at fromY moved straight to toY; returns whether the move was taken as a glide. */
    private static boolean glide(WageMonthFrameLayout pager, float fromY, float toY) {
        // x stays at 10 for all three events, so the move is purely vertical.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, fromY));
        // Only the move's result is returned; the down and up events are sent so that each call is
        // one whole gesture.
        boolean consumed = pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, toY));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, toY));
        return consumed;
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, and the meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static String line(ListView list, int position) {
        // The row is built fresh from the adapter, and its two texts are joined by a space.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.wage_month_listview_left) + " " + text(row, R.id.wage_month_listview_right);
    }
}
