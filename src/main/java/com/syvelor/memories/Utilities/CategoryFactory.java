/*
 * Builds the photo groupings the app shows and filters albums against one shared, static filter
 * state. applyFilter, isFilterDefault and showFilterDialog each put the default filter in place
 * first when currentFilter is null. The section builders take maps of id lists grouped by label or
 * by place from MLUtilities and GeoUtils and wrap each entry as a PhotoGroup. getAllCategories
 * merges the same kind of maps into one search index. Photo lookups go through PhotoRepository,
 * whose map must be loaded before filtering.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;

import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Photo;

import app.dialog.util.DialogHelper;
import app.fragment.FilterDialog;
import app.memories.model.Album;
import app.memories.model.FilterState;
import app.memories.model.PhotoGroup;
import app.memories.model.PhotoSection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CategoryFactory {
    /**
     * Shared by every caller and read or replaced without locking; it is null until one of the
     * methods below fills in the default.
     */
    public static FilterState currentFilter;

    public static int getRandomId(ArrayList<Integer> photoIds) {
        // Picks one id uniformly; an empty list makes Random.nextInt(0) throw
        // IllegalArgumentException.
        return photoIds.get(new Random().nextInt(photoIds.size()));
    }

    /**
     * Applies the filter to an album. If filter is not given -> a default filter will be applied.
     * @return a new Album object.
     */
    public static Album applyFilter(Album album) {
        if (currentFilter == null) {
            currentFilter = createDefaultFilter();
        }

        ArrayList<Integer> photoIds = album.getPhotoIds();
        ArrayList<Integer> filteredIds = new ArrayList<>();

        // When enabled, only favourite photos are kept; ids whose photo is missing from the
        // repository are dropped as well.
        if (currentFilter.isEnabled()) {
            for (int id : photoIds) {
                final Photo photo = PhotoRepository.getPhoto(id);
                if (photo != null && photo.isFavorite()) {
                    filteredIds.add(id);
                }
            }
            photoIds = filteredIds;
        }
        // With the default filter (disabled, range ALL), neither step runs and the ids pass
        // through unchanged.
        if (currentFilter.getRange() != FilterState.Range.ALL) {
            int val = 10;
            int unit = Calendar.MONTH;
            // val and unit are passed to DateUtilities.isOlderThan as a pair. Any range not listed
            // falls to the default branch, which uses val 10 and unit Calendar.YEAR.
            switch (currentFilter.getRange()) {
                case LAST_WEEK:
                    val = 7;
                    unit = Calendar.DAY_OF_YEAR;
                    break;
                case LAST_MONTH:
                    val = 1;
                    unit = Calendar.MONTH;
                    break;
                case LAST_YEAR:
                    val = 1;
                    unit = Calendar.YEAR;
                    break;
                default:
                    unit = Calendar.YEAR;
                    break;
            }
            // A fresh list is needed here: after the favourites step, photoIds is the old
            // filteredIds, and adding to the list being looped over would throw
            // ConcurrentModificationException.
            filteredIds = new ArrayList<>();
            for (int id : photoIds) {
                final Photo photo = PhotoRepository.getPhoto(id);
                if (photo != null && !DateUtilities.isOlderThan(photo.getDate(), val, unit)) {
                    filteredIds.add(id);
                }
            }
            photoIds = filteredIds;
        }
        // The kept ids go into a new Album with the original name; the input album is not modified
        // here.
        return new Album(photoIds, album.getName());
    }

    public static PhotoSection getFacesCategory(Context context) {
        ArrayList<PhotoGroup> groups = new ArrayList<>();
        return new PhotoSection(groups, "faces", "Faces");
    }

    public static FilterState createDefaultFilter() {
        ArrayList<FilterState.Season> seasons = new ArrayList<>();
        seasons.add(FilterState.Season.AUTUMN);
        seasons.add(FilterState.Season.WINTER);
        seasons.add(FilterState.Season.SUMMER);
        seasons.add(FilterState.Season.SPRING);
        // Each call builds a fresh object, so comparing against it never touches currentFilter.
        return new FilterState(false, seasons, null, null, FilterState.Range.ALL);
    }

    /**
     * Yields the key set of a HashMap but not as a set object but rather as a unique list.
     * @param input The hashmap for which the keys should be returned.
     * @return A list of all unique keys of the input map.
     */
    public static ArrayList<String> getUniqueKeys(HashMap<String, ArrayList<Integer>> input) {
        // Keys come out in the HashMap's iteration order, which is not sorted.
        ArrayList<String> uniqueKeys = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Integer>> entry : input.entrySet()) {
            if (!uniqueKeys.contains(entry.getKey())) {
                uniqueKeys.add(entry.getKey());
            }
        }
        return uniqueKeys;
    }

    /**
     * Builds the labels section from all labels that have more than 10 photos, in random order.
     */
    public static PhotoSection getLabelsCategory(Context context) {
        HashMap<String, ArrayList<Integer>> map = MLUtilities.groupImagesByLabel(context);
        ArrayList<PhotoGroup> groups = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Integer>> entry : map.entrySet()) {
            // More than 10 Photos are needed.
            if(entry.getValue().size() > 10) {
                groups.add(new PhotoGroup(entry.getValue(), entry.getKey()));
            }
        }

        // The groups are shuffled on every call, so the section order changes between builds.
        Collections.shuffle(groups);

        return new PhotoSection(groups, "labels", context.getString(R.string.labels));
    }

    /**
     * Only the enabled flag and the range are compared, so a filter with other seasons still
     * counts as default. A null filter is set to the default first and reported as default.
     */
    public static boolean isFilterDefault() {
        if (currentFilter == null) {
            currentFilter = createDefaultFilter();
            return true;
        }

        FilterState defaultFilter = CategoryFactory.createDefaultFilter();
        if (defaultFilter.isEnabled() != currentFilter.isEnabled()) {
            return false;
        }

        if (defaultFilter.getRange() != currentFilter.getRange()) {
            return false;
        }
        return true;
    }

    public static PhotoSection getLocationsCategory(Context context) {
        HashMap<String, ArrayList<Integer>> map = GeoUtils.groupImagesByPlace(context);
        ArrayList<PhotoGroup> groups = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Integer>> entry : map.entrySet()) {
            // Unlike labels, every place is kept whatever its photo count.
            groups.add(new PhotoGroup(entry.getValue(), entry.getKey()));
        }
        return new PhotoSection(groups, "locations", context.getString(R.string.locations));
    }

    public static HashMap<String, ArrayList<Integer>> getAllCategories(Context context) {
        HashMap<String, ArrayList<Integer>> index = GeoUtils.buildSearchIndex(context);

        HashMap<String, ArrayList<Integer>> labels = MLUtilities.groupImagesByLabel(context);
        // Labels overwrite place entries that have the same key. The search_all entry is added
        // last, so it replaces any key with that text and maps to every loaded id.
        index.putAll(labels);

        index.put(context.getString(R.string.search_all), PhotoRepository.getPhotoIds());

        return index;
    }

    public static void showFilterDialog(Context context) {
        // This guarantees the dialog is built from a non-null shared filter.
        if (currentFilter == null) {
            currentFilter = CategoryFactory.createDefaultFilter();
        }

        DialogHelper.showFragment(FilterDialog.newInstance(CategoryFactory.currentFilter), context);
    }
}
