/*
 * Robolectric tests for the login, registration, password recovery and enterprise binding screens.
 * Each one fills fields through the Ui helpers, clicks the screen's button, and checks the toast,
 * the next started activity, UserCenter or the server's records. Verification codes are read from
 * the server with lastCode after the send step, so a code can be typed only once a send has
 * succeeded. Private helpers chain the multi-screen flows: verify runs the send-and-confirm screen
 * up to the reset intent, setNewPassword completes it, and chooseIdType retries the ID type dialog
 * until it has entries. find walks a view tree to locate a ListView or WebView.
 */
package com.solvotec.yfyandroid.controller.login;

import static com.solvotec.yfyandroid.Ui.click;
import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.next;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.toast;
import static com.solvotec.yfyandroid.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.UserCenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** The account jobs, driven from their screens against the HR server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * A number absent from the seed: registration accepts it, and phone recovery refuses it as
     * unregistered.
     */
    private static final String NEW_PHONE = "13700137000";

    @Test
    public void logInOpensHomeAndStoresTheUser() {
        login("13800138001", "Hr123456");
        assertEquals("13800138001", UserCenter.shareInstance().getUser().loginName);
        // the user as logged keeps the password and the token out
        String logged = UserCenter.shareInstance().getUser().toString();
        // The user's toString must contain neither the password typed nor the token the server
        // issued.
        assertFalse(logged.contains("Hr123456") || logged.contains(UserCenter.shareInstance().getUser().userToken));
        assertTrue(UserCenter.shareInstance().isLogin());
        assertTrue(UserCenter.shareInstance().getUserInfo().UserBascicInfo.isBind);
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        // A wrong password keeps the user on the login screen: the error toast appears and no
        // activity starts.
        LoginActivity activity = open(LoginActivity.class, new Intent());
        type(activity, R.id.edt_account, "wangmin@solvotec.example");
        type(activity, R.id.edt_password, "Wrong1234");
        click(activity, R.id.btn_enter);
        toast("账号或密码错误,请重新登录");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void isLegalRefusesEmptyAndMalformedAccountsWithoutARequest() {
        LoginActivity activity = open(LoginActivity.class, new Intent());
        // isLegal checks in this order: empty account, empty password, then account format, with
        // one toast per failure; "12345" is neither a phone number nor an email, while both
        // accepted forms pass.
        assertFalse(activity.isLegal("", "pw"));
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isLegal("13800138001", ""));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isLegal("12345", "pw"));
        assertEquals("请填写正确的用户名", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isLegal("13800138001", "pw"));
        assertTrue(activity.isLegal("a.b@c.example", "pw"));

        // A malformed account makes loginOnClick stop at isLegal, so no progress dialog appears
        // and no user is stored.
        type(activity, R.id.edt_account, "wang");
        type(activity, R.id.edt_password, "Hr123456");
        activity.loginOnClick(null);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(UserCenter.shareInstance().getUser());
    }

    @Test
    public void registrationRulesSendNothing() {
        RegistFillInInfoActivity info = open(RegistFillInInfoActivity.class, new Intent().putExtra("phoneNo", NEW_PHONE));
        type(info, R.id.edt_name, "孙丽");
        // Each row gives email, password and the expected toast. Each row breaks one rule: a bad
        // email with a valid password, then a valid email with a password that is too short, lacks
        // a digit, holds a space or holds a symbol.
        String[][] cases = {
                {"sunli-at-mail", "Sun12345", "请输入正确的邮箱格式"},
                {"sunli@mail.example", "Sun1", "密码长度必须是8到16位"},
                {"sunli@mail.example", "SunSunSun", "密码必须包含至少一个数字和英文"},
                {"sunli@mail.example", "Sun 12345", "密码不能包含空格"},
                {"sunli@mail.example", "Sun#12345", "密码只能输入数字和英文"},
        };
        for (String[] c : cases) {
            type(info, R.id.edt_email, c[0]);
            type(info, R.id.edt_password, c[1]);
            click(info, R.id.btn_enter_regist);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case got past validation, so no progress dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerANewPhone() {
        // Mode 1 of the verify screen is registration: after the code it moves to the fill-in
        // screen with the number as "phoneNo".
        MobileVerifyActivity verify = open(MobileVerifyActivity.class, new Intent().putExtra("mobile_verify", 1));
        type(verify, R.id.edt_phone, NEW_PHONE);
        click(verify, R.id.btn_send);
        toast("已经发送验证码，请查收！");
        // lastCode returns the code the server issued for this number on the send just made.
        type(verify, R.id.edt_identify, serverRule.server.lastCode(NEW_PHONE));
        click(verify, R.id.btn_next);
        Intent fill = next(verify, RegistFillInInfoActivity.class);
        assertEquals(NEW_PHONE, fill.getStringExtra("phoneNo"));

        RegistFillInInfoActivity info = open(RegistFillInInfoActivity.class, fill);
        type(info, R.id.edt_name, "孙丽");
        type(info, R.id.edt_password, "Sun12345");
        type(info, R.id.edt_email, "sunli@mail.example");
        click(info, R.id.btn_enter_regist);
        next(info, RegistSuccesActivity.class);
        // Registration writes the real name to the server record and also stores the new user in
        // UserCenter as logged in.
        assertEquals("孙丽", serverRule.server.user(NEW_PHONE).get("realName").getAsString());
        assertEquals(NEW_PHONE, UserCenter.shareInstance().getUser().loginName);
        assertNotNull(UserCenter.shareInstance().getUserInfo());
    }

    @Test
    public void registeringAnExistingNumberIsRefused() {
        MobileVerifyActivity verify = open(MobileVerifyActivity.class, new Intent().putExtra("mobile_verify", 1));
        type(verify, R.id.edt_phone, "13800138001");
        // An existing number is refused at the send step, before any code is issued.
        click(verify, R.id.btn_send);
        toast("账号已存在，不能进行再注册！");
    }

    @Test
    public void recoverThePasswordByPhoneThenLogIn() {
        Intent reset = verify(2, R.id.edt_phone, "13800138001");
        // Mode 2 recovers by phone; the reset intent carries the address under "phoneNo" in both
        // modes, as the email case shows.
        assertEquals("13800138001", reset.getStringExtra("phoneNo"));
        setNewPassword(reset, "New12345");
        // Logging in with the new password proves the reset was saved on the server.
        login("13800138001", "New12345");
    }

    @Test
    public void recoverThePasswordByEmailCodeThenLogIn() {
        Intent reset = verify(3, R.id.edt_email, "wangmin@solvotec.example");
        assertEquals("wangmin@solvotec.example", reset.getStringExtra("phoneNo"));
        setNewPassword(reset, "Mail1234");
        login("wangmin@solvotec.example", "Mail1234");
    }

    @Test
    public void verificationErrors() {
        MobileVerifyActivity verify = open(MobileVerifyActivity.class, new Intent().putExtra("mobile_verify", 2));
        type(verify, R.id.edt_phone, NEW_PHONE);
        click(verify, R.id.btn_send);
        toast("该用户未注册，请注册");

        type(verify, R.id.edt_phone, "13800138001");
        click(verify, R.id.btn_send);
        toast("已经发送验证码，请查收！");
        String code = serverRule.server.lastCode("13800138001");
        // The typed code is chosen to differ from the issued one: 111111 if the server issued
        // 000000, else 000000.
        type(verify, R.id.edt_identify, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.btn_next);
        toast("校验失败，请重新输入");
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void recoverByEmailLinkShowsTheAddress() {
        InputEmailActivity input = open(InputEmailActivity.class, new Intent());
        type(input, R.id.edt_email, "liuyang@solvotec.example");
        click(input, R.id.btn_next);
        // Link recovery needs no code; the success screen names the address the link went to.
        Intent done = next(input, ReSetSucessByEmailActivity.class);
        ReSetSucessByEmailActivity success = open(ReSetSucessByEmailActivity.class, done);
        TextView email = success.findViewById(R.id.tv_email);
        assertTrue(email.getText().toString().contains("liuyang@solvotec.example"));
    }

    @Test
    public void bindAnEnterprise() {
        // Binding needs a logged-in user who is not yet bound, which the seed's second login is.
        login("13900139003", "Zhao1234");
        BindEnterpriseActivity bind = open(BindEnterpriseActivity.class, new Intent());
        chooseIdType(bind, "身份证");
        type(bind, R.id.edt_invite_code, "SV2026");
        type(bind, R.id.edt_identify_code, "110101199203150036");
        click(bind, R.id.btn_bind);
        next(bind, BindSuccesActivity.class);
        assertTrue(UserCenter.shareInstance().getUserInfo().UserBascicInfo.isBind);
        // A successful bind gives the server record an employee number and marks the stored user
        // as bound.
        assertFalse(serverRule.server.user("13900139003").get("empNo").isJsonNull());
    }

    @Test
    public void aWrongInvitationCodeReachesOnError() {
        login("13900139003", "Zhao1234");
        BindEnterpriseActivity bind = open(BindEnterpriseActivity.class, new Intent());
        chooseIdType(bind, "身份证");
        type(bind, R.id.edt_invite_code, "WRONG1");
        type(bind, R.id.edt_identify_code, "110101199203150036");
        click(bind, R.id.btn_bind);
        // The server's rejection reaches the screen's error path as a toast, and no success screen
        // starts.
        toast("邀请码错误");
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void bindWithoutTheIdTypesSendsTheRequestInsteadOfCrashing() {
        login("13900139003", "Zhao1234");
        // With the server stopped before the screen opens, the ID type list never loads and no
        // type is chosen; the bind click must still show a progress dialog that later closes, with
        // no screen started.
        serverRule.server.stop(); // getCredentials fails, so no ID types arrive
        BindEnterpriseActivity bind = open(BindEnterpriseActivity.class, new Intent());
        type(bind, R.id.edt_invite_code, "SV2026");
        type(bind, R.id.edt_identify_code, "110101199203150036");
        click(bind, R.id.btn_bind);
        Dialog progress = ShadowDialog.getLatestDialog();
        ServerRule.waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void userRulesOpenTheAssetPage() throws Exception {
        RegistFillInInfoActivity info = open(RegistFillInInfoActivity.class, new Intent().putExtra("phoneNo", NEW_PHONE));
        // The rules link opens WebViewActivity on a bundled asset page, and the asset is read to
        // confirm it holds the rules heading.
        click(info, R.id.tv_rule);
        WebViewActivity web = open(WebViewActivity.class, next(info, WebViewActivity.class));
        WebView webView = findWebView(web.getWindow().getDecorView());
        assertEquals("file:///android_asset/userRules.html", shadowOf(webView).getLastLoadedUrl());
        String rules = new String(web.getAssets().open("userRules.html").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(rules.contains("<h3>用户使用规则</h3>") && rules.contains("密码"));
    }

    /**
     * mode picks the flow and field is the phone or email box the address is typed into.
     */
    private Intent verify(int mode, int field, String address) {
        MobileVerifyActivity verify = open(MobileVerifyActivity.class, new Intent().putExtra("mobile_verify", mode));
        type(verify, field, address);
        click(verify, R.id.btn_send);
        toast("已经发送验证码，请查收！");
        type(verify, R.id.edt_identify, serverRule.server.lastCode(address));
        click(verify, R.id.btn_next);
        return next(verify, ReSetPasswordActivity.class);
    }

    private void setNewPassword(Intent intent, String password) {
        // Both password boxes get the same value, so the match check passes and the reset reaches
        // the server.
        ReSetPasswordActivity reset = open(ReSetPasswordActivity.class, intent);
        type(reset, R.id.edt_pw_first, password);
        type(reset, R.id.edt_pw_second, password);
        click(reset, R.id.btn_enter);
        next(reset, ReSetSucessByPhoneActivity.class);
    }

    private void chooseIdType(BindEnterpriseActivity bind, String name) {
        // ID types arrive asynchronously, so each retry clicks the field again until the dialog
        // shows with a non-empty list.
        ServerRule.waitFor(() -> {
            click(bind, R.id.tv_identify);
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && findList(dialog.getWindow().getDecorView()).getCount() > 0;
        });
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // the names are dark on the dialog's white background
        assertTrue(Color.luminance(((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor()) < 0.3f);
        // Every entry equal to the name is clicked; if none matches, nothing is clicked and the
        // final check on the field fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(name, ((TextView) bind.findViewById(R.id.tv_identify)).getText().toString());
    }

    private static ListView findList(android.view.View view) {
        return find(view, ListView.class);
    }

    private static WebView findWebView(android.view.View view) {
        return find(view, WebView.class);
    }

    /**
     * Depth-first, parent before children, returning the first view of the type or null when the
     * tree has none.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
