/*
 * Keeps the in-memory PhotoRepository map and the Room database in step with the device
 * MediaStore, and tracks which image ids count as new. refreshCache loads photos from Room and
 * installs the map in PhotoRepository. scanMediaStore then adds unseen images, updates changed
 * locations and prunes photos whose files are gone, broadcasting progress along the way. The
 * new-image ids are kept as one comma-separated SysParameter under KEY_NEW_IMAGES, read by
 * parseNewImageIds and written by saveNewImageIds.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Room.entities.SysParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.album.AlbumHelper;

public class MediaCacheUtilities {
    /**
     * Parse new image ids
     */
    public static ArrayList<Integer> parseNewImageIds(HashMap<String, String> gallerySettings){
        ArrayList<Integer> newImageIds = new ArrayList<>();

        if(!gallerySettings.containsKey("KEY_NEW_IMAGES"))
            return newImageIds;

        // Empty pieces are skipped, so "12,,34" gives [12, 34] and a stored empty string gives an
        // empty list; a non-numeric piece throws NumberFormatException.
        String[] ids = gallerySettings.get("KEY_NEW_IMAGES").split(",");
        for (String id : ids) {
            if(!id.equals("")) {
                newImageIds.add(Integer.parseInt(id));
            }
        }

        return newImageIds;
    }

    /**
     * Stores the given ids as the "new images" parameter.
     * On the first run, or when the list is empty, an empty value is stored.
     */
    public static void saveNewImageIds(Context ctx, ArrayList<Integer> newImageIds){
        // The first call only clears the flag, so images found by the very first scan are not
        // marked as new.
        boolean firstTime = PreferenceHelper.getBooleanPref("KEY_NEW_IMAGES_FIRST_TIME", ctx, true);
        if(firstTime)
            PreferenceHelper.setBooleanPref("KEY_NEW_IMAGES_FIRST_TIME", ctx, false);

        SysParameter newImagesParameter = new SysParameter("KEY_NEW_IMAGES", "");
        // For example, ids [12, 34] are joined as "12,34".
        if(newImageIds.size() >= 1 && !firstTime){
            StringBuilder newIds = new StringBuilder(newImageIds.get(0) + "");
            for(int i = 1; i < newImageIds.size(); i++)
                newIds.append(",").append(newImageIds.get(i));
            newImagesParameter.setValue(newIds.toString());
        }

        RDatabase.getInstance(ctx).sysParameterDao().insert(newImagesParameter);
    }

    /**
     * Remove missing images from the photo map and the database
     * @return True if there are missing images
     */
    private static boolean removeMissingImages(Context ctx){
        ArrayList<Integer> missingImages = new ArrayList<>();

        // Missing ids are collected first and removed afterwards, since removing from the map
        // while iterating its entry set would break the iterator.
        Iterator it = PhotoRepository.getPhotoMap().entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<Integer, Photo> elem = (Map.Entry) it.next();
            if(!new File(elem.getValue().getPath()).exists())
                missingImages.add(elem.getKey());
        }

        for(Integer elem : missingImages) {
            PhotoRepository.getPhotoMap().remove(elem);
            // Each missing image leaves both the map and the photo table.
            RDatabase.getInstance(ctx).photoDao().deleteById(elem);
        }

        return missingImages.size() > 0;
    }

    /**
     * Update the cache.
     * Scan the whole Media Store to find photos
     * @return True if there is something to refresh
     */
    public static synchronized boolean refreshCache(Context ctx, boolean progress, boolean from_db){
        if(progress)
            ProgressUtilities.sendProgress(ctx, 25);

        HashMap<Integer, Photo> photoMap = !from_db ? loadImageMap(ctx) : loadImageMapForRefresh(ctx);

        if(progress)
            ProgressUtilities.sendProgress(ctx, 50);

        // The map must be installed before scanning, because scanMediaStore both reads and fills
        // PhotoRepository's map.
        PhotoRepository.setPhotoMap(photoMap);
        boolean changeExists = scanMediaStore(ctx, progress);

        // Sorting runs after the scan so that newly added photos are included.
        AlbumHelper.sortItemsByDate();

        return changeExists;
    }

    public static HashMap<Integer, Photo> loadImageMap(Context ctx){
        List<Photo> photos = RDatabase.getInstance(ctx).photoDao().getAll();
        HashMap<Integer, Photo> photoMap = new HashMap<>();

        for(Photo photo : photos)
            photoMap.put(photo.getId(), photo);

        return photoMap;
    }

    public static HashMap<String, String> loadSettings(Context ctx){
        List<SysParameter> sysParams = RDatabase.getInstance(ctx).sysParameterDao().getAll();
        HashMap<String, String> settingsMap = new HashMap<>();

        for(SysParameter sysParam : sysParams)
            settingsMap.put(sysParam.getKey(), sysParam.getValue());

        return settingsMap;
    }

    /**
     * Builds the same id-keyed map of all stored photos as loadImageMap.
     */
    public static HashMap<Integer, Photo> loadImageMapForRefresh(Context ctx){
        List<Photo> photos = RDatabase.getInstance(ctx).photoDao().getAll();
        HashMap<Integer, Photo> photoMap = new HashMap<>();

        for(Photo photo : photos)
            photoMap.put(photo.getId(), photo);

        return photoMap;
    }

    public static ArrayList<Integer> loadNewImageIds(Context ctx){
        HashMap<String, String> gallerySettings = loadSettings(ctx);
        return parseNewImageIds(gallerySettings);
    }

    public static boolean scanMediaStore(Context ctx, boolean setProgress){
        boolean changeExists = false;
        boolean locationChanged = false;

        try {
            Uri QueryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.SIZE,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT,
                    MediaStore.Images.ImageColumns.LATITUDE,
                    MediaStore.Images.ImageColumns.LONGITUDE,
            };

            Cursor cursor = ctx.getContentResolver().query(QueryUri, projection, null, null, null);
            int cursorCount = cursor.getCount();
            // Previously stored new ids are loaded so that this scan adds to them rather than
            // replacing them.
            ArrayList<Integer> newImageIds = loadNewImageIds(ctx);

            if (cursorCount > 0) {
                cursor.moveToFirst();
                int indPath = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                int indId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                int indTime = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN);
                int indWidth = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
                int indHeight = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);
                int indLatitude = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LATITUDE);
                int indLongitude = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LONGITUDE);
                int indSize = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);

                int imageId;
                String imagePath;
                Double latitude;
                Double longitude;
                int counter;
                int progressSteps = 50;
                // Progress is sent about 50 times: with 1000 rows the step is 20, so counters 0,
                // 20, ..., 980 report 50 to 99; fewer than 50 rows give a step of 0 and no scan
                // progress.
                int enterLimitStep = cursorCount / progressSteps;

                // The loop handles one cursor row per pass and exits when moveToNext finds no
                // further row, which is why the cursor is placed on the first row beforehand.
                for (counter = 0; ; counter++){
                    imageId = Integer.parseInt(cursor.getString(indId));
                    latitude = cursor.getDouble(indLatitude);
                    longitude = cursor.getDouble(indLongitude);

                    // Ids not yet in the map are candidates for insertion; known ids only have
                    // their location checked.
                    if (!PhotoRepository.getPhotoMap().containsKey(imageId)) {
                        imagePath = cursor.getString(indPath);

                        // MediaStore rows whose file no longer exists are skipped and never
                        // stored.
                        if(new File(imagePath).exists()) {
                            Calendar date = Calendar.getInstance();
                            date.setTimeInMillis(cursor.getLong(indTime));

                            int width = cursor.getInt(indWidth);
                            int height = cursor.getInt(indHeight);
                            long size = cursor.getLong(indSize);

                            // The media store has no dimensions, read them from the file header
                            if(height == 0 && width == 0) {
                                try {
                                    // With inJustDecodeBounds no bitmap is allocated; only
                                    // outWidth and outHeight are filled in.
                                    BitmapFactory.Options opt = new BitmapFactory.Options();
                                    opt.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(imagePath, opt);
                                    width = opt.outWidth;
                                    height = opt.outHeight;
                                }
                                catch (Exception ignored){}
                            }

                            Photo photo = new Photo(imageId, imagePath, date, width, height, size, latitude, longitude);
                            PhotoRepository.getPhotoMap().put(imageId, photo);
                            RDatabase.getInstance(ctx).photoDao().insert(photo);

                            // The check keeps the list free of duplicates when an id is already
                            // listed as new.
                            if(!newImageIds.contains(imageId))
                                newImageIds.add(imageId);

                            changeExists = true;
                        }
                    } else {
                        Photo photo = PhotoRepository.getPhoto(imageId);
                        // Double.equals is compared against the stored coordinates; any difference
                        // updates both the map entry and the database row.
                        if(!latitude.equals(photo.getLatitude()) || !longitude.equals(photo.getLongitude())) {
                            PhotoRepository.getPhoto(imageId).setLocation(latitude, longitude);
                            RDatabase.getInstance(ctx).photoDao().update(PhotoRepository.getPhoto(imageId));
                            locationChanged = true;
                        }
                    }

                    if(setProgress && enterLimitStep > 0 && counter % enterLimitStep == 0){
                        int progress = 50 + counter / enterLimitStep;
                        ProgressUtilities.sendProgress(ctx, progress);
                    }

                    if(!cursor.moveToNext())
                        break;
                }

                // Saved only when the query returned rows, so an empty MediaStore leaves the
                // stored new ids untouched.
                saveNewImageIds(ctx, newImageIds);
            }
            cursor.close();

            // Missing files are pruned on every pass, also one that added an image.
            return removeMissingImages(ctx) | changeExists | locationChanged;
        }
        catch (Exception ex){
            // Any failure, such as a null cursor, is logged and the method returns true, so the
            // caller refreshes anyway.
            Log.e("CacheUtilities", ex.toString());
        }

        return true;
    }
}
