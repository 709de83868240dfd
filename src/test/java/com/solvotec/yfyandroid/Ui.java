package com.solvotec.yfyandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvotec.yfyandroid.controller.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** What a user does on a screen: type, tap, and follow the screen that opens next. */
public final class Ui {

    private Ui() {
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the row (the view's parent) that has the onClick handler. */
    public static void clickRow(Activity activity, int id) {
        ((View) activity.findViewById(id).getParent()).performClick();
    }

    /** Taps the one view showing exactly that text, or the nearest parent that takes the click. */
    public static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        assertEquals(text, 1, found.size());
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for the next screen the activity starts and checks which one it is. */
    public static Intent next(Activity activity, Class<? extends Activity> expected) {
        ServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for a toast with the given text. */
    public static void toast(String text) {
        ServerRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in through the login screen and returns the intent of the home screen it opens. */
    public static Intent login(String account, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.edt_account, account);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_enter);
        return next(login, com.solvotec.yfyandroid.controller.home.HomeActivity.class);
    }
}
