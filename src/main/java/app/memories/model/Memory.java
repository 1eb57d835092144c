/*
 * Pairs a title and a list of photo ids with a description that starts as an empty string and is
 * the only field that can change later.
 */
package app.memories.model;

import java.util.ArrayList;

public class Memory {

  private String title;
  private ArrayList<Integer> photoIds;
  private String description = "";

  public Memory(String title, ArrayList<Integer> photoIds) {
    this.title = title;
    this.photoIds = photoIds;
  }

  public String getTitle() {
    return title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public ArrayList<Integer> getPhotoIds() {
    return photoIds;
  }
}
