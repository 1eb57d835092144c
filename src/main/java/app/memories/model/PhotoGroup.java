/*
 * Names a list of photo ids; both are fixed at construction and the list is held as passed, not
 * copied.
 */
package app.memories.model;

import java.util.ArrayList;

public class PhotoGroup {

  private ArrayList<Integer> photoIds;
  private String name;

  public PhotoGroup(ArrayList<Integer> photoIds, String name) {
    this.photoIds = photoIds;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public ArrayList<Integer> getPhotoIds() {
    return photoIds;
  }
}
