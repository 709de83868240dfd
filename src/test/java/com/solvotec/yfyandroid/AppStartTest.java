/*
 * Checks under Robolectric that the manifest's launcher intent points at LoginActivity and that
 * the created login screen has the account and password fields and a disabled enter button.
 */
package com.solvotec.yfyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvotec.yfyandroid.controller.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity that has the launcher filter; a null result would make the next
        // line throw and fail the test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start, resume and visible, so the layout
        // exists before the views are looked up.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.edt_account));
        assertNotNull(activity.findViewById(R.id.edt_password));
        // The enter button must be disabled before anything is typed.
        assertFalse(activity.findViewById(R.id.btn_enter).isEnabled());
    }
}
