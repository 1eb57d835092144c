package app.memories.model;

public class Link {

  private String title;
  private int count;
  private String url;

  /**
   * Arguments come as url, title, count, not in field order.
   */
  public Link(String url, String title, int count) {
    this.url = url;
    this.title = title;
    this.count = count;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public int getCount() {
    return count;
  }
}
