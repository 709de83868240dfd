/*
 * Drives the personal centre, personal info, photo picking and cropping, password change, contact
 * and settings screens in Robolectric, one test per flow. Each test signs in through the Ui helper
 * where it needs a user and opens a screen. It taps labels or views and reads the intent that the
 * screen started through next(), started() or the shadow's started-for-result queue. Outcomes are
 * checked on the views, on toasts, on the UserCenter singleton and on the rule's server, which
 * records passwords and uploaded photos. MediaProvider is registered only in the photo tests, to
 * answer the media-scan and path lookups that the photo code makes.
 */
package com.solvotec.yfyandroid.controller.personal;

import static com.solvotec.yfyandroid.Ui.click;
import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.next;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.tap;
import static com.solvotec.yfyandroid.Ui.text;
import static com.solvotec.yfyandroid.Ui.toast;
import static com.solvotec.yfyandroid.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.dialog.BaseConfirmDialog;
import com.solvotec.yfyandroid.controller.home.HomeActivity;
import com.solvotec.yfyandroid.controller.login.BindEnterpriseActivity;
import com.solvotec.yfyandroid.controller.login.LoginActivity;
import com.solvotec.yfyandroid.controller.login.ReSetPasswordActivity;
import com.solvotec.yfyandroid.controller.login.ReSetSucessByPhoneActivity;
import com.solvotec.yfyandroid.controller.wage.WageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Personal centre, personal info with its head photo, and settings, against the HR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * JUnit applies the rule around each test; its server field lets tests read back what the
     * screens sent, such as the uploaded photo bytes and the stored password.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The URLs checked below are compared whole, as this prefix plus a page path, so any change to
     * the host or path prefix breaks those asserts.
     */
    private static final String H5 = "https://app.service.example/app/modules/salary/html/";

    @Test
    public void myCentreOfABoundUserOpensItsPagesAndOpenedAccount() {
        // This account is bound to a company, so the wage block shows and the bind prompt stays
        // hidden.
        login("13800138001", "Hr123456");
        MyCenterActivity centre = open(MyCenterActivity.class, new Intent());
        assertEquals("王敏", text(centre, R.id.tv_name));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.wage_layout).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.message_layout).getVisibility());
        for (String page : new String[] {"我的积分", "我的卡券", "收货地址", "商城订单", "旅游订单"}) {
            tap(centre, page);
            // Each of these five rows opens a WebViewActivity whose "Title" extra must equal the
            // tapped label itself.
            assertEquals(page, next(centre, WebViewActivity.class).getStringExtra("Title"));
        }
        tap(centre, "我的工资");
        next(centre, WageActivity.class);
        tap(centre, "薪资包");
        assertEquals(H5 + "mysalary/mySalary.html", next(centre, WebViewActivity.class).getStringExtra("URL"));
        tap(centre, "我的理财");
        assertEquals(H5 + "myinvestment/myInvestment.html", next(centre, WebViewActivity.class).getStringExtra("URL"));
    }

    @Test
    public void myCentreOfAnUnboundUserShowsACloseableBindPrompt() {
        // This account has no company, so the checks are the reverse of the bound user's: the wage
        // block is gone and the bind prompt shows.
        login("13900139003", "Zhao1234");
        MyCenterActivity centre = open(MyCenterActivity.class, new Intent());
        assertEquals("赵磊", text(centre, R.id.tv_name));
        assertEquals(View.GONE, centre.findViewById(R.id.wage_layout).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.message_layout).getVisibility());
        tap(centre, "立即绑定");
        next(centre, BindEnterpriseActivity.class);
        // Tapping the close mark only hides the prompt; no screen is started for it.
        tap(centre, "×");
        assertEquals(View.GONE, centre.findViewById(R.id.message_layout).getVisibility());
    }

    @Test
    public void anAccountNotOpenedShowsTheDialogWhoseOkOpensTheOpenAccountPage() {
        // For this account the investment row does not open a page directly; it shows a confirm
        // dialog first.
        login("13800138002", "Liu12345");
        MyCenterActivity centre = open(MyCenterActivity.class, new Intent());
        tap(centre, "我的理财");
        // The dialog only appears once the account check has come back, so the test polls for it
        // instead of reading the latest dialog at once.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您尚未开通理财账户", ((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString());
        dialog.findViewById(R.id.tv_confirm_ok).performClick();
        assertEquals(H5 + "openAccount/openAccount.html", next(centre, WebViewActivity.class).getStringExtra("URL"));
    }

    @Test
    public void personalInfoShowsTheUsersFields() {
        // A login by e-mail address; the phone field reads "__" for this account.
        login("zhangsan@solvotec.example", "Boss2026");
        PersonalActivity info = open(PersonalActivity.class, new Intent());
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("__", text(info, R.id.tv_phone));
        assertEquals("zhangsan@solvotec.example", text(info, R.id.tv_email));
        assertEquals("310101197504120011", text(info, R.id.tv_identify));
        assertEquals("索沃科技有限公司", text(info, R.id.tv_company));
        assertEquals("SV0001", text(info, R.id.tv_number));
    }

    @Test
    public void aCameraPhotoIsCroppedShownAndUploaded() throws Exception {
        login("13800138001", "Hr123456");
        // a camera request with a file:// output asks the system's media provider to scan that file
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The controller is kept rather than just the activity, so the screen can be recreated
        // mid-flow below.
        ActivityController<PersonalActivity> screen = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup();
        IntentForResult camera = choose(screen.get(), R.id.btn_by_phone);
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The test plays the camera: it writes a 400x300 JPEG to the exact file path the request
        // named as its output.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the system may destroy the screen while the camera app is open
        PersonalActivity info = screen.recreate().get();
        // The result carries no data intent, so the screen can only find the photo through the
        // output path it chose before the recreate, and that path must survive it.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop request is run as a real ClipPhotoActivity; confirming with icon_right must set
        // RESULT_OK and a result intent, which is handed back to the info screen.
        ClipPhotoActivity clip = open(ClipPhotoActivity.class, crop.intent);
        click(clip, R.id.icon_right);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        // The upload runs asynchronously; this waits for its success toast before the results are
        // checked.
        toast("头像上传成功");
        String path = UserCenter.shareInstance().getUserInfo().UserBascicInfo.icon_path;
        Bitmap square = BitmapFactory.decodeFile(path);
        // Cropping must yield a square image from the 400x300 source; the shown bitmap and the
        // bytes the server received must both have that same width.
        assertEquals(square.getWidth(), square.getHeight());
        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.icon_head)).getDrawable()).getBitmap();
        assertEquals(square.getWidth(), shown.getWidth());
        byte[] uploaded = serverRule.server.photo("13800138001");
        assertEquals(square.getWidth(), BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    @Test
    public void anAlbumPictureGoesToTheCropScreen() throws Exception {
        login("13800138001", "Hr123456");
        PersonalActivity info = open(PersonalActivity.class, new Intent());
        // The album option starts a pick request; the test answers it with a file URI, whose path
        // must reach the crop screen as "resource_file". The file itself is never created, since
        // only its path is passed on.
        IntentForResult album = choose(info, R.id.btn_by_email);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ClipPhotoActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), crop.intent.getStringExtra("resource_file"));

        // a provider that knows no file path for the picture: its address goes on instead
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Uri media = Uri.parse("content://media/external/images/media/7");
        // A second pick, now answered with a content URI; the provider's query yields a null path,
        // so the URI string itself is passed on.
        shadowOf(info).receiveResult(choose(info, R.id.btn_by_email).intent, Activity.RESULT_OK, new Intent().setData(media));
        assertEquals(media.toString(), shadowOf(info).getNextStartedActivityForResult().intent.getStringExtra("resource_file"));
    }

    @Test
    public void changeThePassword() {
        login("13800138001", "Hr123456");
        // The settings entry opens the change screen, and its started intent is reused to open it
        // here.
        ReSetPasswordActivity reset = open(ReSetPasswordActivity.class, openFromSettings("修改密码", ReSetPasswordActivity.class));
        typePasswords(reset, "Hr123456", "Fresh2026", "Fresh2026");
        next(reset, ReSetSucessByPhoneActivity.class);
        // The new password must reach both the server and the locally held user.
        assertEquals("Fresh2026", serverRule.server.user("13800138001").get("password").getAsString());
        assertEquals("Fresh2026", UserCenter.shareInstance().getUser().password);
    }

    @Test
    public void changePasswordRules() {
        login("13800138001", "Hr123456");
        // The screen is opened directly with its "flag" extra, without going through settings.
        ReSetPasswordActivity reset = open(ReSetPasswordActivity.class, new Intent().putExtra("flag", true));
        String[][] cases = {
                {"Fresh2026", "Fresh2027", "两次密码输入不一致"},
                {"Ab12", "Ab12", "密码长度必须是8到16位"},
                {"12345678", "12345678", "密码必须包含至少一个数字和英文"},
                {"Fresh 2026", "Fresh 2026", "密码不能包含空格"},
                {"Fresh_2026", "Fresh_2026", "密码只能输入数字和英文"}};
        // Each case keeps the correct old password so that only the new-password rules are hit.
        // Because each expected text differs from the one before, a case that shows no toast fails
        // instead of passing on the earlier text.
        for (String[] c : cases) {
            typePasswords(reset, "Hr123456", c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected attempts may have started another screen.
        assertNull(shadowOf(reset).getNextStartedActivity());

        typePasswords(reset, "Wrong1234", "Fresh2026", "Fresh2026");
        // A wrong old password is only rejected by the server, so this waits for that toast; the
        // stored password must stay unchanged.
        toast("原密码错误");
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertEquals("Hr123456", serverRule.server.user("13800138001").get("password").getAsString());
    }

    @Test
    public void contactUsDialsAndMailsTheFourDepartmentsWithCutNumbers() {
        ContactUsActivity contact = open(ContactUsActivity.class, new Intent());
        String[] names = {"sales", "vendor", "marketing", "services"};
        for (int i = 0; i < names.length; i++) {
            // Labels show dashes but the dialled URI drops them; for i = 0, "021-6080-1001" must
            // give "tel:02160801001".
            tap(contact, "021-6080-100" + (i + 1));
            assertEquals("tel:0216080100" + (i + 1), started(contact, Intent.ACTION_CALL));
            // The e-mail row starts ACTION_SENDTO with a mailto URI of the shown address.
            tap(contact, names[i] + "@hr-portal.example");
            assertEquals("mailto:" + names[i] + "@hr-portal.example", started(contact, Intent.ACTION_SENDTO));
        }
    }

    @Test
    public void privacyStatementShowsThePrivacyPage() {
        PrivateActivity privacy = open(PrivateActivity.class, openFromSettings("隐私声明", PrivateActivity.class));
        WebView web = privacy.findViewById(R.id.private_webview);
        // The web view loads its page after opening, so the test polls until a URL has been
        // loaded.
        ServerRule.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/hcm/page/privacy.html"));
    }

    @Test
    public void aboutOpensTheAboutPage() {
        // About does not load its own screen; it starts WebViewActivity with the page URL and the
        // title "关于".
        Intent about = openFromSettings("关于优服云", WebViewActivity.class);
        assertTrue(about.getStringExtra("URL").endsWith("/hcm/page/about.html"));
        assertEquals("关于", about.getStringExtra("Title"));
    }

    @Test
    public void callServiceAsksThenDials() {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, "客服电话");
        // Dialling needs the confirm dialog's OK; only after that is ACTION_CALL started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertEquals("tel:40082012345", started(settings, Intent.ACTION_CALL));
    }

    @Test
    public void logOutClosesEveryScreenAndShowsLogin() {
        // login returns an intent, which is used here to open HomeActivity so that it is already
        // on screen when logging out.
        HomeActivity home = open(HomeActivity.class, login("13800138001", "Hr123456"));
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, "退出登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        next(settings, LoginActivity.class);
        // Confirming logout must finish every open screen, including the earlier HomeActivity,
        // start LoginActivity and clear the login state in UserCenter.
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(UserCenter.shareInstance().isLogin());
    }

    /** Stands in for the system's media provider: its scan call answers with the file's own URI. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg carries the scanned file's path; turning it back into a file URI makes the scan
            // answer name that same file.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor has the caller's projection and one row holding a single null value, so
            // it fits a one-column query, and the path read from it is null.
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[] {null});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens settings, taps an entry and returns the screen it starts. */
    private static Intent openFromSettings(String entry, Class<? extends Activity> screen) {
        // The value returned is the intent that the tapped entry started; callers read its extras
        // or open the screen with it.
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, entry);
        return next(settings, screen);
    }

    /** Taps the head row and the popup's option, and returns the request it starts. */
    private static IntentForResult choose(PersonalActivity info, int option) {
        tap(info, "头像");
        // The option lives in a popup window rather than the activity, so it is looked up through
        // the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        return shadowOf(info).getNextStartedActivityForResult();
    }

    private static void typePasswords(ReSetPasswordActivity reset, String old, String first, String second) {
        // The three fields are in the order old password, new password, confirmation, and then
        // btn_enter submits them.
        type(reset, R.id.edt_pw_first, old);
        type(reset, R.id.edt_pw_second, first);
        type(reset, R.id.edt_pw_third, second);
        click(reset, R.id.btn_enter);
    }

    /** The data of the intent the screen started, after checking its action. */
    private static String started(Activity activity, String action) {
        // This takes the next started intent off the shadow's queue, so each call checks a fresh
        // one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent.getDataString();
    }
}
