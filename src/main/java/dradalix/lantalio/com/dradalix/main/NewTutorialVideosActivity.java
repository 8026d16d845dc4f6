/*
 * Lists one tutorial's video categories as rows, marks each as stored on the device or still to
 * fetch, and lets the user play, download or remove each video. onCreate decrypts a base URL from
 * preferences and starts LoadVideosTask, which checks each category's expected file in the app's
 * DCIM folder and hands the rows to VideoAdapter through the shared videoList. Tapping a row plays
 * the local file or streams it from the base URL, and tapping its action area opens
 * showConfirmDialog, which runs DownloadVideoTask or deletes the file. A successful download or a
 * confirmed removal clears videoList and reruns LoadVideosTask, so each row's icon follows what is
 * now on disk.
 */
package dradalix.lantalio.com.dradalix.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.model.BubblePrevious;
import dradalix.lantalio.com.dradalix.model.VideoTutorialPojo;
import dradalix.lantalio.com.dradalix.model.categories;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.LoadingDialog;

public class NewTutorialVideosActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private Activity activity;
    /**
     * Written only by LoadVideosTask.onPostExecute and read by the adapter. Because onPostExecute
     * appends, every caller clears this list before starting a new load, or the rows would appear
     * twice.
     */
    private ArrayList<BubblePrevious> videoList = new ArrayList<>();
    /**
     * Read from the "video_data" intent extra; its categories are the only source of rows, file
     * names and sizes.
     */
    private VideoTutorialPojo video;
    // ONLINE_MODE downloads a video, OFFLINE_MODE removes the local copy
    static String ONLINE_MODE = "ONLINE";
    static String OFFLINE_MODE = "OFFLINE";
    private MyApplication app;
    /**
     * Prefix joined directly to file names for thumbnail, stream and download URLs. No separator
     * is inserted, so any trailing slash has to come from the stored value.
     */
    private String bannerUrl = "";
    private LoadingDialog loadingDialog;

    @SuppressLint("NewApi")
    private static void deleteReflectively(File f) {
        try {
            Class<?> fileClass = Class.forName("java.io.File");
            Method delete = fileClass.getDeclaredMethod("delete");

            delete.invoke(f);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException reflectFailure) {
            // ignore
        }
    }

    @SuppressLint("NewApi")
    public static void deleteFile(File f) throws IOException, NoSuchMethodError {
        // Files and File.toPath exist only from API 26, hence the version check and the NewApi
        // lint suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Files.delete(f.toPath());
            if (f.exists()) {
                deleteReflectively(f);
            }
        } else {
            deleteReflectively(f);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_sublist);
        activity = this;
        recyclerView = findViewById(R.id.recyclerView);
        // One vertical, non-reversed list, so the adapter's order is the on-screen order.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        titleView = (TextView) findViewById(R.id.Tv_Title);
        backLayout = (RelativeLayout) findViewById(R.id.Rl_back);
        TextView txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);
        app = (MyApplication) getApplication();
        // Created once and reused by every LoadVideosTask run for its "Fetching Data..." dialog.
        loadingDialog = new LoadingDialog(this);
        // The stored bannerURL is Base64 text of encrypted bytes, decrypted with the Android ID
        // key. Any failure is swallowed, and bannerUrl keeps its previous value, which is
        // empty on first creation, so the thumbnail, stream and download URLs are bare file names
        // and fail like any failed fetch.
        try {
            String bannerURLEncrypted = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("bannerURL", null);
            byte[] encryptedBytes = Base64.decode(bannerURLEncrypted.getBytes(), Base64.DEFAULT);
            bannerUrl = AesCrypto.decrypt(encryptedBytes, AppHelper.getAndroidId(activity));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        video = (VideoTutorialPojo) getIntent().getSerializableExtra("video_data");
        titleView.setText(video.getName());
        // A tutorial with no categories gets the "no record" text instead of the list, and no load
        // task is started.
        if (video != null && video.getCategories().size() > 0) {
            videoList.clear();
            // false means no "removed" toast when this first load finishes.
            new LoadVideosTask(false).execute();
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoRecord.setVisibility(View.VISIBLE);
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks file existence for every category on a background thread, collecting rows in its own
     * list. videoList and the RecyclerView are touched only in onPostExecute on the main thread.
     * showRemoved is true only when the reload follows a deletion.
     */
    private class LoadVideosTask extends AsyncTask<String, Void, Boolean> {
        private boolean showRemoved;
        /**
         * Per-task list, so the background thread never changes videoList while the adapter may be
         * reading it.
         */
        private final ArrayList<BubblePrevious> loaded = new ArrayList<>();

        LoadVideosTask(boolean showRemoved) {
            this.showRemoved = showRemoved;
        }

        @Override
        protected Boolean doInBackground(String... voids) {
            try {
                List<categories> categoriesArrayList = video.getCategories();
                for (int i = 0; i < categoriesArrayList.size(); i++) {
                    // Expected path: app DCIM folder plus the category name with spaces removed
                    // plus ".mp4". For example, "Intro Video" maps to IntroVideo.mp4, the same
                    // name the download task writes.
                    File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + categoriesArrayList.get(i).getName().replace(" ", "").concat(".mp4"));
                    System.out.println("-------this file path-------" + file);
                    // count 0 marks a video already stored on the device, 1 one still to download
                    if (file.exists()) {
                        loaded.add(new BubblePrevious(categoriesArrayList.get(i).getName(), 0, categoriesArrayList.get(i).getSize(), categoriesArrayList.get(i).getDescription()));
                    } else {
                        loaded.add(new BubblePrevious(categoriesArrayList.get(i).getName(), 1, categoriesArrayList.get(i).getSize(), categoriesArrayList.get(i).getDescription()));
                    }
                }
                // Rows are shown in reverse category order. Categories A, B, C appear as C, B, A,
                // so adapter positions do not match indexes in video.getCategories().
                Collections.reverse(loaded);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Appends to the list the caller cleared before execute.
            videoList.addAll(loaded);
            // A fresh adapter on each load rebinds every row from the updated list.
            VideoAdapter adapter = new VideoAdapter();
            recyclerView.setAdapter(adapter);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // The toast shows only for a reload started after a removal.
                if (showRemoved) {
                    AppHelper.showShortToast(activity, "Video removed successfully !");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Callers clear videoList just before execute, and onPreExecute runs on the main
            // thread at that moment. Notifying here keeps the old adapter in step with the
            // now-empty list while loading.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            loadingDialog.disableCancel();
            loadingDialog.setMessage("Fetching Data...");
            loadingDialog.show();
        }
    }

    /**
     * Reads videoList directly. A row's count decides its icon, and its stripped name decides the
     * thumbnail, file and URL it uses.
     */
    private class VideoAdapter extends RecyclerView.Adapter<NewTutorialVideosActivity.VideoAdapter.VideoViewHolder> {

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        @Override
        public void onBindViewHolder(NewTutorialVideosActivity.VideoAdapter.VideoViewHolder holder, int position) {
            // The row title is the category's description, not its name.
            holder.nameText.setText(videoList.get(position).getDesc());
            // Stem used for the ".png" thumbnail, the local ".mp4" file and the remote ".mp4"
            // link. For example, "Intro Video" becomes "IntroVideo".
            final String name = videoList.get(position).getName().replace(" ", "");
            // Views are recycled, so a "no record" label left visible by an earlier failed
            // thumbnail is reset before each bind.
            holder.noRecordText.setVisibility(View.GONE);
            // Count 0, stored locally, gets the delete icon and no spinner. Count 1 gets the
            // download icon and a spinner that the Glide listener hides when the thumbnail loads
            // or fails.
            if (videoList.get(position).getCount() == 0) {
                holder.actionImage.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.delete_black));
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.actionImage.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.download_black));
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            // Both listener methods return false so that Glide still applies its normal handling
            // to the target. Loading into the row's image view calls them on the main thread, as
            // the view changes in them need (submit() called them on a loader thread).
            Glide.with(activity).asBitmap().load(bannerUrl.concat(name.concat(".png"))).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imageBackground.setImageBitmap(resource);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.noRecordText.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(holder.imageBackground);
            // Decides the action from whether the file exists at tap time, not from the count
            // captured at load time. It reads the size through the holder's current adapter
            // position, because the bound position can be stale after changes.
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + name.concat(".mp4"));
                    if (file.exists()) {
                        // The size goes to the download task, which uses it for percentages.
                        showConfirmDialog(OFFLINE_MODE, name, videoList.get(holder.getAdapterPosition()).getSize());
                    } else if (AppHelper.isNetworkAvailable(activity)) {
                        showConfirmDialog(ONLINE_MODE, name, videoList.get(holder.getAdapterPosition()).getSize());
                    } else {
                        showInternetAlert();
                    }
                }
            });
        }

        @Override
        public NewTutorialVideosActivity.VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_tutorial_video_new, parent, false);
            return new NewTutorialVideosActivity.VideoAdapter.VideoViewHolder(view);
        }

        /**
         * Caches the row's views. A tap on the whole row plays the video, and the action area is
         * wired separately in onBindViewHolder.
         */
        class VideoViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageBackground, actionImage;
            private TextView nameText, noRecordText;
            private ProgressBar progressBar;
            private RelativeLayout clickLayout;

            private VideoViewHolder(View view) {
                super(view);
                imageBackground = (ImageView) view.findViewById(R.id.imgBackground);
                actionImage = (ImageView) view.findViewById(R.id.imgAction);
                nameText = (TextView) view.findViewById(R.id.txtVideoName);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                noRecordText = (TextView) view.findViewById(R.id.txtNoRecord);
                clickLayout = (RelativeLayout) view.findViewById(R.id.Rl_click);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the row at tap time through getAdapterPosition, so it follows
                        // the list as it is now.
                        String name = videoList.get(getAdapterPosition()).getName().replace(" ", "");
                        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + name.concat(".mp4"));
                        // play the local copy when present, otherwise stream it
                        if (file.exists()) {
                            String assetPath = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + name.concat(".mp4");
                            Intent videoIntent = new Intent(activity, FullScreenVideoActivity.class);
                            videoIntent.putExtra("link", assetPath);
                            activity.startActivity(videoIntent);
                        } else if (AppHelper.isNetworkAvailable(activity)) {
                            // The name already has its spaces removed, so this only changes names
                            // that hold other whitespace, such as tabs.
                            String replace = name.replaceAll("\\s+", "");
                            String videoLink = replace.concat(".mp4");
                            Intent videoIntent = new Intent(activity, FullScreenVideoActivity.class);
                            // Streams from the same base URL plus stem plus ".mp4" that
                            // DownloadVideoTask fetches.
                            videoIntent.putExtra("link", bannerUrl.concat(videoLink));
                            activity.startActivity(videoIntent);
                        } else {
                            showInternetAlert();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a Yes/No dialog whose text and Yes action depend on mode. The size is passed through
     * only for the download.
     */
    private void showConfirmDialog(final String mode, final String name, final String size) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_home_onoff_mode);
        dialog.setCancelable(false);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView btnOk = (TextView) dialog.findViewById(R.id.txtOk);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView dialogTxt = (TextView) dialog.findViewById(R.id.txtContent);
        btnOk.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryColor));
        btnCancel.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryColor));
        btnOk.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.curve_home_online));
        btnOk.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.curve_home_online));
        btnCancel.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.curve_home_online));
        dialogTitle.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.primaryColor));
        dialogTitle.setText("Alert");
        btnCancel.setText("No");
        btnOk.setText("Yes");
        // A mode that is neither constant leaves the message unset, and Yes then only dismisses.
        if (mode.equals(ONLINE_MODE)) {
            dialogTxt.setText("Are you sure want to download this " + name + " ?");
        } else if (mode.equals(OFFLINE_MODE)) {
            dialogTxt.setText("Are you sure want to clear this " + name + " ?");
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equals(ONLINE_MODE)) {
                    // The confirm dialog is dismissed right after starting the download, which
                    // shows its own progress dialog.
                    new DownloadVideoTask(name, size).execute();
                } else if (mode.equals(OFFLINE_MODE)) {
                    // Deletes only if the file is still there when Yes is pressed. A failed delete
                    // is swallowed, and the list is then cleared and reloaded with showRemoved
                    // set, so the row's icon follows whatever is on disk.
                    File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + name.concat(".mp4"));
                    if (file.exists()) {
                        try {
                            deleteFile(file);
                        } catch (IOException e) {
                            e.getLocalizedMessage();
                        }
                        videoList.clear();
                        new LoadVideosTask(true).execute();
                    }
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies the remote video for one row into the app's DCIM folder, shows progress against the
     * declared size, and returns whether the file exists afterwards. The cancel button in its
     * dialog stops the task.
     */
    private class DownloadVideoTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * The dialog and its views are built in onPreExecute before doInBackground starts, so
         * onProgressUpdate always finds progressBar and percenTxt set.
         */
        AlertDialog progressDialog;
        TextView percenTxt;
        String fileName, fileSize;
        boolean success;
        ProgressBar progressBar;

        DownloadVideoTask(String fileName, String fileSize) {
            this.fileName = fileName;
            this.fileSize = fileSize;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Expected size from the category's size string, compared with bytes read. It stays 0
            // when that string is empty, and then no progress is published.
            int total = 0;
            File file = null;
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            try {
                String sub = fileName.replaceAll("\\s+", "");
                String videoLink = sub.concat(".mp4");
                System.out.println("--jdoe---url-download------" + bannerUrl.concat(videoLink));
                URL url = new URL(bannerUrl.concat(videoLink));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // A non-numeric size throws NumberFormatException into the catch below. The file
                // is still null at that point, so nothing is deleted and the task returns false.
                if (fileSize.length() > 0)
                    total = Integer.parseInt(fileSize);
                File mediaStorageDir = new File(String.valueOf(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM)));
                if (!mediaStorageDir.exists())
                    mediaStorageDir.mkdirs();
                file = new File(mediaStorageDir, videoLink);
                if (!file.exists()) {
                    if (file.createNewFile()) {
                        new StringBuilder("File_Created ").append(videoLink);
                    }
                }
                // For an HTTP error status such as 404, HttpURLConnection.getInputStream throws.
                // The catch then deletes the empty file just created, and onPostExecute reports
                // the video as not found when the network is up.
                inputStream = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(file.getPath());
                byte data[] = new byte[1024];
                long totalFileSize = 0;
                int count;
                // Reads up to 1024 bytes at a time and publishes a percent after each chunk.
                // totalFileSize is a long, so totalFileSize * 100 does not overflow int. For
                // example, 500000 of 2000000 bytes gives 25.
                while ((count = inputStream.read(data)) != -1) {
                    totalFileSize += count;

                    // The percent can pass 100 if the server sends more bytes than the declared
                    // size.
                    if (total > 0) {
                        int progress = (int) ((totalFileSize * 100) / total);
                        publishProgress(progress);
                    } else {
                        System.out.println("--jdoe--file lenth problem--------");
                    }
                    fileOutputStream.write(data, 0, count);
                }
                fileOutputStream.close();
                inputStream.close();
                // Success means only that the file exists after the copy; its length is not
                // compared with the declared size.
                if (file.exists()) {
                    success = true;
                }
            } catch (Exception ex) {
                // drop the partially written file
                if (file != null) {
                    try {
                        deleteFile(file);
                    } catch (IOException e) {
                        e.getLocalizedMessage();
                    }
                }
                ex.getLocalizedMessage();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception ex) {
                    ex.getLocalizedMessage();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception ex) {
                    ex.getLocalizedMessage();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
            // Stays false whenever an exception was caught, since success is set only after a full
            // copy.
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result) {
                // On success, network is checked again. Only with a connection is the list cleared
                // and reloaded so the row turns into a delete row.
                if (AppHelper.isNetworkAvailable(activity)) {
                    AppHelper.showShortToast(activity, "Video has been downloaded successfully...");
                    videoList.clear();
                    new LoadVideosTask(false).execute();
                } else {
                    showInternetAlert();
                }
            } else {
                // On failure, the message is chosen by current network state: "not found" when
                // online, "check connection" when offline.
                if (AppHelper.isNetworkAvailable(activity)) {
                    AppHelper.showShortToast(activity, "Video not found, Contact helpdesk !");
                } else {
                    AppHelper.showShortToast(activity, "Check your internet connection !");
                }
            }
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setProgress(progress[0]);
            percenTxt.setText(progress[0] + "%");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_custom_cancel, null);
            ((TextView) dialogView.findViewById(R.id.txtDlgTxt)).setText("Downloading...");
            progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
            percenTxt = (TextView) dialogView.findViewById(R.id.downprentage);
            progressBar.setVisibility(View.VISIBLE);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setView(dialogView);
            dialog.setTitle("");
            dialog.setIcon(R.drawable.air_logo);
            dialog.setCancelable(false);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadVideoTask.this.cancel(true);
                    progressDialog.dismiss();
                }
            });
            progressDialog = dialog.create();
            progressDialog.show();
        }
    }

    /**
     * Shows a non-cancelable no-internet dialog. Its button opens the system Settings screen and
     * then dismisses the dialog.
     */
    private void showInternetAlert() {
        View alertLayout = View.inflate(activity, R.layout.item_final_submit_dialog, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setView(alertLayout);
        alertDialog.setCancelable(false);
        final AlertDialog dialog = alertDialog.create();
        TextView dialogTitle = (TextView) alertLayout.findViewById(R.id.txtTitle);
        TextView dialogTxt = (TextView) alertLayout.findViewById(R.id.txtContent);
        ImageView btnClose = (ImageView) alertLayout.findViewById(R.id.imgClose);
        ImageView smile = (ImageView) alertLayout.findViewById(R.id.imgSmile);
        Button btnOk = (Button) alertLayout.findViewById(R.id.btnOk);
        dialogTitle.setText(activity.getResources().getString(R.string.internet_alert));
        dialogTxt.setText(activity.getResources().getString(R.string.internet_off_content_download));
        btnOk.setText(activity.getResources().getString(R.string.menu_settings));
        smile.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the application object.
        app.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the application object, paired with onPause.
        app.onActivityResumed(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
