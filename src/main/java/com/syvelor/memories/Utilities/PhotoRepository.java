package com.syvelor.memories.Utilities;

import com.syvelor.memories.Room.entities.Photo;

import app.memories.model.Memory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores photos and metadata of loaded photos.
 */
public class PhotoRepository {
    /** Contains all photo IDs */
    private static ArrayList<Integer> photoIds;

    /** Maps photo ids to photo objects */
    private static HashMap<Integer, Photo> photoMap;

    /** Contains all albums */
    private static ArrayList<Memory> albums = new ArrayList<>();

    /**
     * Returns the Photo object instance for the corresponding id.
     * @return The requested photo.
     */
    public static Photo getPhoto(int id) {
        // Throws until setPhotoMap has been called. Returns null for an id that is not in the map.
        return photoMap.get(id);
    }

    public static ArrayList<Memory> getAlbums() {
        return albums;
    }

    /**
     * The positions are indexes into photoIds, and they are turned into
     * the ids of the photos stored there.
     */
    public static ArrayList<Integer> mapToPhotoIds(ArrayList<Integer> positions) {
        ArrayList<Integer> result = new ArrayList<>();
        for(int i: positions) {
            Photo photo = PhotoRepository.getPhotoAt(i);
            result.add(photo.getId());
        }
        return result;
    }

    /**
     * @return A human readable size for a space value in bytes.
     */
    public static String formatFileSize(long bytes) {
        // Zero is shown as "N/A", not "0 B". Negative values fall into the byte branch below.
        if (bytes == 0) {
            return "N/A";
        }

        if (bytes < 1024) {
            return bytes + " B";
        }
        // The exponent is log base 1024. For example, 1536 gives exp 1 and "1.5 KB", and 1048576
        // gives exp 2 and "1.0 MB".
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        char cha = "KMGTPE".charAt(exp - 1);
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), "" + cha);
    }

    /**
     * @return A human readable string showing the size of the image.
     */
    public static String formatDimensions(Photo p) {
        // Prints width x height, and gives "N/A" only when both are 0.
        if (p.getWidth() == 0 && p.getHeight() == 0) {
            return "N/A";
        }
        return String.format("%sx%s", p.getWidth(), p.getHeight());
    }

    /**
     * Is the photo at the given path a GIF image?
     */
    public static boolean isGif(String path) {
        // Without a dot, lastIndexOf returns -1 and the whole path is compared. The comparison
        // ignores case.
        String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
        if (extension.toLowerCase().equals("gif")) {
            return true;
        }
        return false;
    }

    public synchronized static void setPhotoMap(HashMap<Integer, Photo> photoMap) {
        // Stores the caller's map itself, so later changes to it show up here.
        PhotoRepository.photoMap = photoMap;
    }

    public static int getPhotoCount() {
        return photoMap.size();
    }

    /**
     * Returns a Photo by index. In contrast to the ID method {@link PhotoRepository#getPhoto(int)} this
     * method looks up the photo ID at the given index first.
     */
    public static Photo getPhotoAt(int index) {
        return photoMap.get(photoIds.get(index));
    }

    public synchronized static void setAlbums(ArrayList<Memory> albums) {
        PhotoRepository.albums = albums;
    }

    private static boolean isInternalStorage(String path) {
        return path.startsWith("/storage/emulated/0/");
    }

    /**
     * Calculates the total photo size.
     * @see PhotoRepository#isInternalStorage(String)
     * @return Photo size in GB.
     */
    public static float getTotalSize() {
        if (photoMap == null) {
            return 0;
        }
        long size = 0;
        try {
            for (Map.Entry<Integer, Photo> entry : photoMap.entrySet()) {
                if (isInternalStorage(entry.getValue().getPath())) {
                    size += entry.getValue().getFileSize();
                }
            }
        } catch (Exception e) {
            return (float) size / (1024 * 1024 * 1024);
        }

        // 1024^3 = 1073741824 still fits in an int. The cast to float makes the division
        // fractional.
        return (float) size / (1024 * 1024 * 1024);
    }

    /**
     * Memorizes all Photo IDs.
     */
    public static void setPhotoIds(ArrayList<Integer> photoIds) {
        PhotoRepository.photoIds = photoIds;
    }

    /** @return Returns all Photo IDs. */
    public static ArrayList<Integer> getPhotoIds() {
        return photoIds;
    }

    /** @return Returns the complete Photo Map. */
    public static HashMap<Integer, Photo> getPhotoMap() {
        return photoMap;
    }
}
