// Stand-in for the game framework's BitmapUtil: writes a bitmap as JPEG.
package com.alritra.framework.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

public class BitmapUtil {
    public static void savePic(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e("BitmapUtil", "savePic " + path + ": " + e);
        }
    }
}
