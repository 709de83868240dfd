/*
 * Launches whichever activity the manifest names as launcher, lets queued main-thread work run,
 * and saves a PNG of its decor view. The serverRule field starts and stops an HrServer around the
 * test. NATIVE graphics mode makes drawing into the Bitmap produce real pixels, and the qualifiers
 * fix a 360 x 640 dp screen at xhdpi.
 */
package com.solvotec.yfyandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the HR server stand-in runs in-process, the manifest's launcher activity is launched
 * in Robolectric and its screen is written to target/screenshots/start.png.
 * Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * The rule runs before() ahead of the test and after() once it ends, even when the test fails.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the launch intent, so the test follows the manifest rather than
        // naming an activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The condition is true at once, so waitFor runs the main looper to idle a single time,
        // which flushes posted work before drawing.
        ServerRule.waitFor(() -> true);

        View decor = activity.getWindow().getDecorView();
        // Size is in pixels at xhdpi's 2x density, so a decor filling the screen gives 720 x 1280.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // Creates any missing parent directories and does nothing if the directory already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launched " + launcher.getName() + "; screenshot: " + new File(dir, "start.png").getAbsolutePath());
    }
}
