/*
 * Keeps an album's photo ids, name and category along with a new-images flag; findFirstPath looks
 * up the ids through PhotoRepository one at a time to choose a cover path.
 */
package app.memories.model;

import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.PhotoRepository;

import java.util.ArrayList;

public class Album{

  /**
   * Stored as passed and returned unchanged by getPhotoIds, so edits made through either reference
   * change getCount and findFirstPath.
   */
  private ArrayList<Integer> photoIds;
  private String name;
  private boolean hasNewImages;
  private String category;

  public Album(ArrayList<Integer> photoIds, String name) {
    this.photoIds = photoIds;
    this.name = name;
    hasNewImages = false;
    // Without a category argument the album falls into NONE; both constructors start with no new
    // images.
    category = "NONE";
  }

  public Album(ArrayList<Integer> photoIds, String name, String category) {
    this.photoIds = photoIds;
    this.name = name;
    this.category = category;
    hasNewImages = false;
  }

  public String getName() {
    return name;
  }

  public void setHasNewImages(boolean hasNewImages) {
    this.hasNewImages = hasNewImages;
  }

  public String getCategory() {
    return category;
  }

  /**
   * Path of the first photo that is not hidden, in list order; null when the list is empty or every
   * photo is hidden.
   */
  public String findFirstPath() {
    for (Integer i : photoIds) {
      Photo photo = PhotoRepository.getPhoto(i);
      if (!photo.isHidden()) {
        return photo.getPath();
      }
    }
    return null;
  }

  public ArrayList<Integer> getPhotoIds() {
    return photoIds;
  }

  public int getCount() {
    return photoIds.size();
  }

  public boolean hasNewImages() {
    return hasNewImages;
  }
}
