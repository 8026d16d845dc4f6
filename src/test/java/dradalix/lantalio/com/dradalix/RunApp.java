/*
 * Launches the app as a user would under Robolectric: starts or resets the replacement server,
 * prepares the device, finds the launcher activity from the manifest, runs its lifecycle, then
 * prints its visible text and writes a PNG of its window. The main looper is idled after setup so
 * posted work is done before the screen is read. main runs the same test through JUnit outside a
 * test runner and exits 0 on success, 1 otherwise.
 */
package dradalix.lantalio.com.dradalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dradalix.lantalio.com.dradalix.server.SfaServer;

/**
 * Starts the app under Robolectric, its host, against the replacement server on 127.0.0.1, and shows
 * what is on screen. Not a test: its name is outside Surefire's default includes.
 *
 *   mvn -q test -Dtest=RunApp
 *   mvn -q test-compile exec:exec@run-app
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        // One server per JVM; later calls reset its data instead of starting another.
        SfaServer server = TestSupport.freshServer();
        System.out.println("== server: " + server.url() + " (distributor " + server.distributor().msisdn + ")");
        // Runs before the activity is built, so the device id and permission grants are in place
        // when it starts.
        TestSupport.device();
        // The activity the manifest's MAIN/LAUNCHER intent names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName throws if the named class is missing, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible; try-with-resources closes the
        // controller afterwards.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(start, launch).setup()) {
            // Runs what the lifecycle posted to the paused main looper, so the dump below sees the
            // settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            View root = c.get().getWindow().getDecorView();
            System.out.println("== " + start.getSimpleName() + " ==");
            System.out.print(TestSupport.screenText(root));
            // Sized from the laid-out decor view; for a full-screen window, 360x640 dp at xhdpi
            // (2x) gives 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // Creates target/screenshots when missing; the path is relative to the working
            // directory.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("== screenshot: " + out.getAbsolutePath());
        }
    }

    public static void main(String[] args) {
        // Runs this class's single test through JUnit directly; each failure's trace goes to
        // stderr.
        Result result = new JUnitCore().run(RunApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // The exit code lets a shell or build step tell success from failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
