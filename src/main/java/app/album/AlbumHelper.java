/*
 * Builds the app's album and memory lists from the photos in PhotoRepository and stores the
 * results back into AlbumStore and PhotoRepository. refreshAlbums groups photos by the folder part
 * of their path and sorts those folder albums by size. It puts an optional Favorites album in
 * front of them and an optional hidden album after them. groupItemsByDate walks photos in
 * repository position order and starts a new Memory whenever two neighbouring photos fall on
 * different days, then labels each memory with place names from GeoUtils. Because only neighbours
 * are compared, a day forms one memory only when the repository order is by date. sortItemsByDate
 * is the method that sets that order.
 */
package app.album;

import android.content.Context;

import app.memories.model.Album;
import app.memories.model.Memory;

import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Address2;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.AlbumStore;
import com.syvelor.memories.Utilities.DateUtilities;
import com.syvelor.memories.Utilities.GeoUtils;
import com.syvelor.memories.Utilities.PhotoRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Has only static helpers with no state of its own; every method reads PhotoRepository directly
 * instead of taking photos as arguments.
 */
public class AlbumHelper {

    /**
     * Builds the "Favorites" album from photos whose isFavorite() is true, in repository order. It
     * returns null when none match, so refreshAlbums leaves the album out instead of adding an
     * empty one.
     */
    private static Album favoritesAlbum() {
        ArrayList<Integer> photoIds = new ArrayList<>();
        int photoCount = PhotoRepository.getPhotoCount();
        for (int i = 0; i < photoCount; i++)
            if (PhotoRepository.getPhotoAt(i).isFavorite())
                photoIds.add(PhotoRepository.getPhotoAt(i).getId());
        if (photoIds.size() < 1)
            return null;
        return new Album(photoIds, "Favorites", "FAV_ALBUM");
    }

    /**
     * Returns the text after the last slash. For example, "/sdcard/DCIM/Camera/" splits to "",
     * "sdcard", "DCIM", "Camera", because split drops trailing empty strings, and yields "Camera".
     * An empty key splits to a single empty string, so it yields an empty name.
     */
    private static String lastElement(String path) {
        String[] paths = path.split("/");
        return paths[paths.length - 1];
    }

    /**
     * Rejoins every segment except the last, each followed by a slash. For example,
     * "/sdcard/DCIM/Camera/img.jpg" becomes "/sdcard/DCIM/Camera/". A path with no slash gives the
     * empty string, so all such photos share one folder key.
     */
    private static String parentPath(String path) {
        String[] paths = path.split("/");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paths.length - 1; i++)
            sb.append(paths[i]).append("/");
        return sb.toString();
    }

    /**
     * Sorts the photo ids by date, newest first
     */
    public static void sortItemsByDate() {
        // Ids come from the map's values, so the map's own iteration order does not matter; the
        // comparator alone fixes the result.
        ArrayList<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, Photo> photo : PhotoRepository.getPhotoMap().entrySet())
            ids.add(photo.getValue().getId());
        Collections.sort(ids, new Comparator<Integer>() {
            @Override
            public int compare(Integer id1, Integer id2) {
                // Comparing id2's date against id1's reverses the natural order, so the later date
                // sorts first.
                return PhotoRepository.getPhoto(id2).getDate().compareTo(PhotoRepository.getPhoto(id1).getDate());
            }
        });
        // Replaces the repository's id list with the sorted one.
        PhotoRepository.setPhotoIds(ids);
    }

    /**
     * Same pattern as favoritesAlbum, but selects photos whose isHidden() is true. It returns
     * null when nothing matches.
     */
    private static Album hiddenAlbum(Context context) {
        ArrayList<Integer> photoIds = new ArrayList<>();
        int photoCount = PhotoRepository.getPhotoCount();
        for (int i = 0; i < photoCount; i++)
            if (PhotoRepository.getPhotoAt(i).isHidden())
                photoIds.add(PhotoRepository.getPhotoAt(i).getId());
        if (photoIds.size() < 1)
            return null;
        // The title comes from a string resource, so it follows the device language, unlike the
        // fixed "Favorites" title.
        return new Album(photoIds, context.getString(R.string.hidden_photos), "HIDDEN_ALBUM");
    }

    /**
     * Orders albums by getCount() in descending order; counts 3, 10 and 5 become 10, 5 and 3.
     * Collections.sort is stable, so albums with equal counts keep the order they arrived in.
     */
    private static void sortAlbums(ArrayList<Album> albums) {
        Collections.sort(albums, new Comparator<Album>() {
            public int compare(Album album1, Album album2) {
                return album2.getCount() - album1.getCount();
            }
        });
    }

    /**
     * Rebuilds the whole album list from scratch on each call and stores it with
     * AlbumStore.setAlbums, so no album survives from an earlier call.
     */
    public static void refreshAlbums(Context context) {
        int photoCount = PhotoRepository.getPhotoCount();
        Map<String, ArrayList<Integer>> fileMap = new HashMap<>();
        // Photos are visited in repository position order, so each folder's id list keeps that
        // order.
        for (int i = 0; i < photoCount; i++) {
            Photo photo = PhotoRepository.getPhotoAt(i);
            String parentPath = parentPath(photo.getPath());
            ArrayList<Integer> data;
            if (!fileMap.containsKey(parentPath)) {
                data = new ArrayList<>();
                data.add(photo.getId());
            } else {
                // For a folder already seen, the id is appended to its stored list, and that list
                // is then stored again under the same key.
                data = fileMap.get(parentPath);
                data.add(photo.getId());
                fileMap.remove(parentPath);
            }
            fileMap.put(parentPath, data);
        }
        ArrayList<Album> albums = new ArrayList<>();
        ArrayList<Album> folderAlbums = new ArrayList<>();
        // HashMap iteration order is unspecified, so folders with equal counts end up in no set
        // order after the stable sort.
        for (Map.Entry<String, ArrayList<Integer>> entry : fileMap.entrySet())
            folderAlbums.add(new Album(entry.getValue(), lastElement(entry.getKey())));
        sortAlbums(folderAlbums);
        // The final order is Favorites, then folders by size, then Hidden. Favorite and hidden
        // photos still appear in their folder albums, because the folder loop takes every photo.
        Album favoritesAlbum = favoritesAlbum();
        if (favoritesAlbum != null)
            albums.add(favoritesAlbum);
        albums.addAll(folderAlbums);
        Album hiddenAlbum = hiddenAlbum(context);
        if (hiddenAlbum != null)
            albums.add(hiddenAlbum);
        AlbumStore.setAlbums(albums);
    }

    public static void groupItemsByDate(Context context) {
        ArrayList<Memory> memories = new ArrayList<>();
        int photoCount = PhotoRepository.getPhotoCount();

        // With no photos the memories are emptied as well, so the grid shows none of the old days.
        if (photoCount > 0) {
            int limit;
            ArrayList<Integer> photoIds = new ArrayList<>();

            // The lists hold repository positions passed to getPhotoAt, not photo ids; position 0
            // opens the first group.
            photoIds.add(0);

            // Trace with days Mon, Mon, Tue, Tue, Tue: at limit 2 the day changes, so [0,1] is
            // closed under Monday's label and [2] starts. Positions 3 and 4 join that group.
            for (limit = 1; limit < photoCount; limit++) {
                if (DateUtilities.isDifferentDay(PhotoRepository.getPhotoAt(limit - 1).getDate(), PhotoRepository.getPhotoAt(limit).getDate())) {
                    Memory createdMemory = new Memory(DateUtilities.getRelativeDate(context, PhotoRepository.getPhotoAt(limit - 1).getDate()), photoIds);

                    memories.add(createdMemory);
                    photoIds = new ArrayList<>();
                }
                photoIds.add(limit);
            }

            // After the loop limit equals photoCount, so limit - 1 is the last position and the
            // open group is closed here. With one photo the loop never runs and the memory is [0].
            memories.add(new Memory(DateUtilities.getRelativeDate(context, PhotoRepository.getPhotoAt(limit - 1).getDate()), photoIds));

            // The location map is loaded once and shared by every memory's label lookup below.
            HashMap<Integer, Address2> locations = GeoUtils.getPlacesById(context);

            for (Memory memory : memories) {
                // Positions are converted to photo ids first, then the places of those photos are
                // joined into one label for the memory.
                String description = GeoUtils.buildPlaceLabel(GeoUtils.placesForImages(
                        PhotoRepository.mapToPhotoIds(memory.getPhotoIds())
                        , locations));

                memory.setDescription(description);
            }
        }

        PhotoRepository.setAlbums(memories);
    }
}
