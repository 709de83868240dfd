/*
 * Drives the company directory screens through Robolectric against the server ServerRule runs: the
 * department list with its letter bar, a department's staff, the search across departments, and
 * the person dialog with its call, SMS and mail intents. Two further tests work on objects built
 * directly. They check TimesDialog's two modes, and check the pinyin comparator and the
 * first-letter headers of the three adapters for Latin, digit and empty names. The row helpers
 * build each adapter view afresh, so the checks do not depend on what the ListView has laid out.
 */
package com.solvotec.yfyandroid.controller.contact;

import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.next;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.common.TextToPinyin.PinyinComparatortwo;
import com.solvotec.yfyandroid.common.timeselector.TimeItem;
import com.solvotec.yfyandroid.common.widget.LetterBarView;
import com.solvotec.yfyandroid.entity.contact.EmployeeForSectionInfo;
import com.solvotec.yfyandroid.entity.contact.SearchContactPersonInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The company directory, driven from its screens against the HR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void departmentsShowSortedByPinyinAndOpenTheirStaff() {
        ContactActivity contact = openContacts();
        assertEquals("王敏", text(contact, R.id.item_text_03));
        assertEquals("索沃科技有限公司", text(contact, R.id.item_text_04));
        assertEquals("人力资源部", text(contact, R.id.item_text_05));
        ListView list = contact.findViewById(R.id.listview);
        // Sorted by pinyin, not by code point: 财 (cai), 人 (ren), 市 (shi), 研 (yan), 总 (zong).
        assertEquals(Arrays.asList("财务部", "人力资源部", "市场部", "研发部", "总经办"), rows(list));
        // Row 2 carries the header letter S, taken from the pinyin of its first character.
        assertEquals("S", rowText(list, 2, R.id.item_text_01));
        // a letter jumps to its first department; a letter with none leaves the list
        LetterBarView bar = contact.findViewById(R.id.letterView);
        // Y selects position 3, the first department under that letter. A has no department, so
        // the selection stays at 3.
        touchLetter(bar, "Y");
        assertEquals(3, list.getSelectedItemPosition());
        touchLetter(bar, "A");
        assertEquals(3, list.getSelectedItemPosition());

        // Row 1 starts the details screen with the department's name and its id, 102, as extras.
        list.performItemClick(null, 1, 1);
        Intent intent = next(contact, ContactDetailsActivity.class);
        assertEquals("人力资源部", intent.getStringExtra("deptName"));
        assertEquals(102L, intent.getLongExtra("deptId", 0));
    }

    @Test
    public void staffSortedByPinyinAndThePersonDialogCallsTextsAndMails() {
        login("13800138001", "Hr123456");
        ContactDetailsActivity details = open(ContactDetailsActivity.class,
                new Intent().putExtra("deptName", "人力资源部").putExtra("deptId", 102L));
        assertEquals("人力资源部", text(details, R.id.tv_title));
        ListView list = details.findViewById(R.id.listview);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        // The staff also follow the pinyin order of their names.
        assertEquals(Arrays.asList("陈静", "王敏", "周婷"), rows(list));

        list.performItemClick(null, 2, 2);
        // The dialog must already be showing after the click, and its texts follow dialogTexts' id
        // order.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("周婷", "人力资源部", "薪酬专员", "王敏", "A座 1203", "13800138004",
                "zhouting@solvotec.example"), dialogTexts(dialog));
        checkDialogButtons(details, dialog, "13800138004", "zhouting@solvotec.example", "您好");

        // the search from a department looks across departments, its dialog mails with no subject
        search(details, "静", "共1条搜索结果");
        // The only result is row 0, whichever department the person belongs to.
        list.performItemClick(null, 0, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("陈静", dialogTexts(dialog).get(0));
        checkDialogButtons(details, dialog, "13800138003", "chenjing@solvotec.example", "");
    }

    @Test
    public void searchByNameGroupsTheResultsByDepartment() {
        ContactActivity contact = openContacts();
        // an empty keyword finds everyone: departments in pinyin order, headers on each first row
        search(contact, "", "共11条搜索结果");
        // In search results the business card and the letter bar are both hidden.
        assertEquals(View.GONE, contact.findViewById(R.id.business_card).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.letterView).getVisibility());
        ListView list = contact.findViewById(R.id.listview);
        assertEquals(Arrays.asList("林涛", "陈静", "王敏", "周婷", "何丽", "郑浩", "刘洋", "孙磊", "吴芳", "赵磊", "张三"),
                rows(list));
        // Row 1 opens the 人力资源部 group, so it carries the header R and the department name. Row 2
        // is in the same group and hides both.
        assertEquals("R", rowText(list, 1, R.id.item_text_01));
        assertEquals("人力资源部", rowText(list, 1, R.id.item_text_02));
        View second = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, second.findViewById(R.id.item_text_01).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.title).getVisibility());
        // scrolled back, the first row reuses that view and shows its header again
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, second, list).findViewById(R.id.title).getVisibility());
        // a person without a department comes last, under "#", with a header of its own
        List<SearchContactPersonInfo.SearchContactPersonItem> found = new ArrayList<>();
        // The list is built with the null department first, yet position 1 is expected to head #.
        // The adapter must therefore order it after 财务部.
        for (String dept : new String[] {null, "财务部"}) {
            // The item is an inner class, so it needs an enclosing SearchContactPersonInfo, hence
            // the outer.new form.
            found.add(new SearchContactPersonInfo().new SearchContactPersonItem());
            found.get(found.size() - 1).deptName = dept;
        }
        View none = new SearchContactPersonAdapter(contact, list, found).getView(1, null, list);
        assertEquals("#", text(none, R.id.item_text_01));
        assertEquals(View.VISIBLE, none.findViewById(R.id.title).getVisibility());

        list.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("林涛", "财务部", "财务经理", "张三", "A座 1701", "13800138011",
                "lintao@solvotec.example"), dialogTexts(dialog));
        checkDialogButtons(contact, dialog, "13800138011", "lintao@solvotec.example", "您好");
    }

    @Test
    public void timesDialogHandsOneTimeItemToItsHandler() {
        // A bare activity is enough: the dialog is shown on it with a handler that collects
        // whatever TimeItems it hands over.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TimeItem> result = new ArrayList<>();
        TimesDialog times = new TimesDialog();
        times.show(activity, result::addAll);
        // In the preset mode the hour picker is disabled, and confirming yields start 09:00, 8时00分
        // and flag true.
        assertFalse(times.hourPicker.isEnabled());
        assertEquals("09:00 8时00分 true", confirm(times, result));
        assertFalse(times.alertDialog.isShowing());

        times.show(activity, result::addAll);
        RadioGroup modes = times.alertDialog.findViewById(R.id.rg_title);
        // The second mode enables the pickers. The values 14, 1, 2, 1 read back as 14:30 and
        // 2时30分, so a minute value of 1 stands for 30.
        modes.check(R.id.vacation_radio_btn_2);
        assertTrue(times.minutePickers.isEnabled());
        setPickers(times, 14, 1, 2, 1);
        assertEquals("14:30 2时30分 false", confirm(times, result));

        // back to the preset: 09:00 and 8 hours again, the pickers locked
        times.show(activity, result::addAll);
        modes = times.alertDialog.findViewById(R.id.rg_title);
        modes.check(R.id.vacation_radio_btn_2);
        setPickers(times, 7, 1, 3, 0);
        // Switching back to the preset discards the values set in the second mode.
        modes.check(R.id.vacation_radio_btn_1);
        assertFalse(times.hourPickers.isEnabled());
        assertEquals("09:00 8时00分 true", confirm(times, result));
    }

    @Test
    public void latinDigitAndEmptyNamesSortAndHeadAsTheScreensNeverShow() {
        List<EmployeeForSectionInfo.EmployeeForSectionItem> people = new ArrayList<>();
        for (String name : new String[] {"9号", "周婷", "bob", "陈静", "Anna", ""}) {
            people.add(new EmployeeForSectionInfo().new EmployeeForSectionItem());
            people.get(people.size() - 1).empName = name;
        }
        // List.sort applies the comparator in place to the list built above.
        people.sort(new PinyinComparatortwo());
        // letters first (A-Z by pinyin, Latin names among them), then empty names and digits
        assertEquals(Arrays.asList("Anna", "bob", "陈静", "周婷", "", "9号"),
                people.stream().map(i -> i.empName).collect(Collectors.toList()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three adapters are built with no list and empty data only to call getFirstChar. A
        // Latin name gives its upper-case letter; a digit or an empty name gives #.
        ContactAdapter staff = new ContactAdapter(activity, null, new ArrayList<>());
        SearchContactPersonAdapter found = new SearchContactPersonAdapter(activity, null, new ArrayList<>());
        ContactDetailsAdapter sections = new ContactDetailsAdapter(activity, null, new ArrayList<>());
        for (String[] c : new String[][] {{"bob", "B"}, {"9号", "#"}, {"", "#"}}) {
            assertEquals(c[1], staff.getFirstChar(c[0]));
            assertEquals(c[1], found.getFirstChar(c[0]));
            assertEquals(c[1], sections.getFirstChar(c[0]));
        }
    }

    private ContactActivity openContacts() {
        login("13800138001", "Hr123456");
        ContactActivity contact = open(ContactActivity.class, new Intent());
        ListView list = contact.findViewById(R.id.listview);
        // Waits for an adapter that already has rows, so callers can read the department list at
        // once.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        return contact;
    }

    /** Types the keyword and presses the keyboard's search action, then waits for the count. */
    private static void search(Activity activity, String keyword, String count) {
        EditText edit = activity.findViewById(R.id.ed_keyword);
        edit.setText(keyword);
        // IME_ACTION_SEARCH acts like the keyboard's search key. The wait ends when text_size
        // shows the expected count, for example 共11条搜索结果 for an empty keyword.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRule.waitFor(() -> count.equals(text(activity, R.id.text_size)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_size).getVisibility());
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // item_text_03 is the name column in both the department and the staff rows.
            names.add(rowText(list, i, R.id.item_text_03));
        }
        return names;
    }

    private static String rowText(ListView list, int position, int id) {
        // Each call inflates a new view with no convert view, so rows off screen read the same as
        // visible ones.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    private static List<String> dialogTexts(AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        // Seven texts in a fixed id order; the expected lists in the tests follow the same order.
        for (int id : new int[] {R.id.item_text_01, R.id.item_text_02, R.id.item_text_03, R.id.text_name,
                R.id.text_office, R.id.text_phone_number, R.id.text_mailbox}) {
            texts.add(((TextView) dialog.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps call, SMS and e-mail, checks the intents they start, then closes the dialog. */
    private static void checkDialogButtons(Activity activity, AlertDialog dialog, String phone, String email, String subject) {
        // getNextStartedActivity also consumes the intent, so each button must start exactly one
        // activity. The null after closing shows the close button started none. The third button
        // is expected to start the mailto intent.
        List<String> started = new ArrayList<>();
        for (int id : new int[] {R.id.contact_iv_phone, R.id.contact_iv_information, R.id.contact_iv_wechat}) {
            dialog.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            started.add(intent.getAction() + " " + intent.getDataString() + " " + intent.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        assertEquals(Arrays.asList(Intent.ACTION_CALL + " tel:" + phone + " null", Intent.ACTION_SENDTO + " smsto:" + phone
                + " null", Intent.ACTION_SENDTO + " mailto:" + email + " " + subject), started);
        dialog.findViewById(R.id.contact_iv_delete).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void touchLetter(LetterBarView bar, String letter) {
        int index = Arrays.asList(LetterBarView.LETTERS).indexOf(letter);
        // Touches the middle of the letter's slot: the inner height is split evenly over LETTERS.
        // With 20 letters, 400 px inside a top padding of 0, index 3 lands at y = 3.5 × 400 / 20 =
        // 70.
        int height = bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom();
        float y = bar.getPaddingTop() + (index + 0.5f) * height / LetterBarView.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private static void setPickers(TimesDialog times, int hour, int minute, int hours, int minutes) {
        // hourPicker and minutePicker set the start, while hourPickers and minutePickers set the
        // duration, as confirm's output shows.
        times.hourPicker.setValue(hour);
        times.minutePicker.setValue(minute);
        times.hourPickers.setValue(hours);
        times.minutePickers.setValue(minutes);
    }

    /** Confirms the dialog and returns the one TimeItem handed over as "start duration flag". */
    private static String confirm(TimesDialog times, List<TimeItem> result) {
        // Earlier results are cleared so the size check counts only this confirm; tv_select is the
        // control that confirms.
        result.clear();
        times.alertDialog.findViewById(R.id.tv_select).performClick();
        assertEquals(1, result.size());
        return result.get(0).getStartTime() + " " + result.get(0).getDuration() + " " + result.get(0).isFlag();
    }
}
