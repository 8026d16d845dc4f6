/*
 * Robolectric tests for the tutorial-video screen, each starting it with a VideoTutorialPojo in
 * the "video_data" extra and reading back its list rows. videos builds that intent and local gives
 * the DCIM path where a video counts as downloaded. start builds the activity and waits until its
 * list has an adapter, and rows lays the list out before reading each row's text and action icon.
 * One test lets a local file make a row show delete, opens it, deletes it and sees the icon flip.
 * The other covers an empty category list and a download the server cannot answer.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.model.VideoTutorialPojo;
import dradalix.lantalio.com.dradalix.model.categories;
import dradalix.lantalio.com.dradalix.server.SfaServer;

/** J36 tutorial videos, started by intent with its video_data as the host does (no menu opens it). */
@RunWith(RobolectricTestRunner.class)
public class TutorialVideosTest {

    /**
     * Each name becomes one category with the description name + " how-to" and the size "2048000".
     * Calling it with no names gives an empty category list, which the second test uses for the
     * no-record case.
     */
    private static Intent videos(String... names) {
        List<categories> list = new ArrayList<>();
        for (String name : names) {
            categories c = new categories();
            c.setName(name);
            c.setDescription(name + " how-to");
            c.setSize("2048000");
            list.add(c);
        }
        VideoTutorialPojo video = new VideoTutorialPojo();
        video.setName("Tutorials");
        video.setCategories(list);
        return new Intent(RuntimeEnvironment.getApplication(), NewTutorialVideosActivity.class).putExtra("video_data", video);
    }

    /**
     * The file lives under the app's external DCIM files directory with an .mp4 suffix. For
     * example, local("IntroVideo") is .../DCIM/IntroVideo.mp4, the same path the row's click later
     * passes as "link".
     */
    private static File local(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM), name + ".mp4");
    }

    /** The shown rows: "<description> <delete|download>", top to bottom. */
    private static List<String> rows(NewTutorialVideosActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Frames run before the children are read, so the icons reflect the latest adapter state
        // rather than the previous layout.
        TestSupport.runFrames(activity, 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The background records which drawable resource created it, and any resource other
            // than delete_black counts as download.
            int icon = shadowOf(row.findViewById(R.id.imgAction).getBackground()).getCreatedFromResId();
            rows.add(((TextView) row.findViewById(R.id.txtVideoName)).getText() + " "
                    + (icon == R.drawable.delete_black ? "delete" : "download"));
        }
        return rows;
    }

    private static NewTutorialVideosActivity start(Intent intent) throws InterruptedException {
        NewTutorialVideosActivity activity = Robolectric.buildActivity(NewTutorialVideosActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is attached only after main-looper work that follows setup, so reading the
        // rows earlier would find an empty list.
        TestSupport.idleMainUntil(() -> list.getAdapter() != null, 10_000);
        TestSupport.runFrames(activity, 2);
        return activity;
    }

    @Test
    public void j36LocalVideoShownAsDownloadedThenDeleted() throws Exception {
        SfaServer server = TestSupport.freshServer();
        TestSupport.device();
        MainActivity main = LoginUser.signedIn(server);
        // The assertion proves that no file was left from before. An empty file named after the
        // category without its space is enough to mark "Intro Video" as downloaded.
        assertTrue(local("IntroVideo").createNewFile());
        main.startActivity(videos("Intro Video", "Lapu Transfer"));
        // The intent goes through a Parcel round trip, so the activity receives a re-created extra
        // rather than the same object the test built.
        Parcel sent = Parcel.obtain(); // the system hands the intent over as a parcel
        shadowOf(main).getNextStartedActivity().writeToParcel(sent, 0);
        sent.setDataPosition(0);
        NewTutorialVideosActivity activity = start(Intent.CREATOR.createFromParcel(sent));
        assertEquals("Tutorials", ((TextView) activity.findViewById(R.id.Tv_Title)).getText().toString());
        // The downloaded video is listed second, below "Lapu Transfer", in the order this
        // assertion fixes.
        assertEquals(List.of("Lapu Transfer how-to download", "Intro Video how-to delete"), rows(activity));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Child 1 is the Intro Video row, and tapping the row itself starts a player whose "link"
        // extra is the local path.
        list.getChildAt(1).performClick();
        assertEquals(local("IntroVideo").getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("link"));

        // Rl_click is the row's action area: on a downloaded row it asks before deleting.
        list.getChildAt(1).findViewById(R.id.Rl_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginUser.dialog().contains("Are you sure want to clear this IntroVideo ?"));
        LoginUser.clickInDialog(R.id.txtOk);
        TestSupport.idleMainUntil(() -> TestSupport.toastText().equals("Video removed successfully !"), 10_000);
        assertFalse(local("IntroVideo").exists());
        // The row keeps its position and only its icon returns to download.
        assertEquals(List.of("Lapu Transfer how-to download", "Intro Video how-to download"), rows(activity));
    }

    @Test
    public void noCategoriesShowsNoRecordAndAFailedDownloadLeavesNoFile() throws Exception {
        TestSupport.device();
        // With no categories nothing fills the adapter, so no wait is needed before checking the
        // visibility of txtNoRecord and the list.
        NewTutorialVideosActivity empty = Robolectric.buildActivity(NewTutorialVideosActivity.class, videos()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoRecord).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());

        NewTutorialVideosActivity activity = start(videos("Lapu Transfer"));
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);
        // The row's own txtNoRecord view becomes visible once the main looper settles; only then
        // is the progress bar checked to be gone.
        TestSupport.idleMainUntil(() -> row.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        row.findViewById(R.id.Rl_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog names the video without its space, matching the local file name.
        assertTrue(LoginUser.dialog().contains("Are you sure want to download this LapuTransfer ?"));
        LoginUser.clickInDialog(R.id.txtOk);
        TestSupport.idleMainUntil(() -> TestSupport.toastText().equals("Video not found, Contact helpdesk !"), 10_000);
        // After the server reports the video as missing, no partial file may be left under the
        // name a later check would treat as downloaded.
        assertFalse(local("LapuTransfer").exists());
    }
}
