/*
 * Writes a bitmap to a fixed file in the app's folder on external storage and returns the file's
 * path. It returns an empty string when the folder cannot be created or writing fails. One
 * instance is created eagerly and shared.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.helper;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcessing {
    private static final ImageProcessing ourInstance = new ImageProcessing();

    public static ImageProcessing getInstance() {
        return ourInstance;
    }

    private ImageProcessing() {
    }

    public String saveImageToFile(Bitmap bitmap) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d("ContentValues",
                    "Error creating media file, check storage permissions: ");
            return "";
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG data is written even though the file is named DeveloperImage.jpg, and the
            // quality value 100 is ignored for the lossless PNG format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Every call writes to the same path, overwriting the previous image.
            return pictureFile.getPath();
        } catch (FileNotFoundException e) {
            Log.d("ContentValues", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("ContentValues", "Error accessing file: " + e.getMessage());
        }
        return "";
    }

    private File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + MyApplication.getContext().getPackageName() + "/Files");

        // Returns null only when the folder is missing and mkdirs cannot create it; the caller
        // turns that into an empty path.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator + "DeveloperImage.jpg");
    }

}
