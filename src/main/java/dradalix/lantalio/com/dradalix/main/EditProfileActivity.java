/*
 * Lets the user pick a profile photo from the camera or the gallery, crops it to a square with
 * UCrop, shows it, and stores its path with the typed username through DistributerPrefs. Picking
 * goes through request codes: 100 for the camera, 101 for the gallery, and UCrop.REQUEST_CROP for
 * the crop result. onActivityResult turns each of the first two into a crop request, and the crop
 * result sets photoUri. The camera flow keeps its target file in photoFile between launching the
 * camera and handling the result, and saves that path in instance state because the activity may
 * be recreated while the camera runs.
 */
package dradalix.lantalio.com.dradalix.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.util.DistributerPrefs;
import dradalix.lantalio.com.dradalix.widgets.CircularImageView;

public class EditProfileActivity extends AppCompatActivity {

    private CircularImageView profileImage;
    private RelativeLayout updatePhotoLayout,saveLayout;
    private EditText usernameField;
    /**
     * Receives the cropped image path and the username text through saveUser, both after cropping
     * and on the save button.
     */
    DistributerPrefs profileUpdater;
    /**
     * Set only from a successful crop result; the save button does nothing while it is null.
     */
    Uri photoUri;

    private void bindViews(){

        profileUpdater = new DistributerPrefs(this);
        profileImage = findViewById(R.id.Iv_profile_img);
        updatePhotoLayout = findViewById(R.id.Rl_update_photo);
        saveLayout = findViewById(R.id.Rl_save);
        usernameField = findViewById(R.id.Ed_username);

    }

    /**
     * Full-screen dialog with camera, gallery and cancel choices; each choice dismisses it after
     * acting.
     */
    private void showPhotoDialog(){

        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.take_photo_from_dialog_layout);

        LinearLayout cameraLayout, galleryLayout;
        RelativeLayout cancelLayout;

        cameraLayout = dialog.findViewById(R.id.Ll_TakeFrom_Camera);
        galleryLayout = dialog.findViewById(R.id.Ll_TakeFrom_Gallery);
        cancelLayout = dialog.findViewById(R.id.Rl_Cancel);

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // API 21 and above go through a FileProvider content Uri, and any exception there
                // is logged. Older versions hand the camera a plain file Uri. Either way the
                // dialog is dismissed.
                if (Build.VERSION.SDK_INT >= 21) {

                    try {
                        openCamera();
                    } catch (Exception e) {
                        Log.e("take_cammera",String.valueOf(e.getLocalizedMessage()));
                    }

                } else
                    openCameraLegacy();

                dialog.dismiss();

            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openGallery();
                dialog.dismiss();

            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    private void openGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        // The result comes back to onActivityResult under request code 101.
        startActivityForResult(Intent.createChooser(intent, "Select File"), 101);

    }

    /**
     * Shared between launching the camera or gallery and onActivityResult; cameraOutputUri is
     * overwritten in several branches there.
     */
    Uri cameraOutputUri;
    File photoFile = null;
    String photoPath = "";

    private void openCameraLegacy(){

        photoFile = createImageFile();
        cameraOutputUri = Uri.fromFile(photoFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
        intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);

        startActivityForResult(intent, 100);

    }

    private void openCamera() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                // Error occurred while creating the File
                return;
            }

            // Continue only if the File was successfully created

            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "dradalix.lantalio.com.dradalix.provider", photoFile);

            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

            // Write and read access is granted to every app that can handle the capture intent,
            // because the user may choose any of them to save into photoFile.
            for (ResolveInfo resolveInfo : resInfoList) {

                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }


            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 100);

        }

    }

    /**
     * Builds a path in the "distributer" folder, which is created here so the camera can write
     * into it; the file itself is not created. The name has one-second resolution, so two calls
     * within the same second give the same path.
     */
    private File createImageFile(){

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "distributer");
        storageDir.mkdirs();

        // The name follows the pattern IMG_yyyyMMdd_HHmmss.jpg, with digits formatted in the
        // device's default locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";

        return new File(storageDir.getPath() + File.separator + imageFileName);

    }

    private boolean hasCameraPermission(){

        // The photo dialog opens only when both this check and the storage check pass, or below
        // API 23.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

    }

    private boolean hasStoragePermission(){

        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermissions(){

        // Requests read storage, camera and write storage together under request code 111.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},111);

    }

    public String getRealPathFromUri(Uri contentUri){

        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);

        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            cursor.moveToFirst();

            String result = cursor.getString(column_index);

            cursor.close();
            return result;
        }

        return contentUri.getPath();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera and gallery branches assign this; every other branch returns before the
        // start call at the end.
        UCrop cropIntent;
        if (requestCode == 100){

            // A cancelled capture leaves nothing to crop.
            if(resultCode != RESULT_OK)
                return;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;

            // photoFile comes from openCamera or openCameraLegacy, or from the saved instance
            // state after recreation; getRealPathFromUri then resolves the rebuilt file Uri back
            // to this same path.
            photoPath = photoFile.getAbsolutePath();

            cameraOutputUri = Uri.fromFile(new File(photoPath));

            String imagePath = getRealPathFromUri(cameraOutputUri);
            File file = new File(imagePath);

            // Stays 1 when the EXIF data cannot be read.
            int orientation = 1;
            try {
                ExifInterface ei = new ExifInterface(file.getPath());
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            } catch (IOException e) {
                Log.e("camera", String.valueOf(e.getLocalizedMessage()));
            }

            int rotationAngle = com.yalantis.ucrop.util.BitmapLoadUtils.exifToDegrees(orientation);

            Matrix matrix = new Matrix();

            if (orientation != 0)
                matrix.preRotate(rotationAngle);

            Uri sourceUri = Uri.fromFile(file);

            UCrop.Options options1 = new UCrop.Options();
            options1.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
            options1.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            options1.setActiveWidgetColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            // Source and destination are the same file, so the crop overwrites the captured photo.
            // The 4:4 ratio gives a square, and the result is capped at 8000 by 8000 pixels.
            cropIntent = UCrop.of(sourceUri,sourceUri).withAspectRatio(4, 4).withMaxResultSize(8000, 8000).withOptions(options1);

        } else if (requestCode == 101){

            if(resultCode != RESULT_OK)
                return;

            cameraOutputUri = data.getData();
            Uri galImgUri = data.getData();

            if(galImgUri == null)
                return;

            // Uris from this gallery provider are resolved to a real file path through the DATA
            // column. The crop then writes over that original file.
            if(galImgUri.toString().startsWith("content://com.sec.android.gallery3d.provider")){

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(galImgUri, filePathColumn, null, null, null);

                if (cursor == null)
                    return;

                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                String picturePath = cursor.getString(columnIndex);

                cursor.close();

                File file = new File(picturePath);
                Uri sourceUri = Uri.fromFile(file);

                UCrop.Options options1 = new UCrop.Options();
                options1.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                options1.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                options1.setActiveWidgetColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                cropIntent = UCrop.of(sourceUri, sourceUri).withAspectRatio(4, 4).withOptions(options1).withMaxResultSize(8000, 8000);

            } else {

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(galImgUri, filePathColumn, null, null, null);

                if (cursor == null)
                    return;

                // For other providers, a missing row or column leaves picturePath null, which
                // skips the EXIF step below.
                boolean hasRow = cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                if (picturePath != null) try {

                    ExifInterface ei = new ExifInterface(new File(picturePath).getPath());
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                    // uCrop's helper turns the EXIF orientation tag into a rotation in degrees,
                    // used to build a rotated copy compressed as JPEG at quality 70.
                    int rotationAngle = com.yalantis.ucrop.util.BitmapLoadUtils.exifToDegrees(orientation);

                    Matrix matrix = new Matrix();

                    if (orientation != 0)
                        matrix.preRotate(rotationAngle);

                    if (bitmap != null) {
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                    }

                } catch (IOException e) {
                    Log.e("TAG", "Failed to get Exif data", e);
                }

                // A fresh timestamped file under the distributer folder becomes the crop
                // destination. The original gallery image is read through its content Uri and left
                // untouched.
                cameraOutputUri = Uri.fromFile(new File(createImageFile().getAbsolutePath()));
                String imagePath = getRealPathFromUri(cameraOutputUri);

                File file = new File(imagePath);
                Uri destinationFileUri = Uri.fromFile(file);

                UCrop.Options options1 = new UCrop.Options();
                options1.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                options1.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                options1.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary));

                cropIntent = UCrop.of(data.getData(), destinationFileUri).withAspectRatio(4, 4).withOptions(options1).withMaxResultSize(8000, 8000);

            }

        }else if(resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP){

            // The crop's output Uri is decoded at full size for display and saved right away with
            // the current username. The save button can save it again after the name is edited.
            photoUri = UCrop.getOutput(data);
            if(photoUri != null) {
                profileImage.setImageBitmap(BitmapFactory.decodeFile(photoUri.getPath()));
                profileUpdater.saveUser(photoUri.getPath(), usernameField.getText().toString());
            }

            return;
        }else if(resultCode == UCrop.RESULT_ERROR){

            // UCrop reports a failed crop with its own result code; it is only logged.
            Log.d("res", "onActivityResult: resultero");
            return;

        } else {
            return;
        }

        cropIntent.start(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation so the code-100 branch can still find the
        // captured file.
        if (photoFile != null)
            outState.putString("photoFile", photoFile.getAbsolutePath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        bindViews();
        // Restores the camera target path saved in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null)
            photoFile = new File(savedInstanceState.getString("photoFile"));
        updatePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23, permissions are granted at install time, so the dialog opens
                // directly.
                if (Build.VERSION.SDK_INT < 23 || (hasCameraPermission() && hasStoragePermission()))
                    showPhotoDialog();
                else
                    requestPermissions();

            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only after a crop has produced a photo; a changed name alone is not
                // stored.
                if (photoUri != null){
                    profileUpdater.saveUser(photoUri.getPath(), usernameField.getText().toString());
                }
            }
        });
    }
}
