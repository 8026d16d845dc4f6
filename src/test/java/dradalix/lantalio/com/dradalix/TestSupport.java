package dradalix.lantalio.com.dradalix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dradalix.lantalio.com.dradalix.server.SfaServer;

/** Test and launcher utilities: the replacement server, the user's permission grants, the paused main looper. */
public final class TestSupport {
    private static SfaServer server;

    private TestSupport() {
    }

    /**
     * The server, fresh from its data file, on one 127.0.0.1 port for the whole JVM: ApiConfig reads
     * sfa.server.url once, when it is first used.
     */
    public static SfaServer freshServer() throws IOException {
        if (server == null) {
            server = new SfaServer().start();
            System.setProperty("sfa.server.url", server.url());
        } else {
            server.reset();
        }
        return server;
    }

    /**
     * The device: its ANDROID_ID (which Robolectric leaves unset, and the app's device key comes from)
     * and what the user's "Allow" on LoginActivity's permission prompt grants.
     */
    public static void device() throws ReflectiveOperationException {
        // A fresh device has no snackbar of an earlier test still queued in Material's process-wide manager.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b9c7d4e63");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Runs what background threads post to the paused main looper until done, failing after timeoutMs. */
    public static void idleMainUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Lets animations that advance in computeScroll() (DrawerLayout, ViewPager) run, 16 ms a frame. */
    public static void runFrames(Activity activity, int frames) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest toast (the app's toast layout), or "". */
    public static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The text of the newest snackbar under v, or "". */
    public static String snackbarText(View v) {
        String found = v.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) v).getText().toString() : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String inner = snackbarText(((ViewGroup) v).getChildAt(i));
                if (!inner.isEmpty()) found = inner;
            }
        return found;
    }

    /**
     * Waits until the activity's newest snackbar reads text, then runs the looper clock until it has left.
     * Material's SnackbarManager holds a queued snackbar only weakly, so one shown while another is still up
     * may be collected before its turn; with each checked snackbar gone, the next one shows at once.
     */
    public static void awaitSnackbar(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        idleMainUntil(() -> {
            if (snackbarText(root).equals(text)) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return false;
        }, 10_000);
        idleMainUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return snackbarText(root).isEmpty();
        }, 10_000);
    }

    /** The visible texts under v, one a line, indented by depth. */
    public static String screenText(View v) {
        StringBuilder out = new StringBuilder();
        dump(v, "", out);
        return out.toString();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(indent).append(v.getClass().getSimpleName()).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ", out);
        }
    }
}
