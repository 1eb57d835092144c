/*
 * Runs user actions on photos held in PhotoRepository: deleting, hiding, sharing and attaching
 * images, plus opening the app's store page. Each single-image method wraps its id in a
 * one-element list and calls the list version. Files reach other apps as content URIs built with
 * FileProvider under the package name plus ".provider". Delete and share failures show a dialog
 * and write a Crashlytics log line. Deletion keeps the in-memory repository, the Room database and
 * the date grouping of albums in step.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Photo;
import app.album.AlbumHelper;
import app.dialog.util.DialogHelper;

import java.io.File;
import java.util.ArrayList;

public class ActionUtilities extends FileProvider {


    /**
     * Returns null when the extension is null or MimeTypeMap has no type for it; a path ending in
     * .png yields image/png.
     */
    private static String getMimeType (String url)
    {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (extension != null)
        {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static void openPlayStore (Context context) {
        Toast.makeText(context, context.getString(R.string.redirecting_to_play), Toast.LENGTH_SHORT).show();
        final String appPackageName = context.getPackageName();
        // Tries the market scheme first; if no activity handles it, the ActivityNotFoundException
        // falls back to the same page on the web.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void deleteImage (Context context, int imageID) {
        ArrayList<Integer> imageIDs = new ArrayList<>();
        imageIDs.add(imageID);
        deleteImages (context, imageIDs);
    }
    public static void setImageFlag (Context context, int imageID, boolean flag) {
        ArrayList<Integer> imageIDs = new ArrayList<>();
        imageIDs.add(imageID);
        setImagesFlag (context, imageIDs, flag);
    }
    /**
     * A photo is dropped from the repository and database only after its file is confirmed gone,
     * so a failed delete leaves its records in place. A photo whose file is already missing is
     * skipped and stays listed. An exception stops the loop, so earlier ids stay deleted and later
     * ones are untouched.
     */
    public static void deleteImages (Context context, ArrayList<Integer> imageIDs) {

        try {
            for (Integer imageID : imageIDs) {
                Photo photo = PhotoRepository.getPhoto(imageID);
                File file = new File(photo.getPath());

                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    context.getContentResolver().delete(uri, null, null);

                    if (!file.exists()) {
                        PhotoRepository.getPhotoMap().remove(imageID);
                        PhotoRepository.getPhotoIds().remove(imageID);
                        RDatabase.getInstance(context).photoDao().delete(photo);
                    }
                }
            }
        } catch (Exception e) {
            DialogHelper.showMessage(context, context.getString(R.string.errOccured), context.getString(R.string.delete_error));
            Crashlytics.log(Log.ERROR, "ActionUtilities", "Delete error.");
        }

        // Runs even after an error: albums are re-sorted and regrouped by date, then a media scan
        // of the external storage root is broadcast.
        AlbumHelper.sortItemsByDate();
        AlbumHelper.groupItemsByDate(context);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Changes the shared Photo object and persists each one in turn; exceptions are not caught, so
     * a failure leaves earlier photos updated.
     */
    public static void setImagesFlag (Context context, ArrayList<Integer> imageIDs, boolean flag) {
        Photo photo;
        for (Integer imageID : imageIDs) {
            photo = PhotoRepository.getPhoto(imageID);
            photo.setHidden(flag);
            RDatabase.getInstance(context).photoDao().update(photo);
        }
    }

    public static void shareImage (Context context, int imageID) {
        ArrayList<Integer> imageIDs = new ArrayList<>();
        imageIDs.add(imageID);
        shareImages (context, imageIDs);
    }

    /**
     * Picks the action by URI count: one URI uses ACTION_SEND with a single stream extra, two or
     * more use ACTION_SEND_MULTIPLE with the list, and none starts nothing.
     */
    public static void shareImages (Context context, ArrayList<Integer> imageIDs) {
        try {

            Intent share = new Intent();
            share.setType("image/*");
            ArrayList<Uri> uriList = new ArrayList<>();


            for (Integer imageID : imageIDs) {

                String path = PhotoRepository.getPhoto(imageID).getPath();
                File file = new File(path);
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                uriList.add(uri);
            }


            // The receiving app needs this read grant to open the content URIs.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (uriList.size() == 1) {
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_image_using)));

            } else if (uriList.size() > 0 ) {
                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_image_using)));
            }

        } catch (Exception e) {
            DialogHelper.showMessage(context, context.getString(R.string.errOccured), context.getString(R.string.share_error));
            Crashlytics.log(Log.ERROR, "ActionUtilities", "Share error.");
        }
    }

    /**
     * An id with no photo in the repository does nothing.
     */
    public static void attachImage (Context context, int imageID) {
        Photo photo = PhotoRepository.getPhoto(imageID);

        if (photo != null) {

            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            attachIntent.addCategory(Intent.CATEGORY_DEFAULT);
            attachIntent.setType("image/*");

            File file = new File(photo.getPath());
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            // setDataAndType replaces the wildcard type set above with the type taken from the
            // file extension.
            attachIntent.setDataAndType(uri, getMimeType(photo.getPath()));

            /* Force Chooser */
            String title = context.getString(R.string.usePhoto);
            Intent chooser = Intent.createChooser(attachIntent, title);
            context.startActivity(chooser);
        }
    }
}
