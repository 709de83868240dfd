/*
 * Drives the resume inbox and the resume details screens in Robolectric. Before each test the
 * inbox is opened and polled until its date groups load. Rows are opened through openChild or the
 * pending list, and the details screen is opened with the intent the inbox started. Verdicts are
 * checked on the details screen's result code and on the server's resume records, read back
 * through resume(id). Detail pages are located through the fragment that carries the user-visible
 * hint, and cached details are read from UserCenter by resume id and user GUID.
 */
package com.solvotec.yfyandroid.controller.resume;

import static com.solvotec.yfyandroid.Ui.click;
import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.controller.resume.details.ResumeDetailsActivity;
import com.solvotec.yfyandroid.controller.resume.details.ResumeDetailsFragment;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.resume.ResumeDetailInfo;
import com.solvotec.yfyandroid.entity.resume.ResumeInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The resume inbox and resume details, driven from their screens against the HR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {

    /**
     * JUnit applies the rule around each test; its server state is where verdicts and flags are
     * read back.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The restart test reassigns this field, and every helper reads the inbox through it, so they
     * follow the newest screen.
     */
    private ResumeActivity inbox;

    @Before
    public void openTheInbox() {
        login("13800138001", "Hr123456");
        inbox = open(ResumeActivity.class, new Intent());
        // The inbox fills only after the server answers, so each test starts once at least one
        // date group exists.
        ServerRule.waitFor(() -> groups().getGroupCount() > 0);
    }

    @Test
    public void inboxShowsTheWaitingCountThePendingListAndDateGroups() {
        ListView pending = inbox.findViewById(R.id.resume_pending_list_view);
        assertEquals("2 人", text(inbox, R.id.resume_pending_number));
        // The pending header toggles the pending list: one click shows both entries, a second
        // click hides them again.
        click(inbox, R.id.resume_pending);
        assertEquals(View.VISIBLE, pending.getVisibility());
        assertEquals(2, pending.getAdapter().getCount());
        click(inbox, R.id.resume_pending);
        assertEquals(View.GONE, pending.getVisibility());

        // the others, newest first, grouped by "MM-dd"; the judged 马超 stays counted but hidden
        String[] heads = {"12-17共2份简历", "12-16共2份简历", "12-14共1份简历"};
        assertEquals(heads.length, groups().getGroupCount());
        for (int g = 0; g < heads.length; g++) {
            // A fresh group view is built with convertView null, so it reflects the adapter's
            // current data.
            View head = groups().getGroupView(g, true, null, list());
            assertEquals(heads[g], text(head, R.id.resume_parent_date) + text(head, R.id.resume_parent_number));
        }
        assertEquals("黄伟", text(child(0, 0), R.id.resume_children_name));
        assertEquals(View.GONE, child(1, 0).getVisibility());
    }

    @Test
    public void anOpenedResumeIsGreyAcrossRestartsAndBackGivesNoVerdict() {
        // "position" counts rows across the date groups, the hidden judged row included: with rows
        // g0c0=0, g0c1=1, g1c0=2, g1c1=3, the row (1,1) gives 3.
        Intent intent = openChild(1, 1);
        assertEquals(3, intent.getIntExtra("position", -1));
        assertEquals("203", intent.getStringExtra("resumeid"));
        assertEquals(Color.parseColor("#BBBDC4"), ((TextView) child(1, 1).findViewById(R.id.resume_children_name)).getCurrentTextColor());
        // that grey row reused for a resume not opened yet is drawn in the layout's colour again
        View reused = groups().getChildView(0, 0, false, child(1, 1), list());
        assertEquals(Color.parseColor("#333333"), ((TextView) reused.findViewById(R.id.resume_children_name)).getCurrentTextColor());

        ResumeDetailsActivity details = details(intent, "徐晓");
        click(details, R.id.icon_left);
        // Going back without a verdict returns RESUME_DEFAULT, and the server's flag for 203 stays
        // "0".
        assertEquals(ResumeActivity.RESUME_DEFAULT, shadowOf(details).getResultCode());
        assertEquals("0", resume("203").get("flag").getAsString());

        // a restart shows the cached inbox at once, without the stand-in
        serverRule.server.stop();
        inbox = open(ResumeActivity.class, new Intent());
        assertEquals(3, groups().getGroupCount());
        assertEquals(Color.parseColor("#BBBDC4"), ((TextView) child(1, 1).findViewById(R.id.resume_children_name)).getCurrentTextColor());
    }

    @Test
    public void suitableSendsSelectId1AndTheInboxReloads() {
        Intent intent = openChild(0, 1);
        ResumeDetailsActivity details = details(intent, "李娜");
        assertEquals("27岁", text(page(details), R.id.resume_details_tv_age));
        // The right button is the suitable verdict: the server must store verdict 1 for 201 and
        // the screen must finish with RESUME_CHANGE.
        click(details, R.id.resume_details_btn_right);
        // The verdict request is asynchronous, so the test waits for the screen to finish before
        // checking the result.
        ServerRule.waitFor(details::isFinishing);
        assertEquals(ResumeActivity.RESUME_CHANGE, shadowOf(details).getResultCode());
        assertEquals(1, resume("201").get("verdict").getAsInt());

        // Handing RESUME_CHANGE back to the inbox makes it reload, after which the judged row is
        // hidden.
        shadowOf(inbox).receiveResult(intent, ResumeActivity.RESUME_CHANGE, null);
        ServerRule.waitFor(() -> child(0, 1).getVisibility() == View.GONE);
    }

    @Test
    public void notSuitableAsksFirstThenSendsSelectId2() {
        ResumeDetailsActivity details = details(openChild(1, 1), "徐晓");
        click(details, R.id.resume_details_btn_left);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling must close the dialog and leave the details screen open; only OK sends
        // verdict 2 and sets flag "2".
        dialog.findViewById(R.id.tv_confirm_cancel).performClick();
        assertFalse(dialog.isShowing() || details.isFinishing());
        click(details, R.id.resume_details_btn_left);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        ServerRule.waitFor(details::isFinishing);
        assertEquals(2, resume("203").get("verdict").getAsInt());
        assertEquals("2", resume("203").get("flag").getAsString());
    }

    @Test
    public void detailsShowTheSectionsWithMoreTogglesAndPageThroughTheNeighbours() {
        ResumeDetailsActivity details = details(openChild(0, 1), "李娜");
        ListView sections = details.findViewById(R.id.resume_details_entity_listview);
        // Section 0 holds work experience and section 1 education; each view is built fresh from
        // the adapter.
        View work = sections.getAdapter().getView(0, null, sections);
        TextView more = work.findViewById(R.id.resume_details_btn_more);
        assertSection(work, "更多工作经历", View.GONE);
        // the latest job comes first
        ViewGroup jobs = work.findViewById(R.id.resume_details_container);
        assertEquals("2020-07 至今", text(jobs.getChildAt(0), R.id.item_resume_work_tv_start) + " "
                + text(jobs.getChildAt(0), R.id.item_resume_work_tv_end));
        // The more button toggles the second entry and its own label; education shows no such
        // button.
        more.performClick();
        assertSection(work, "显示最近工作经历", View.VISIBLE);
        more.performClick();
        assertSection(work, "更多工作经历", View.GONE);
        View education = sections.getAdapter().getView(1, null, sections);
        assertEquals(View.GONE, education.findViewById(R.id.resume_details_btn_more).getVisibility());

        ViewPager pager = details.findViewById(R.id.resume_details_view_pager);
        // Pages follow the same row order as "position", so page 2 is the hidden judged row g1c0,
        // which shows as 马超.
        pager.setCurrentItem(2);
        ServerRule.waitFor(() -> "马超".equals(text(page(details), R.id.resume_details_tv_name)));
        // the page seen before comes from the cache, with no request and no progress
        Dialog progress = ShadowDialog.getLatestDialog();
        pager.setCurrentItem(1);
        assertFalse(progress.isShowing());
        assertEquals("李娜", text(page(details), R.id.resume_details_tv_name));
    }

    @Test
    public void anAnswerThatComesAfterPagingOnIsCachedForItsOwnResumeOnly() {
        Intent intent = openChild(0, 1);
        ResumeDetailsActivity details = details(intent, "李娜");
        List<ResumeInfo.ResumeInfoTypeEntity> resumes = ((ResumeInfo) intent.getSerializableExtra("ResumeInfo")).resumeInfoType2;
        ViewPager pager = details.findViewById(R.id.resume_details_view_pager);
        // Page 4 is selected while page 3's answer is still pending. Each answer must then be
        // cached under its own resume id, and the screen must end up showing page 4's name.
        pager.setCurrentItem(3);
        pager.setCurrentItem(4); // before the answer for page 3 is handled
        ServerRule.waitFor(() -> cached(resumes.get(3)) != null && cached(resumes.get(4)) != null
                && resumes.get(4).name.equals(text(page(details), R.id.resume_details_tv_name)));
        assertEquals(resumes.get(3).name, cached(resumes.get(3)).resumeType.username);
        assertEquals(resumes.get(4).name, cached(resumes.get(4)).resumeType.username);
    }

    @Test
    public void aPendingResumeHasNoButtonsAndItsStateIconFollowsTheJobStatus() {
        ListView pending = inbox.findViewById(R.id.resume_pending_list_view);
        // Item position 1 in the pending list opens a resume whose "flag" extra is "1", and its
        // details screen hides the verdict buttons.
        pending.performItemClick(null, 1, 1);
        Intent intent = shadowOf(inbox).getNextStartedActivityForResult().intent;
        assertEquals("1", intent.getStringExtra("flag"));
        ResumeDetailsActivity details = details(intent, "罗斌");
        assertEquals(View.GONE, details.findViewById(R.id.resume_details_bottom_container).getVisibility());

        ResumeDetailsFragment fragment = (ResumeDetailsFragment) visible(details);
        String[] states = {"随时到岗", "到岗待定", "1周内到岗", "1个月内到岗", "面议"};
        int[] icons = {R.drawable.icon_resume_second, R.drawable.icon_resume_unknow, R.drawable.icon_resume_week,
                R.drawable.icon_resume_month, R.drawable.icon_resume_unknow};
        // A hand-made entity carrying only the fields set here is fed to the visible fragment once
        // for each job status.
        ResumeDetailInfo.ResumeTypeEntity entity = new ResumeDetailInfo.ResumeTypeEntity();
        entity.workyears = "3";
        entity.jobobjective = "测试";
        for (int i = 0; i < states.length; i++) {
            entity.jobstatus = states[i];
            fragment.setData(entity);
            ImageView icon = fragment.getView().findViewById(R.id.resume_details_iv_state);
            // The status text labels any failure. Both "到岗待定" and "面议" must map to the same
            // unknown-state icon.
            assertEquals(states[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private static ResumeDetailInfo cached(ResumeInfo.ResumeInfoTypeEntity resume) {
        // The cache key joins "resume_detail", the resume id and the user's GUID; for resume 201
        // that is "resume_detail201" followed by the GUID.
        return (ResumeDetailInfo) UserCenter.shareInstance().getCacheObject(
                "resume_detail" + resume.resumeid + UserCenter.shareInstance().getUser().userGuid);
    }

    private ExpandableListView list() {
        return inbox.findViewById(R.id.resume_expandable);
    }

    private ExpandableListAdapter groups() {
        return list().getExpandableListAdapter();
    }

    private View child(int group, int child) {
        // With convertView null, the adapter builds a new row, so visibility and colour reflect
        // its current state rather than a reused view.
        return groups().getChildView(group, child, false, null, list());
    }

    /** Taps a row of the date list and returns the details request it starts. */
    private Intent openChild(int group, int child) {
        // The packed group and child pair is turned into the list's flat position, which also
        // counts group headers, before the click.
        list().performItemClick(null, list().getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return shadowOf(inbox).getNextStartedActivityForResult().intent;
    }

    private ResumeDetailsActivity details(Intent intent, String name) {
        ResumeDetailsActivity details = open(ResumeDetailsActivity.class, intent);
        ServerRule.waitFor(() -> name.equals(text(page(details), R.id.resume_details_tv_name)));
        return details;
    }

    /** The header of the page on screen. */
    private static View page(ResumeDetailsActivity details) {
        // The returned view is the root of the visible page's fragment, where the name and age
        // fields live.
        return visible(details).getView();
    }

    private static Fragment visible(ResumeDetailsActivity details) {
        // The pager's adapter marks the current page through the user-visible hint, so the first
        // fragment carrying it is the one on screen.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no page on screen");
    }

    private JsonObject resume(String id) {
        // The resume is looked up by its "id" in the server's "resumes" array; an unknown id fails
        // the test.
        for (JsonElement r : serverRule.server.state().getAsJsonArray("resumes")) {
            if (id.equals(r.getAsJsonObject().get("id").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError("no resume " + id);
    }

    /** The section's button label, its first entry shown and its second entry as given. */
    private static void assertSection(View section, String label, int second) {
        // The section needs at least two entries, since the second entry's visibility is read.
        ViewGroup entries = section.findViewById(R.id.resume_details_container);
        assertEquals(label, text(section, R.id.resume_details_btn_more));
        assertEquals(View.VISIBLE, entries.getChildAt(0).getVisibility());
        assertEquals(second, entries.getChildAt(1).getVisibility());
    }
}
