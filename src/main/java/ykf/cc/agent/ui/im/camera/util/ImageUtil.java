package ykf.cc.agent.ui.im.camera.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import ykf.cc.agent.lib.log.Log;

/**
 * Decoding of local images, fitted to a size where asked.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    private ImageUtil() {
    }

    /**
     * The image at a file path or a content/file uri, at full size; null when it can't be read.
     */
    public static Bitmap getBitmapFormPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            if (context == null) {
                return null;
            }
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "decode " + path + " failed: " + e.getMessage());
                return null;
            }
        }
        if (path.startsWith(ContentResolver.SCHEME_FILE + "://")) {
            path = Uri.parse(path).getPath();
        }
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * The image file turned upright (by its EXIF orientation) and no larger than maxWidth x
     * maxHeight, keeping its proportions; null when it can't be read.
     */
    public static Bitmap adaptBitmapFormPath(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int degree = readDegree(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (degree == 90 || degree == 270) {
            int swap = width;
            width = height;
            height = swap;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(width, height, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        Bitmap fitted = adaptBitmapFormBitmap(bitmap, maxWidth, maxHeight);
        if (fitted != bitmap) {
            bitmap.recycle();
        }
        return fitted;
    }

    /**
     * The bitmap scaled down, keeping its proportions, to fit maxWidth x maxHeight; the bitmap
     * itself when it already fits (or a bound is not positive).
     */
    public static Bitmap adaptBitmapFormBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (width <= 0 || height <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        // A power of two that leaves the image at least as large as the bounds; the exact fit is
        // done by scaling afterwards.
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
