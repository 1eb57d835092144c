// Stands in for the phone's media store (authority "media"): answers queries on
// MediaStore.Images.Media.EXTERNAL_CONTENT_URI with one row per image file of a folder and its
// sub-folders, read from the file and its EXIF, and none to an app without the storage permission.
// Robolectric has no media store of its own.
package host;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import org.robolectric.Robolectric;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreImages extends ContentProvider {

    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE,
    };

    private File folder;

    /** Registers a media store over the image files of the folder. */
    public static MediaStoreImages install(File folder) {
        MediaStoreImages provider = Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        provider.folder = folder;
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The folder is listed on every query, so files added or deleted meanwhile show up. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return null;
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        // As on a phone, an app without the storage permission gets none of the user's photos.
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return cursor;
        }
        List<File> files = new ArrayList<>();
        listFiles(folder, files);
        for (File file : files) {
            if (!isImage(file)) {
                continue;
            }
            Object[] image = readImage(file);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = image[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** The files of the folder and of its sub-folders (a phone's media store indexes them all), by name. */
    private static void listFiles(File dir, List<File> into) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(file, into);
            } else {
                into.add(file);
            }
        }
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"));
    }

    /** One row in the order of COLUMNS. */
    private static Object[] readImage(File file) {
        String path = file.getAbsolutePath();
        long dateTaken = file.lastModified();
        int width = 0;
        int height = 0;
        Double latitude = null;
        Double longitude = null;
        try {
            ExifInterface exif = new ExifInterface(path);
            String original = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (original != null) {
                try {
                    dateTaken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(original).getTime();
                } catch (ParseException ignored) {
                }
            }
            width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            double[] latLong = exif.getLatLong();
            if (latLong != null) {
                latitude = latLong[0];
                longitude = latLong[1];
            }
        } catch (Exception ignored) {
            // Not readable as EXIF: the row keeps the file's own date and no place.
        }
        // A stable id from the path, so the app's database matches the rows again on a later start.
        int id = (path.hashCode() & 0x7fffffff) % 1000000000 + 1;
        return new Object[]{id, path, dateTaken, file.length(), width, height, latitude, longitude};
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the media store stand-in is read from its folder");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app deletes files through its own FileProvider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in is read from its folder");
    }
}
