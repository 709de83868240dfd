package com.solvotec.yfyandroid.controller.login;

import static com.solvotec.yfyandroid.Ui.click;
import static com.solvotec.yfyandroid.Ui.open;
import static com.solvotec.yfyandroid.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.solvotec.yfyandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password rules of the reset and registration screens; a refused password sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRulesTest {

    private static void expect(Activity activity, int button, String toast) {
        click(activity, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordRules() {
        ReSetPasswordActivity reset = open(ReSetPasswordActivity.class, new Intent().putExtra("phoneNo", "13800138001"));
        String[][] cases = {
                {"Abc12345", "Abc12346", "两次密码输入不一致"},
                {"Abc123", "Abc123", "密码长度必须是8到16位"},
                {"12345678", "12345678", "密码必须包含至少一个数字和英文"},
                {"abcdefgh", "abcdefgh", "密码必须包含至少一个数字和英文"},
                {"Abc 1234", "Abc 1234", "密码不能包含空格"},
                {"Abc_1234", "Abc_1234", "密码只能输入数字和英文"},
        };
        for (String[] c : cases) {
            type(reset, R.id.edt_pw_first, c[0]);
            type(reset, R.id.edt_pw_second, c[1]);
            expect(reset, R.id.btn_enter, c[2]);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registrationRules() {
        RegistFillInInfoActivity info = open(RegistFillInInfoActivity.class, new Intent().putExtra("phoneNo", "13700137000"));
        type(info, R.id.edt_name, "孙丽");
        type(info, R.id.edt_email, "sunli-at-mail");
        type(info, R.id.edt_password, "Sun12345");
        expect(info, R.id.btn_enter_regist, "请输入正确的邮箱格式");
        type(info, R.id.edt_email, "sunli@mail.example");
        String[][] cases = {
                {"Sun1", "密码长度必须是8到16位"},
                {"Sun12345678901234", "密码长度必须是8到16位"},
                {"SunSunSun", "密码必须包含至少一个数字和英文"},
                {"Sun 12345", "密码不能包含空格"},
                {"Sun#12345", "密码只能输入数字和英文"},
        };
        for (String[] c : cases) {
            type(info, R.id.edt_password, c[0]);
            expect(info, R.id.btn_enter_regist, c[1]);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
