// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop), not the real library: it shows no crop
// screen. It copies the image at the input URI to the output URI and returns RESULT_OK with the
// output URI, or UCrop.RESULT_ERROR with the exception when the copy fails. Aspect ratio, maximum
// size and colours passed in the extras are not applied.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            copy(inputUri, outputUri);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    /**
     * file:// URIs are read and written as files, other URIs through the ContentResolver. Reads
     * the whole source before opening the destination, so a source and destination that are
     * the same file (as the camera path passes) keep their content.
     */
    private void copy(Uri inputUri, Uri outputUri) throws IOException {
        if (inputUri == null || outputUri == null) {
            throw new FileNotFoundException("Input or output URI is missing");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = "file".equals(inputUri.getScheme())
                ? new FileInputStream(inputUri.getPath())
                : getContentResolver().openInputStream(inputUri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + inputUri);
        }
        try {
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
        } finally {
            in.close();
        }
        OutputStream out;
        if ("file".equals(outputUri.getScheme())) {
            File outputFile = new File(outputUri.getPath());
            File parent = outputFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(outputFile);
        } else {
            out = getContentResolver().openOutputStream(outputUri);
        }
        if (out == null) {
            throw new FileNotFoundException("Cannot open " + outputUri);
        }
        try {
            buffer.writeTo(out);
        } finally {
            out.close();
        }
    }
}
