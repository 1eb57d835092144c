/*
 * Read-only holder of a heading, a description and an image resource id for one link entry; fields
 * are set once and only read back through getters.
 */
package app.memories.model;

public class Link {

  private String description;
  private int imageRes;
  private String heading;

  /**
   * Arguments come as heading, description, imageRes, not in field order.
   */
  public Link(String heading, String description, int imageRes) {
    this.heading = heading;
    this.description = description;
    this.imageRes = imageRes;
  }

  public String getDescription() {
    return description;
  }

  public String getHeading() {
    return heading;
  }

  public int getImageRes() {
    return imageRes;
  }
}
