package com.syvelor.memories.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Small bitmaps of photos, used for the photo pins on the map.
 */
public class ThumbnailLoader {
    private static final int THUMBNAIL_SIZE_PX = 256;

    /**
     * Decodes the photo file with a power-of-two sample size so that its shorter side stays at
     * least THUMBNAIL_SIZE_PX. Gives null when the file cannot be decoded.
     */
    public static Bitmap loadThumbnail(Context context, int photoId) {
        String path = PhotoRepository.getPhoto(photoId).getPath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= THUMBNAIL_SIZE_PX) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Cuts the largest centred square out of the bitmap.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
    }

    /**
     * Rotates the bitmap clockwise by the given degrees; 0 gives the same bitmap back.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
