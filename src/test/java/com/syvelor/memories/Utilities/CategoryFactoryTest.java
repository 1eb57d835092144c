/*
 * Checks that CategoryFactory's filter, held in the static currentFilter, narrows an album by
 * photo date and by the favourite flag, and that it leaves the source album as it was. The album
 * holds only ids, so the four photos go into PhotoRepository's static map first. The test then
 * changes the range and the favourites flag on one shared FilterState object and checks the ids
 * that applyFilter returns after each change.
 */
package com.syvelor.memories.Utilities;

import app.memories.model.Album;
import app.memories.model.FilterState;

import com.syvelor.memories.Room.entities.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryFactoryTest {

    private static ArrayList<Integer> ids(Integer... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * Dates the photo `ago` units of the given Calendar field before now and registers it in the
     * map. For example, field DAY_OF_YEAR with ago 10 gives a date ten days back.
     */
    private static Photo photo(HashMap<Integer, Photo> photos, int id, int field, int ago, boolean favourite) {
        Calendar date = Calendar.getInstance();
        date.add(field, -ago);
        Photo photo = new Photo(id, "/p/" + id + ".jpg", date, 64, 48, 700, 0.0, 0.0);
        photo.setFavorite(favourite);
        photos.put(id, photo);
        return photo;
    }

    @Test
    public void filterKeepsFavouritesAndPhotosOfTheChosenPeriod() {
        HashMap<Integer, Photo> photos = new HashMap<>();
        photo(photos, 1, Calendar.DAY_OF_YEAR, 3, true);
        photo(photos, 2, Calendar.DAY_OF_YEAR, 10, false);
        photo(photos, 3, Calendar.DAY_OF_YEAR, 60, true);
        photo(photos, 4, Calendar.YEAR, 2, true);
        PhotoRepository.setPhotoMap(photos);
        // The ids run from oldest (4, two years) to newest (1, three days). Every expected result
        // keeps this order, so filtering keeps the album's order.
        Album album = new Album(ids(4, 3, 2, 1), "Ankara");

        // currentFilter is static and may still hold another test's settings, so it is reset
        // before the default check.
        CategoryFactory.currentFilter = CategoryFactory.createDefaultFilter();
        assertTrue(CategoryFactory.isFilterDefault());
        assertEquals(ids(4, 3, 2, 1), CategoryFactory.applyFilter(album).getPhotoIds());

        FilterState filter = CategoryFactory.currentFilter;
        filter.setRange(FilterState.Range.LAST_WEEK);
        assertFalse(CategoryFactory.isFilterDefault());
        // Only photo 1, at three days, lies within a week; 10 days, 60 days and two years fall
        // outside.
        assertEquals(ids(1), CategoryFactory.applyFilter(album).getPhotoIds());
        filter.setRange(FilterState.Range.LAST_MONTH);
        // A month takes in photo 2 at ten days, and a year then adds photo 3 at sixty days. Photo
        // 4, at two years, stays out.
        assertEquals(ids(2, 1), CategoryFactory.applyFilter(album).getPhotoIds());
        filter.setRange(FilterState.Range.LAST_YEAR);
        assertEquals(ids(3, 2, 1), CategoryFactory.applyFilter(album).getPhotoIds());

        // Favourites only, alone and with a period; the album itself stays as it was.
        filter.setEnabled(true);
        // Still with the year range, favourites 1 and 3 remain: photo 2 is not a favourite and
        // photo 4 is too old.
        assertEquals(ids(3, 1), CategoryFactory.applyFilter(album).getPhotoIds());
        filter.setRange(FilterState.Range.ALL);
        // With range ALL, favourites 4, 3 and 1 remain. The result keeps the album name, and the
        // source album still lists all four ids.
        Album favourites = CategoryFactory.applyFilter(album);
        assertEquals(ids(4, 3, 1), favourites.getPhotoIds());
        assertEquals("Ankara", favourites.getName());
        assertEquals(ids(4, 3, 2, 1), album.getPhotoIds());
        // Favourites-only alone, with range ALL, still counts as a non-default filter.
        assertFalse(CategoryFactory.isFilterDefault());
    }
}
