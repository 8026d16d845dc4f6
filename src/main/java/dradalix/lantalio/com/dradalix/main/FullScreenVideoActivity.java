/*
 * Plays the video whose URI arrives in the "link" extra in full screen with standard media
 * controls, showing a buffering dialog until the player is prepared. The playback position
 * survives recreation of the activity. onSaveInstanceState stores the position under "Position"
 * and pauses playback. onRestoreInstanceState reads it back into savedPosition and seeks, and
 * onPrepared uses savedPosition to choose between starting playback and a paused resume.
 */
package dradalix.lantalio.com.dradalix.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

public class FullScreenVideoActivity extends AppCompatActivity {

    private VideoView videoView;
    private LoadingDialog loadingDialog;
    private MediaController mediaController;
    /**
     * Zero on first launch. It is set from the saved state when the activity is recreated.
     */
    private int savedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);

        videoView = findViewById(R.id.videoView);
        String videoPath = getIntent().getStringExtra("link");

        mediaController = new MediaController(this);
        loadingDialog = new LoadingDialog(this);
        // show Loading Dialog
        loadingDialog.disableCancel();
        loadingDialog.setMessage("Buffering Video...");
        loadingDialog.show();

        Uri uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);

        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                // A position of 0 means a fresh start, so playback begins. A restored position
                // leaves the video paused there with the controller shown for 5000 ms.
                videoView.seekTo(savedPosition);

                if (savedPosition == 0) {
                    videoView.start();
                } else {
                    videoView.pause();
                    mediaController.setEnabled(true);
                    mediaController.show(5000);
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingDialog.dismiss();
                Toast.makeText(FullScreenVideoActivity.this, "Unable to play video", Toast.LENGTH_LONG).show();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The controller is shown with its default timeout at the end of playback, so the
                // user can replay or seek.
                mediaController.show();
            }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        savedPosition = savedInstanceState.getInt("Position");

        videoView.seekTo(savedPosition);
        videoView.resume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is read before pausing and stored under the same "Position" key that
        // onRestoreInstanceState reads.
        outState.putInt("Position", videoView.getCurrentPosition());
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so its window does not outlive the activity, for example when the
        // activity is destroyed while the video is still buffering.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
