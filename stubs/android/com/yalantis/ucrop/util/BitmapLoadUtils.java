// Stand-in for uCrop's BitmapLoadUtils (com.yalantis.ucrop.util), not the real library: only
// exifToDegrees, which maps an EXIF orientation to the rotation in degrees.
package com.yalantis.ucrop.util;

import android.media.ExifInterface;

public class BitmapLoadUtils {

    public static int exifToDegrees(int exifOrientation) {
        int rotation;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                rotation = 270;
                break;
            default:
                rotation = 0;
        }
        return rotation;
    }
}
