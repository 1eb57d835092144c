/*
 * Groups several PhotoGroup entries under one name, adding a level of nesting above each group's
 * photo ids; both are fixed at construction.
 */
package app.memories.model;

import java.util.ArrayList;

public class PhotoSection {

  private ArrayList<PhotoGroup> groups;
  private String name;

  public PhotoSection(ArrayList<PhotoGroup> groups, String label, String name) {
    this.groups = groups;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public ArrayList<PhotoGroup> getGroups() {
    return groups;
  }
}
