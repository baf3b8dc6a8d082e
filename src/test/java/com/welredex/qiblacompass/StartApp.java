/*
 * Drives the real launch path in one test. It polls until the splash activity hands over its next
 * intent, then builds MainActivity from that intent so the screen starts with whatever the splash
 * put in it. Last, it draws the main window into a bitmap and saves it as a PNG.
 */
package com.welredex.qiblacompass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welredex.qiblacompass.activity.MainActivity;
import com.welredex.qiblacompass.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the manifest's launcher activity under Robolectric (the host), lets the splash
 * finish, follows its intent into MainActivity and writes a PNG of the window.
 * Run alone: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // The splash waits for its data task (a background thread), its animation and one second.
        for (int i = 0; i < 300 && next == null; i++) {
            // The real sleep gives the splash's background thread time to finish, because idling
            // the looper only moves Robolectric's clock. Each pass also moves the clock 100 ms.
            // That allows up to 300 × 100 ms = 30 simulated seconds, and about 3 real seconds, for
            // the hand-over.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Building from the captured intent, rather than from a bare one, keeps any extras the
        // splash set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted during setup, such as fragment transactions, so the drawn window
        // shows the finished screen.
        shadowOf(Looper.getMainLooper()).idle();

        View window = main.getWindow().getDecorView();
        // The width and height come from the layout that setup performed; under NATIVE graphics
        // mode the draw call paints real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, usually the module root under Maven,
        // and made absolute so the printed path is complete.
        File file = new File("target/start/main-screen.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + file);
    }
}
