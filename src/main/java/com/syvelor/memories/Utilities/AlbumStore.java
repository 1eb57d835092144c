/*
 * Holds the shared album list and derives display state from it: an icon from the album name and
 * category, and a new-images flag tied to the new image ids that MediaCacheUtilities loads and
 * saves. checkNewImages only sets flags, while clearNewImages removes an album's ids from the
 * stored set and resets its flag.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;
import android.util.Log;

import com.syvelor.memories.R;
import app.memories.model.Album;

import java.util.ArrayList;

public class AlbumStore {

    private static ArrayList<Album> albums = new ArrayList<>();

    /**
     * Name matching ignores case and surrounding spaces, and a name icon is used only when the
     * category is "NONE"; otherwise the category decides. For example " Camera " with NONE gets
     * the camera icon, while the same name with FAV_ALBUM gets the like icon. Returns null when
     * neither applies.
     */
    public static Integer getAlbumIcon(Album album) {
        switch (album.getName().toLowerCase().trim()) {
            case "whatsapp":
            case "whatsapp images":
                if (album.getCategory().equals("NONE"))
                    return R.drawable.ic_whatsapp;
                break;
            case "facebook":
                if (album.getCategory().equals("NONE"))
                    return R.drawable.ic_facebook;
                break;
            case "instagram":
                if (album.getCategory().equals("NONE"))
                    return R.drawable.ic_instagram;
                break;
            case "camera":
                if (album.getCategory().equals("NONE"))
                    return R.drawable.ic_camera;
                break;
            case "gif":
                if (album.getCategory().equals("NONE"))
                    return R.drawable.ic_gif;
                break;
            case "download":
            case "downloads":
                if (album.getCategory().equals("NONE"))
                    return R.drawable.ic_download;
                break;
        }

        switch (album.getCategory()) {
            case "FAV_ALBUM":
                return R.mipmap.like_1;
            case "HIDDEN_ALBUM":
                return R.mipmap.hidden;
        }

        return null;
    }

    public static ArrayList<Album> getAlbums() {
        return albums;
    }

    public static void setAlbums(ArrayList<Album> albums) {
        AlbumStore.albums = albums;
    }

    /**
     * Flags every album holding at least one new id; the inner break stops at the first match.
     * Returns early when there are no albums or no new ids.
     */
    public static void checkNewImages(Context context) {
        if (albums == null || albums.size() < 1) {
            return;
        }

        ArrayList<Integer> newImageIds = MediaCacheUtilities.loadNewImageIds(context);
        Log.d("NEWIMAGE", newImageIds.size() + " tane yeni resim var.");
        if (newImageIds.size() < 1) {
            return;
        }

        for (Album album : albums) {
            ArrayList<Integer> albumImageIDs = album.getPhotoIds();
            for (Integer imageID : newImageIds) {
                if (albumImageIDs.contains(imageID)) {
                    album.setHasNewImages(true);
                    Log.d("NEWIMAGE", album.getName() + " yeni image iceriyor.");
                    break;
                }
            }
        }
    }

    public static void clearNewImages(Context context, Album album) {
        if (album == null) {
            return;
        }

        ArrayList<Integer> newImageIds = MediaCacheUtilities.loadNewImageIds(context);
        // removeAll drops every occurrence of the album's ids before the set is written back.
        newImageIds.removeAll(album.getPhotoIds());

        MediaCacheUtilities.saveNewImageIds(context, newImageIds);
        album.setHasNewImages(false);
    }
}
