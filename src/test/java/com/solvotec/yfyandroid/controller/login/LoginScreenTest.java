/*
 * Checks the login screen's conveniences in a Robolectric test. The test signs in once through the
 * Ui helper and then opens a fresh LoginActivity, which must show that stored account. It flips
 * the password field between visible and hidden. It then submits with the Enter key, and that must
 * lead to HomeActivity.
 */
package com.solvotec.yfyandroid.controller.login;

import static com.solvotec.yfyandroid.Ui.click;
import static com.solvotec.yfyandroid.Ui.login;
import static com.solvotec.yfyandroid.Ui.next;
import static com.solvotec.yfyandroid.Ui.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.ServerRule;
import com.solvotec.yfyandroid.controller.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's conveniences: the stored account, show/hide password and the Enter key. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void storedAccountShowPasswordAndEnterKey() {
        login("13800138001", "Hr123456");
        LoginActivity activity = open(LoginActivity.class, new Intent());
        assertEquals("13800138001", ((EditText) activity.findViewById(R.id.edt_account)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_enter).isEnabled());

        EditText password = activity.findViewById(R.id.edt_password);
        click(activity, R.id.checkBox);
        // The visible state is the bare variation constant, without TYPE_CLASS_TEXT, so this
        // equality only holds if the toggle sets exactly that value.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(activity, R.id.checkBox);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        password.setText("Hr123456");
        // Only a key-up event is sent, so the screen must act on ACTION_UP of Enter to start the
        // login.
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        next(activity, HomeActivity.class);
    }
}
